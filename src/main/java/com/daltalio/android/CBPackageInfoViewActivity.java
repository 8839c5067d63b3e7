/*
 * Shows a package's custom info markup in the localized info.html under the package-info title.
 * The base URL is the directory of the content's local file, and the report key uses the last
 * segment of the content identifier.
 */
package com.daltalio.android;

import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.util.CommonUtils;

public class CBPackageInfoViewActivity extends CBHelpViewActivity {

	/**
	 * @return	情報要素のbaseURL
	 */
	@Override
	public String getBaseUrl() {
		if (baseUrl == null) {
			MapUri uri = new MapUri();
			uri.setRemoteUrl(content.identifier);
			String fileUrl = uri.getFileUrl();
			baseUrl = fileUrl.substring(0, fileUrl.lastIndexOf("/") + 1);
		}
		return baseUrl;
	}

	/**
	 * @return	パッケージ情報のHTMLテキスト
	 */
	@Override
	public String getHtml() {
		String text = CommonUtils.readLocalizedAsset("info.html", AppEnvironment.DATA.getLanguage());

		String body = content.getCustomInfoScript();

		text = text.replace("[% info_title %]", getString(StringIds.title_package_info)).replace("[% info_body %]", body);

		return text;
	}

	/**
	 * @return	アクセス解析：ページキー
	 */
	@Override
	public String getPageKey() {
		return "pkgInfo";
	}

	/**
	 * アクセス解析
	 */
	@Override
	protected void reportPage() {
		String identifier;
		// Same segment rule as the map screen; s above 0 keeps an identifier whose only slash is
		// at index 0 whole.
		int s = content.identifier.lastIndexOf('/');
		if (s > 0) {
			identifier = content.identifier.substring(s + 1);
		} else {
			identifier = content.identifier;
		}
		pageKey = "PkgInfo#" + identifier;
		super.reportPage();
	}


}

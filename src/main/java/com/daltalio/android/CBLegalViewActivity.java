/*
 * Shows the localized legal.html, skipping help_custom filling, and reports as "License".
 */
package com.daltalio.android;

import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.util.CommonUtils;

public class CBLegalViewActivity extends CBHelpViewActivity {


	/**
	 * @return	利用許諾情報のHTMLテキスト
	 */
	@Override
	public String getHtml() {
		// Overrides only the template, so the base class's placeholder, resource and video
		// rewriting still applies.
		return CommonUtils.readLocalizedAsset("legal.html", AppEnvironment.DATA.getLanguage());
	}

	/**
	 * @return	アクセス解析：ページキー
	 */
	@Override
	public String getPageKey() {
		return "legal";
	}

	/**
	 * アクセス解析
	 */
	@Override
	protected void reportPage() {
		this.pageKey = "License";
		super.reportPage();
	}

}

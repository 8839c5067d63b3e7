/*
 * Shows metadata for one map element in the help WebView. The map comes from an "identifier" or
 * "map" intent extra; setMap imports its titles from the map's local file. getHtml reads a fixed
 * list of public fields by reflection and builds a table from every non-empty one. The base URL is
 * the map file's directory, so relative links resolve next to the map.
 */
package com.daltalio.android;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.data.xml.CBELMap;
import com.daltalio.android.data.xml.CBMLSystemtags;
import com.daltalio.android.util.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CBMapInfoViewActivity extends CBHelpViewActivity {

	CBELMap map = null;

	/**
	 * Load resources from intent
	 */
	@Override
	public void loadFromIntent() {
		// Checks "identifier" and then "map", so a "map" extra replaces the element found by
		// identifier.
		Object arg;

		// Identifier
		arg = getIntent().getSerializableExtra("identifier");
		if (arg instanceof String) {
			loadIdentifier((String) arg, null);
		}

		// Map
		arg = getIntent().getSerializableExtra("map");
		if (arg instanceof CBELMap) {
			setMap((CBELMap) arg, null);
		}
	}

	/**
	 * map 要素を設定 <br/>
	 * 
	 * @param	element	表示する map 要素 <br/>
	 * @param	anchor	アンカーのID or null<br/>
	 */
	public void setMap(CBELMap element, String anchor) {
		// The content is always reset to the system tags; only the map and the anchor change.
		super.setContent(AppEnvironment.DATA.getSystemTags(), anchor);
		this.map = element;

		// タイトルをファイルから取り込む。
		MapUri uri = new MapUri();
		uri.setRemoteUrl(this.map.identifier);
		this.map.importTitles(uri.getFilePath());
	}

	/**
	 * 選択された識別子の map 要素を設定<br/>
	 * 
	 * @param	identifier	表示する要素のID
	 * @param	anchor	アンカーのID or null<br/>
	 */
	@Override
	public void loadIdentifier(String identifier, String anchor) {
		CBMLSystemtags content = AppEnvironment.DATA.getSystemTags();
		setMap((CBELMap) content.getFirstMember(identifier), anchor);
	}

	/**
	 * @return	情報要素のbaseURL
	 */
	@Override
	public String getBaseUrl() {
		if (baseUrl == null) {
			MapUri uri = new MapUri();
			uri.setRemoteUrl(map.identifier);
			String fileUrl = uri.getFileUrl();
			baseUrl = fileUrl.substring(0, fileUrl.lastIndexOf("/") + 1);
		}
		return baseUrl;
	}

	/**
	 * @return	情報要素のHTMLテキスト
	 */
	@Override
	public String getHtml() {
		String text = CommonUtils.readLocalizedAsset("info.html", AppEnvironment.DATA.getLanguage());

		String body = "<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tbody>";

		// ドキュメントから直接取得可能なメタ情報取得。
		// 要素名を指定してリフレクションで取得する。
		String elements[] =
		{
			"infoTitle",
			"creator",
			"created",
			"rights",
			"contributor",
			"reference",
			"description"
		};

		// Finding a URL only makes the cell wrap long words; the text is never turned into a link.
		Pattern p = Pattern.compile("https?(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+)");
		Resources res = getResources();
		for (String field : elements) {
			String value = null;
			try {
				// A field that is missing or not a String is logged and skipped, as is an empty
				// value.
				value = (String) map.getClass().getField(field).get(map);
			} catch (Exception e) {
				Log.e("error", "error ; " + e.getLocalizedMessage());
			}
			if (value != null && ! value.equals("")) {
				// The label comes from a string resource named after the field, such as
				// "_mapInfo_creator_".
				String label = getString(res.getIdentifier("_mapInfo_" + field + "_", "string", getPackageName()));
				Matcher m = p.matcher(value);
				boolean url = m.find();
				// Escaped after URL detection, so the stored value is never inserted as raw HTML.
				value = TextUtils.htmlEncode(value);
				if (url) {
					value = "<span style=\"word-break:break-all;\">" + value + "</span>";
				}
				body += "<tr><td>" + label + "</td></tr>\n" +
						"<tr><td>" + value + "</td></tr>\n" +
						"<tr><td><hr /></td></tr>\n";
			}

		}

		body += "</tbody>\n</table>";

		text = text.replace("[% info_title %]", getString(StringIds._mapInfo_)).replace("[% info_body %]", body);

		return text;
	}

	/**
	 * @return	アクセス解析：ページキー
	 */
	@Override
	public String getPageKey() {
		return "mapInfo";
	}

	/**
	 * アクセス解析
	 */
	@Override
	protected void reportPage() {
		String identifier;
		// Takes the last path segment; since s must be above 0, "a/b/c" gives "c" but "/c" stays
		// "/c".
		int s = map.identifier.lastIndexOf('/');
		if (s > 0) {
			identifier = map.identifier.substring(s + 1);
		} else {
			identifier = map.identifier;
		}
		pageKey = "MapInfo#" + identifier;
		super.reportPage();
	}



}

/*
 * Shows help HTML in a WebView and is the base for the legal, map-info and package-info screens.
 * onCreate picks the content from the intent, sets up the WebView, then builds the page: getHtml
 * supplies the template, loadHelpPage fills placeholders, points internal resource URLs at asset
 * files, turns video tags into a thumbnail and a play link, and loads the result against
 * getBaseUrl. Subclasses change the screen by overriding getHtml, getBaseUrl, getPageKey,
 * loadFromIntent and reportPage. onResume jumps to a preset anchor, and onPause releases a URL
 * handler.
 */
package com.daltalio.android;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.daltalio.android.baseactivity.CBActionBarBaseActivity;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.xml.CBMLSystemtags;
import com.daltalio.android.util.CommonUtils;
import com.daltalio.android.util.ViewClassResolver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CBHelpViewActivity extends CBActionBarBaseActivity {

	/**
	 * WebView
	 */
	protected WebView webView = null;

	/**
	 * 事前設定アンカー
	 */
	String anchor = null;

	/**
	 * 表示するコンテンツ
	 */
	CBMLSystemtags content = null;

	/**
	 * 情報要素のbaseURL
	 */
	String baseUrl = null;

	/**
	 * Both extras are checked in turn, so a "package" extra replaces content chosen by
	 * "identifier"; with neither, content stays null and getContent falls back to the system tags.
	 */
	public void loadFromIntent() {
		Object arg;

		// Identifier
		arg = getIntent().getSerializableExtra("identifier");
		if (arg instanceof String) {
			loadIdentifier((String) arg, null);
		}

		// Content
		arg = getIntent().getSerializableExtra("package");
		if (arg instanceof CBMLSystemtags) {
			setContent((CBMLSystemtags) arg, null);
		}
	}

	public void setContent(CBMLSystemtags content, String anchor) {
		this.content = (content != null) ? content : AppEnvironment.DATA.getSystemTags();
		this.anchor = anchor;
	}

	/**
	 * Set Activity title <br/>
	 * 
	 * @param	title	設定するActivityのタイトル
	 */
	public void setPageTitle(String title) {
		super.setTitle(title);
	}

	/**
	 * Load resource on the package by identifier<br/>
	 * 
	 * @param	identifier	表示するヘルプ情報のＩＤ
	 * @param	anchor アンカーのID<br/>
	 */
	public void loadIdentifier(String identifier, String anchor) {
		CBMLSystemtags content = AppEnvironment.DATA.getSystemTags();
		// A null member passes through the cast and setContent then swaps in the system tags.
		setContent((CBMLSystemtags) content.getFirstMember(identifier), anchor);
	}

	/**
	 * WebViewの初期化
	 */
	protected void initWebView() {
		// WebView の設定
		webView = (WebView) findViewById(ViewIds.cbWebView);
		// JavaScript is needed for the anchor jump in onResume, which loads a javascript: URL.
		webView.getSettings().setJavaScriptEnabled(true);		// JAVA Script を有効にする。
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);	// Plugin を有効にする。
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// Scale 1 together with overview mode and a wide viewport makes the page open zoomed out
		// to fit its width.
		webView.setInitialScale(1);

		webView.setWebViewClient(new HelpWebViewClient(this));

		Button btnBack = (Button) findViewById(ViewIds.btn_back);
		btnBack.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * Get content 
	 * 
	 * @return	表示するコンテンツ
	 */
	protected CBMLSystemtags getContent() {
		return (content != null)? content : AppEnvironment.DATA.getSystemTags();
	}

	/**
	 * @return	ヘルプページ読み込みの成否
	 */
	protected boolean loadHelpPage() {
		String html = getHtml();
		if (html != null) {

			if (html.indexOf("[% css_custom %]") >= 0) {
				// The CSS is chosen by getPageKey, so each subclass gets its own custom CSS in the
				// same template.
				html = html.replace("[% css_custom %]", getContent().getCustomCss(getPageKey()));
			}

			//内部リソースのパスを asset のパスへ解決。
			Pattern p;
			p = Pattern.compile("[\"|](stroly\\.internalresource://([^\"]+/)?(?:([^\"/\\.]+)\\.([^\"]+)))[\"|]");
			Matcher m;
			// Each pass matches from the start again; the loop ends because every occurrence of
			// the URL is rewritten to a file URL that the pattern no longer matches.
			do {
				m = p.matcher(html);
				if (m.find()) {
					String prefix = (m.group(2) != null)? m.group(2) : "";
					String rid = m.group(3);
					String ext = m.group(4);

					// Tries the plain asset path, then one with the language inserted before the
					// name, then "en"; if none exists, the plain path is kept. With language "ja",
					// "img/" and "logo.png" give "img/jalogo.png".
					if ( ! CommonUtils.assetExists(prefix + rid + "." + ext) ) {
						String lang = AppEnvironment.DATA.getLanguage();
						if (CommonUtils.assetExists(prefix + lang + rid + "." + ext)) {
							prefix += lang;
						} else if (CommonUtils.assetExists(prefix + "en" + rid + "." + ext)) {
							prefix += "en";
						}
					}
					String replacement = "file:///android_asset/" + prefix + rid + "." + ext;
					html = html.replace(m.group(1), replacement);
				} else {
					break;
				}
			} while (true);

			//動画用の<video>タグを img と aタグに置き換え
			p = Pattern.compile("<video[\\s\\n\\r]+?poster[\\s\\n\\r]*?=[\\s\\n\\r]*?['\"](.+?)['\"][^<]+?<source[\\s\\n\\r]+?src[\\s\\n\\r]*?=[\\s\\n\\r]*?['\"](.+?)['\"][^<]+?</video>");
			// Videos with a poster are handled first, so the posterless pattern below only sees
			// videos that are left.
			do {
				m = p.matcher(html);
				if (m.find()) {
					String poster = m.group(1);
					String url = m.group(2);
					String replacement = 
							"<div class=\"video-thumb-section\">" +
									"<img src=\"" + poster + "\" class=\"video-thumb\" style=\"width:100%;height:auto;\" />" +
							"</div>" +
							"<div class=\"video-btn-section\">" +
							"<a href=\"" + url + "\" class=\"video-btn\">" + getString(StringIds._btn_label_play_video_) + "</a>" +
							"</div>";
					html = html.replace(m.group(0), replacement);
				} else {
					break;
				}
			} while (true);

			//動画用の<video>のうち、sourceのみのタグを wrap
			p = Pattern.compile("<video[^<]+?<source[\\s\\n\\r]+?src[\\s\\n\\r]*?=[\\s\\n\\r]*?['\"](.+?)['\"][^<]+?</video>");
			// Any video left with only a source becomes just a play link.
			do {
				m = p.matcher(html);
				if (m.find()) {
					String url = m.group(1);
					String replacement = "<div class=\"video-btn-section\">" +
							"<a href=\"" + url + "\" class=\"video-btn\">" + getString(StringIds._btn_label_play_video_) + "</a>" +
							"</div>";
					html = html.replace(m.group(0), replacement);
				} else {
					break;
				}
			} while (true);

			// The base URL lets relative links in the HTML resolve against the asset or map
			// directory.
			webView.loadDataWithBaseURL(getBaseUrl(), html, "text/html", "utf-8", null);
			return true;
		}
		// Only a null template gets here; onCreate then loads the base URL itself.
		return false;
	}

	/**
	 * @return	情報要素のbaseURL
	 */
	protected String getBaseUrl() {
		// Built once and cached in baseUrl.
		if (baseUrl == null) {
			baseUrl = "file:///android_asset/" + AppEnvironment.DATA.getLanguage() + "/";
		}
		return baseUrl;
	}

	/**
	 * @return	ヘルプ情報のHTMLテキスト
	 */
	protected String getHtml() {
		// Reads the localized help.html and fills the help_custom placeholder from the current
		// content.
		String text = CommonUtils.readLocalizedAsset("help.html", AppEnvironment.DATA.getLanguage());
		if ( text.indexOf("[% help_custom %]") >= 0) {
			text = text.replace("[% help_custom %]", getContent().getCustomHelpScript());
		}
		return text;
	}

	/**
	 * @return	アクセス解析：ページキー
	 */
	protected String getPageKey() {
		return "help";
	}

	/**
	 * アクセス解析
	 */
	@Override
	protected void reportPage() {
		// Falls back to "Help" only when no page key is set, so subclasses that set one first keep
		// theirs.
		if (pageKey.length() == 0) {
			pageKey = "Help";
		}
		super.reportPage();
	}

	/**
	 * 初期化実行
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_cbweb_view);

		setupCustomActionBar();
		// Must run before initWebView and loadHelpPage, because getHtml and getBaseUrl read the
		// content it sets.
		loadFromIntent();

		// WebView の設定
		initWebView();

		// HTMLの読み込み
		if (!loadHelpPage()) {
			webView.loadUrl(getBaseUrl());
		}
	}

	/**
	 *  一時停止時の処理
	 */
	@Override
	protected void onPause()
	{
		// Releases the handler that ViewClassResolver creates whenever the screen pauses.
		super.onPause();

		// UrlHandlerをリリースする。
		ViewClassResolver.createUrlHandler().release();

	}

	/**
	 * 設定されたアンカーに遷移
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every resume, so coming back to this screen jumps to the anchor again.
		if (anchor != null) {
			webView.loadUrl("javascript:location.hash = '" + anchor + "';");
		}
	}

}

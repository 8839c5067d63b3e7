/*
 * Shows one of several information pages in a web view under a top bar, chosen by the intent's
 * type extra. The page is a bundled asset page, a map-info page filled from a template, or a given
 * URL. onCreate sets up the views and web settings and then picks the page, and onStart turns the
 * same type and its argument into the page key. Asset pages use the device language when a
 * localized copy exists and the default language otherwise.
 */
package com.daltalio.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daltalio.android.baseactivity.CBBaseActivity;
import com.daltalio.android.component.TopBar;
import com.daltalio.android.util.LocalizedAssetReader;

import java.util.regex.Matcher;

/**
 * View controller for information page
 * 
 */
public class InfoActivity extends CBBaseActivity implements StringSupplier {
    
    private TopBar topBar;
    private WebView webView;
    private LocalizedAssetReader assetReader;
    private String defaultLanguage;
    /**
     * The intent's type, 0 to 4, kept so onStart can build the page key.
     */
    private int infoType;
    /**
     * The map title for type 2 or the URL for type 4; other types leave it unset.
     */
    private String infoArgument;
    
    /**
     * Enables JavaScript, zoom, DOM storage, databases and an app cache of 8 × 1024 × 1024 bytes
     * (8 MiB) under the app's data folder, and routes page events to InfoWebViewClient.
     */
    private void configureWebView() {
        webView.setWebViewClient(new InfoWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath("/data/data/" + getPackageName() + "/database");
        settings.setDomStorageEnabled(true); 
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath("/data/data/" + getPackageName() + "/cache"); 
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
    }

    /**
     * Types 0, 1 and 3 add a back button titled by the prevTitle extra and load a bundled asset
     * page. Type 2 fills the map-info template, and type 4 loads the url extra directly. An
     * unknown type loads nothing but is still stored.
     */
    private void showInfo(Bundle extras) {
        InfoCloseListener closeListener = new InfoCloseListener(this);
        switch(extras.getInt("type")) {
        case 0:
            CharSequence prevTitle = extras != null ? extras.getString("prevTitle") : getResources().getText(StringIds.title_application_info);
            topBar.addButton(prevTitle, closeListener, topBar.getLeftContainer());
            topBar.setTitleRes(StringIds.title_package_info);
            loadAssetPage(getText(StringIds.package_info_file_name));
            break;

        case 1:
            prevTitle = (extras != null ? extras.getString("prevTitle") : getResources().getText(StringIds.title_application_info));
            topBar.addButton(prevTitle, closeListener, topBar.getLeftContainer());
            topBar.setTitleRes(StringIds.title_how_to_use);
            loadAssetPage(getText(StringIds.how_to_use_file_name));
            break;

        case 2:
            topBar.setTitleRes(StringIds.title_map_info);
            // The map title labels the close button, so the button's text changes with each map.
            topBar.addLeftButton(extras.getString("title"), closeListener);
            loadMapInfo(extras.getString("title"), extras.getString("creator"), 
                    extras.getString("created"), extras.getString("description"), extras.getString("rights"),
                    extras.getString("contributor"), extras.getString("reference"));
            infoArgument = extras.getString("title");
            break;

        case 3:
            prevTitle = extras != null ? extras.getString("prevTitle") : getResources().getText(StringIds.title_application_info);
            topBar.addButton(prevTitle, closeListener, topBar.getLeftContainer());
            topBar.setTitleRes(StringIds.title_license_info);
            loadAssetPage(getText(StringIds.license_info_file_name));
            break;
            
        case 4:
            prevTitle = extras != null ? extras.getString("prevTitle") : getResources().getText(StringIds.title_application_info);
            topBar.addButton(prevTitle, closeListener, topBar.getLeftContainer());
            webView.loadUrl(extras.getString("url"));
            infoArgument = extras.getString("url");
            break;
        }
        infoType = extras.getInt("type");
    }

    private void loadAssetPage(CharSequence fileName) {
        boolean hasLocalizedFile = assetReader.hasLocalizedAsset(fileName);
        String lang = hasLocalizedFile ? getResources().getConfiguration().locale.getLanguage() : defaultLanguage;
        StringBuffer baseUrl = new StringBuffer("file:///android_asset/").append(lang).append("/").append(fileName);
        webView.loadUrl(baseUrl.toString());
    }

    /**
     * Reads the template asset and replaces each dcterms placeholder with the HTML-escaped value.
     * It then loads the result with a base URL in the same asset folder, so relative links and
     * images resolve.
     */
    private void loadMapInfo(String title, String creator, String created, String description, String rights, String contributor, String reference) {
        //Template's File
        CharSequence fileName = getText(StringIds.map_info_file_name);
        String mapInfo = assetReader.readText(fileName);
        //Value
        mapInfo = mapInfo.replaceAll("\\[% dcterms_title %\\]", htmlText(title));
        mapInfo = mapInfo.replaceAll("\\[% dcterms_creator %\\]", htmlText(creator));
        mapInfo = mapInfo.replaceAll("\\[% dcterms_created %\\]", htmlText(created));
        mapInfo = mapInfo.replaceAll("\\[% dcterms_description %\\]", htmlText(description));
        mapInfo = mapInfo.replaceAll("\\[% dcterms_rights %\\]", htmlText(rights));
        mapInfo = mapInfo.replaceAll("\\[% dcterms_contributor %\\]", htmlText(contributor));
        mapInfo = mapInfo.replaceAll("\\[% dcterms_reference %\\]", htmlText(reference));
        //Base URL
        boolean hasLocalizedFile = assetReader.hasLocalizedAsset(fileName);
        String lang = hasLocalizedFile ? getResources().getConfiguration().locale.getLanguage() : defaultLanguage;
        StringBuffer baseUrl = new StringBuffer("file:///android_asset/").append(lang).append("/").append(fileName);
        //Settings
        WebSettings settings = webView.getSettings();
        // Wide viewport and overview mode make the page fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //Load
        webView.loadDataWithBaseURL(baseUrl.toString(), mapInfo, "text/html" , "UTF-8", null);
    }

    /**
     * Escapes HTML first, then quotes the result for replaceAll so $ and \ stay literal. For
     * example, a$1<b becomes a\$1&lt;b here and appears as a$1&lt;b in the page.
     */
    private static String htmlText(String value) {
        return Matcher.quoteReplacement(TextUtils.htmlEncode(value));
    }

    @Override
    public String getDefaultLanguage() {
        return getString(StringIds.default_language);
    }
    
    /**
     * defaultLanguage, the views and the asset reader must be ready before showInfo, which reads
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.defaultLanguage = getString(StringIds.default_language);
        setContentView(LayoutIds.info);
        topBar = (TopBar)findViewById(ViewIds.info_actionview);
        webView = (WebView)findViewById(ViewIds.info_webview);
        assetReader = new LocalizedAssetReader(this);
        configureWebView();
        showInfo(getIntent().getExtras());
    }

    /**
     * Back finishes the activity instead of moving back through web view history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            handled = true;
            break;
        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        }

        return handled;
    }
    
    /**
     * Sets the page key from the stored type before super.onStart. For example, type 2 with title
     * Tokyo gives MapInfo/Tokyo, and an unknown type leaves pageKey unchanged.
     */
    @Override
    public void onStart() {
        switch(infoType) {
        case 0:
            pageKey = "PkgInfo";
            break;
        case 1:
            pageKey = "HELP";
            break;
        case 2:
            pageKey = "MapInfo/" + infoArgument;
            break;
        case 3:
            pageKey = "License";
            break;            
        case 4:
            pageKey = "Web/" + infoArgument;
            break;
        }
        super.onStart();
    }
    
    /**
     * Finishes the given activity on any broadcast it receives, whatever the intent.
     */
    public class HomeButtonReceive extends BroadcastReceiver {
        private Activity activity;
        public HomeButtonReceive(Activity activity) {
            this.activity = activity;
        }
        @Override
        public void onReceive(Context c, Intent i) {
            activity.finish();
        }
    }
}

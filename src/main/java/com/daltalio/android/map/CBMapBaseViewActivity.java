/*
 * Shows a map in one of two lazily created WebViews, with a landmark-detail WebView that shares
 * the screen with the map while it is open. onCreate wires the views, builds the MapWebBridge
 * controller and calls changeMapType, which runs switchMap on the UI thread. On a map that is
 * already loaded, a switch takes two calls: the first asks the controller for the visible region
 * and parks the target in pendingMapType. Location fixes from GPS, and from the network provider
 * when it is enabled, reach the controller through onLocationChanged between onResume and onPause.
 * showLandmark and hideLandmark change the pane's visibility and then call handleOrientation to
 * resize both panes.
 */
package com.daltalio.android.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.daltalio.android.ChizuBurariApplication;
import com.daltalio.android.DrawableIds;
import com.daltalio.android.LayoutIds;
import com.daltalio.android.StringIds;
import com.daltalio.android.ViewIds;
import com.daltalio.android.UrlHandler;
import com.daltalio.android.baseactivity.CBActionBarBaseActivity;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.data.xml.CBELMap;
import com.daltalio.android.util.CommonUtils;
import com.daltalio.android.util.MapHtmlTemplates;
import com.daltalio.android.util.ViewClassResolver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CBMapBaseViewActivity extends CBActionBarBaseActivity implements LocationListener {
	/**
	 * Read from the launching intent's "map" extra in initViews. Its identifier picks the
	 * non-"Type" map, the landmark page's base URL and the tracking labels.
	 */
	protected CBELMap mapItem = null;
	protected FrameLayout mapContainer = null;
	protected LinearLayout landmarkContainer = null;
	
	/**
	 * Whichever of the two map WebViews is attached to mapContainer. It is null until the first
	 * switchMap, and isStandardMap treats null as the standard map.
	 */
	protected WebView currentWebView = null;
	/**
	 * Created on first use by switchMap and kept for reuse, so switching back does not build a new
	 * WebView. Both map views are destroyed in onDestroy.
	 */
	protected WebView standardMapWebView = null;
	protected WebView satelliteMapWebView = null;
	
	// 地図タイプID
	protected final String typePrefix = "Type";
	protected final String typeStandard = typePrefix + "Standard";
	protected final String typeSatellite = typePrefix + "Satellite";
	protected final String typeHybrid = typePrefix + "Hybrid";
	protected final String xyMapUrl = "file:///android_asset/xymap.html";
	protected final String llMapUrl = "file:///android_asset/llmap.html";
	protected WebView landmarkWebView = null;
	protected TextView landmarkTitleView = null;
	
	protected ImageButton changeMapButton = null;
	protected ImageButton gpsButton = null;
	protected ImageButton infoButton = null;
	protected ImageButton unusedButtonA = null;
	protected ImageButton unusedButtonB = null;
	protected ImageButton landmarkCloseButton = null;
	
	// 地図上ボタンのサイズ
	final int buttonWidth = 48;
	final int buttonHeight = 48;
	// ランドマーク詳細WebViewの高さから引くマージン(dp)
	final int landmarkMarginDp = 36;
	// ランドマークの表示率
	final float landmarkRatio = 0.6f;
	
	// ステータスバー高さ
	int statusBarHeight = -1;
	int unusedInt = -1;

	/**
	 * Returned by getHandler. A Handler made with no arguments binds to the thread that builds the
	 * activity, which is the main thread, so work posted to it runs there.
	 */
	private Handler handler = new Handler();
	
	// 位置情報取得用
	protected LocationManager locationManager;
	boolean locationWatching;		// サービス実行中フラグ
	boolean gpsEnabled = false;		// GPSが有効か
	boolean networkEnabled = false;	// ネットワークが有効か
	
	// GPSが無効時のダイアログ
	protected AlertDialog.Builder alertDialogBuilder = null;
	
	// 地図制御コントローラ
	protected MapWebBridge mapController = null;
	
	// GPS未取得指示（地図位置変更）
	protected boolean locationRefreshPending = false;
	
	// GPS自動追従フラグ
	public boolean gpsFollowEnabled = false;
	
	/**
	 * Set at the end of onCreate so the first fix delivered to onLocationChanged pans the map to
	 * it. It is cleared after that pan.
	 */
	protected boolean initialLocationPending = false;
	
	boolean unusedFlag = false;
	boolean defaultFlag = true;
	
    /**
     * Share of the width each pane gets in landscape while a landmark is open. A 1920 px wide area
     * gives 960 px to the map and 960 px to the landmark.
     */
    final float splitRatio = 0.5f;
    
    final int portraitOrientation = 0;
    final int landscapeOrientation = 1;
    
    /**
     * True between the first switchMap call on a loaded map and the rebuilding call that follows
     * it. While it is set, switchMap skips the region request and rebuilds at once.
     */
    boolean switchInProgress = false;
    /**
     * Target type parked by that first switchMap call. changeMapType uses it ahead of its own
     * toggle and clears it.
     */
    String pendingMapType = null;
    
    /**
     * 地図領域のサイズ
     * @return
     */
    private int[] getMapSize() {
    	// Uses the full display width and the display height minus the base class's action bar
    	// height and getStatusBarHeight, so the result is the area below both bars.
    	Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int mapWidth = d.getWidth();
		int mapHeight = d.getHeight() - actionBarSize - getStatusBarHeight();
		
		return new int[]{mapWidth, mapHeight};
    }
    
    /**
     * 初期化
     */
    protected void initViews() {
        // レイアウト設定
        setContentView(LayoutIds.cbmapbaseview);
        
        // The launching intent must carry a CBELMap under "map"; setTitle at the end of this
        // method reads its title.
        mapItem = (CBELMap)getIntent().getSerializableExtra("map");
        
        // 各UIパーツの割り当て
        mapContainer = (FrameLayout)findViewById(ViewIds.CBMapBaseView);
        landmarkContainer = (LinearLayout)findViewById(ViewIds.CBLandmarkView);
        // Starts INVISIBLE so isLandmarkHidden is true and handleOrientation gives the map the
        // full area until showLandmark runs.
        landmarkContainer.setVisibility(View.INVISIBLE);
        
        // xml上のマップWebViewは使わないため削除しておく
        mapContainer.removeView(findViewById(ViewIds.mapView));
        
        // ランドマーク詳細WebViewの設定
        landmarkWebView = (WebView)findViewById(ViewIds.landmarkView);
        landmarkWebView.getSettings().setJavaScriptEnabled(true);
        landmarkWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        landmarkWebView.getSettings().setBuiltInZoomControls(true);
        landmarkWebView.getSettings().setSupportZoom(true);
        try {
        	// Reflectively looks up an mBuiltInZoomControls field on the WebView's runtime class
        	// and sets it to false. When the lookup or the assignment throws, the catch turns
        	// built-in zoom off through WebSettings instead; otherwise the setting turned on above
        	// stays on.
        	landmarkWebView.getClass()
			.getDeclaredField("mBuiltInZoomControls").setAccessible(true);
            landmarkWebView.getClass()
            .getDeclaredField("mBuiltInZoomControls").set(landmarkWebView, false);
        }
        catch(Exception e)
        {
        	// 組み込みズームを完全に無効にする
        	e.printStackTrace();
        	landmarkWebView.getSettings().setBuiltInZoomControls(false);
        }
        // 自動リサイズ設定
        landmarkWebView.getSettings().setLoadWithOverviewMode(true);
        landmarkWebView.getSettings().setUseWideViewPort(true);
        
        // Scale 1 is the smallest initial zoom. With overview mode and wide viewport set above,
        // the landmark page opens zoomed out to its width.
        landmarkWebView.setInitialScale(1);
        // Every link tapped in a landmark page goes through LandmarkWebViewClient, including the
        // play-video anchors that showLandmark writes.
        landmarkWebView.setWebViewClient(new LandmarkWebViewClient(this));
        
        // ランドマークタイトル
        landmarkTitleView = (TextView)findViewById(ViewIds.landmarkTitleView);
        
        // 地図切り替えボタンの設定
        changeMapButton = (ImageButton)findViewById(ViewIds.changeMapBtn);
        // Each button gets a touch listener that swaps its image and returns false, plus a click
        // listener that performs the action.
        setupChangeMapButton(changeMapButton);
        
        // GPSボタンの設定
        gpsButton = (ImageButton)findViewById(ViewIds.gpsBtn);
        setupGpsButton(gpsButton);
        
        // 情報ボタンの設定
        infoButton = (ImageButton)findViewById(ViewIds.infoBtn);
        setupInfoButton(infoButton);
        
        // ランドマーク詳細クローズボタンの設定
        landmarkCloseButton = (ImageButton)findViewById(ViewIds.landmarkCloseBtn);
        setupCloseButton(landmarkCloseButton);
        
        setupCustomActionBar();
        
        setTitle(mapItem.getTitle());
    }
    
    /**
     * WebViewの設定
     * @param webView
     */
    protected void configureWebView(WebView webView) {
    	// Runs once per map WebView, right after switchMap creates it. Both map views point at the
    	// same geolocation, database and app-cache paths under the package's data folder.
    	WebSettings settings = webView.getSettings();
        // JavaScriptは有効
    	settings.setJavaScriptEnabled(true);
        // geolocationデータベースを設定
        settings.setGeolocationDatabasePath(new StringBuffer("/data/data/")
        .append(getPackageName()).append("/geodatabase").toString());
        // JavaScriptでGeolocationを利用可
        settings.setGeolocationEnabled(true);
        // window.open()の利用を許可
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 画像を自動で読み込む
        settings.setLoadsImagesAutomatically(true);
        // ズームを許可
        settings.setSupportZoom(true);
        // DBを有効化
        settings.setDatabaseEnabled(true);
        // DB保存先
        settings.setDatabasePath(new StringBuffer("/data/data/")
        .append(getPackageName()).append("/database").toString());
        // DOM Storage enabled
        settings.setDomStorageEnabled(true);
        // App Cache settings
        settings.setAppCacheMaxSize(1024*1024*8);       // 8MB
        settings.setAppCachePath("/data/data/"+ getPackageName() +"/cache");
        settings.setAppCacheEnabled(true);
        // WebView内でのファイルアクセスを許可
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
    }
    
    /**
     * 地図切替ボタンをセットアップ
     * @param changemapbtn
     */
    protected void setupChangeMapButton(final ImageButton changemapbtn) {
        changemapbtn.setOnTouchListener(new ChangeMapButtonTouchListener(this, changemapbtn));
        changemapbtn.setOnClickListener(new ChangeMapClickListener(this));
    }
    
    /**
     * 地図切替時にはこの処理を選択する
     * @param mapType
     */
    protected void switchMap(String mapType) {
        // Every switch turns GPS follow off and repaints the GPS icon, so fixes stop panning the
        // new map unless a pending flag is set.
        gpsFollowEnabled = false;
        updateGpsIcon(gpsFollowEnabled);
        
        // すでにロード済の場合
        if (!switchInProgress && currentWebView != null) {
        	
            // On a loaded map the first call only records the target, asks the controller for the
            // current region and returns without switching. A later changeMapType picks up
            // pendingMapType, and because switchInProgress is still true, that call skips this
            // branch and rebuilds below.
            switchInProgress = true;
            pendingMapType = mapType;
            
            mapController.requestMapRegion();
            return;
        }
        
        // 地図タイプ変更時に再構築が必要か
        boolean needsReload = mapController.needsReload(mapType);
        
        // 現在のWebViewを破棄
        if (currentWebView != null) {
            // The bridge is cleared before the old view leaves the container; the new view is
            // attached to the controller further down.
            mapController.clearBridge();
            mapContainer.removeView(currentWebView);
        }
        
        // "Type"で始まる地図タイプの場合
        if (mapType.startsWith(typePrefix)) {
            // Any type starting with typePrefix uses standardMapWebView. Every other type, such as
            // the map item's identifier chosen by changeMapType, uses satelliteMapWebView. Each
            // view is created and configured only on first use.
            if (standardMapWebView == null) {
            	standardMapWebView = new WebView(this);
                configureWebView(standardMapWebView);
            }
            currentWebView = standardMapWebView;
        }
        // それ以外のタイプのマップの場合
        else {
            if (satelliteMapWebView == null) {
                satelliteMapWebView = new WebView(this);
                configureWebView(satelliteMapWebView);
            }
            currentWebView = satelliteMapWebView;
        }
        
        // ランドマークカテゴリは一旦すべて非表示
        mapController.hideLandmarkCategory("initial");
        // 新しいWebViewをコントローラに登録
        mapController.attachWebView(currentWebView);
        if (needsReload) {
            String mapHtml = MapHtmlTemplates.MAP_HTML_STANDARD;
            if (currentWebView == satelliteMapWebView)
                mapHtml = MapHtmlTemplates.MAP_HTML_SATELLITE;
            mapHtml = mapHtml.replaceAll("/\\*#break#\\*/", "\n");
            // ベースURLはassetsフォルダにする
            currentWebView.loadDataWithBaseURL("file:///android_asset/", mapHtml, "text/html", "utf-8", null);
        } else {
            // 再構築が不要な場合は表示領域を復元
            mapController.restoreMapRegion();
        }
        // Index 0 puts the map beneath the buttons already in the FrameLayout, since later
        // children draw on top.
        mapContainer.addView(currentWebView, 0);
        
        // Both are reset here, so the next switchMap on this loaded map starts the two-step flow
        // again.
        switchInProgress = false;
        pendingMapType = null;
        
        if (infoButton != null)
        	infoButton.setVisibility(isStandardMap() ? View.INVISIBLE : View.VISIBLE);

        // Reports the screen through trackPage; changeMapType sends its own Switch event
        // separately.
        trackPage(mapType);
    }
    
    /**
     * Opens the detail pane. Resource URLs in landmarkHtml are mapped to assets, video blocks
     * become a play link (with a thumbnail when a poster is given), the page loads with the map's
     * folder as base, and then the panes are resized and a ShowLandmark event is sent.
     */
    protected void showLandmark(String landmarkTitle, String landmarkHtml) {
        landmarkTitleView.setText(landmarkTitle);
        
        // Matches a quote- or pipe-delimited URL in the internal resource scheme. Group 1 is the
        // whole URL, group 2 an optional folder path ending in a slash, group 3 the name up to the
        // first dot, and group 4 the rest as the extension.
        Pattern resourcePattern = Pattern.compile("[\"|](stroly\\.internalresource://([^\"]+/)?(?:([^\"/\\.]+)\\.([^\"]+)))[\"|]");
        while (true) {
            Matcher m = resourcePattern.matcher(landmarkHtml);
            if (!m.find())
                break;
            
            String prefix = "";
            if (m.group(2) != null)
                prefix = m.group(2);
            String rid = m.group(3);
            String ext = m.group(4);
            
            // Falls back from prefix plus name, to prefix plus language plus name, to prefix plus
            // "en" plus name. With group 2 "img/", rid "photo" and ext "png", it tries
            // "img/photo.png", then "img/" followed by the language and "photo.png", then
            // "img/enphoto.png". When none exists, the URL still points at "img/photo.png".
            if (!CommonUtils.assetExists(new StringBuilder("").append(prefix).append(rid)
            		.append(".").append(ext).toString())) {
                String lang = AppEnvironment.DATA.getLanguage();
                if (CommonUtils.assetExists(new StringBuilder("").append(prefix).append(lang).append(rid).append(".").append(ext).toString())) {
                    prefix += lang;
                } else if (CommonUtils.assetExists(new StringBuilder("").append(prefix).append("en").append(rid).append(".").append(ext).toString())) {
                    prefix += "en";
                }
            }
            String assetUrl = new StringBuilder("").append("file:///android_asset/")
            		.append(prefix).append(rid).append(".").append(ext).toString();
            landmarkHtml = landmarkHtml.replace(m.group(1), assetUrl);
        }
        
        // The poster form runs first because the plain pattern below would also match these blocks
        // and drop the poster. The poster attribute must follow <video directly; otherwise the
        // block falls to the plain pattern. Each replacement contains no <video, so the loop ends.
        Pattern videoPattern = Pattern.compile("<video[\\s\\n\\r]+?poster[\\s\\n\\r]*?=[\\s\\n\\r]*?['\"](.+?)['\"][^<]+?<source[\\s\\n\\r]+?src[\\s\\n\\r]*?=[\\s\\n\\r]*?['\"](.+?)['\"][^<]+?</video>");
        while (true) {
            Matcher m = videoPattern.matcher(landmarkHtml);
            if (!m.find())
                break;
            
            String poster = m.group(1);
            String url = m.group(2);
            
            String replacement = new StringBuilder("").append("<div class=\"video-thumb-section\"><img src=\"").append(poster)
            		.append("\" class=\"video-thumb\" ")
            		.append("style=\"width:100%;height:auto;\" /></div>")
            		.append("<div class=\"video-btn-section\"><a href=\"").append(url).append("\" class=\"video-btn\">")
            		.append(getString(StringIds._btn_label_play_video_)).append("</a></div>").toString();
            landmarkHtml = landmarkHtml.replace(m.group(0), replacement);
        }
    
        // Any remaining video whose <source> carries a src becomes only the play link. A block
        // with another tag between <video and <source, or between <source and </video>, is left
        // unchanged.
        Pattern plainVideoPattern = Pattern.compile("<video[^<]+?<source[\\s\\n\\r]+?src[\\s\\n\\r]*?=[\\s\\n\\r]*?['\"](.+?)['\"][^<]+?</video>");
        while (true) {
            Matcher m = plainVideoPattern.matcher(landmarkHtml);
            if (!m.find())
                break;
            String url = m.group(1);
            
            String replacement = new StringBuilder("")
					.append("<div class=\"video-btn-section\"><a href=\"").append(url)
					.append("\" class=\"video-btn\">")
					.append(getString(StringIds._btn_label_play_video_)).append("</a></div>").toString();
            landmarkHtml = landmarkHtml.replace(m.group(0), replacement);
        }
           
        // ベースURLは地図データのフォルダにする
        MapUri baseUri = new MapUri();
        // The page's base is the file URL that MapUri derives from the map identifier, so relative
        // links in landmark HTML resolve against the map's data rather than assets.
        baseUri.setRemoteUrl(mapItem.identifier);
        
        landmarkWebView.loadDataWithBaseURL(baseUri.getFileUrl(), landmarkHtml, "text/html", "utf-8", null);
        // Visibility must be set before handleOrientation, which reads isLandmarkHidden to choose
        // between the full map and the split layout.
        landmarkContainer.setVisibility(View.VISIBLE);
        
        // サイズ調整
        final int orientation = getResources().getConfiguration().orientation;
        handleOrientation(orientation);
        
        // トラッキング
        ((ChizuBurariApplication)getApplication()).getTracker().send(
        		new HitBuilders.EventBuilder()
        		.setCategory("ShowLandmark")
        		.setAction(mapItem.identifier)
        		.setLabel(landmarkTitle)
        		.setValue(1)
        		.build());
    }
    
    /**
     * ランドマーク詳細が非表示かの取得
     * @return
     */
    boolean isLandmarkHidden() {
        // isShown is also false when an ancestor is not visible or the view is not attached to a
        // window, so those cases count as hidden too.
        return !landmarkContainer.isShown();
    }
    
    Handler getHandler() {
        return handler;
    }
    
    /**
     * 通常マップを表示しているかの取得
     * @return
     */
    boolean isStandardMap() {
        // True both before any map is loaded and whenever the standard view is current; false only
        // when satelliteMapWebView is current.
        if (currentWebView == null || currentWebView != satelliteMapWebView)
            return true;
        return false;
    }
    
    /**
     * コンフィグレーション変更時処理（縦横切替）
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape lays the map and landmark panes side by side, and any other orientation stacks
        // them. onCreate calls this with the current configuration to set the starting layout.
        LinearLayout mapFrameView = (LinearLayout)findViewById(ViewIds.CBMapFrameView);
        if (mapFrameView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    mapFrameView.setOrientation(LinearLayout.HORIZONTAL);
            else
                mapFrameView.setOrientation(LinearLayout.VERTICAL);
        }
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Order matters: initViews reads the map item and wires the views before MapWebBridge is
    	// built, and both must exist before changeMapType.
    	super.onCreate(savedInstanceState);
    	
        // LocationManagerを取得
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    	
    	// レイアウト等の初期化
    	initViews();
    	
    	// コントローラの初期化
    	mapController = new MapWebBridge(this);
    	
    	// 初期の画面サイズ設定
        onConfigurationChanged(getResources().getConfiguration());
        
        // Because onCreate runs on the UI thread, the runOnUiThread inside changeMapType runs
        // switchMap immediately, and that call uses mapController.
        changeMapType();
        
        initialLocationPending = true;
    }
    
    /* activityの破棄 */
	@Override
	protected void onDestroy() {
	    // Clears the controller's hold on the current view before both map WebViews are destroyed;
	    // a view that was never created is skipped.
	    mapController.clearBridge();
	    if (standardMapWebView != null) standardMapWebView.destroy();
	    if (satelliteMapWebView != null) satelliteMapWebView.destroy();
	    super.onDestroy();
	}

	/**
	 * 位置変更
	 */
	@Override
	public void onLocationChanged(Location loc) {
		// The marker is drawn for every fix, but the map pans only when a refresh or the first fix
		// is pending, or follow mode is on. The two pending flags are one-shot and cleared here,
		// while follow mode stays on until the GPS button or a map switch turns it off.
		mapController.showLocationMarker(loc);
		
        if (locationRefreshPending || initialLocationPending || gpsFollowEnabled) {
            mapController.panToLocation(loc);
            
            initialLocationPending = false;
            locationRefreshPending = false;
        }
	}
	
	/* 休止中 */
	@Override
	protected void onPause() {
		super.onPause();
		// Asks the UrlHandler from ViewClassResolver to release, then unregisters this listener;
		// onResume registers it again.
		ViewClassResolver.createUrlHandler().release();
		// ロケーションサービス停止
	    stopLocationUpdates();
	}

   /**
    * [位置情報]を無効にした場合に呼ばれる
    */
	@Override
	public void onProviderDisabled(String provider) {
		// Hides the marker and shows an alert. The builder is created on the first disable and
		// reused, and each show() opens a new dialog.
		mapController.hideLocationMarker();
		if (alertDialogBuilder == null) {
		      alertDialogBuilder = new AlertDialog.Builder(this);
		      alertDialogBuilder.setTitle(getText(StringIds.app_name));
		      alertDialogBuilder.setMessage(getText(StringIds.location_service_is_not_enabled));
		      alertDialogBuilder.setPositiveButton("OK", null);
		}
		
		alertDialogBuilder.show();
		
		locationWatching = false;
	}
	
	   /**
    * [位置情報]を有効にした場合に呼ばれる
    */
	@Override
	public void onProviderEnabled(String provider) {
		locationWatching = true;
	}
	
	/* アクティビティの再開 */
	@Override
	protected void onResume() {
		super.onResume();
		//ロケーションサービス開始
		startLocationUpdates();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

   /**
    * 状態が変化した場合に呼ばれる
    */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Only logs the provider status under the LOCATION tag; any other status value is ignored.
		switch (status) {
	    	  case LocationProvider.AVAILABLE:
		          Log.d("LOCATION", "AVAILABLE");
	    		  break;
	    	  case LocationProvider.OUT_OF_SERVICE:
		          Log.d("LOCATION", "OUT_OF_SERVICE");
    	          break;
	    	  case LocationProvider.TEMPORARILY_UNAVAILABLE:
		          Log.d("LOCATION", "TEMPORARILY_UNAVAILABLE");
	    	  	  break;
			}             
	}
	
	/**
	 * GPSボタン処理
	 */
	void updateGpsIcon(boolean on) {
        // Picks the on or off icon from the flag; does nothing while the GPS button is not set.
        int iconId = on ? DrawableIds.nav_btn_autogpson_up : DrawableIds.nav_btn_autogpsoff_up;
        if (gpsButton != null) gpsButton.setImageResource(iconId);
    }
	
	/**
	 * マップサイズの調整
	 */
    @Override
    protected boolean handleOrientation(int orientation) {
    	// 地図サイズ
    	int[] srcSize = getMapSize();
    	int mapWidth = srcSize[0];
    	int mapHeight = srcSize[1];
    	
        // ランドマークが非表示の場合は地図をフルサイズ表示
        if (isLandmarkHidden()) {
            // With no landmark shown, the map fills the container and the landmark pane gets zero
            // height. The map buttons return, and the info button returns only when the
            // non-standard map is current.
            mapContainer.setLayoutParams(
            		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));

            landmarkContainer.setLayoutParams(
            		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f));
            if (gpsButton != null)
                gpsButton.setVisibility(View.VISIBLE);
            if (changeMapButton != null)
                changeMapButton.setVisibility(View.VISIBLE);
            if (currentWebView != null && !currentWebView.equals(standardMapWebView)) {
                if (infoButton != null)
                    infoButton.setVisibility(View.VISIBLE);
            }
        } else {
            // 画面を指定比率で分割表示
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Each pane takes splitRatio of getMapSize's width and its full height, e.g. 960
                // px each from 1920 px. The landmark WebView gets the same width.
                mapContainer.setLayoutParams(
                		new LinearLayout.LayoutParams((int)(mapWidth * splitRatio), mapHeight, 0.0f));
                landmarkContainer.setLayoutParams(
                		new LinearLayout.LayoutParams((int)(mapWidth * splitRatio), mapHeight, 0.0f));
                landmarkWebView.setLayoutParams(
                		new LinearLayout.LayoutParams((int)(mapWidth * splitRatio), LinearLayout.LayoutParams.MATCH_PARENT));

            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The landmark pane takes landmarkRatio of the height, e.g. 600 px of 1000, and
                // the map about the remaining 40%. The landmark WebView gets that height minus
                // landmarkMarginDp in pixels. Orientation values other than landscape and portrait
                // leave the sizes unchanged.
                mapContainer.setLayoutParams(
                		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(mapHeight * (1.0f - landmarkRatio)), 0.0f));
                landmarkContainer.setLayoutParams(
                		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(mapHeight * landmarkRatio), 0.0f));
                landmarkWebView.setLayoutParams(
                		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                				(int)(mapHeight * landmarkRatio) - CommonUtils.dpToPx(landmarkMarginDp)));
            }
            
            // While a landmark is open, the GPS and map-switch buttons leave the layout, and so
            // does the info button on the non-standard map; on the standard map it stays INVISIBLE
            // from switchMap.
            if (gpsButton != null)
                gpsButton.setVisibility(View.GONE);
            if (changeMapButton != null)
                changeMapButton.setVisibility(View.GONE);
            if (currentWebView != null && !currentWebView.equals(standardMapWebView)) {
                if (infoButton != null)
                    infoButton.setVisibility(View.GONE);
            }
        }
        
        return true;
    }
    
    /**
	 * 地図タイプ変更
	 */
    public void changeMapType() {
        // 切替先の地図タイプを決定し、UIスレッドで切り替える
    	String mapType;
        // A type parked by switchMap wins and is consumed. Otherwise the choice toggles: from the
        // standard map, or when none is loaded, to the map item's identifier, and from the other
        // map to the MAPTYPE string resource.
        if (pendingMapType != null) {
            mapType = pendingMapType;
            pendingMapType = null;
        } else {
        	mapType = isStandardMap() ? mapItem.identifier : getString(StringIds.MAPTYPE);
        }

        // Posting through runOnUiThread lets calls from other threads still switch on the UI
        // thread. The Switch event below is sent on every call, so a two-step switch that
        // completes through a second call logs two events.
        runOnUiThread(new SwitchMapTask(this, mapType));

        // トラッキング
        ((ChizuBurariApplication)getApplication()).getTracker().send(
        		new HitBuilders.EventBuilder()
        		.setCategory("Map")
        		.setAction("Switch")
        		.setLabel(mapType)
        		.setValue(1)
        		.build());
    }
    
    /**
     * GPSボタンのセットアップ
     * @param gpsbtn
     */
    protected void setupGpsButton(final ImageButton gpsbtn) {
        gpsbtn.setOnTouchListener(new GpsButtonTouchListener(this, gpsbtn));
        gpsbtn.setOnClickListener(new GpsToggleClickListener(this));
    }
    
    /**
     * ステータスバーの高さ
     * @return
     */
    protected int getStatusBarHeight() {
        // The measured top of the visible frame is stored only on the first call and is
        // overwritten right after, so every call returns 25 dp in pixels; getMapSize subtracts
        // this value.
        if (statusBarHeight < 0) {
            Rect r = new Rect();
            Window w = getWindow();
            w.getDecorView().getWindowVisibleDisplayFrame(r);
            statusBarHeight = r.top;
        }
        // 計測値に関わらず25dpを使用
        statusBarHeight = CommonUtils.dpToPx(25);
        return statusBarHeight;
    }
    
    /**
     * 情報ボタンボタンのセットアップ
     * @param infobtn
     */
    protected void setupInfoButton(final ImageButton infobtn) {
        infobtn.setOnTouchListener(new InfoButtonTouchListener(this, infobtn));
        infobtn.setOnClickListener(new InfoClickListener(this));
    }
    
    void loadUrlOnUi(String url) {
        // Hands the URL to a LoadUrlTask on the UI thread, which loads it into whichever map
        // WebView is current when the task runs; currentWebView must not be null by then.
        runOnUiThread(new LoadUrlTask(this, url));
    }
    
    /**
     * GPSを有効にする
     */
    public void startLocationUpdates() {
        if (locationManager != null) {
			System.out.println("called doStartWatchLocation");
			// GPS updates are requested whatever gpsEnabled says, and network updates only when
			// that provider is enabled. A minimum time and distance of 0 ask for every update.
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0, this);
			if (networkEnabled)
				locationManager.requestLocationUpdates(
								LocationManager.NETWORK_PROVIDER, 0, 0, this);
			locationWatching = true;
        }
    }
    
    /**
     * ランドマーク詳細クローズボタンのセットアップ
     */
    protected void setupCloseButton(final ImageButton closebtn) {
    	closebtn.setOnTouchListener(new CloseButtonTouchListener(this, closebtn));
        closebtn.setOnClickListener(new CloseLandmarkClickListener(this));
    }
    
    /**
     * トラッキング処理
     */
    void trackPage(String pageName) {
        String pagePath;
        if (!pageName.startsWith("http://")) {
        	pagePath = "/googlemap://" + pageName;
        } else {
        	MapUri mapUri = new MapUri();
            mapUri.setRemoteUrl(pageName);
            pagePath = mapUri.getRelativePath();
        }
        
        pageName = "Map" + pagePath;
        ChizuBurariApplication app =(ChizuBurariApplication)getApplication();
        app.trackScreen(this, pageName);
    }
    
    /**
	 * ロケーションサービス停止
	 */
    public void stopLocationUpdates() {
        if (locationManager != null){
			// removeUpdates drops this listener from every provider it was registered with, GPS
			// and network alike.
			locationManager.removeUpdates(this);
        }
        
        // Runs even without a location manager, so mapController must already exist.
        mapController.hideLocationMarker();
        
        locationWatching = false;    	
    }
    
    /**
     * ランドマーク一覧の非表示
     */
    protected void hideLandmark() {
        // Prepares the URL handler and stops any landmark page load before hiding. The container
        // becomes INVISIBLE before handleOrientation, so the layout pass sees it as hidden and
        // restores the full-size map.
        UrlHandler urlHandler = ViewClassResolver.createUrlHandler();
        urlHandler.prepare();
        landmarkWebView.stopLoading();
        landmarkContainer.setVisibility(View.INVISIBLE);
        
        // サイズ調整
        final int orientation = getResources().getConfiguration().orientation;
        handleOrientation(orientation);
    }
}

/*
 * Hosts the map web page in a WebView and drives it from native code. onCreate loads the stored
 * location-permission flags and sets up the view, which loads a site URL from preferences,
 * optionally extended with a map id from the launching intent. Menu items and the back key call
 * page functions through callJsFunction. GPS fixes are forwarded to the page from onResume until
 * onPause stops them. locationAllowed, fineLocationSet and locationWatchPending are shared with
 * the geolocation dialog classes, which read and set them.
 */
package com.daltalio.android.old;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daltalio.android.DrawableIds;
import com.daltalio.android.LayoutIds;
import com.daltalio.android.StringIds;
import com.daltalio.android.StringSupplier;
import com.daltalio.android.ViewIds;
import com.daltalio.android.audio.AudioPlayer;
import com.daltalio.android.baseactivity.CBBaseActivity;
import com.daltalio.android.util.LocalizedAssetReader;

public class MapActivity extends CBBaseActivity implements LocationListener, StringSupplier {
    private Handler handler = new Handler();
    private WebView mapWebView;
    private String currentUrl;
    /**
     * Names the page function that receives each GPS fix; only onResume sets it.
     */
    private String locationCallback;
    private boolean locationStarted;
    /**
     * Holds the saved answer to the location permission question, loaded from preferences in
     * onCreate.
     */
    boolean locationAllowed;
    /**
     * True once a permission choice exists. saveLocationPermission writes nothing while it is
     * false.
     */
    boolean fineLocationSet;
    /**
     * onPrepareOptionsMenu adds items only when this equals Menu.FIRST; resetMenuState sets it to
     * Menu.NONE.
     */
    private int menuState;
    
	private LocationManager locationManager;
	private boolean landmarksShown;
	private boolean llMapShown;
	private LocalizedAssetReader assetReader;
	boolean locationWatchPending;
	private MapLayoutHolder viewHolder;
	AudioPlayer audioPlayer = null;
    
    /**
     * With a target, the target is registered as "AndroidCallback" and the call is wrapped as
     * AndroidCallback.returnValue(f(args)), so the page's result reaches it. Without a target, the
     * function is simply called. Arguments are joined as given and must already be JavaScript
     * expressions.
     */
    private void callJsFunction( String fName, AndroidCallbackTarget aTarget, String ... arguments ) {
    	
        if (aTarget != null) {
            mapWebView.addJavascriptInterface(aTarget, 
            		"AndroidCallback");          
            mapWebView.loadUrl(
                    new StringBuffer("javascript:")
	    			.append("AndroidCallback").append( "." )
	    			.append("returnValue")
	    			.append("(")
	    			.append(fName)
	    			.append("(")
	    			.append(LocalizedAssetReader.joinWithComma(arguments))
	    			.append("))")
                    .toString());
        }
        else {
            mapWebView.loadUrl(
                    new StringBuffer("javascript:")
                    .append(fName)
                    .append("(")
                    .append(LocalizedAssetReader.joinWithComma(arguments))
                    .append(")")
                    .toString());
        }
    }

	@Override
	public String getDefaultLanguage() {
		return this.getString(StringIds.default_language);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.assetReader = new LocalizedAssetReader(this);
		// The layout must be set first, because MapLayoutHolder and findViewById look up views in
		// it.
		setContentView(LayoutIds.map);
		this.viewHolder = new MapLayoutHolder(this);
		mapWebView = (WebView) findViewById(ViewIds.webview);
		SharedPreferences initialPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The flags are read before setupWebView, since the chrome client consults them as soon as
        // the page asks for geolocation.
        locationAllowed = initialPreferences.
			getBoolean("FINE_LOCATION_ACCESS_ALLOWED", false); 
        fineLocationSet = initialPreferences.
			getBoolean("IS_SET_FINE_LOCATION_ACCESS_ALLOWED", false); 
		this.resetMenuState();
        // Set up the web view
        this.setupWebView();
        
    	// onResume, which follows onCreate, requests updates from this manager.
    	locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With no web history, back asks to leave the app. Otherwise the page is told to go
			// back to its map list, rather than using WebView history. Back is always consumed.
			if (!mapWebView.canGoBack()) {
				new AlertDialog.Builder(this)
				.setTitle(StringIds.app_name)
				.setMessage(StringIds.dialog_message_to_exit_app)
				.setPositiveButton(StringIds.dialog_yes_to_exit_app, new ExitConfirmListener(this))
				.setNegativeButton(StringIds.dialog_no_to_exit_app, new CancelDialogListener(this))
				.show();
			}
			else {
				this.backToMapList();
			}
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

	@Override
	public void onLocationChanged(Location location) {

		double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        float accuracy = location.getAccuracy();
        // Latitude, longitude and accuracy are sent as unquoted decimal text, so the page receives
        // numbers.
        String[] coords = {
            String.valueOf(latitude),
            String.valueOf(longitude),
            String.valueOf(accuracy)
            };

        // Fixes are dropped until onResume has named a callback.
        if (locationCallback !=null && locationCallback!="") {
            callJsFunction(locationCallback, null, coords);
        }

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch( item.getItemId()) {

		
		// Ids 0 and 1 save the permission and reload the site URL, so the page starts again under
		// the new choice. The save only takes effect once fineLocationSet is true.
		case 0:
			this.saveLocationPermission(true);
			this.mapWebView.loadUrl(this.currentUrl);
			this.resetMenuState();
			break;

		case 1:
			this.saveLocationPermission(false);
			this.mapWebView.loadUrl(this.currentUrl);
			this.resetMenuState();
			break;

		// Ids 6 to 9 match the items added in onPrepareOptionsMenu. The method returns true for
		// every id, including unknown ones.
		case 2:
			this.startWatchingLocation();
			break;

		case 3:
			this.stopWatchingLocation();
			break;
			
		case 4:
			this.showLandmarks();
			break;
			
		case 5:
			this.hideLandmarks();
			break;
			
		case 6:
			this.showGoogleMap();
			break;
			
		case 7:
			this.hideGoogleMap();
			break;
			
		case 8:
			this.showLandmarkCategoryList();
			break;
			
		case 9:
			this.jumpToCurrentLocation();
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		this.stopLocationUpdates();
		// Tells the page to switch its watch callback to onLocationStoped; that spelling must
		// match the page function.
		mapWebView.loadUrl("javascript:startWatchLocation('onLocationStoped')");
		super.onPause();
		
		// The player is released on pause, and onResume creates a new one.
		if (audioPlayer != null) {
	        audioPlayer.releasePlayer();
	        audioPlayer = null;
		}
		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean prepared = super.onPrepareOptionsMenu(menu);
		// The menu is rebuilt on each preparation, so the map toggle shows hide or show according
		// to llMapShown.
		menu.clear();
		if (menuState==Menu.FIRST) {
			
			 menu.add(Menu.NONE, 9, 1,StringIds.menu_show_fine_location).setIcon(DrawableIds.nav_btn_autogpsoff_selector);

			 menu.add(Menu.NONE, 8, 1,StringIds.menu_select_landmark).setIcon(DrawableIds.nav_btn_pin_off_selector);
			 
	        if(this.llMapShown) {
		        menu.add(Menu.NONE, 7, 2,StringIds.menu_hide_google_map).setIcon(DrawableIds.nav_btn_map_to_illust_selector);
	        }
	        else {
		        menu.add(Menu.NONE, 6, 2,StringIds.menu_show_google_map).setIcon(DrawableIds.nav_btn_map_to_gmap_selector);
	         }
	        
		}
		return prepared;
	}

	@Override
	public void onProviderDisabled(String provider) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getText(StringIds.app_name));
		builder.setMessage(this.getText(StringIds.location_service_is_not_enabled));
		// A null listener means OK only closes the dialog.
		builder.setPositiveButton("OK", null);

		builder.show();

	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	protected void onResume() {
		mapWebView.loadUrl("javascript:startWatchLocation('onLocationChanged')");
		super.onResume();
		// Fixes go to the callback the page was just told to watch with.
		locationCallback = "onLocationChanged";
		// A minimum time and distance of 0 request every fix the GPS provider delivers.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

		if (audioPlayer == null) {
	        audioPlayer = new AudioPlayer();			
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch(status) {
		case LocationProvider.AVAILABLE:
			Log.d("LOCATION","AVAILABLE");
			break;
		case LocationProvider.OUT_OF_SERVICE:
			Log.d("LOCATION","OUT_OF_SERVICE");
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			Log.d("LOCATION","TEMPORARILY_UNAVAILABLE");
			break;
		}

	}

	/**
	 * For example, after the chrome client has set fineLocationSet, the deny listener stores
	 * allowed=false and set=true. commit writes synchronously before returning.
	 */
	void saveLocationPermission( boolean aGranted ) {
		if (!this.fineLocationSet ) return;
		this.locationAllowed = aGranted;
		locationWatchPending = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putBoolean("FINE_LOCATION_ACCESS_ALLOWED", aGranted);
        prefsEd.putBoolean("IS_SET_FINE_LOCATION_ACCESS_ALLOWED", true);

        prefsEd.commit();
	}
	
	
	public void stopLocationUpdates() {
		// The null check guards against a call before onCreate has fetched the manager.
		if (this.locationManager !=null) {
	    	System.out.println("called doStopWatchLocation");
	        this.locationManager.removeUpdates(this);
		}
        locationStarted=false;
	}
 
	private void resetMenuState() {
		menuState = Menu.NONE;
	}

	private void setupWebView() {
		mapWebView.setWebViewClient(new MapWebViewClient(this));
		mapWebView.setWebChromeClient(new GeolocationChromeClient(this));
	    
		WebSettings ws = mapWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/" + this.getPackageName() + "/geodatabase");
		ws.setGeolocationEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLoadsImagesAutomatically(true);
		ws.setSupportZoom(true);

		ws.setDatabaseEnabled(true);
		ws.setDatabasePath("/data/data/" + this.getPackageName() + "/database");
		ws.setDomStorageEnabled(true);

		// This is 1024*1024*8 = 8,388,608 bytes, or 8 MiB, of app cache.
		ws.setAppCacheMaxSize(1024 * 1024 * 8);
		ws.setAppCachePath("/data/data/" + this.getPackageName() + "/cache");
		ws.setAppCacheEnabled(true);

		ws.setAllowFileAccess(true);
		ws.setCacheMode(WebSettings.LOAD_NORMAL);
		
		MapActivityJsBridge bridge = new MapActivityJsBridge(this);
		// Registered before loadUrl, so the first page already sees the "Android" object.
		mapWebView.addJavascriptInterface(bridge, "Android");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        currentUrl = prefs.getString("KEY_SITE_URL", null);
        String initialMap = this.getIntent().getStringExtra("kml");
        if (initialMap != null) {
        	// The map id is appended as a query parameter, so kml extra park gives <stored
        	// URL>&mapID=park. The stored URL is expected to already contain a query.
        	currentUrl = new StringBuilder(String.valueOf(currentUrl))
			.append("&mapID=").append(initialMap).toString();
        }
        mapWebView.loadUrl(currentUrl);
		
	}

	
    private void backToMapList() {
        callJsFunction("appBackToMapList", null);
        this.resetMenuState();
       
    }
	private void startWatchingLocation() {
		// Without a saved grant nothing happens, not even a page call.
		if (locationAllowed) {
	        callJsFunction("appStartWatchLocation", null);
	        this.locationWatchPending = true;
		} 
	}

	private void stopWatchingLocation() {
        callJsFunction("appStopWatchLocation", null);
        this.locationWatchPending = false;
	}
	
	private void jumpToCurrentLocation() {
        callJsFunction("appJumpToCurrentLocation", null);
	}

	private void showLandmarks() {
        callJsFunction("appShowLandmarks", null);
        this.landmarksShown = true;
    }
	
    private void hideLandmarks() {
        callJsFunction("appHideLandmarks", null);
        this.landmarksShown = false;
    }
    
    private void showLandmarkCategoryList() {
        callJsFunction("appShowLMCategoryList", null);
    }
    
    private void showGoogleMap() {
        callJsFunction("appShowLLMap", null);
        this.llMapShown = true;
        // After a map switch, a location watch is marked pending only when permission is saved as
        // allowed.
        if (locationAllowed) {
            this.locationWatchPending = true;
        }
    }
    
    private void hideGoogleMap() {
        callJsFunction("appHideLLMap", null);
        this.llMapShown = false;
        if (locationAllowed) {
            this.locationWatchPending = true;
        }
    }
	
    /**
     * Finishes the screen it was made for.
     */
    public static class HomeButtonReceive extends BroadcastReceiver {
		private Activity activity;
		public HomeButtonReceive(Activity activity) {
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			activity.finish();
		}
    }
}

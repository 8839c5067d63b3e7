/*
 * Connects a map activity to the JavaScript in its WebView, in both directions. Outgoing calls are
 * built as "javascript:" URLs and handed to the activity's loadUrlOnUi. Some of them wrap the page
 * function so that its return value comes back through a named method of this object, which is
 * registered as "Android". Incoming @JavascriptInterface methods update shared state such as
 * mapRegion, or ask the activity to act. A map change goes through needsReload, which records
 * pendingMapFile and may build mapKml; the page's onHtmlLoaded callback then runs initializeMap
 * with that state.
 */
package com.daltalio.android.map;

import android.location.Location;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.daltalio.android.StringIds;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.data.xml.CBELMap;
import com.daltalio.android.util.CommonUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MapWebBridge {
    protected CBMapBaseViewActivity activity = null;
    protected WebView webView = null;
    protected ReverseGeocodeResult reverseGeocodeResult = null;
    protected String mapRegion = null;
    /**
     * This is passed unquoted as the last argument of initializeMapWithMapRegion, so the default
     * reaches the page as an empty object literal.
     */
    protected String landmarkJson = "{}";
    protected String currentKml = "";
    protected String currentType = "";
    /**
     * Counts consecutive "Type" map files since the last new KML or other file; needsReload treats
     * two or more as needing a reload.
     */
    private int typeCount = 0;
    /**
     * Holds the last file given to needsReload; onHtmlLoaded initializes the map with it.
     */
    String pendingMapFile = null;
    String mapInfo = null;
    String mapKml = null;
    String baseUrl = ".";
    
    
    public MapWebBridge(CBMapBaseViewActivity activity) {
        super();
        this.activity = activity;
        // With initialLM "Food", the inner text is {"categoryToSelect":"Food"}, and the outer
        // quote makes it a JavaScript string literal. The page then receives a string to parse
        // instead of the default object literal.
        if(this.activity.mapItem.initialLM != null && this.activity.mapItem.initialLM.length()>0) {
        	landmarkJson = JSONObject.quote(new StringBuffer("{\"categoryToSelect\":").append(JSONObject.quote(this.activity.mapItem.initialLM)).append("}").toString());
        }
        reverseGeocodeResult = new ReverseGeocodeResult();
        baseUrl = new StringBuffer().append("file://").append(AppEnvironment.DATA.getDataPath()).toString();
    }
    
    /**
     * Builds fName(args). Callers must pass each argument as a ready JavaScript expression,
     * quoting strings with JSONObject.quote, because nothing is escaped here.
     */
    private void callScript( String fName, String[] arguments ) {
		this.evaluateScript(new StringBuffer(fName).append("(").append(CommonUtils.joinWithComma(arguments)).append(")").toString());

    }
    
    /**
     * Produces Android.responseFName(fName(args)), so the page function's return value is
     * delivered to the named method of this object. For example, requestMapRegion yields
     * Android.getMapRegionCallback(getMapRegion()).
     */
    private void callAndroidCallback( String fName, String[] arguments, String responseFName ) {
		this.evaluateScript(new StringBuffer("Android").append(".").append(responseFName).append("(")
		.append(fName).append("(").append(CommonUtils.joinWithComma(arguments)).append("))").toString());
	}

    
    private void evaluateScript( String script ) {
        this.activity.loadUrlOnUi(new StringBuffer("javascript:").append(script).append(";").toString());
	}
    /**
     * Gives an object literal such as {lat:35.5,lng:139.25}, built from Double's decimal text.
     */
    String locationToJs(Location location) {
        return "{lat:"+location.getLatitude()+",lng:"+location.getLongitude()+"}";
    }
    
    /**
     * Empty callbacks like this one accept the result the page passes back and discard it.
     */
    @JavascriptInterface
	public void zoomToCallback(String message){

	}
	/**
     * This corresponds to <code>Android.panToLatLngCallback()</code> in
     * JavaScript.
     */
	@JavascriptInterface
    public void panToLatLngCallback(String message) {}
	
	@JavascriptInterface
	public void setViewWithMapXYBoundsCallback(String message){

	}
	@JavascriptInterface
	public void panToXYCallback(String message){

	}
	@JavascriptInterface
	public void initializeMapWithXYBoundsCallback(String message){

	}
	
	/**
     * This corresponds to <code>Android.setViewWithMapRegionCallback()</code>
     * in JavaScript.
     */
   @JavascriptInterface
   public void setViewWithMapRegionCallback(String message) {
           // The message is the text form of the page's return value. Only non-standard maps turn
           // a "false" result into the out-of-map message.
           if (message.equals("false") && !this.activity.isStandardMap()) {
               this.onOutOfMap();
           }
   }
   
   @JavascriptInterface
   public void initializeMapWithLatLngBoundsCallback(String message){

	}

   /**
     * This corresponds to <code>
     * Android.initializeMapWithMapRegionCallback()</code> in JavaScript.
     */
   @JavascriptInterface
   public void initializeMapWithMapRegionCallback(String message) {
   }
	
	/**
     * This corresponds to <code>Android.showLocationMarkerCallback()</code> in
     * JavaScript.
     */
	@JavascriptInterface
    public void showLocationMarkerCallback(String message) {}
	@JavascriptInterface
	public void setViewWithLatLngBoundsCallBack(String message) {
	}

	/**
     * This corresponds to <code>Android.hideLocationMarkerCallback()</code> in
     * JavaScript.
     */
    @JavascriptInterface
    public void hideLocationMarkerCallback(String message) {}

	@JavascriptInterface
	public void showLandmarkCategoryCallBack(String message) {
	}
	
	@JavascriptInterface
	public void hideLandmarkCategoryCallBack(String message) {
	}

    @JavascriptInterface
    public void getMapRegionCallback(String message) {
        // Stores the region for restoreMapRegion, then lets the activity switch map type. This
        // ends the chain that requestMapRegion starts.
        this.mapRegion = message;
		this.activity.changeMapType();
     }
   
    @JavascriptInterface
    public void onOutOfMap() {
        this.activity.showMessage(
                this.activity.getString(StringIds.dialog_message_for_out_of_map));
    }

    @JavascriptInterface
    public String getLocale() {
        return AppEnvironment.DATA.getLanguage();
    }

    @JavascriptInterface
    public void onHtmlLoaded(String message) {
        // initializeMap dereferences both the file and the KML. needsReload must therefore have
        // run first, and mapKml must have been built by a .kml file at some point.
        this.initializeMap(this.pendingMapFile, this.mapKml, this.baseUrl, this.mapRegion, this.landmarkJson);
        // Cleared after use, so a category chosen at construction is selected only on the first
        // page load.
        this.landmarkJson = "{}";
    }
    
   /**
    * Prefers the requested language, then "en", then the first key the iterator yields. For
    * example, {"fr":"Nom","en":"Name"} gives "Nom" for "fr" and "Name" for "de". An empty object
    * or JSON that fails to parse gives "".
    */
   protected String pickLocalizedText(String aJsonString, String language) {
       String localized = null;
       String en = null;
       String other = null;
       try{
           JSONObject jObj = new JSONObject(aJsonString);
           Iterator<String> keys = jObj.keys();
           while(keys.hasNext()){
               String locale = keys.next();
               if(other == null) {
                   other = jObj.getString(locale);
               }
               if(en == null && locale.equals("en")){
                   en = jObj.getString(locale);
               }
               if(localized == null && locale.equals(language)){
                   localized = jObj.getString(locale);
                   // An exact language match outranks everything else, so the scan can stop here.
                   break;
               }
           }
           if(localized != null){
               return localized;
           }
           if(en != null){
               return en;
           }
           if(other != null){
               return other;
           }
       }catch(JSONException e){
           Log.e("error","Error: parse JSON file for Landmark Content.");
       }
       return "";
   }
    
    @JavascriptInterface
    public void showLandmarkContent(String aNameJson, String aContentJson) {
        final String language = AppEnvironment.DATA.getLanguage();
        String landmarkName = this.pickLocalizedText(aNameJson, language);
        String landmarkContent = this.pickLocalizedText(aContentJson, language);
        // Bridge methods are called on a WebView background thread, not the UI thread, so the
        // display is posted to the activity's handler.
        this.activity.getHandler().post( new LandmarkContentRunnable(this, landmarkName, landmarkContent) );
    }
    
    void clearBridge() {
    	if (webView != null) {
    		// Stops the page from calling into this object after it is detached.
    		webView.removeJavascriptInterface("Android");
    	}
    	webView = null;
    }
    
	void attachWebView(WebView aView) {
		webView = aView;
		// Uses the name that callAndroidCallback's scripts address.
		webView.addJavascriptInterface(this, "Android");
	}

	void initializeMap(String aMapFile, String aKmlContent, String aBaseUrl, String aMapRegion, String aLandmarkJson) {
		// Remembers the loaded KML or type, so that needsReload can tell whether a later request
		// is the same map.
		if (aMapFile.endsWith (".kml")) currentKml = aMapFile;
		else if (aMapFile.startsWith("Type")) currentType = aMapFile;

		String singleLineKml = aKmlContent.replaceAll("\n", "");
		String amendedKml = singleLineKml.replaceAll(".png</href>", "@2x.png</href>");
    	String mapId = aMapFile.replaceAll("http://.+?/", "")
				.replace(".kml", "");
    	// Turns the stored region text into a JavaScript string literal; a null region is left as
    	// it is.
    	if (aMapRegion != null) aMapRegion = JSONObject.quote(aMapRegion);
    	// The standard map takes the KML content first, other maps take the map id first
    	boolean standardMap = activity.isStandardMap();
		this.callScript("initializeMapWithMapRegion", 
                       new String[] { standardMap ? JSONObject.quote(amendedKml) : JSONObject.quote(mapId), 
				standardMap ? JSONObject.quote(mapId) : JSONObject.quote(amendedKml),
				JSONObject.quote(aBaseUrl),
                aMapRegion,
				aLandmarkJson });
	}
	
	/**
	 * Worked sequence: a new KML reloads and resets typeCount to 0. Type1 reloads if it differs
	 * from currentType, and typeCount becomes 1; Type2 gives 2. The same KML again then reaches
	 * the last branch and reloads, because typeCount is at least 2.
	 */
	boolean needsReload(String aMapFile) {
		boolean reload = true;
	    pendingMapFile = aMapFile;
		// A KML equal to currentKml skips this branch and, unless its name starts with "Type", is
		// decided by typeCount. mapKml keeps the last built value.
		if (aMapFile.endsWith(".kml") && !currentKml.equals(aMapFile)) {
            MapUri uri = new MapUri();
            uri.setRemoteUrl(aMapFile);
            String contents = CommonUtils.readFileText(uri.getFilePath());
            contents = contents.replaceAll("\n", "");
            CBELMap map = new CBELMap();
            map.setIdentifier(aMapFile);
            StringBuffer builder = new StringBuffer(contents);
            // The file must contain "</Document>"; otherwise indexOf returns -1 and insert throws.
            // The external landmarks are spliced in just before that tag.
            builder.insert(builder.indexOf("</Document>"), map.getExternalLandmarks());
            this.mapKml = builder.toString();
            typeCount = 0;			
		}
		else if (aMapFile.startsWith("Type")) {
			reload = !currentType.equals(aMapFile);
			typeCount++;
		}
		else {
			reload = typeCount >= 2;
			typeCount = 0;
		}

		return reload;
	}

	void restoreMapRegion() {
		// Re-applies the region saved by getMapRegionCallback.
		this.setViewToRegion(this.mapRegion);
	}

	/**
     * Tells the map to pan to a location.
     * 
     * @param location
     *            The location to which the map should pan.
     */
    public void panToLocation(Location location) {
        // The page's result goes to panToLatLngCallback, which ignores it.
        this.callAndroidCallback("panToLatLng",
                new String[] { this.locationToJs(location) }, "panToLatLngCallback");
    }
    
    /**
     * The region is quoted into a string literal. The page's result goes to
     * setViewWithMapRegionCallback, which may show the out-of-map message.
     */
    void setViewToRegion(String mapRegionJson) {
        this.callAndroidCallback("setViewWithMapRegion",
				new String[] { mapRegionJson != null ? JSONObject.quote(mapRegionJson) : mapRegionJson,
						},
				"setViewWithMapRegionCallback");
        
    }

	void hideLocationMarker() {
		this.callScript("hideLocationMarker", new String[] {});
	}
    
    /**
     * Shows the "current location" marker.
     * 
     * @param location
     *            The location to show the marker at.
     */
    public void showLocationMarker(Location location) {
        this.callScript("showLocationMarker", new String[] { this.locationToJs(location) });
    }

    void hideLandmarkCategory(String categoryName) {
		// A null category sends an empty string in place of a quoted name.
		this.callScript("hideLandmarkCategory", new String[] { categoryName != null ? JSONObject.quote(categoryName) : "" });
	}

	void requestMapRegion() {
		this.callAndroidCallback("getMapRegion", new String[] {}, "getMapRegionCallback");
	}

	void unselectLandmark() {
		// The page function's name is spelled unselectLandMark, and it must match the page
		// exactly.
		this.callScript("unselectLandMark", new String[] {});
	}

}

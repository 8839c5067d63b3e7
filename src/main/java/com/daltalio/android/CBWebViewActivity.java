/*
 * Shows a help page that comes from either a CBELWeb node or a plain URL in the intent, and
 * records whether the page is a local file or remote. loadNode and loadUrl fill currentSource, and
 * getBaseUrl and getHtml then supply the base URL and the cached file text from it. When the
 * orientation changes, the node's reference for that orientation replaces the source if it
 * differs, and the page reloads. Top-menu pages hide the action bar, use software layering and may
 * be locked to portrait.
 */
package com.daltalio.android;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.daltalio.android.data.MapUri;
import com.daltalio.android.data.xml.CBELWeb;
import com.daltalio.android.util.CommonUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * View controller for web page
 *
 */
public class CBWebViewActivity extends CBHelpViewActivity {

    /**
     * Set only by loadNode; while it is null, orientation changes never reload the page.
     */
    protected CBELWeb currentNode = null;
    protected MapUri currentSource = null;
    /**
     * True when no file exists at the source's file path; in that case getHtml returns null and
     * the URI string becomes the base URL.
     */
    protected boolean isRemote = false;
    /**
     * Page text keyed by URI string. This class only adds entries, so each local file is read from
     * disk at most once.
     */
    HashMap<String, String> contentCache = new HashMap<String, String>();
    public boolean isTopMenu = false;

    public void loadNode(CBELWeb node) {
        currentNode = node;
        String url = currentNode.getPortraitRef();
        loadUrl(url, null);
    }
    
    /**
     * Passing true turns on window hardware acceleration. Passing false asks the web view for a
     * software layer through reflection, and a missing setLayerType method is quietly ignored.
     */
    protected void setLayerMode(boolean mode) {
        if (mode) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } else {
            try {
                // Called through reflection: setLayerType(int, Paint) with a null paint
                Method setLayerType = webView.getClass().getMethod("setLayerType", new Class[] {int.class, Paint.class});
                setLayerType.invoke(webView, View.LAYER_TYPE_SOFTWARE, null);
            } catch (NoSuchMethodException e) {
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    protected boolean handleOrientation(int orientation) {
        String ref = null;
        if (currentNode != null)
            ref = currentNode.resolveRef(orientation);
        // currentSource must already be set, which loadNode does through loadUrl. The page reloads
        // only when the reference for this orientation differs, ignoring case, from the current
        // full URL.
        if (ref != null && !currentSource.getFullUrl(false).equalsIgnoreCase(ref)) {
            currentSource = new MapUri();
            currentSource.setRemoteUrl(ref);
            loadHelpPage();
        }
        return true;
    }

    @Override
    public void loadFromIntent() {
        if (getIntent().hasExtra("node")) {
            loadNode((CBELWeb)getIntent().getSerializableExtra("node"));
        } else if (getIntent().hasExtra("url")) {
            loadUrl(getIntent().getExtras().getString("url"), null);
        }
        // Read after loadNode or loadUrl, because loadUrl resets isTopMenu to false.
        if (getIntent().hasExtra("startFrom"))
            isTopMenu = getIntent().getExtras().getBoolean("startFrom");
    }

    public void loadUrl(String url, String anchor) {
        currentSource = new MapUri();
        if (url.startsWith("file://")) {
            currentSource.setLocalUrl(url);
        } else {
            currentSource.setRemoteUrl(url);
        }
        this.anchor = anchor;
        File file = new File(currentSource.getFilePath());
        if (file.exists())
            isRemote = false;
        else
            isRemote = true;
        isTopMenu = false;
    }
    
    @Override
    protected String getBaseUrl() {
        // Computed once while baseUrl is null, then reused.
        if (baseUrl == null) {
            if (isRemote)
                baseUrl = currentSource.getUriString();
            else
                baseUrl = currentSource.getFileUrl();
        }
        return baseUrl;
    }

    @Override
    protected String getHtml() {
        if (isRemote)
            return null;
        if (!contentCache.containsKey(currentSource.getUriString())) {
            contentCache.put(currentSource.getUriString(), CommonUtils.readFileText(currentSource.getFilePath()));           
        }
        return contentCache.get(currentSource.getUriString());
    }
    
    @Override
    protected String getPageKey() {
        return "";
    }
    
    @Override
    protected void reportPage() {
        // For example, a top-menu page is reported as Web#TOPMENU.
        pageKey = "Web#" + getTitleLabel();
        super.reportPage();
    }
    
    String getTitleLabel() {
        String ret;
        if (isTopMenu)
            ret = "TOPMENU";
        else if (!isRemote) {
            // For a local path such as /a/b/index.html this gives index.html; a slash only at
            // position 0 keeps the whole path.
            int index = currentSource.getFilePath().lastIndexOf('/');
            if (index > 0)
                ret = currentSource.getFilePath().substring(index + 1);
            else
                ret = currentSource.getFilePath();
        } else {
            // Remote URLs starting with http are used whole; other remote URLs are cut to their
            // last segment.
            if (getBaseUrl().startsWith("http"))
                ret = getBaseUrl();
            else {
                int index = getBaseUrl().lastIndexOf('/');
                if (index > 0)
                    ret = getBaseUrl().substring(index + 1);
                else
                    ret = getBaseUrl();
            }
        }
        return ret;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The page for the new orientation is chosen before the base class handles the change.
        handleOrientation(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTopMenu) {
            setLayerMode(false);                
            getActionBar().hide();
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Because && binds tighter than ||, portrait is locked only for top-menu pages that are on
        // a small screen or whose node has no Android-large alternative.
        if ((CommonUtils.isSmallScreen() || currentNode != null && !currentNode.hasAlter("Android-large")) && isTopMenu)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Loads the page for the current orientation if it differs from the source already set.
        handleOrientation(getResources().getConfiguration().orientation);
    }
    
}

/*
 * Maps 65 view and view-attribute names to int ids that take every value from 2131296256 to
 * 2131296320 exactly once. Literal declarations are constant expressions, while the blank finals
 * are set once by the static block when ViewIds first initializes. Names here can look like those
 * in LayoutIds yet hold different numbers, so each id only fits the lookup its class serves.
 */
package com.daltalio.android;

// Resource ids of the application's views.
public final class ViewIds {
    public final static int CBListThumbnail;
    public final static int CBListTitle;
    public final static int CBLandmarkView;
    public final static int CBListArrow;
    public final static int CBListView;
    /**
     * mapview (2131296304) and mapView (2131296289) are separate fields because Java names are
     * case-sensitive; picking the wrong one refers to a different id.
     */
    public final static int mapview;

    public final static int cbWebView;
    /**
     * bar_left, bar_center and bar_right are literals at 2131296306, 2131296308 and 2131296310,
     * while bar_title in the static block takes 2131296316, outside that run.
     */
    public final static int bar_left = 2131296306;
    public final static int bar_title;
    public final static int bar_center = 2131296308;
    public final static int bar_right = 2131296310;
    public final static int changeMapBtn;
    public final static int mapView;
    public final static int btn_close;
    public final static int btn_back;
    public final static int btn_back_to_map_list;

    public final static int CBMapFrameView;
    public final static int container_preference_list;

    /**
     * This view id, 2131296288, differs from LayoutIds.cbmapbaseview, 2130903044, so the two
     * cannot stand in for each other even though the names match apart from case.
     */
    public final static int CBMapBaseView;

    public final static int gpsBtn;
    public final static int infoBtn;

    public final static int videoView;
    public final static int videolayout;

    public final static int text_for_list;
    /**
     * ViewIds.title is 2131296309, while LayoutIds.title is 2130903056, so a reference to title
     * has to name the right class.
     */
    public final static int title;

    public final static int btn_how_to_use;

    public final static int webview;
    public final static int info_webview;

    public final static int info_actionview;
    public final static int landmarkTitleView;
    public final static int landmarkCloseBtn;

    public final static int landmarkView;

    public final static int list_divider = 2131296297;
    public final static int actionview = 2131296305;
    public final static int container_btn_close = 2131296317;
    public final static int container_btn_how_to_use = 2131296311;

    public final static int application_info_actionview;

    public final static int cast_notification_id = 2131296256;
    public final static int hybrid = 2131296260;
    public final static int none = 2131296259;
    public final static int satellite = 2131296262;
    public final static int terrain = 2131296263;
    public final static int holo_dark = 2131296264;
    public final static int holo_light = 2131296265;
    public final static int normal = 2131296261;
    public final static int sandbox = 2131296267;
    public final static int production = 2131296266;
    public final static int strict_sandbox = 2131296268;
    public final static int test = 2131296269;
    public final static int classic = 2131296278;
    /**
     * One statement declares two constants, 2131296257 and 2131296258, both literal and so usable
     * as case labels.
     */
    public final static int adjust_height = 2131296257, adjust_width = 2131296258;
    public final static int grayscale = 2131296279;
    public final static int monochrome = 2131296280;
    public final static int slide = 2131296281;
    public final static int buyButton = 2131296270;
    public final static int buy_now = 2131296275;
    public final static int buy_with_google = 2131296276;
    public final static int donate_with_google = 2131296277;
    public final static int selectionDetails = 2131296271;
    public final static int match_parent = 2131296272;
    public final static int wrap_content = 2131296273;

    public final static int book_now = 2131296274;
    public final static int copyright1 = 2131296285;
    public final static int copyright2 = 2131296286;
    static {
        info_actionview = 2131296298;
        application_info_actionview = 2131296283;
        CBListView = 2131296300;
        CBListThumbnail = 2131296301;
        CBListTitle = 2131296302;
        CBListArrow = 2131296303;
        CBLandmarkView = 2131296293;

        cbWebView = 2131296282;
        CBMapFrameView = 2131296287;
        container_preference_list = 2131296284;
        CBMapBaseView = 2131296288;
        gpsBtn = 2131296290;
        infoBtn = 2131296291;
        videoView = 2131296320;
        videolayout = 2131296319;
        landmarkTitleView = 2131296294;
        landmarkCloseBtn = 2131296295;
        landmarkView = 2131296296;

        bar_title = 2131296316;
        changeMapBtn = 2131296292;
        mapView = 2131296289;
        btn_close = 2131296318;
        btn_back = 2131296315;
        text_for_list = 2131296314;
        title = 2131296309;
        btn_back_to_map_list = 2131296307;
        btn_how_to_use = 2131296312;
        webview = 2131296313;
        info_webview = 2131296299;
        mapview = 2131296304;
    }
}

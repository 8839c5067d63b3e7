/*
 * Maps twenty layout names to int ids covering 2130903040 through 2130903059, each value used
 * exactly once. Only web_viewer and startmenu get their value at declaration. The other eighteen
 * are blank finals that the static block assigns once when LayoutIds first initializes.
 */
package com.daltalio.android;

// Resource ids of the application's layouts.
public final class LayoutIds {

    /**
     * Blank finals like this one must be assigned exactly once in the static block below, and
     * leaving one out there will not compile. Because they are not constant expressions, only
     * web_viewer and startmenu can serve as switch case labels or annotation values.
     */
    public final static int list;
    public final static int button_container;
    public final static int button;
    public final static int info;
    public final static int list_row;
    public final static int list_bg_bottom_sdw_footer;
    public final static int map;
    public final static int title;
    public final static int web_viewer = 2130903059;
    public final static int splash;
    public final static int divider;
    public final static int topbar;
    public final static int activity_cbweb_view;
    public final static int video;
    public final static int application_info;
    public final static int cbmapbaseview;
    public final static int preference_list_header;
    public final static int preference_list;
    public final static int preference_list_item;
    public final static int startmenu = 2130903055;

    static {
        button_container = 2130903043;
        button = 2130903042;
        list_row = 2130903049;
        list_bg_bottom_sdw_footer = 2130903048;

        title = 2130903056;

        list = 2130903047;
        info = 2130903046;
        map = 2130903050;
        splash = 2130903054;
        divider = 2130903045;
        topbar = 2130903057;
        activity_cbweb_view = 2130903040;
        video = 2130903058;
        application_info = 2130903041;
        cbmapbaseview = 2130903044;
        preference_list_header = 2130903052;
        preference_list = 2130903051;
        preference_list_item = 2130903053;
    }
}

/*
 * Holds four int ids for list background drawables; one is fixed at its declaration and three are
 * set once in the static block when the class initializes.
 */
package com.daltalio.android;

// Resource ids of the list background drawables.
public final class BackgroundIds {
    public final static int list_bg_bottom_sdw_gradient = 2131034112;
    public final static int list_bg_dwn_gradient;
    public final static int list_bg_selector;
    public final static int list_bg_up_gradient;
    static {
        list_bg_dwn_gradient = 2131034113;
        list_bg_selector = 2131034114;
        list_bg_up_gradient = 2131034115;
    }
}

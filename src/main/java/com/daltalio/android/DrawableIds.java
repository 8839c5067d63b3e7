/*
 * Holds one fixed int constant per named drawable, for code that refers to a drawable by name
 * instead of by literal. The 76 values run without a gap from 2130837504 to 2130837579, one higher
 * on each line, and the names are in sorted order.
 */
package com.daltalio.android;

public final class DrawableIds {

	// drawable
	public static final int	atr_c_logo	=	2130837504;
	/**
	 * Each value equals 2130837504 plus the entry's zero-based position: back_bar is at position 1
	 * and holds 2130837505, and icon is at position 40 and holds 2130837544. The constants are
	 * static final ints that javac copies into each using class, so a changed value reaches those
	 * classes only after they are recompiled.
	 */
	public static final int	back_bar	=	2130837505;
	public static final int	bar_button_selector	=	2130837506;
	public static final int	btn_how_to_use_selector	=	2130837507;
	public static final int	btn_official_page_selector	=	2130837508;
	/**
	 * The five cast_ic_notification entries take 2130837509 to 2130837513. The digits 0, 1 and 2
	 * sort before connecting and on.
	 */
	public static final int	cast_ic_notification_0	=	2130837509;
	public static final int	cast_ic_notification_1	=	2130837510;
	public static final int	cast_ic_notification_2	=	2130837511;
	public static final int	cast_ic_notification_connecting	=	2130837512;
	public static final int	cast_ic_notification_on	=	2130837513;
	public static final int	common_full_open_on_phone	=	2130837514;
	public static final int	common_ic_googleplayservices	=	2130837515;
	/**
	 * The twelve common_signin_btn_icon entries, 2130837516 to 2130837527, use the same twelve
	 * suffixes as the common_signin_btn_text entries that follow. The two groups therefore line up
	 * entry for entry, twelve values apart; for example, icon_dark holds 2130837516 and text_dark
	 * holds 2130837528.
	 */
	public static final int	common_signin_btn_icon_dark	=	2130837516;
	public static final int	common_signin_btn_icon_disabled_dark	=	2130837517;
	public static final int	common_signin_btn_icon_disabled_focus_dark	=	2130837518;
	public static final int	common_signin_btn_icon_disabled_focus_light	=	2130837519;
	public static final int	common_signin_btn_icon_disabled_light	=	2130837520;
	public static final int	common_signin_btn_icon_focus_dark	=	2130837521;
	public static final int	common_signin_btn_icon_focus_light	=	2130837522;
	public static final int	common_signin_btn_icon_light	=	2130837523;
	public static final int	common_signin_btn_icon_normal_dark	=	2130837524;
	public static final int	common_signin_btn_icon_normal_light	=	2130837525;
	public static final int	common_signin_btn_icon_pressed_dark	=	2130837526;
	public static final int	common_signin_btn_icon_pressed_light	=	2130837527;
	public static final int	common_signin_btn_text_dark	=	2130837528;
	public static final int	common_signin_btn_text_disabled_dark	=	2130837529;
	public static final int	common_signin_btn_text_disabled_focus_dark	=	2130837530;
	public static final int	common_signin_btn_text_disabled_focus_light	=	2130837531;
	public static final int	common_signin_btn_text_disabled_light	=	2130837532;
	public static final int	common_signin_btn_text_focus_dark	=	2130837533;
	public static final int	common_signin_btn_text_focus_light	=	2130837534;
	public static final int	common_signin_btn_text_light	=	2130837535;
	public static final int	common_signin_btn_text_normal_dark	=	2130837536;
	public static final int	common_signin_btn_text_normal_light	=	2130837537;
	public static final int	common_signin_btn_text_pressed_dark	=	2130837538;
	public static final int	common_signin_btn_text_pressed_light	=	2130837539;
	/**
	 * The four ic_plusone entries share the _off_client suffix. ic_plusone sorts before icon
	 * because the underscore comes before the letter o.
	 */
	public static final int	ic_plusone_medium_off_client	=	2130837540;
	public static final int	ic_plusone_small_off_client	=	2130837541;
	public static final int	ic_plusone_standard_off_client	=	2130837542;
	public static final int	ic_plusone_tall_off_client	=	2130837543;
	public static final int	icon	=	2130837544;
	public static final int	landmark_detail_close	=	2130837545;
	public static final int	list_bg_arrow_dwn	=	2130837546;
	public static final int	list_bg_arrow_up	=	2130837547;
	public static final int	list_folder	=	2130837548;
	public static final int	list_item	=	2130837549;
	public static final int	list_item_pressed	=	2130837550;
	public static final int list_map_mask			=	2130837551;
	public static final int list_map_overlay		=	2130837552;
	/**
	 * Most nav_btn names come in _dwn, _selector and _up triples. The autogps names differ: there
	 * is one nav_btn_autogps_dwn, plus separate _selector and _up entries for autogpsoff and
	 * autogpson.
	 */
	public static final int nav_btn_autogps_dwn		=	2130837553;
	public static final int nav_btn_autogpsoff_selector	=	2130837554;
	public static final int nav_btn_autogpsoff_up	=	2130837555;
	public static final int nav_btn_autogpson_selector	=	2130837556;
	public static final int nav_btn_autogpson_up	=	2130837557;
	public static final int nav_btn_eachmap_dwn		=	2130837558;
	public static final int nav_btn_eachmap_selector=	2130837559;
	public static final int nav_btn_eachmap_up		=	2130837560;
	public static final int nav_btn_info_dwn		=	2130837561;
	public static final int nav_btn_info_selector	=	2130837562;
	public static final int nav_btn_info_up			=	2130837563;
	public static final int nav_btn_map_to_gmap_dwn		=	2130837564;
	public static final int nav_btn_map_to_gmap_selector	=	2130837565;
	public static final int nav_btn_map_to_gmap_up		=	2130837566;
	public static final int nav_btn_map_to_illust_dwn	=	2130837567;
	public static final int nav_btn_map_to_illust_selector = 2130837568;
	public static final int nav_btn_map_to_illust_up	=	2130837569;
	public static final int nav_btn_pin_off_dwn		=	2130837570;
	public static final int nav_btn_pin_off_selector =	2130837571;
	public static final int nav_btn_pin_off_up		=	2130837572;
	public static final int nav_btn_pin_on_dwn		=	2130837573;
	public static final int nav_btn_pin_on_selector	=	2130837574;
	public static final int nav_btn_pin_on_up		=	2130837575;
	/**
	 * The last four entries close the range; splash holds the highest value, 2130837579.
	 */
	public static final int powered_by_google_dark	=	2130837576;
	public static final int powered_by_google_light	=	2130837577;
	public static final int simple_line				=	2130837578;
	public static final int splash	=	2130837579;

} // End class

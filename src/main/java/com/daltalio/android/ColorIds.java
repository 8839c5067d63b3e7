/*
 * Holds one fixed int constant per named color, for code that refers to a color by name instead of
 * by a literal value.
 */
package com.daltalio.android;

public final class ColorIds {

	/**
	 * As static final ints these are compile-time constants, so javac copies each value into every
	 * class that uses it. After a value changes, every user must be recompiled or it keeps the old
	 * number.
	 */
	public static final int	black	=	2131361815;
	public static final int	common_action_bar_splitter	=	2131361801;
	/**
	 * Declaration order does not follow value order: the common_signin_btn entries start at the
	 * lowest value, 2131361792. The 30 values are all distinct and together fill 2131361792
	 * through 2131361821 without a gap, so a new entry cannot reuse one of them.
	 */
	public static final int	common_signin_btn_dark_text_default	=	2131361792;
	public static final int	common_signin_btn_dark_text_disabled	=	2131361794;
	public static final int	common_signin_btn_dark_text_focused	=	2131361795;
	public static final int	common_signin_btn_dark_text_pressed	=	2131361793;
	public static final int	common_signin_btn_default_background	=	2131361800;
	public static final int	common_signin_btn_light_text_default	=	2131361796;
	public static final int	common_signin_btn_light_text_disabled	=	2131361798;
	public static final int	common_signin_btn_light_text_focused	=	2131361799;
	public static final int	common_signin_btn_light_text_pressed	=	2131361797;
	public static final int	common_signin_btn_text_dark	=	2131361818;
	public static final int	common_signin_btn_text_light	=	2131361819;
	public static final int	grey	=	2131361816;
	/**
	 * The wallet entries take 2131361802 to 2131361814 and then 2131361820 to 2131361821. Black,
	 * grey, white and the two common_signin_btn_text constants sit in between.
	 */
	public static final int	wallet_bright_foreground_disabled_holo_light	=	2131361807;
	public static final int	wallet_bright_foreground_holo_dark	=	2131361802;
	public static final int	wallet_bright_foreground_holo_light	=	2131361808;
	public static final int	wallet_dim_foreground_disabled_holo_dark	=	2131361804;
	public static final int	wallet_dim_foreground_holo_dark	=	2131361803;
	public static final int	wallet_dim_foreground_inverse_disabled_holo_dark	=	2131361806;
	public static final int	wallet_dim_foreground_inverse_holo_dark	=	2131361805;
	public static final int	wallet_highlighted_text_holo_dark	=	2131361812;
	public static final int	wallet_highlighted_text_holo_light	=	2131361811;
	public static final int	wallet_hint_foreground_holo_dark	=	2131361810;
	public static final int	wallet_hint_foreground_holo_light	=	2131361809;
	public static final int wallet_holo_blue_light	=	2131361813;
	public static final int	wallet_link_text_light	=	2131361814;
	public static final int	wallet_primary_text_holo_light	=	2131361820;
	public static final int	wallet_secondary_text_holo_dark	=	2131361821;
	public static final int	white	=	2131361817;

} // End class

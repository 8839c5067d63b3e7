/*
 * Holds the int ids of the slide animations that UrlOpener passes to overridePendingTransition
 * when it starts a screen.
 */
package com.daltalio.android;

public final class AnimationIds {

	// anim
	public static final int animation_slidein_left				=	2130968576;
	public static final int animation_slidein_right				=	2130968577;
	public static final int animation_slideout_left				=	2130968578;
	public static final int animation_slideout_right			=	2130968579;

} // End class

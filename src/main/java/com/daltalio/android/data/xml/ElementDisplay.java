/*
 * Row contract for list display: a title, a thumbnail and an open action.
 */
package com.daltalio.android.data.xml;

import android.app.Activity;
import android.graphics.Bitmap;

public interface ElementDisplay {
	String getTitle();
	int open(Activity activity, CBNamedElement dependent);
	Bitmap getThumbnail();
}

package com.daltalio.android.data.xml;

import android.app.Activity;
import android.graphics.Bitmap;

public interface ElementDisplay {
	String getTitle();
	int getPriority(Activity activity, CBNamedElement dependent);
	Bitmap getThumbnail();
}

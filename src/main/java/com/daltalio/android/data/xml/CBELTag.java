/*
 * Represents a tag element, a folder that can itself hold members, with an optional id attribute.
 * Opening it starts the list view activity with this tag as the node extra and a slide-in
 * transition. Its thumbnail is always the bundled folder drawable rather than a downloaded image.
 */
package com.daltalio.android.data.xml;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltalio.android.AnimationIds;
import com.daltalio.android.DrawableIds;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.list.CBListViewActivity;
import com.daltalio.android.util.ViewClassResolver;

import java.util.HashMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name="tag", strict=false)
@Namespace(reference = "http://illustmap.org/ns/2.0")
public class CBELTag extends CBELFolder implements ElementDisplay {

	@Attribute(required=false)
	protected String id;
	protected HashMap<String, CBELTag> tagMap = null;

	@Override
	public int open(Activity context, CBNamedElement parent) {
		// opens the list view for this tag
		Class activityClass = ViewClassResolver.resolveActivityClass(CBListViewActivity.class.getSimpleName());
		Intent intent = new Intent(context.getApplication(), activityClass);
		intent.putExtra("node", this);
		context.startActivity(intent);
		context.overridePendingTransition(AnimationIds.animation_slidein_right, AnimationIds.animation_slideout_left);
		return 1;
	}

	/**
	 * Decoded on each call from app resources through the stored context, so AppEnvironment must
	 * already hold a context.
	 */
	@Override
	public Bitmap getThumbnail() {
		return BitmapFactory.decodeResource(AppEnvironment.DATA.getContext().getResources(), DrawableIds.list_folder);
	}

	public String getId() {
		return id;
	}
}

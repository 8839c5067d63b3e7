/*
 * SimpleAdapter over folder.getListData(), where each row map holds an ElementDisplay under
 * "LIST_ELEMENT" and may hold "LIST_TAG_DATA". getView builds a fresh row on every call and sets
 * its title and a 100-pixel square thumbnail, cached by position in bitmapCache. Tag rows get only
 * the mask; other rows get the overlay and then the mask, and a row with no thumbnail uses an
 * asset image. Each row's views are recorded by position so that setRowSelected, which the touch
 * handlers call, can swap the background, the arrow and the title's selected state.
 */
package com.daltalio.android.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.daltalio.android.BackgroundIds;
import com.daltalio.android.DrawableIds;
import com.daltalio.android.LayoutIds;
import com.daltalio.android.ViewIds;
import com.daltalio.android.data.xml.CBELFolder;
import com.daltalio.android.data.xml.ElementDisplay;
import com.daltalio.android.util.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class FolderListAdapter extends SimpleAdapter {

    private Context context;
    /**
     * Width and height in pixels of every thumbnail, overlay and mask, scaled without filtering.
     */
    private final int thumbnailSize = 100; 
    LayoutInflater inflater;

    CBELFolder folder;
    SparseArray<Bitmap> bitmapCache = null;
    SparseArray<View> viewCache = null;
    SparseArray<TextView> titleCache = null;
    SparseArray<ImageView> arrowCache = null;

    public FolderListAdapter(Context context, CBELFolder folder) {
        this(context, folder, LayoutIds.list_row, new String[] { "LIST_TITLE" }, new int[]{ ViewIds.CBListTitle });
		this.context = context;
    }    
		
    public FolderListAdapter(Context context, CBELFolder folder, int textViewResourceId, String[] from, int[] to) {
        super(context, folder.getListData(), textViewResourceId, from, to);
		this.context = context;
		this.folder = folder;
    }
    private Bitmap decorateWithOverlay(Bitmap thumbnail) {
    	// The scaled image goes through CommonUtils.applyColorKey twice: first with the overlay
    	// keyed on Color.TRANSPARENT, then with the mask keyed on Color.WHITE. The drawables are
    	// decoded anew on each call; bitmapCache limits this to once per position.
    	Bitmap retval = Bitmap.createScaledBitmap(thumbnail, thumbnailSize, thumbnailSize, false);
    	Bitmap overlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableIds.list_map_overlay), thumbnailSize, thumbnailSize, false);
    	retval = CommonUtils.applyColorKey(retval, overlay, Color.TRANSPARENT, true);
    	overlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableIds.list_map_mask), thumbnailSize, thumbnailSize, false);
    	retval = CommonUtils.applyColorKey(retval, overlay, Color.WHITE);
    	return retval;
    }
    private Bitmap maskThumbnail(Bitmap thumbnail) {
    	// Only the white-keyed mask step of decorateWithOverlay is applied here.
    	Bitmap retval = Bitmap.createScaledBitmap(thumbnail, thumbnailSize, thumbnailSize, false);
    	Bitmap overlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), DrawableIds.list_map_mask), thumbnailSize, thumbnailSize, false);
    	retval = CommonUtils.applyColorKey(retval, overlay, Color.WHITE);
    	return retval;    	
    }
  	public void setAllSelected(boolean selected) {
  		// Indices 0 to size-1 are used as positions, so every position in that range must already
  		// have been drawn.
  		for (int i = 0; i < titleCache.size(); i++) {
  			setRowSelected(selected, i);
  		}
  	}
  	public void setRowSelected(boolean selected, int position) {
  		// The row's position must already have been drawn by getView; marking the title as
  		// selected turns its text white through the ColorStateList set in getView.
  		if (selected) {
  			titleCache.get(position).setSelected(true);
	  		viewCache.get(position).setBackgroundResource(BackgroundIds.list_bg_dwn_gradient);
	  		arrowCache.get(position).setImageResource(DrawableIds.list_bg_arrow_dwn);
  		} else {
  			titleCache.get(position).setSelected(false);
  			viewCache.get(position).setBackgroundResource(BackgroundIds.list_bg_up_gradient);
	  		arrowCache.get(position).setImageResource(DrawableIds.list_bg_arrow_up);
  		}
  	}
    public View getView(int position, View convertView, ViewGroup parent) {
       	inflater = LayoutInflater.from(context);
       	if (bitmapCache == null) {
       		bitmapCache = new SparseArray<Bitmap>();
       	}
        // Inflating with the parent but attachToRoot false gives the row layout params without
        // adding it; convertView is never reused.
        View layout = inflater.inflate(LayoutIds.list_row, parent, false);
        layout.setBackgroundResource(BackgroundIds.list_bg_selector);
        
    	ListView listView = (ListView)parent;
    	// The item is read through the ListView; with only a footer added, list and adapter
    	// positions agree.
    	Map<String, ?> item = (Map<String, ?>)listView.getItemAtPosition(position);
		// The row map must hold an ElementDisplay under "LIST_ELEMENT", or this cast fails.
		ElementDisplay data = (ElementDisplay)item.get("LIST_ELEMENT");    	
        TextView textView = (TextView)layout.findViewById(ViewIds.CBListTitle);
        textView.setText(data.getTitle());
        ImageView imageView = (ImageView)layout.findViewById(ViewIds.CBListThumbnail);
        Bitmap thumbnail = bitmapCache.get(position);
        // A thumbnail is built only the first time a position is drawn and then reused from the
        // cache.
        if (thumbnail == null) {
	        thumbnail = data.getThumbnail();
	        if (thumbnail != null) {
	        	if (item.containsKey("LIST_TAG_DATA")) {
        			thumbnail = maskThumbnail(thumbnail);
	        	} else {
        			thumbnail = decorateWithOverlay(thumbnail);
	        	}
	        } else {
				// The fallback asset image is given the same overlay as a map row.
				try (InputStream is = context.getResources().getAssets().open("images/list_map.png")) {
					thumbnail = BitmapFactory.decodeStream(is);
				} catch (IOException e) {
					e.printStackTrace();
				}
	        	thumbnail = decorateWithOverlay(thumbnail);
	        }
	        bitmapCache.put(position, thumbnail);
        }
        imageView.setImageBitmap(thumbnail);
        ImageView arrowView = (ImageView)layout.findViewById(ViewIds.CBListArrow);
        arrowView.setImageResource(DrawableIds.list_bg_arrow_up);
       	
    	// A negated state attribute means "not selected", so the text is white when the row is
    	// selected and black otherwise.
    	ColorStateList colors = new ColorStateList(
    			 new int[][]{new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected}},
    	         new int[]{Color.WHITE,
    	        		   Color.BLACK}
    	         );
        textView.setTextColor(colors);
        // Each row gets its own handler, which captures this position.
        layout.setOnTouchListener(new RowTouchHandler(this, position));
        
        if (viewCache == null) {
        	viewCache = new SparseArray<View>();
        }
        if (titleCache == null) {
        	titleCache = new SparseArray<TextView>();
        }
        if (arrowCache == null) {
        	arrowCache = new SparseArray<ImageView>();
        }
        // The latest views of a row replace the ones kept before, as a row is made anew each time.
        viewCache.put(position, layout);
        titleCache.put(position, textView);
        arrowCache.put(position, arrowView);
        return layout;
    }
}

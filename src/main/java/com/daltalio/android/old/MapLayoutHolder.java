/*
 * Looks up the map screen's views once, right after the activity's layout is set.
 */
package com.daltalio.android.old;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalio.android.ViewIds;

class MapLayoutHolder {
	final MapActivity activity;
	private LinearLayout mapLayout;
	private LinearLayout mapContainer;
	private LinearLayout headerBar;
	private LinearLayout mapPanel;
	private LinearLayout footerPanel;
	private Button backButton;
	private TextView titleView;
	private Button helpButton;
	
	MapLayoutHolder(MapActivity aActivity) {
		this.activity = aActivity;
		this.mapLayout = (LinearLayout) aActivity.findViewById(ViewIds.mapview);
		// The container and its header, map and footer panels are taken by child position, not by
		// id. The layout must keep the container as the map view's first child, with those three
		// panels as its first children in that order; otherwise the casts or lookups fail.
		this.mapContainer = (LinearLayout) this.mapLayout.getChildAt(0);
		this.headerBar = (LinearLayout) this.mapContainer.getChildAt(0);
		this.mapPanel = (LinearLayout) this.mapContainer.getChildAt(1);
		this.footerPanel = (LinearLayout) this.mapContainer.getChildAt(2);
		this.backButton = (Button) aActivity.findViewById(ViewIds.btn_back_to_map_list);
		this.titleView = (TextView) aActivity.findViewById(ViewIds.title);
		this.helpButton = (Button) aActivity.findViewById(ViewIds.btn_how_to_use);
	}
}

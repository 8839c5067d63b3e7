/*
 * Handles a click on a list row: it clears that row's highlight, then opens the identifier of the
 * row's tag, or else of its map, through the URL handler from ViewClassResolver. Tag data takes
 * precedence, and a row with neither key does nothing.
 */
package com.daltalio.android.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.daltalio.android.data.xml.CBELMap;
import com.daltalio.android.data.xml.CBELTag;
import com.daltalio.android.util.ViewClassResolver;

import java.util.Map;

class ListItemClickHandler implements OnItemClickListener {
	ListItemClickHandler(CBListViewActivity activity, FolderListAdapter listAdapter, ListView listView) { 
		super();
		this.activity = activity;
		this.adapter = listAdapter;
		this.listView = listView;
	} 
	private final FolderListAdapter adapter;
	private final ListView listView;
	final CBListViewActivity activity;
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		// The highlight is cleared before opening, so the row is not left in the pressed look.
		adapter.setRowSelected(false, position);
		Map<String, ?> item = (Map<String, ?>)listView.getItemAtPosition(position);
		if (item.containsKey("LIST_TAG_DATA")) {
			CBELTag tag = (CBELTag)item.get("LIST_TAG_DATA");
			ViewClassResolver.createUrlHandler().openUrl(tag.identifier, activity);
		} else {
			if (item.containsKey("LIST_MAP_DATA")) {
				CBELMap map = (CBELMap)item.get("LIST_MAP_DATA");
				ViewClassResolver.createUrlHandler().openUrl(map.identifier, activity);
			}
		}
	}
}

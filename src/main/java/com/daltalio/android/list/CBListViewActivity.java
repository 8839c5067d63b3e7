/*
 * Screen that shows a folder's entries as a list. setupList sets the layout and the action bar,
 * adds a footer, and takes the folder from the "node" intent extra, falling back to the first
 * system-tag member for the package URL. It wires a FolderListAdapter together with list-wide
 * touch and item-click handlers, then sets pageKey from the folder's relative path and reports the
 * page.
 */
package com.daltalio.android.list;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daltalio.android.LayoutIds;
import com.daltalio.android.StringIds;
import com.daltalio.android.ViewIds;
import com.daltalio.android.baseactivity.CBActionBarBaseActivity;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.data.xml.CBELFolder;

import java.io.Serializable;

public class CBListViewActivity extends CBActionBarBaseActivity {
	private void addListFooter() {
	    ListView listView = (ListView) findViewById(ViewIds.CBListView);
	    LinearLayout footer = (LinearLayout) getLayoutInflater().inflate(LayoutIds.list_bg_bottom_sdw_footer, null);
	    // With null data and isSelectable false, the footer cannot be clicked as an item.
	    listView.addFooterView(footer, null, false);	    		
	}
	protected void setupList() {
		setContentView(LayoutIds.list);
		
		setupCustomActionBar();
	
        setTitle(getString(StringIds.title_map_list));
        // The footer is added before setAdapter below; older platform versions of ListView require
        // this order.
        addListFooter();
		
		CBELFolder folder = null;
		Serializable node = getIntent().getSerializableExtra("node");
		// Anything that is not a CBELFolder, including a missing extra, falls back to the default
		// folder.
		if (!(node instanceof CBELFolder)) {
			folder = (CBELFolder)AppEnvironment.DATA.getSystemTags().getFirstMember(new MapUri().getPackageUrl());
		} else {
			folder = (CBELFolder)node;
		}

		FolderListAdapter adapter = new FolderListAdapter(this, folder);
		final ListView listView = (ListView) findViewById(ViewIds.CBListView);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new ListTouchHandler(this, adapter));
		listView.setOnItemClickListener(new ListItemClickHandler(this, adapter, listView));
		MapUri url = new MapUri();
		url.setRemoteUrl(folder.identifier);
		// Example: a relative path of "maps/index.kml" gives the page key "Listmaps/index.kml".
		pageKey = "List" + url.getRelativePath();
		reportPage();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupList();
	}
}

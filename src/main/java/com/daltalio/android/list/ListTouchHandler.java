/*
 * When a finger lifts anywhere in the list, every row is unhighlighted.
 */
package com.daltalio.android.list;

import android.view.MotionEvent;
import android.view.View;

class ListTouchHandler implements View.OnTouchListener {
	ListTouchHandler(CBListViewActivity activity, FolderListAdapter listAdapter) { 
		super();
		this.activity = activity;
		this.adapter = listAdapter;
	} 
	private final FolderListAdapter adapter;
	final CBListViewActivity activity;
	public boolean onTouch(View v, MotionEvent event) {
	    if( event.getAction() == MotionEvent.ACTION_UP )
	    {
	        adapter.setAllSelected(false);
	    }
	    // Returning false lets the ListView still handle the event, so scrolling and item clicks
	    // keep working.
	    return false;
	}
}

/*
 * Highlights its own row while it is pressed or dragged and clears the highlight on release,
 * cancel or any other action.
 */
package com.daltalio.android.list;

import android.view.MotionEvent;
import android.view.View;

class RowTouchHandler implements View.OnTouchListener {
	RowTouchHandler(FolderListAdapter adapter, int position) { 
		super();
		this.adapter = adapter;
		this.position = position; 
	}
	final FolderListAdapter adapter;
	private final int position;
	public boolean onTouch(View v, MotionEvent event) {
	    int eventAction = event.getAction(); 
	    switch (eventAction) { 
	        case MotionEvent.ACTION_DOWN: 
	        	adapter.setRowSelected(true, position);
	            break; 

	        case MotionEvent.ACTION_MOVE:  
	        	adapter.setRowSelected(true, position);
	            break; 

	        default:  
	            // any other action, such as up or cancel
	        	adapter.setRowSelected(false, position);
	            break; 
	    } 

	    // Returning false passes the event on, so the list still receives the item click.
	    return false;
	}
}

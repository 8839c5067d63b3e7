/*
 * Linear list of preference rows separated by divider views. addItems inflates one row per name,
 * labels it and attaches a touch listener that reports taps to the listener given by
 * setItemListener. Builder-style methods return this for chaining.
 */
package com.daltalio.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalio.android.LayoutIds;
import com.daltalio.android.ViewIds;

public class PreferenceList extends LinearLayout {
	ItemSelectListener itemListener;

	public PreferenceList(Context context) {
		super(context);
	}

	public PreferenceList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void addItem(int layoutId, String name) {
		// The row is inflated without a parent, so the layout attributes on its root are dropped
		// and addView applies default params.
		ViewGroup item = (ViewGroup) View.inflate(getContext(), layoutId, null);
		TextView label = (TextView) item.findViewById(ViewIds.text_for_list);
		label.setText(name);
		item.setOnTouchListener(new PreferenceItemTouchListener(this));
		// This call goes through the overridden addView, which puts a divider before the row when
		// children already exist.
		addView(item);
	}

	public PreferenceList addLayout(int layoutId) {
		Context context = getContext();
		// The indexed addView is not overridden, so this method inserts its own divider. For
		// example, children [A] become [divider, A] and then [L, divider, A].
		if (getChildCount() > 0) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dividerView = inflater
					.inflate(LayoutIds.divider, this, false);
			addView(dividerView, 0);
		}
		View itemView = View.inflate(context, layoutId, null);
		addView(itemView, 0);
		return this;
	}

	public PreferenceList setItemListener(ItemSelectListener listener) {
		itemListener = listener;
		return this;
	}

	public PreferenceList addItems(String[] items) {
		// Three names give five children: row, divider, row, divider, row.
		for (String name : items) {
			addItem(LayoutIds.preference_list_item, name);
		}
		return this;
	}

	// Inserts a divider before every child after the first
	public void addView(View child) {
		if (getChildCount() > 0) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dividerView = inflater
					.inflate(LayoutIds.divider, this, false);
			super.addView(dividerView);
		}
		super.addView(child);
	}
}

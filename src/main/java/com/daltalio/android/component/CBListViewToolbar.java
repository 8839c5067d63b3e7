package com.daltalio.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.daltalio.android.DrawableIds;

public class CBListViewToolbar extends CBBaseToolbar {
	ImageButton mapButton;

	public CBListViewToolbar(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void buildButtons() {
		// Only the right cell is built, so the map button is the only control; the shared 35 dp
		// size is reused here.
		int size = dpToPx(35);
		mapButton = new ImageButton(getContext());
		mapButton.setBackgroundColor(0);
		mapButton.setId(104);
		mapButton.setImageResource(DrawableIds.nav_btn_eachmap_up);
		// The listener returns false, so clicks still reach any click listener.
		mapButton.setOnTouchListener(new ToolbarTouchListener(this));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,
				size);
		params.setMargins(10, 0, 10, 0);
		getRightLayout().addView(mapButton, params);
		// Width -2 (WRAP_CONTENT) with weight 6 in an otherwise empty bar.
		params = new LinearLayout.LayoutParams(-2, -1, 6.0F);
		addView(rightLayout, params);
	}
}

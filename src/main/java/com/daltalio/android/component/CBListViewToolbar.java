package com.daltalio.android.component;

import android.content.Context;
import android.graphics.Color;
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
		// Only the right cell is built, so the map button is the only control; the shared button
		// size is reused here.
		int size = dpToPx(buttonSize);
		mapButton = new ImageButton(getContext());
		mapButton.setBackgroundColor(Color.TRANSPARENT);
		mapButton.setId(rightButtonId);
		mapButton.setImageResource(DrawableIds.nav_btn_eachmap_up);
		// The listener returns false, so clicks still reach any click listener.
		mapButton.setOnTouchListener(new ToolbarTouchListener(this));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,
				size);
		params.setMargins(10, 0, 10, 0);
		getRightLayout().addView(mapButton, params);
		// Weight 6 in an otherwise empty bar.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 6.0F);
		addView(rightLayout, params);
	}
}

/*
 * Bar built from three children added in order: a left button container, a title layout whose
 * first child is the title text, and a right button container. Each container is inflated from
 * button_container and given its gravity. addButton inflates buttons from the button layout into a
 * chosen container. The setters return this for chaining.
 */
package com.daltalio.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalio.android.LayoutIds;

public class TopBar extends LinearLayout {
	private LinearLayout leftContainer;
	private LinearLayout rightContainer;
	private TextView titleView;

	public TopBar(Context context) {
		super(context);
		initViews();
	}

	public TopBar(Context context, AttributeSet attr) {
		super(context, attr);
		initViews();
	}

	private void initViews() {
		leftContainer = createContainer(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout titleLayout = (LinearLayout) inflater.inflate(
				LayoutIds.title, this, false);
		// The title layout's first child must be a TextView, or this cast fails.
		titleView = (TextView) titleLayout.getChildAt(0);
		addView(titleLayout);
		rightContainer = createContainer(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	}

	private LinearLayout createContainer(int gravity) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				LayoutIds.button_container, this, false);
		// Inflating with this bar as root, but unattached, yields params of this layout's type.
		// The copy gets the given gravity before the container is added.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				layout.getLayoutParams());
		params.gravity = gravity;
		layout.setLayoutParams(params);
		addView(layout);
		return layout;
	}

	public Button addButton(CharSequence text, View.OnClickListener listener,
			ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// parent only supplies the layout params during inflation; the button is attached by the
		// addView call below.
		Button button = (Button) inflater.inflate(LayoutIds.button, parent,
				false);
		button.setText(text);
		button.setOnClickListener(listener);
		parent.addView(button);
		return button;
	}

	public TopBar setTitleRes(int resId) {
		titleView.setText(resId);
		return this;
	}

	public TopBar addLeftButton(CharSequence text,
			View.OnClickListener onClickListener) {
		addButton(text, onClickListener, leftContainer);
		return this;
	}

	public LinearLayout getLeftContainer() {
		return leftContainer;
	}

	/**
	 * Exposed so callers can pass the right container to addButton for right-side buttons.
	 */
	public LinearLayout getRightContainer() {
		return rightContainer;
	}

	public CharSequence getTitle() {
		return titleView.getText();
	}
}

/*
 * Horizontal toolbar of five cells: left, left2, center, right2 and right. Each cell is a
 * LinearLayout holding one white-text button on the bar_button_selector background. The
 * constructor sets orientation and background, then calls buildButtons, which subclasses override
 * to build a different set of cells. Each cell is created lazily by its getter, which also fixes
 * its gravity. buildButtons must obtain a cell through that getter before adding it by field. The
 * buttons get fixed ids 100 to 104 so callers can find them.
 */
package com.daltalio.android.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daltalio.android.DrawableIds;

public class CBBaseToolbar extends LinearLayout {
	/**
	 * Button height in dp, converted with dpToPx. buttonSize is the square size that
	 * CBListViewToolbar uses for its image button.
	 */
	protected final int buttonHeight = 35;
	protected final int buttonSize = 35;
	protected Button leftButton;
	protected LinearLayout leftLayout;
	protected Button left2Button;
	protected LinearLayout left2Layout;
	protected Button centerButton;
	protected LinearLayout centerLayout;
	protected Button right2Button;
	protected LinearLayout right2Layout;
	protected Button rightButton;
	protected LinearLayout rightLayout;
	/**
	 * Fixed view ids for the five buttons, from left to right; CBListViewToolbar reuses
	 * rightButtonId for its map button.
	 */
	protected final int leftButtonId = 100;
	protected final int left2ButtonId = 101;
	protected final int centerButtonId = 102;
	protected final int right2ButtonId = 103;
	protected final int rightButtonId = 104;

	public CBBaseToolbar(Context context, AttributeSet attr) {
		super(context, attr);
		// buildButtons runs from inside this constructor, so an override executes before the
		// subclass constructor body.
		initLayout();
	}

	private void initLayout() {
		setOrientation(HORIZONTAL);
		setBackgroundResource(DrawableIds.back_bar);
		buildButtons();
	}

	/**
	 * Multiplies by the display density and truncates; for example, 35 dp at density 1.5 gives
	 * 52.5, which is returned as 52.
	 */
	public int dpToPx(int dp) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dp * scale);
	}

	protected void buildButtons() {
		int height = dpToPx(buttonHeight);
		leftButton = new Button(getContext());
		leftButton.setBackgroundResource(DrawableIds.bar_button_selector);
		leftButton.setId(leftButtonId);
		leftButton.setText("左");
		leftButton.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height);
		// setMargins takes pixels, so the 10-pixel side gaps do not scale with density.
		params.setMargins(10, 0, 10, 0);
		// getLeftLayout creates leftLayout on first use; the addView below reads the field
		// directly and needs this call to have run first.
		getLeftLayout().addView(leftButton, params);
		// The weight decides the actual share of the width.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 6.0F);
		// All five cells use MATCH_PARENT width with the same weight of 6, so LinearLayout gives
		// each one a fifth of the bar width.
		addView(leftLayout, params);

		// The remaining four cells repeat the same steps, differing only in id, label and cell
		// gravity.
		left2Button = new Button(getContext());
		left2Button.setBackgroundResource(DrawableIds.bar_button_selector);
		left2Button.setId(left2ButtonId);
		left2Button.setText("左2");
		left2Button.setTextColor(Color.WHITE);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		params.setMargins(10, 0, 10, 0);
		getLeft2Layout().addView(left2Button, params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 6.0F);
		addView(left2Layout, params);

		centerButton = new Button(getContext());
		centerButton.setBackgroundResource(DrawableIds.bar_button_selector);
		centerButton.setId(centerButtonId);
		centerButton.setText("中央");
		centerButton.setTextColor(Color.WHITE);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		params.setMargins(10, 0, 10, 0);
		getCenterLayout().addView(centerButton, params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 6.0F);
		addView(centerLayout, params);

		right2Button = new Button(getContext());
		right2Button.setBackgroundResource(DrawableIds.bar_button_selector);
		right2Button.setId(right2ButtonId);
		right2Button.setText("右2");
		right2Button.setTextColor(Color.WHITE);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		params.setMargins(10, 0, 10, 0);
		getRight2Layout().addView(right2Button, params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 6.0F);
		addView(right2Layout, params);

		rightButton = new Button(getContext());
		rightButton.setBackgroundResource(DrawableIds.bar_button_selector);
		rightButton.setId(rightButtonId);
		rightButton.setText("右");
		rightButton.setTextColor(Color.WHITE);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		params.setMargins(10, 0, 10, 0);
		getRightLayout().addView(rightButton, params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 6.0F);
		addView(rightLayout, params);
	}

	protected LinearLayout getCenterLayout() {
		// Middle cells center their button, while the outer left and right cells align it to their
		// own edge, vertically centered.
		if (centerLayout == null) {
			centerLayout = new LinearLayout(getContext());
			centerLayout.setGravity(Gravity.CENTER);
		}
		return centerLayout;
	}

	protected LinearLayout getLeft2Layout() {
		if (left2Layout == null) {
			left2Layout = new LinearLayout(getContext());
			left2Layout.setGravity(Gravity.CENTER);
		}
		return left2Layout;
	}

	protected LinearLayout getLeftLayout() {
		if (leftLayout == null) {
			leftLayout = new LinearLayout(getContext());
			leftLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
		return leftLayout;
	}

	protected LinearLayout getRight2Layout() {
		if (right2Layout == null) {
			right2Layout = new LinearLayout(getContext());
			right2Layout.setGravity(Gravity.CENTER);
		}
		return right2Layout;
	}

	protected LinearLayout getRightLayout() {
		if (rightLayout == null) {
			rightLayout = new LinearLayout(getContext());
			rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
		return rightLayout;
	}
}

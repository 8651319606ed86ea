/*
 * Scrolling vertical list of text items: each label becomes one fixed-height item whose view id is
 * the matching entry of ids and whose clicks go to the shared listener. titles and ids are
 * parallel, so ids needs at least as many entries as titles. Content height is item count times
 * item height, and onMeasure caps the view at maxHeight so longer lists scroll. highlightSelected
 * and resetItemLayout restyle the items after construction.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.mtt.video.internal.player.ui.base.H5VideoTextView;
import com.tencent.mtt.video.internal.resource.ResourceHelper;

import java.util.ArrayList;

public class MenuListView extends ScrollView {

	private Context context;

	private LinearLayout itemContainer;

	private ArrayList<String> labels;
	private ArrayList<Integer> ids;

	/**
	 * Sizes and colors come from resources in pixels and are read once per instance.
	 */
	private final int itemTextSize = ResourceHelper
			.getDimen("video_dp_15");

	private final int textColor = ResourceHelper.getColor("video_menu_text_color");
	private final int itemHeight = ResourceHelper
			.getDimen("video_dp_43");
	private final int itemPadding = ResourceHelper
			.getDimen("video_dp_18");
	private final ColorDrawable pressedDrawable = new ColorDrawable(
			ResourceHelper.getColor("video_pop_menu_item_press"));

	private View.OnClickListener clickListener = null;

	public int selectedId = -1;

	public int maxHeight = Integer.MAX_VALUE;

	/**
	 * The background is a StateListDrawable with only a pressed state, so an item shows the press
	 * color while pressed and no background otherwise. Left padding is itemPadding; the other
	 * sides copy this list's own padding.
	 */
	@SuppressWarnings("deprecation")
	private H5VideoTextView createItemView(String title, boolean shouldTopLine,
			boolean shouldBottomLine) {
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		int[] state =  {android.R.attr.state_pressed};
		stateListDrawable.addState(state, pressedDrawable);
		H5VideoTextView view = new H5VideoTextView(context);
		view.setText(title);
		view.setTextColor(textColor);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
		view.setGravity(Gravity.LEFT);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(itemPadding, getPaddingTop(), getPaddingRight(),
				getPaddingBottom());
		view.setBackgroundDrawable(stateListDrawable);
		view.setDividerLines(shouldTopLine, shouldBottomLine);
		
		return view;
	}

	/**
	 * A ScrollView holds a single child, so all items go into one vertical LinearLayout.
	 */
	private void buildItems() {
		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		addView(itemContainer, params);

		for (int i = 0; i < labels.size(); i++) {
			String title = labels.get(i);
			int id = ids.get(i);
			// Only items after the first get a top divider, so lines appear only between items.
			H5VideoTextView view = createItemView(title, i > 0, false);
			// Click listeners identify the clicked item by this view id.
			view.setId(id);
			view.setClickable(true);
			view.setOnClickListener(clickListener);

			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
			itemContainer.addView(view, itemParams);

		}
		setHorizontalScrollBarEnabled(false);
		// Example: 5 items of 129 px give 645 px of content; with a max of 400 the vertical
		// scrollbar is enabled.
		setVerticalScrollBarEnabled(maxHeight < getContentHeight());
	}

	public int getContentHeight() {
		return itemHeight * labels.size();
	}

	public MenuListView(Context context, ArrayList<String> titles,
			ArrayList<Integer> ids, View.OnClickListener listener, int maxHeight) {

		super(context);
		this.context = context;
		this.labels = titles;
		this.ids = ids;
		clickListener = listener;
		this.maxHeight = maxHeight;
		// buildItems reads labels, ids, listener and maxHeight, so it runs after they are set.
		buildItems();

	}

	public void resetItemLayout() {
		int count = itemContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			H5VideoTextView item = (H5VideoTextView) itemContainer.getChildAt(i);
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Every item is recolored, and ids not in the list, such as -1, leave all items in the default
	 * color.
	 */
	public void highlightSelected(int id) {
		int count = itemContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			H5VideoTextView item = (H5VideoTextView) itemContainer.getChildAt(i);
			if (item.getId() == id) {
				item.setTextColor(ResourceHelper.getColor("video_radar_btn_color"));
			} else {
				item.setTextColor(textColor);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int height = MeasureSpec.getSize(heightMeasureSpec);
		int contentHeight = getContentHeight();
		// The cap is min(maxHeight, content), and the parent's height when it gives one. Content of
		// 430 with a max of 400 measures at most 400 and scrolls.
		int cap = Math.min(maxHeight, contentHeight);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
			cap = Math.min(cap, height);
		// AT_MOST lets the list measure shorter than the cap but never taller.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

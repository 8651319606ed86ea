/*
 * Hint box showing one centered, bold, single-line text. setLabeledText prefixes a resource label
 * chosen by type. setText sizes the text view to a width measured on a copy of the text with every
 * digit turned into 0, cached by text length, so the box keeps its width while only digits change.
 * getPreferredWidth measures a fixed sample string for the mode and adds padding on both sides.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mtt.video.internal.resource.ResourceHelper;

import java.util.HashMap;

public class TimeHintView extends RelativeLayout {

	private TextView timeText;
	private int cachedIndex = -1;
	private int padding;
	private int mode = -1;
	private int textSize = ResourceHelper
			.getDimen("video_dp_25");
	/**
	 * Keyed by text length only, so any later text of a length already measured reuses that width.
	 */
	private HashMap<Integer, Integer> widthCache = new HashMap<Integer, Integer>();
	private  int measuredWidth = -1;
	private int viewHeight = -1;
	public TimeHintView(Context context,int hintMode) {
		super(context);
		mode = hintMode;
		padding = ResourceHelper
				.getDimen("video_dp_16");
		viewHeight = ResourceHelper
				.getDimen("video_dp_63");
		setBackgroundDrawable(ResourceHelper.getDrawable("video_hint_bkg"));
		timeText = new TextView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				viewHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		timeText.setLayoutParams(params);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		timeText.setTextColor(ResourceHelper.getColor("video_menu_text_color"));
		timeText.setSingleLine();
		timeText.setText("00:00");
		// If setTypeface is missing at runtime, the error is swallowed and the text keeps its
		// default style.
		try {
			timeText.setTypeface(null,Typeface.BOLD);
		} catch (NoSuchMethodError e) {
		}
		// Shadow of radius 1 px offset 2 px right and down, black at alpha 204 of 255.
		timeText.setShadowLayer(1, 2, 2,  Color.argb(204, 0, 0, 0));
		timeText.setGravity(Gravity.CENTER_VERTICAL);

		addView(timeText);

	}

	/**
	 * Example: "12:34" is measured as "00:00" and stored under length 5; "56:07" then hits the
	 * cache.
	 */
	private int measureTextWidth(String text) {
		String template = null;
		int width = 0;
		if(widthCache.containsKey(text.length())){
			width = widthCache.get(text.length());
		}else{
			switch (mode) {
			case 0:

				template = text.replaceAll("\\d", "0");
				break;
			case 1:
				template = text.replaceAll("\\d", "0");

				break;
			case 2:
				template = text.replaceAll("\\d", "0");

				break;
			case 3:
				template = text.replaceAll("\\d", "0");

				break;

			default:

				break;
			}
			float w = timeText.getPaint().measureText(template);
			width = (int) Math.ceil(w);
			widthCache.put(text.length(), width);
		}
		return width;
	}

	/**
	 * Also seeds the cache under the sample's length; the result is the text width plus padding on
	 * each side.
	 */
	public int getPreferredWidth() {
		String text = null;
		
		switch (mode) {
		case 0:
			text = "国 国 100%";
			break;
		case 1:
			text = "国 国 100%";
			break;
		case 2:
			text = "国 国 100%";
			break;
		case 3:
			text = "国 国 00:00:00";
			break;
		default:
			text = "";
			break;
		}
		int width  = (int) Math.ceil(timeText.getPaint().measureText(text));
		widthCache.put(text.length(), width);
		measuredWidth = padding * 2 + width;
		return measuredWidth;
	}

	public void setText(String text) {
		int width = measureTextWidth(text);
		// The layout is updated only when the width differs from the current one.
		if (width != timeText.getWidth()) {
			ViewGroup.LayoutParams params = timeText.getLayoutParams();
			params.width = width;
			timeText.setLayoutParams(params);
		}

		try {
			timeText.setText(text);
		} catch (Exception e) {
		}

	}

	public void setLabeledText(String text, int type, boolean forward) {
		String label = "";
		switch (type) {
		case 0:
			label = ResourceHelper.getString("video_volumn");
			break;
		case 1:
			label = ResourceHelper.getString("video_silent");
			break;
		case 2:
			label = ResourceHelper.getString("video_brightless");
			break;
		case 3: {
			if (forward) {
				label = ResourceHelper.getString("video_forward");
			} else {
				label = ResourceHelper.getString("video_back");
			}
		}
			break;
		default:

			break;
		}

		// An unknown type gives an empty label, and then nothing is shown; type 3 picks between
		// two labels by forward.
		if (!TextUtils.isEmpty(label)) {

			// Example: type 0 and text "50%" show the video_volumn string, a space, then 50%.
			setText(label + " " + text);
		}
	}
	
	public int getViewHeight(){
		return viewHeight;
	}
}

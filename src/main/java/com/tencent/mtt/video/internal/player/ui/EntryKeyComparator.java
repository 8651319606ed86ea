package com.tencent.mtt.video.internal.player.ui;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders menu entries by ascending integer id, so 101 comes first.
 */
class EntryKeyComparator implements Comparator<Map.Entry<Integer, String>> {
	final SharePopupView share;

	EntryKeyComparator(SharePopupView sharePopupView) {
		share = sharePopupView;
	}

	@Override
	public int compare(Map.Entry<Integer, String> arg0, Map.Entry<Integer, String> arg1) {
		return arg0.getKey().compareTo(arg1.getKey());
	}
}

/*
 * Orders share-menu entries by ascending integer key, so the menu lists ids 101 to 104 in numeric
 * order whatever the map's iteration order.
 */
package com.tencent.mtt.video.internal.player.ui;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator<Map.Entry<Integer, String>> {
	final SharePopupView share;

	EntryKeyComparator(SharePopupView sharePopupView) {
		share = sharePopupView;
	}

	@Override
	public int compare(Map.Entry<Integer, String> a, Map.Entry<Integer, String> b) {
		return a.getKey().compareTo(b.getKey());
	}
}

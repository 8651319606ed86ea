/*
 * Sorts pager items by ascending position using subtraction: for positions 2 and 5 it returns −3.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import java.util.Comparator;

final class ItemPositionComparator
  implements Comparator<QBViewPager.ItemInfo>
{
  @Override
  public int compare(QBViewPager.ItemInfo first, QBViewPager.ItemInfo second)
  {
    return first.position - second.position;
  }
}

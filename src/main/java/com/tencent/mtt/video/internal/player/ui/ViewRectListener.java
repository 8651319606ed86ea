/*
 * Callback receiving a view rectangle as left, top, right and bottom edges.
 */
package com.tencent.mtt.video.internal.player.ui;

public interface ViewRectListener{
    void onRectChanged(int left, int top, int right, int bottom);
}

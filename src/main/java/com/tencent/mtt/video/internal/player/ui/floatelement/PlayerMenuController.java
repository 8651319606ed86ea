/*
 * Drives the player's menu: level 0 holds feature items, and levels 1 and 4 are the aspect-ratio
 * and subtitle submenus. request opens level 0 through show, which calls createMenu to fill
 * parallel title and id lists, positions the popup with adjustPosition and shows it. onClick
 * dispatches on the clicked item's id: most actions close the menu, the aspect-ratio and subtitle
 * items post a show message so the submenu opens after the current popup is dismissed, and submenu
 * items change a setting and move the highlight. menuPopup is the single current popup shared by
 * every method.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.mtt.video.browser.export.player.ui.VideoMediaAbilityControllerBase;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.engine.VideoSettings;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.util.ArrayList;

public class PlayerMenuController extends VideoMediaAbilityControllerBase
		implements DialogInterface.OnDismissListener, View.OnClickListener {

	/**
	 * The handler binds to the constructing thread's looper, which is where submenu show messages
	 * run.
	 */
	public PlayerMenuController(Context context, PlayerHost player) {
		super(context, player);
		this.player = player;
		handler = new MenuMessageHandler(this);
	}

	public final int autoDismissDelay = 5000;

	public SubMenuPopup menuPopup = null;
	private PlayerHost player = null;
	private Handler handler;

	/**
	 * Level 0 adds an item only when the player enables its feature number, and the favorite and
	 * danmu labels reflect the current state. Level 1 has four fixed scale items, and level 4 has
	 * an off item plus one per subtitle. Any other level yields empty lists.
	 */
	public SubMenuPopup createMenu(int level, int selectedId) {
		ArrayList<String> titles = new ArrayList<String>();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		
		switch (level) {
			case 0 :
				if (player.isFeatureEnabled(3)) {
					if (!player.isFavorite()) {
						titles.add(ResourceHelper.getString("video_add_favorite"));
					} else {
						titles.add(ResourceHelper.getString("video_del_favorite"));
					}
	
					ids.add(Integer.valueOf(-64764));
				}
				if (player.isFeatureEnabled(0)) {
					titles.add(ResourceHelper
							.getString("video_menu_item_aspect_ratio"));
					ids.add(Integer.valueOf(-64766));
				}
				if (player.isFeatureEnabled(4)) {
					// The host type decides which of the two danmu switches gives the label.
					if (VideoManager.getInstance().getVideoHostType() == 3) {
						if (VideoSettings.getInstance().isSdkDanmuSwitch()) {
							titles.add(ResourceHelper
									.getString("video_menu_danmu_close"));
						} else {
							titles.add(ResourceHelper.getString("video_menu_danmu_open"));
						}
					} else {
						if (VideoSettings.getInstance().isDanmuSwitch()) {
							titles.add(ResourceHelper
									.getString("video_menu_danmu_close"));
						} else {
							titles.add(ResourceHelper.getString("video_menu_danmu_open"));
						}
					}
					ids.add(-64763);
				}
				if (player.isFeatureEnabled(2)) {
					titles.add(ResourceHelper.getString("video_menu_subtitle"));
					ids.add(Integer.valueOf(-64765));
				}
				if (player.isFeatureEnabled(5)) {
					titles.add(ResourceHelper.getString("video_menu_dlna"));
					ids.add(Integer.valueOf(-64255));
				}
				if (player.isFeatureEnabled(6)) {
					titles.add(ResourceHelper.getString("video_menu_item_more"));
					ids.add(Integer.valueOf(-64762));
				}
				if (player.isFeatureEnabled(1)) {
					titles.add(ResourceHelper.getString("video_menu_item_share"));
					ids.add(Integer.valueOf(-64767));
				}
				if (player.isFeatureEnabled(13)) {
					titles.add(ResourceHelper.getString("video_btn_vr_setting"));
					ids.add(Integer.valueOf(-64760));
				}
				if (player.isFeatureEnabled(14)) {
					titles.add(ResourceHelper.getString("video_btn_vr_exit"));
					ids.add(Integer.valueOf(-64759));
				}
				
				break;
			case 1 :
				ids.add(Integer.valueOf(-64512));
				titles.add(ResourceHelper
						.getString("video_menu_item_sub_title_adapt_screen"));
				ids.add(Integer.valueOf(-64511));
				titles.add(ResourceHelper
						.getString("video_menu_item_sub_title_fullscreen"));
				ids.add(Integer.valueOf(-64510));
				titles.add(ResourceHelper.getString("video_menu_item_sub_title_crop"));
				ids.add(Integer.valueOf(-64256));
				titles.add(ResourceHelper
						.getString("video_menu_item_sub_title_original"));
				
				break;
			case 4 :
				int subCount = player.getSubtitleCount();
				ids.add(Integer.valueOf(-64000));
				titles.add(ResourceHelper.getString("video_menu_subtitle_off"));
				// Example: 2 subtitles give ids -64000, -63999 and -63998, the last two titled
				// with the subtitle label and 1 or 2.
				for (int i = 1; i <= subCount; i++) {
					ids.add(-64000 + i);
					titles.add(ResourceHelper.getString("video_menu_subtitle") + " "
							+ i);
				}
				// The passed selectedId is replaced: current subtitle n selects id n - 64000, so 0
				// highlights the off item and 2 highlights -63998.
				selectedId = player.getCurrentSubtitle() - 64000;
				
				break;
			default :
				break;
		}
		Context context = player.getActivityContext();
		if (context == null) {
			context = player.getHostContext();
		}
		SubMenuPopup popup = null;
		// With neither an activity nor a host context no popup is built, and show then does
		// nothing.
		if (context != null) {
			popup = new SubMenuPopup(player, context, selectedId, titles, ids, this, player.getMenuMaxHeight());
			// This also installs the animations, which the popup needs before showPopup.
			popup.setAnimationLevel(0);
		}

		return popup;
	}

	public void dismissMenu() {
		if (menuPopup != null && menuPopup.isPopupShowing()) {
			menuPopup.dismiss();
		}

	}

	public void dismissForId(int id) {
		if (menuPopup != null && menuPopup.level == id) {
			menuPopup.dismiss();
		}
	}

	/**
	 * Replaces menuPopup with a new popup for level; the offset is set before showPopup reads it.
	 */
	public void show(int level, Point anchor, int point, int selectedId) {

		menuPopup = createMenu(level, selectedId);
		if (menuPopup != null) {
			menuPopup.setOffset(adjustPosition(level, anchor, menuPopup));
			// isShowing and dismissForId compare against the popup's level.
			menuPopup.level = level;
			menuPopup.setOnDismissListener(this);
			menuPopup.showPopup();

			// Sets control 35 to status 3 while a menu is open; onDismiss sets it back to 0.
			player.setControllerBtnStatus(35, 3);
		}
	}

	public boolean isShowing(int level) {
		if (menuPopup != null && menuPopup.level == level && menuPopup.isPopupShowing()) {
			return true;
		}
		return false;
	}

	protected void highlight(int id) {
		if (menuPopup != null) {
			menuPopup.setSelectedId(id);
		}
	}

	/**
	 * Levels 1 and 4 ignore the anchor and sit at the menu top, right-aligned a small margin left
	 * of the menu's right edge. Other levels move the anchor left by the popup width, changing the
	 * passed Point itself, so the popup's right edge lands on the anchor; anchor x 1000 and width
	 * 276 give x 724.
	 */
	private Point adjustPosition(int level, Point point, SubMenuPopup menu) {
		Point adjusted = point;
		if (level == 1 || level == 4) {
			int y = player.getMenuTop();
			int x = player.getMenuRight() - ResourceHelper.getDimen("video_dp_6") - menu.getPopupWidth();
			adjusted = new Point(x, y);
		} else {
			adjusted.x -= menu.getPopupWidth();
		}
		return adjusted;

	}

	// Returns the id of the aspect ratio item matching the current scale mode, or -1.
	private int getScaleModeItemId(int level) {
		int itemId = -1;
		if (level == 1) {
			// Example: scale mode 3 selects -64511, the second level 1 item.
			switch (player.getVideoScaleMode()) {
				case 1 :
					itemId = -64256;
					break;
				case 2 :
					itemId = -64512;
					break;
				case 3 :
					itemId = -64511;
					break;
				case 4 :
					itemId = -64510;
					break;
				default :
					break;
			}
		}
		return itemId;
	}

	/**
	 * arg is ignored; level 0 opens with no highlighted item, anchored a margin left of the menu's
	 * right edge.
	 */
	@Override
	public void request(Object arg) {
		super.request(arg);
		Point point = new Point();
		point.x = player.getMenuRight()
				- ResourceHelper.getDimen("video_dp_6");
		point.y = player.getMenuTop();
		show(0, point, 0, -1);
	}

	/**
	 * menuPopup is cleared later by onDismiss, not here.
	 */
	@Override
	public void cancel() {
		dismissMenu();
	}

	@Override
	public void destory() {
	}

	@Override
	public void onClick(View v) {
		// Every click is reported to the player before dispatch.
		player.notifyMenuClick();
		int id = v.getId();
		switch (id) {
			case -64767 :
				player.share();
				
				if (menuPopup != null) 
					menuPopup.dismiss();
				
				break;
			case -64766 :
				if (menuPopup != null) {
					// The submenu is shown from the handler after this click returns, while the
					// parent popup is dismissed now; arg2 carries the id to highlight for the
					// current scale mode.
					Message ratioMsg = handler
							.obtainMessage(MenuMessageHandler.MSG_SHOW_MENU);
					ratioMsg.arg1 = 1;
					ratioMsg.arg2 = getScaleModeItemId(1);
					ratioMsg.obj = menuPopup.popupOffset;
					handler.sendMessage(ratioMsg);
					TBSStatManager.getInstance().userBehaviorStatistics("N359");
					menuPopup.dismiss();
				}
				
				break;
			case -64765 :
				if (menuPopup != null) {
					Message subtitleMsg = handler
							.obtainMessage(MenuMessageHandler.MSG_SHOW_MENU);
					subtitleMsg.arg1 = 4;
					// arg2 stays 0 here because createMenu computes the level 4 highlight itself.
					subtitleMsg.obj = menuPopup.popupOffset;
					handler.sendMessage(subtitleMsg);

					player.onSubtitleMenuShown();
					
					menuPopup.dismiss();
				}
				
				break;
			case -64764 :
				player.toggleFavorite();
				
				if (menuPopup != null) {
					menuPopup.dismiss();
				}
				
				break;
			case -64763 : {
				
					player.toggleDanmu();
					if (menuPopup != null) {
						menuPopup.dismiss();
					}
				}
				
				break;
			case -64762 :
				player.onExtraItemClick();
				
				if (menuPopup != null) {
					menuPopup.dismiss();
				}
				
				break;
			case -64760 :
				// Without VR enabled the click does nothing and the menu stays open.
				if (menuPopup != null && player.isVrEnabled()) {
					player.showVrSettings();
					menuPopup.dismiss();
				}
				
				break;
			case -64759 :
				if (menuPopup != null) {
					player.exitVr();
					menuPopup.dismiss();
				}
				
				break;
			// Scale items keep the submenu open and only move the highlight.
			case -64512 :
				player.setVideoScaleMode(2);
				highlight(id);
				
				break;
			case -64511 :
				player.setVideoScaleMode(3);
				highlight(id);
				
				break;
			case -64510 :
				player.setVideoScaleMode(4);
				highlight(id);
				
				break;
			case -64256 :
				player.setVideoScaleMode(1);
				highlight(id);
				
				break;
			case -64255 :
				player.startDlna();
				
				if (menuPopup != null) {
					menuPopup.dismiss();
				}
				
				break;
			default :
				// Ids from -64000 up to -64000 plus the subtitle count are subtitle choices; with
				// 2 subtitles that is -64000 to -63998. Other ids are ignored.
				if(id >= -64000 && id <= (player.getSubtitleCount() - 64000)) {
					player.selectSubtitle(v.getId());
					highlight(id);
				}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A submenu opened through the handler can replace menuPopup before the parent's callback
		// runs. Only the current dialog is cleared, and only then is the menu button reset.
		if (menuPopup == dialog) {
			menuPopup = null;
			player.setControllerBtnStatus(35, 0);
		}
	}

	public void onVideoStartShowing() {

	}

}

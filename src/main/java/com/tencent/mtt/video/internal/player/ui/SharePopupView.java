/*
 * Full-screen transparent overlay holding a share menu built from the installed apps that accept
 * plain-text sends. A click maps the item id to a package and usually sends a text intent with the
 * page URL and title. For id 102 it shares a JPEG snapshot instead: a video frame grabbed on the
 * executor, or a composed default image when there is no video URL or no frame result within 3
 * seconds, and pendingShare lets only the first of the two reach the share step. The handler also
 * closes the popup 5 seconds after it is shown.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.video.internal.engine.TaskExecutor;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.utils.DisplayUtils;
import com.tencent.tbs.common.stat.TBSStatManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharePopupView extends FrameLayout implements View.OnClickListener,
		View.OnTouchListener {

	ClarityPanel shareMenu = null;

	/**
	 * Worker threads post failure toasts and frame results here; message 1 is the auto-dismiss and
	 * message 2 the frame fallback.
	 */
	Handler handler = null;

	/**
	 * Maps menu id to label, filled by buildShareTargets with ids 101 to 104, so it holds at most
	 * four entries.
	 */
	private HashMap<Integer, String> shareTargets = new HashMap<Integer, String>();

	int snapshotWidth = 110;
	int snapshotHeight = 150;
	private String snapshotPathFormat = "%s/tencent/tbs/video/snapshot_%d.jpg";

	/**
	 * Mode 1 picks the alternate menu background and the ADNT73 statistics prefix instead of
	 * ADNT74.
	 */
	private int displayMode = 0;

	/**
	 * Set when a frame share starts. Whichever of the frame result and the 3-second fallback runs
	 * first on the handler clears it and shares, so only one share happens.
	 */
	boolean pendingShare = false;

	private PlayerHost playerHost;
	private PanelViewHost popupManager;
	Context context;

	int screenWidth;
	int screenHeight;

	private int menuTopMargin;
	private ArrayList<ResolveInfo> shareActivities;

	public SharePopupView(Context context, PlayerHost player,
			PanelViewHost panel, int menuTop, int displayMode) {
		super(context);
		this.displayMode = displayMode;
		this.menuTopMargin = menuTop;
		playerHost = player;
		popupManager = panel;
		this.context = context;
		this.screenWidth = DisplayUtils.getScreenWidth(context);
		this.screenHeight = DisplayUtils.getScreenHeight(context);
		handler = new ShareHandler(this);
		// Order matters here: the activities must be queried before buildShareTargets reads them,
		// and the targets must exist before setupMenu turns them into items.
		shareActivities = queryShareActivities();
		buildShareTargets();
		setupMenu(context, panel);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 40 to the first snapshot_N.jpg (N from 0 to 99) that
	 * opens, and returns that file. For example, if snapshot_0.jpg cannot be opened,
	 * snapshot_1.jpg is tried. It returns null when external storage is not mounted, when fewer
	 * than 200000 bytes are free (checked only on API 9 and up, where getFreeSpace exists), when
	 * no slot opens, or when compression fails or throws.
	 */
	@SuppressLint("NewApi")
	File saveSnapshot(Bitmap snapshot) {
		File snapshotFile = null;
		BufferedOutputStream bos = null;
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		FileOutputStream fos = null;
		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				return null;
			}
			File sdcard = Environment.getExternalStorageDirectory();
			if (Build.VERSION.SDK_INT >= 9 && sdcard.getFreeSpace() < 200000) {
				return null;
			}
			for (int i = 0; i < 100; i++) {
				String path = String.format(snapshotPathFormat,
						sdcard.getPath(), i);
				snapshotFile = new File(path);
				snapshotFile.getParentFile().mkdirs();
				fos = FileUtils.openOutputStream(snapshotFile);
				if (fos != null) {
					break;
				}
			}
			if (fos == null) {
				return null;
			}
		} catch (Throwable t) {
			return null;
		}
		try {
			bos = new BufferedOutputStream(fos);
			boolean success = snapshot.compress(format, 40, bos);
			return success ? snapshotFile : null;
		} catch (Exception e) {
			return null;
		} finally {
			FileUtils.closeQuietly(bos);
		}
	}

	/**
	 * Sizes the menu to 138dp wide by its content height and pins it top right below
	 * menuTopMargin. It then makes this view a transparent full-screen backdrop whose touches
	 * close the popup.
	 */
	private void setupMenu(Context context, PanelViewHost panel) {
		ArrayList<String> menuTitles = new ArrayList<String>();
		ArrayList<Integer> menuIds = new ArrayList<Integer>();
		List<Map.Entry<Integer, String>> sorted = new ArrayList<Map.Entry<Integer, String>>(
				shareTargets.entrySet());
		// Sorting by key fixes the menu order at 101, 102, 103, 104 instead of the HashMap's
		// order; the same ids are matched in onClick.
		Collections.sort(sorted, new EntryKeyComparator(this));
		for (Map.Entry<Integer, String> e : sorted) {
			menuTitles.add(e.getValue());
			menuIds.add(e.getKey());
		}
		shareMenu = new ClarityPanel(context, menuTitles, menuIds, this,
				playerHost.getMenuMaxHeight());
		if (displayMode == 1) {
			shareMenu.setBackgroundDrawable(ResourceHelper
					.getDrawable("video_fake_fullscreen_bkg"));
		} else {
			shareMenu.setBackgroundDrawable(ResourceHelper
					.getDrawable("video_pop_menu_bg"));
		}

		LayoutParams menuLParams = new FrameLayout.LayoutParams(
				ResourceHelper.getDimen("video_dp_138"),
				shareMenu.getContentHeight());
		menuLParams.gravity = Gravity.RIGHT | Gravity.TOP;
		menuLParams.topMargin = menuTopMargin;
		menuLParams.rightMargin = ResourceHelper.getDimen("video_dp_4");
		shareMenu.setLayoutParams(menuLParams);
		this.addView(shareMenu);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.TRANSPARENT);
		setOnTouchListener(this);
	}

	/**
	 * Called from worker threads as well, so the failure toast is posted to the handler. The extra
	 * reads "<page title>: \n\r<link>". An error while starting the activity shows the failure
	 * toast too.
	 */
	void shareImageToTimeline(Context context, String link,
			String pageTitle, File snapshotFile) {
		// A missing context, an empty link or a null file (for example when saveSnapshot found no
		// writable slot) also ends in the failure toast.
		if (context != null && !TextUtils.isEmpty(link) && snapshotFile != null) {
			try {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setComponent(new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.tools.ShareToTimeLineUI"));
				share.setType("image/*");
				if (snapshotFile != null)
					share.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(snapshotFile));
				share.putExtra("Kdescription", pageTitle + ": \n\r" + link);
				share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(share);
			} catch (Exception e) {
				handler.post(new ShareFailToast(this));
			}
		} else {
			handler.post(new ShareFailToast(this));
		}
	}

	/**
	 * Without a video URL, this composes the default image centred on a screen-sized light grey
	 * canvas, then saves and shares it on a new thread. With a URL, it arms a 3-second fallback
	 * message and starts FrameShareTask at currPos.
	 */
	private void shareWebLink(Context context, String link, String title,
			String videoUrl, int currPos) {
		boolean useDefaultImage = false;
		if (TextUtils.isEmpty(videoUrl)) {
			useDefaultImage = true;
		}
		if (useDefaultImage) {
			Toast.makeText(context, "正在为您分享...", Toast.LENGTH_SHORT).show();
			try {
				Bitmap defaultBmp = ResourceHelper
						.getBitmap("video_snapshot_defulat_img");
				Bitmap realBmp = composeBitmap(defaultBmp, screenWidth,
						screenHeight, Color.parseColor("#EEEEEE"));
				Thread saveAndShareThread = new Thread(new ShareImageTask(
						this, realBmp, link, title));
				saveAndShareThread.setName("VideoShareController");
				saveAndShareThread.start();
				defaultBmp.recycle();
			} catch (Throwable t) {
				Toast.makeText(context, "分享失败...", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "正在为您分享...", Toast.LENGTH_SHORT).show();
			Bundle args = new Bundle();
			args.putString("url", link);
			args.putString("title", title);
			// Falls back to the default image if no frame is shared within 3 seconds.
			Message msg = handler.obtainMessage(2);
			msg.setData(args);
			handler.sendMessageDelayed(msg, 3000);
			pendingShare = true;
			TaskExecutor.getInstance().execute(new FrameShareTask(this, videoUrl, currPos, context, link, title));
		}
	}

	/**
	 * Taking focus lets dispatchKeyEvent see the back key while the popup is shown, and focus is
	 * requested only when not already held. Passing false drops focus on dismiss.
	 */
	private void setFocusMode(boolean canFocus) {
		if (canFocus) {
			if (!hasFocus()) {
				setFocusable(true);
				setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
				setFocusableInTouchMode(true);
				requestFocus();
			}
		} else {
			setFocusable(false);
			setFocusableInTouchMode(false);
			clearFocus();
		}
	}

	/**
	 * Each resolved activity whose package name contains one of three fixed strings adds fixed
	 * ids: 104 for one, 103 for another, and 101 for the third, plus 102 when the player allows
	 * timeline sharing. Matching is by substring, repeated packages overwrite the same key, and
	 * the loop stops once four entries exist.
	 */
	private void buildShareTargets() {
		for (ResolveInfo info : shareActivities) {
			if (info.activityInfo.packageName.contains("com.qzone")) {
				shareTargets.put(104, "QQ空间");
			} else if (info.activityInfo.packageName.contains("com.tencent.mm")) {
				if (playerHost.canShareToTimeline()) {
					shareTargets.put(102,
							"微信朋友圈");
				}
				shareTargets.put(101, "微信好友");
			} else if (info.activityInfo.packageName
					.contains("com.tencent.mobileqq")) {
				shareTargets.put(103, "QQ好友");
			}
			if (shareTargets.size() >= 4) {
				break;
			}
		}
	}

	/**
	 * Lists activities that accept an ACTION_SEND of text/plain; returns null when there is no
	 * PackageManager.
	 */
	private ArrayList<ResolveInfo> queryShareActivities() {
		Intent shareSpec = new Intent(Intent.ACTION_SEND);
		ArrayList<ResolveInfo> targetList = null;
		PackageManager packageManager = getContext().getPackageManager();
		shareSpec.setType("text/plain");
		if (packageManager != null) {
			targetList = new ArrayList<ResolveInfo>();
			targetList.addAll(packageManager.queryIntentActivities(shareSpec, 0));
		}
		return targetList;
	}

	/**
	 * Gives 1 for live streams and the current position otherwise, then raises the value to at
	 * least 2 and caps it at the duration. For example, position 0 gives 2, position 90000 with
	 * duration 60000 gives 60000, and a live stream gives 2.
	 */
	private int getSnapshotPosition() {
		int msec = 0;
		if (playerHost.isLiveStreaming()) {
			msec = 1;
		} else {
			msec = playerHost.getCurrentPosition();
		}
		msec = Math.max(2, msec);
		msec = Math.min(msec, playerHost.getDuration());
		return msec;
	}

	/**
	 * Returns a new ARGB_8888 bitmap of width by height, filled with backgroundColor, with the
	 * original drawn centred on it. For example, a 200 by 100 image on a 1080 by 1920 canvas lands
	 * at (440, 910), while a larger image gets negative offsets and is cropped on both sides.
	 */
	public Bitmap composeBitmap(Bitmap originalBitmap, int width, int height,
			int backgroundColor) {
		int bitmapWidth = originalBitmap.getWidth();
		int bitmapHeight = originalBitmap.getHeight();
		Bitmap target = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawColor(backgroundColor);
		canvas.drawBitmap(originalBitmap, (width - bitmapWidth) / 2,
				(height - bitmapHeight) / 2, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return target;
	}

	protected void dismiss() {
		if (shareMenu != null) {
			shareMenu.switchAnimation(2);
		}
		popupManager.removeChildView(this);
		setFocusMode(false);
	}

	/**
	 * Only menu id 102 with the timeline package takes the image path; every other choice sends a
	 * text intent carrying the title and the page URL. Nothing happens if the player returns no
	 * page URL or throws when asked for it.
	 */
	public void shareTo(Context context, String packageName, int menuId) {
		String webUrl = null;
		String title = "";
		try {
			webUrl = playerHost.getWebUrl();
			title = playerHost.getVideoTitle();
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(webUrl)) {
			if (packageName != null
					&& packageName.equalsIgnoreCase("com.tencent.mm")
					&& menuId == 102) {
				int pos = getSnapshotPosition();
				String videoUrl = playerHost.getFrameSourceUrl();
				shareWebLink(context, webUrl, title, videoUrl, pos);
			} else {
				try {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra("sms_body", "分享：" + title);
					share.putExtra("url", webUrl);
					share.putExtra("title", title);
					share.putExtra(Intent.EXTRA_TEXT, title + "：" + webUrl);
					share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// With a package, the intent is limited to that package and two cases get
					// explicit activities; a null package, from an unmatched id, leaves the intent
					// implicit.
					if (!TextUtils.isEmpty(packageName)) {
						share.setPackage(packageName);
						if (packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
							share.setComponent(new ComponentName(
									"com.tencent.mobileqq",
									"com.tencent.mobileqq.activity.JumpActivity"));
						} else if (packageName.equalsIgnoreCase("com.tencent.mm")) {
							if (menuId != 102) {
								share.setComponent(new ComponentName(
										"com.tencent.mm",
										"com.tencent.mm.ui.tools.ShareImgUI"));
							}
						}
					}
					if (context != null)
						context.startActivity(share);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Adds the overlay, plays the enter animation, takes focus and restarts the 5-second
	 * auto-dismiss timer; removing message 1 first keeps only one timer pending.
	 */
	public void show() {
		popupManager.addChildView(this);
		shareMenu.switchAnimation(1);
		setFocusMode(true);
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 5000);
	}

	public boolean isShowing() {
		return shareMenu != null && shareMenu.isShown();
	}

	private int lastKeyCode;

	/**
	 * A back key-down is consumed and remembered, and the following key-up dismisses the popup.
	 * Every key-up is consumed, so an up without a preceding back down is swallowed without
	 * dismissing, while other key-downs go to normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				handled = true;
				lastKeyCode = KeyEvent.KEYCODE_BACK;
				break;
			default:
				lastKeyCode = -1;
				break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			if (lastKeyCode == KeyEvent.KEYCODE_BACK) {
				dismiss();
			}
			handled = true;
		}
		if (!handled) {
			handled = super.dispatchKeyEvent(event);
		}

		return handled;
	}

	/**
	 * Restarts the auto-dismiss timer, then maps the id to a package and a statistics key, with
	 * the prefix chosen by displayMode and the suffix _1 to _4 chosen by id.
	 */
	@Override
	public void onClick(View v) {
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 5000);
		String packageName = null;
		String statName = "ADNT74";
		if (displayMode == 1) {
			statName = "ADNT73";
		}
		switch (v.getId()) {
		case 102:
			packageName = "com.tencent.mm";
			statName = statName + "_2";
			break;
		case 101:
			packageName = "com.tencent.mm";
			statName = statName + "_1";
			break;
		case 103:
			packageName = "com.tencent.mobileqq";
			statName = statName + "_3";
			break;
		case 104:
			packageName = "com.qzone";
			statName = statName + "_4";
			break;
		}
		TBSStatManager.getInstance().userBehaviorStatistics(statName);
		shareTo(getContext(), packageName, v.getId());
		dismiss();
	}

	/**
	 * A touch on the transparent backdrop closes a visible menu and is consumed; otherwise it is
	 * passed on.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		if (isShowing()) {
			dismiss();
			handled = true;
		}
		return handled;
	}

}

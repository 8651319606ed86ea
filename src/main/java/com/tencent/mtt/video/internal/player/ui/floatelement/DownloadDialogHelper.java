/*
 * Decides whether a feature of a given ability type can run, or whether the companion app it needs
 * is missing and a confirm dialog offering a download must appear. shouldShowDialog checks the
 * install through isAppInstalled and, when the app is missing, shows the dialog and returns true;
 * downloadApp and canPlay both go through it. The dialog text and stat keys depend on the ability
 * type and on whether AbilityDownloader can serve the player. The OK button is a
 * DownloadClickListener, which calls back into reportClickStat.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.player.ui.PlayerHost;
import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.utils.AppUtils;
import com.tencent.tbs.common.stat.TBSStatManager;
import com.tencent.tbs.common.ui.dialog.TBSDefaultDialogBuilder;

public class DownloadDialogHelper {
	/**
	 * Package-private so DownloadClickListener can hand it to AbilityDownloader.
	 */
	PlayerHost player;
	private Context appContext;

	public DownloadDialogHelper(PlayerHost player, Context appContext){
		this.appContext = appContext;
		this.player = player;
	}
	private String getOkText(boolean isInstalled) {
		String tips = ResourceHelper.getString("video_ok");
		return tips + "";
	}

	/**
	 * Types 2, 7 and 14 share the lite window message text and the version check in
	 * isAppInstalled.
	 */
	public static boolean isLiteWindowType(int abilityType ){
		return abilityType == 2
				|| abilityType == 7
				|| abilityType == 14;
	}

	/**
	 * Type 14 is tested before isLiteWindowType, so it gets its own key even though it is a lite
	 * type; types 2 and 7 split further by whether the player is full screen. Any type not matched
	 * reports nothing.
	 */
	private void reportDialogStat(int abilityType, boolean isInstalled){
		if(!isInstalled) {
			if(abilityType == 1) {
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT1");
			}
			else if(abilityType == 14) {
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT63");
			}
			else if(isLiteWindowType(abilityType)){
				if(player.isFullScreen()) {
					TBSStatManager.getInstance().userBehaviorStatistics("ADNT2");//全屏
				}else {
					TBSStatManager.getInstance().userBehaviorStatistics("ADNT3");
				}
			}else if(abilityType == 13){
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT62");
			}
		}else {
			if(abilityType == 1) {
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT4");
			}
			else if(abilityType == 14) {
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT65");
			}
			else if(isLiteWindowType(abilityType)){
				if(player.isFullScreen()) {
					TBSStatManager.getInstance().userBehaviorStatistics("ADNT5");//全屏
				}else {
					TBSStatManager.getInstance().userBehaviorStatistics("ADNT6");
				}
			}else if(abilityType == 13){
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT64");
			}
		}
	}

	private boolean isDownloadAvailable() {
		return AbilityDownloader.getInstance().isAvailable(player);
	}

	/**
	 * Example: type 7 with isDownload true gives the lite window text, then the install button
	 * text, then a full-width question mark. Type 3 uses the HD switch text, and an unmatched type
	 * gets only the button text and the mark.
	 */
	private String buildDialogMessage(int abilityType, boolean isDownload) {
		String message = "";
		if (isLiteWindowType(abilityType)) {
			message += ResourceHelper.getString("video_ability_lite_wnd_text");
		}
		else if(abilityType == 1 ||
				abilityType == 13){
			message += ResourceHelper.getString("video_ability_download_text");
		}else if(abilityType == 3){
			message += ResourceHelper.getString("video_ability_switch_hd_text");
		}
		if (isDownload) {
			message += ResourceHelper.getString("video_install_btn_text") + "？";
		} else {
			message += ResourceHelper.getString("video_download_btn_text") + "？";
		}
		return message;
	}

    /**
     * The app counts as installed only when its package info is found and, for lite types, its
     * versionCode is at least 541100; a lite type with versionCode 541099 therefore counts as
     * missing.
     */
    private boolean isAppInstalled(int abilityType) {
        boolean isInstalled = true;
        PackageInfo packageInfo = AppUtils.getPackageInfo("com.tencent.mtt", appContext, PackageManager.GET_META_DATA);
        if (packageInfo == null) {
            isInstalled = false;
        } else if (isLiteWindowType(abilityType) && packageInfo.versionCode < 541100) {
            isInstalled = false;
        }

        return isInstalled;
    }

	public void onShow() {

	}

    /**
     * Unlike reportDialogStat, types 2 and 7 are matched one by one and full screen state plays no
     * part; any other type reports nothing.
     */
    protected void reportClickStat(int abilityType, boolean isInstalled) {
        if (!isInstalled) {
            if (abilityType == 1) {
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT7");
            } else if (abilityType == 2) {
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT8");
            } else if (abilityType == 7) {
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT9");
            }else if (abilityType == 13) {
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT66");
			}else if (abilityType == 14) {
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT67");
			}
        } else {
            if (abilityType == 1) {
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT10");
            } else if (abilityType == 2) {
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT11");
            } else if (abilityType == 7) {
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT12");
            }else if (abilityType == 13) {
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT68");
			}else if (abilityType == 14) {
				TBSStatManager.getInstance().userBehaviorStatistics("ADNT69");
			}
        }
    }

	/**
	 * When the app is present, opens a non-empty URL in the download handler and reports a stat.
	 * When the app is missing, the dialog path runs and nothing is opened here.
	 */
	public void downloadApp(String url, int abilityType){
        if (!shouldShowDialog(abilityType, url)) {
            if (!TextUtils.isEmpty(url)) {
                AppUtils.openDownload(url, VideoManager.getInstance().getApplicationContext(), "3001");
                TBSStatManager.getInstance().userBehaviorStatistics("ADNT39");
            }
        }
	}
    /**
     * Returns true whenever the app is missing, whether or not showDownloadDialog actually shows a
     * dialog.
     */
    boolean shouldShowDialog(int abilityType, String url) {
        boolean isInstalled = isAppInstalled(abilityType);
        if (!isInstalled) {
			showDownloadDialog(abilityType, url);
			return true;
        }
        return false;
    }

    /**
     * Builds the dialog only from an Activity context; otherwise it returns without showing
     * anything. The cancel listener and the negative button do nothing beyond closing, and the
     * dialog stat is reported after show.
     */
    void showDownloadDialog(int abilityType, String url) {
        Context context = player.getContext();
        if (context instanceof Activity) {
            boolean isDownload = isDownloadAvailable();
            TBSDefaultDialogBuilder builder = new TBSDefaultDialogBuilder(context);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            builder.setMessage(buildDialogMessage(abilityType, isDownload));
            builder.setNegativeButton("" + ResourceHelper.getString("video_cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton(getOkText(isDownload), new DownloadClickListener(this, abilityType, url, isDownload));
            builder.create().show();
            reportDialogStat(abilityType, isDownload);
        }
    }

    /**
     * Passes a null URL, so when the app is missing this still shows the dialog and its click
     * listener carries a null URL; returns true only when the app counts as installed.
     */
    public boolean canPlay(int abilityType) {
        return !shouldShowDialog(abilityType, null);
    }
}

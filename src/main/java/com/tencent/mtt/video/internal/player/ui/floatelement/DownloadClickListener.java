/*
 * Handles the positive button of the dialog built by DownloadDialogHelper: it picks a download
 * link by ability type, starts the download through AbilityDownloader with the helper's player and
 * the original URL, then has the helper report a click statistic.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.content.DialogInterface;

import com.tencent.mtt.video.internal.resource.ResourceHelper;
import com.tencent.mtt.video.internal.utils.AppUtils;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final DownloadDialogHelper helper;
    final boolean downloadAvailable;
    final int type;
    final String url;

    DownloadClickListener(DownloadDialogHelper helper, int type, String url, boolean downloadAvailable) {
        this.helper = helper;
        this.type = type;
        this.url = url;
        this.downloadAvailable = downloadAvailable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // channelId stays null unless the AppUtils install check returns true, in which case a
        // fixed channel id is passed along.
        String channelId = null;

        boolean qqInstalled = AppUtils.isQQInstalled();
        if (qqInstalled) {
            channelId = "801097412";
        }

        String quickAppUrl = null;
        // Type 1 gets one link; every other type shares the second.
        if (type == 1) {
            quickAppUrl = "http://downloads.example/d/directdown.jsp?channel_id=10971";
        } else {
            quickAppUrl = "http://downloads.example/d/directdown.jsp?channel_id=10972";
        }

        String quickAppName = ResourceHelper.getString("video_download_qb_hint");
        AbilityDownloader.getInstance().startAbilityDownload(helper.player, quickAppUrl, quickAppName + "", channelId, type, url);

        // The stat key depends on the type and on the availability flag captured when the dialog
        // was built.
        helper.reportClickStat(type, downloadAvailable);
    }
}

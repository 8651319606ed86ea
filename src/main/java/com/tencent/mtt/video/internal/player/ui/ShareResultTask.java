package com.tencent.mtt.video.internal.player.ui;

import java.io.File;

/**
 * Runs on the handler's thread. It shares only if the 3-second fallback hasn't already, and clears
 * the flag so that the fallback won't.
 */
class ShareResultTask implements Runnable {
	final FrameShareTask loader;
	final File snapshotFile;

	ShareResultTask(FrameShareTask frameShareTask, File snapshotFile) {
		loader = frameShareTask;
		this.snapshotFile = snapshotFile;
	}

	@Override
	public void run() {
		if (loader.share.pendingShare) {
			loader.share.pendingShare = false;
			loader.share.shareImageToTimeline(loader.context, loader.pageUrl,
					loader.pageTitle, snapshotFile);
		}
	}
}

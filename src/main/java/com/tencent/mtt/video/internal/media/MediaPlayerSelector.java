package com.tencent.mtt.video.internal.media;

import android.content.Context;

/**
 * Builds a player for a requested PlayerType, using MediaPlayerImpl for both the system and wonder
 * kinds.
 */
public class MediaPlayerSelector {

    public static IMediaPlayerInter createPlayer(Context context,
                                                IMediaPlayer.DecodeType playerDecodeType,
                                                IMediaPlayer.PlayerType playerType,
                                                int decodeMode, int playerController,
                                                String errorDetail, Object obj) throws Exception, Error
    {
        IMediaPlayerInter mediaPlayer =null;
        // Both branches build the same MediaPlayerImpl with the same arguments; only the
        // PlayerType passed in differs.
        if(playerType == IMediaPlayer.PlayerType.SYSTEM_PLAYER) {
            mediaPlayer = new MediaPlayerImpl(context, playerDecodeType, playerType, obj);
        }else if (playerType == IMediaPlayer.PlayerType.WONDER_PLAYER) {
            mediaPlayer = new MediaPlayerImpl(context, playerDecodeType, playerType, obj);
        }
        // null for QVOD_PLAYER, UNKNOW or a null type, so callers must check before use.
        return mediaPlayer;
    }

}

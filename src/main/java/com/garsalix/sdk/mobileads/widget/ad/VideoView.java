/*
 * Plays a video ad from a local file in a platform VideoView that fills this view. On first
 * attach, render wires click, prepared, completion and error callbacks, then sets the path and
 * starts playback. When the player is prepared it is stored, the current volume is applied and the
 * ad is reported as seen. The volume is kept as a flag so it can be set before the player exists,
 * and registered player listeners hear completion and errors.
 */
package com.garsalix.sdk.mobileads.widget.ad;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;

import com.garsalix.sdk.mobileads.model.bean.AdItem;
import com.garsalix.sdk.mobileads.player.AbstractPlayerListener;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A video creative played from its cached file (content.video.localPath), muted until the volume is
 * enabled; it counts as seen when playback starts.
 */
public class VideoView extends AdView<AdItem> {
    /**
     * Built in the constructor but added as a child only in render.
     */
    private final android.widget.VideoView mPlayer;
    private final List<AbstractPlayerListener> mPlayerListeners = new ArrayList<>();
    /**
     * Null until onPrepared; applyVolume does nothing while it is null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * False by default, so playback starts muted.
     */
    private boolean mVolumeEnabled;

    public VideoView(Context context) {
        super(context);
        mPlayer = new android.widget.VideoView(context);
    }

    public void addPlayerListener(AbstractPlayerListener listener) {
        mPlayerListeners.add(listener);
    }

    @Override
    protected void render() {
        addView(mPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyViewClicked(mAd.content.clickthrough);
            }
        });
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                // Applying the volume here covers a setVolumeEnable call made before the player
                // was ready.
                applyVolume();
                notifyExposed();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Iterates over a copy, so a listener that adds listeners during the callback
                // causes no ConcurrentModificationException.
                for (AbstractPlayerListener listener : new ArrayList<>(mPlayerListeners))
                    listener.onVideoComplete();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                for (AbstractPlayerListener listener : new ArrayList<>(mPlayerListeners))
                    listener.onVideoError("player error " + what + "/" + extra);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                return true;
            }
        });
        mPlayer.setVideoPath(mAd.content.video.localPath);
        // Calling start before the player is prepared is allowed: VideoView keeps the request and
        // starts once prepared.
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void setVolumeEnable(boolean enable) {
        mVolumeEnabled = enable;
        applyVolume();
    }

    private void applyVolume() {
        try {
            // setVolume on a player already released by stopPlayback throws IllegalStateException;
            // the exception is logged and nothing else happens.
            if (mMediaPlayer != null)
                mMediaPlayer.setVolume(mVolumeEnabled ? 1f : 0f, mVolumeEnabled ? 1f : 0f);
        } catch (IllegalStateException e) {
            LoggerUtils.printstacktrace(e);
        }
    }

    @Override
    public void destroy() {
        // super drops the state listener and removes the child views; then the player listeners
        // are cleared and stopPlayback releases the player.
        super.destroy();
        mPlayerListeners.clear();
        mPlayer.stopPlayback();
    }
}

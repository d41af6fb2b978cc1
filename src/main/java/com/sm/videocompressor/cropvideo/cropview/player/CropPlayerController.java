package com.sm.videocompressor.cropvideo.cropview.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;

/**
 * Owns the crop screen's preview player. Each time the player gets ready it tells the listener the
 * range the crop covers: the whole video, from 0 to its duration in milliseconds.
 */
public class CropPlayerController {

    public interface OnCropChangeListener {
        void onCropRangeChanged(long start, long end);

        void onCropRangeChangedDetailed(long start, long end, long duration);
    }

    private final SimpleExoPlayer player;
    private OnCropChangeListener listener;

    public CropPlayerController(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && listener != null) {
                    long duration = player.getDuration();
                    listener.onCropRangeChanged(0, duration);
                    listener.onCropRangeChangedDetailed(0, duration, duration);
                }
            }
        });
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Loads the file at path; playback starts only through setPlaying(true).
     */
    public void prepare(Context context, String path) {
        MediaItem item = MediaItem.fromUri(Uri.fromFile(new File(path)));
        player.setMediaSource(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context)).createMediaSource(item));
        player.prepare();
    }

    public void setListener(OnCropChangeListener listener) {
        this.listener = listener;
    }

    /**
     * True while playback is wanted, also while the player is still buffering.
     */
    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    public void setPlaying(boolean playing) {
        player.setPlayWhenReady(playing);
    }

    public void pause() {
        setPlaying(false);
    }
}

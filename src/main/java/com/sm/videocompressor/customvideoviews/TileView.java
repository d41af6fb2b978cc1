/*
 * Draws a horizontal strip of video thumbnails. setVideo, or a change in size, starts a background
 * thread that reads frames with MediaMetadataRetriever. The finished list replaces the drawn
 * frames on the UI thread, but only if the same video is still set. onDraw paints whatever list is
 * current, so the strip stays empty until the first load ends.
 */
package com.sm.videocompressor.customvideoviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of frames taken evenly across the video, side by side over the view's width: square
 * tiles as high as the view, as many as fit (the last one cut off).
 */
public class TileView extends View {
    private Uri video;
    private List<Bitmap> frames = new ArrayList<>();

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri uri) {
        video = uri;
        loadFrames(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout from 0x0 also arrives here, which covers a setVideo call made before
        // the view was measured, since loadFrames skips a zero size.
        if (w != oldw || h != oldh) loadFrames(w, h);
    }

    /** Reads the frames off the main thread; the strip shows once all are read. */
    private void loadFrames(final int width, final int height) {
        final Uri uri = video;
        if (uri == null || width == 0 || height == 0) return;
        final Context context = getContext();
        new Thread(() -> {
            List<Bitmap> list = new ArrayList<>();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                long durationUs = Long.parseLong(retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                // Ceiling division gives the partly visible last tile a frame of its own: a width
                // of 1000 and a height of 300 give (1000 + 299) / 300 = 4 tiles.
                int count = (width + height - 1) / height;
                for (int i = 0; i < count; i++) {
                    // Frame i is taken at i/count of the duration, in microseconds. For a 10 s
                    // clip and 4 tiles the times are 0, 2.5, 5 and 7.5 s. CLOSEST_SYNC takes the
                    // nearest key frame rather than the exact time.
                    Bitmap frame = retriever.getFrameAtTime(durationUs * i / count,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null) list.add(Bitmap.createScaledBitmap(frame, height, height, true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            post(() -> {
                // Drops the result if another video was set while the thread ran. A failed read
                // still posts its partial or empty list.
                if (uri.equals(video)) {
                    frames = list;
                    invalidate();
                }
            });
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < frames.size(); i++) {
            canvas.drawBitmap(frames.get(i), i * getHeight(), 0, null);
        }
    }
}

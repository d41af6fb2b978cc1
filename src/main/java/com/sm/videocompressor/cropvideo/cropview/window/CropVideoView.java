package com.sm.videocompressor.cropvideo.cropview.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows the player's video fitted into the view, under a crop box: dragging inside the box moves
 * it, dragging a corner resizes it while the opposite corner stays put. The box is kept in the
 * video's own pixels, in the frame as shown (the stored size turned by its rotation, which is the
 * frame ffmpeg crops), and always lies inside that frame. With a fixed aspect ratio every move and
 * resize keeps the ratio set by setAspectRatio.
 */
public class CropVideoView extends FrameLayout {
    private static final int NONE = -1, MOVE = 4;
    /** Smallest box side, in video pixels. */
    private static final float MIN_SIZE = 32f;

    private final TextureView textureView;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    /** The crop box, in video pixels. */
    private final RectF box = new RectF();
    private int frameWidth, frameHeight;
    private boolean fixedAspectRatio;
    /** 0 until setAspectRatio: the box then takes the frame's own ratio, i.e. the whole frame. */
    private int ratioX, ratioY;
    private float scale, offsetX, offsetY;
    private int drag = NONE;
    private float lastX, lastY;

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setPlayer(SimpleExoPlayer player) {
        player.setVideoTextureView(textureView);
    }

    /**
     * width and height as stored in the file; a rotation of 90 or 270 degrees swaps them on screen.
     */
    public void setVideoSize(int width, int height, int rotationDegrees) {
        boolean turned = rotationDegrees % 180 != 0;
        frameWidth = turned ? height : width;
        frameHeight = turned ? width : height;
        resetBox();
        requestLayout();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    /**
     * Sets the ratio width:height and puts the box, at that ratio, as large as fits and centred.
     */
    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        resetBox();
    }

    /**
     * The box in video pixels as left = x, top = y, right = width, bottom = height, each even (the
     * encoder's 4:2:0 frames need even sizes).
     */
    public Rect getCropRect() {
        int x = Math.round(box.left) & ~1;
        int y = Math.round(box.top) & ~1;
        int w = Math.min(Math.round(box.width()), frameWidth - x) & ~1;
        int h = Math.min(Math.round(box.height()), frameHeight - y) & ~1;
        return new Rect(x, y, w, h);
    }

    private float ratio() {
        return ratioX > 0 && ratioY > 0 ? (float) ratioX / ratioY : (float) frameWidth / frameHeight;
    }

    private void resetBox() {
        if (frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        float w = frameWidth;
        float h = w / ratio();
        if (h > frameHeight) {
            h = frameHeight;
            w = h * ratio();
        }
        box.set((frameWidth - w) / 2, (frameHeight - h) / 2, (frameWidth + w) / 2, (frameHeight + h) / 2);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        scale = frameWidth > 0 ? Math.min((float) width / frameWidth, (float) height / frameHeight) : 0;
        offsetX = (width - frameWidth * scale) / 2;
        offsetY = (height - frameHeight * scale) / 2;
        textureView.measure(MeasureSpec.makeMeasureSpec(Math.round(frameWidth * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(frameHeight * scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = Math.round(offsetX), y = Math.round(offsetY);
        textureView.layout(x, y, x + textureView.getMeasuredWidth(), y + textureView.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scale <= 0) {
            return;
        }
        float l = offsetX + box.left * scale, t = offsetY + box.top * scale;
        float r = offsetX + box.right * scale, b = offsetY + box.bottom * scale;
        float fr = offsetX + frameWidth * scale, fb = offsetY + frameHeight * scale;
        // The video outside the box is dimmed.
        canvas.drawRect(offsetX, offsetY, fr, t, dimPaint);
        canvas.drawRect(offsetX, b, fr, fb, dimPaint);
        canvas.drawRect(offsetX, t, l, b, dimPaint);
        canvas.drawRect(r, t, fr, b, dimPaint);
        canvas.drawRect(l, t, r, b, borderPaint);
        float handle = touchRadius / 3;
        for (int corner = 0; corner < 4; corner++) {
            float cx = corner == 0 || corner == 3 ? l : r, cy = corner < 2 ? t : b;
            canvas.drawRect(cx - handle, cy - handle, cx + handle, cy + handle, borderPaint);
        }
    }

    /**
     * Corners are numbered 0 top left, 1 top right, 2 bottom right, 3 bottom left.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scale <= 0 || !isEnabled()) {
            return false;
        }
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drag = NONE;
                float reach = touchRadius / scale;
                for (int corner = 0; corner < 4 && drag == NONE; corner++) {
                    float cx = corner == 0 || corner == 3 ? box.left : box.right, cy = corner < 2 ? box.top : box.bottom;
                    if (Math.abs(x - cx) <= reach && Math.abs(y - cy) <= reach) {
                        drag = corner;
                    }
                }
                if (drag == NONE && box.contains(x, y)) {
                    drag = MOVE;
                }
                if (drag == NONE) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == MOVE) {
                    float dx = Math.max(-box.left, Math.min(x - lastX, frameWidth - box.right));
                    float dy = Math.max(-box.top, Math.min(y - lastY, frameHeight - box.bottom));
                    box.offset(dx, dy);
                } else if (drag != NONE) {
                    resize(drag, x, y);
                }
                invalidate();
                break;
            default:
                drag = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Puts the dragged corner at (x, y), as far as the frame, the minimum size and a fixed ratio
     * allow; the opposite corner stays put.
     */
    private void resize(int corner, float x, float y) {
        boolean leftSide = corner == 0 || corner == 3, topSide = corner < 2;
        float anchorX = leftSide ? box.right : box.left;
        float anchorY = topSide ? box.bottom : box.top;
        float maxW = leftSide ? anchorX : frameWidth - anchorX;
        float maxH = topSide ? anchorY : frameHeight - anchorY;
        float w = leftSide ? anchorX - x : x - anchorX;
        float h = topSide ? anchorY - y : y - anchorY;
        if (fixedAspectRatio) {
            float ratio = ratio();
            w = Math.max(Math.max(w, h * ratio), Math.max(MIN_SIZE, MIN_SIZE * ratio));
            w = Math.min(w, Math.min(maxW, maxH * ratio));
            h = w / ratio;
        } else {
            w = Math.min(Math.max(w, MIN_SIZE), maxW);
            h = Math.min(Math.max(h, MIN_SIZE), maxH);
        }
        float left = leftSide ? anchorX - w : anchorX;
        float top = topSide ? anchorY - h : anchorY;
        box.set(left, top, left + w, top + h);
    }
}

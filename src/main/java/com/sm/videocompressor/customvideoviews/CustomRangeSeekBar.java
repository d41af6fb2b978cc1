package com.sm.videocompressor.customvideoviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with two thumbs over the frame strip: thumb 0 marks the start, thumb 1 the end, each as a
 * value from 0 to 100 of the bar's width. A touch drags the thumb nearest to it; the start thumb
 * never passes the end thumb, nor the end thumb the start one.
 */
public class CustomRangeSeekBar extends View {
    private final float[] values = {0, 100};
    private final List<RangeSeekBarListener> listeners = new ArrayList<>();
    private final Paint thumbPaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final float thumbWidth;
    private int activeThumb = -1;

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = 6 * context.getResources().getDisplayMetrics().density;
        thumbPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    public void addOnRangeSeekBarListener(RangeSeekBarListener listener) {
        listeners.add(listener);
    }

    /** Sets a thumb's value, kept within 0 to 100 and on its own side of the other thumb. */
    public void setThumbValue(int thumb, float value) {
        value = Math.max(0, Math.min(100, value));
        values[thumb] = thumb == 0 ? Math.min(value, values[1]) : Math.max(value, values[0]);
        invalidate();
    }

    /** Reports each thumb's current value through onCreate and redraws them. */
    public void initThumbs() {
        for (int thumb = 0; thumb < 2; thumb++) {
            for (RangeSeekBarListener l : listeners) l.onCreate(this, thumb, values[thumb]);
        }
        invalidate();
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float toX(int thumb) {
        return getPaddingLeft() + values[thumb] * trackWidth() / 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = toX(0), end = toX(1);
        canvas.drawRect(getPaddingLeft(), 0, start, getHeight(), shadePaint);
        canvas.drawRect(end, 0, getWidth() - getPaddingRight(), getHeight(), shadePaint);
        canvas.drawRect(start - thumbWidth / 2, 0, start + thumbWidth / 2, getHeight(), thumbPaint);
        canvas.drawRect(end - thumbWidth / 2, 0, end + thumbWidth / 2, getHeight(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // On equal distance (both thumbs at one place) the side of the touch decides.
                float d0 = Math.abs(x - toX(0)), d1 = Math.abs(x - toX(1));
                activeThumb = d0 < d1 || (d0 == d1 && x < toX(0)) ? 0 : 1;
                for (RangeSeekBarListener l : listeners) l.onSeekStart(this, activeThumb, values[activeThumb]);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (activeThumb < 0) return false;
                setThumbValue(activeThumb, (x - getPaddingLeft()) * 100 / trackWidth());
                for (RangeSeekBarListener l : listeners) l.onSeek(this, activeThumb, values[activeThumb]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeThumb < 0) return false;
                for (RangeSeekBarListener l : listeners) l.onSeekStop(this, activeThumb, values[activeThumb]);
                activeThumb = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}

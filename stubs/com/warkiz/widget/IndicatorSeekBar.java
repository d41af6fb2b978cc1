package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for com.warkiz.widget.IndicatorSeekBar (com.github.warkiz:IndicatorSeekBar, not
 * served): a seek bar that snaps to ticks and draws each tick's text under the track. The tick
 * texts come from the layout attribute isb_tick_texts_array (a string array, declared in the
 * app's values); there is one tick per text. Every change of the selected tick calls
 * OnSeekChangeListener.onSeeking with that tick's text; touches report a(...) and b(...).
 */
public class IndicatorSeekBar extends SeekBar {
    private CharSequence[] tickTexts = new CharSequence[0];
    private OnSeekChangeListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute lives in the app's package, which the library's own R would name at build
        // time; here it is found by name.
        int attr = context.getResources().getIdentifier("isb_tick_texts_array", "attr", context.getPackageName());
        if (attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            CharSequence[] texts = a.getTextArray(0);
            a.recycle();
            if (texts != null) {
                tickTexts = texts;
            }
        }
        setMax(Math.max(tickTexts.length - 1, 0));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Room below the track for the tick texts.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) (textPaint.getFontSpacing() * 1.5f));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null && progress < tickTexts.length) {
                    listener.onSeeking(new SeekParams(tickTexts[progress].toString()));
                }
                invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.a(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.b(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tickTexts.length == 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() - textPaint.getFontMetrics().descent - 2;
        for (int i = 0; i < tickTexts.length; i++) {
            float x = tickTexts.length == 1 ? left + width / 2 : left + width * i / (tickTexts.length - 1);
            // The selected tick's text stands out from the others.
            textPaint.setColor(i == getProgress() ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
            textPaint.setFakeBoldText(i == getProgress());
            canvas.drawText(tickTexts[i].toString(), x, y, textPaint);
        }
    }
}

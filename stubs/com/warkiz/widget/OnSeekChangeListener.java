package com.warkiz.widget;

/**
 * Stand-in for IndicatorSeekBar's OnSeekChangeListener (com.github.warkiz:IndicatorSeekBar, not
 * served), under the names the app calls: onSeeking on every change of the selected tick,
 * a(...) when a touch on the bar starts and b(...) when it ends.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void a(IndicatorSeekBar seekBar);

    void b(IndicatorSeekBar seekBar);
}

package com.warkiz.widget;

/**
 * Stand-in for IndicatorSeekBar's SeekParams (com.github.warkiz:IndicatorSeekBar, not served):
 * what the bar hands to OnSeekChangeListener.onSeeking. The app reads only the selected tick's
 * text, under the name it calls: f.
 */
public class SeekParams {
    public String f;

    SeekParams(String tickText) {
        this.f = tickText;
    }
}

package com.sm.videocompressor.customvideoviews;

/**
 * Hears a CustomRangeSeekBar: each call names the bar, the thumb (0 start, 1 end) and its value
 * from 0 to 100.
 */
public interface RangeSeekBarListener {
    void onCreate(CustomRangeSeekBar seekBar, int thumb, float value);

    void onSeek(CustomRangeSeekBar seekBar, int thumb, float value);

    void onSeekStart(CustomRangeSeekBar seekBar, int thumb, float value);

    void onSeekStop(CustomRangeSeekBar seekBar, int thumb, float value);
}

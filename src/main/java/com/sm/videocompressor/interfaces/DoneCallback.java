/*
 * Callback contract with one no-argument method signalling that work finished.
 */
package com.sm.videocompressor.interfaces;

public interface DoneCallback {
    void onDone();
}

/*
 * Listener contract with one no-argument method signalling that something updated.
 */
package com.sm.videocompressor.interfaces;

public interface UpdateListener {
    void onUpdate();
}

/*
 * Callback contract with one no-argument method for running an action.
 */
package com.sm.videocompressor.interfaces;

public interface ActionHandler {
    void setAction();
}

/*
 * Single-method callback that receives one boolean load result.
 */
package com.sm.videocompressor.datalayers.serverad;

public interface OnAdLoaded {
  void adLoad(boolean loaded);
}

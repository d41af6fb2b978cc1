/*
 * ButterKnife binding for the fragment: the constructor finds the two required views in the
 * inflated layout and assigns them to the fragment's fields, and unbind clears them again. A
 * second unbind call throws.
 */
package com.sm.videocompressor.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.videocompressor.R;

public class SinglePlayerFragment_ViewBinding implements Unbinder {
  private SinglePlayerFragment target;

  public SinglePlayerFragment_ViewBinding(SinglePlayerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is missing from
    // the layout.
    target.clFirstView = Utils.findRequiredViewAsType(source, R.id.clFirstView, "field 'clFirstView'", ConstraintLayout.class);
    target.ivFirstAddVideo = Utils.findRequiredViewAsType(source, R.id.ivFirstAddVideo, "field 'ivFirstAddVideo'", ImageView.class);
  }

  @Override
  public void unbind() {
    SinglePlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call throw.
    this.target = null;

    target.clFirstView = null;
    target.ivFirstAddVideo = null;
  }
}

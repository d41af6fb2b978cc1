package com.module.gallery.interfaces;

/**
 * The delete and edit icons of a row in AdjustImagesActivity.
 */
public interface ClickOfAdjustImage {
    void onDelete(int position);

    void onEdit(int position);
}

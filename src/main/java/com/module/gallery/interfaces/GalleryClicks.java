package com.module.gallery.interfaces;

/**
 * Taps in the gallery picker's lists, reported to GalleryActivity.
 */
public interface GalleryClicks {
    void directoryItemClickListener(int folderId, int position);

    void setOnRemoveItemClick(int position);

    void setOnImageItemClickListener(int position, int id);
}

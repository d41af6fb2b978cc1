package com.module.gallery.asynctask;

import android.view.View;

import com.module.gallery.model.AllImageModel;
import com.module.gallery.utils.GalleryManager;

import java.util.ArrayList;

/**
 * GetAllGalleryImages for the device's videos: mode "folder" lists the folders, mode "data" lists
 * the videos of folderId.
 */
public class GetAllGalleryVideos extends GetAllGalleryImages {

    public GetAllGalleryVideos(View progressView, String mode, int folderId) {
        super(progressView, mode, folderId);
    }

    @Override
    protected ArrayList<AllImageModel> doInBackground(GalleryManager... galleryManagers) {
        if ("folder".equals(mode)) {
            return galleryManagers[0].getFolderOfVideo(this);
        }
        return galleryManagers[0].getAllVideos(this, folderId);
    }
}

package com.module.gallery.asynctask;

import android.os.AsyncTask;
import android.view.View;

import com.module.gallery.model.AllImageModel;
import com.module.gallery.utils.GalleryManager;

import java.util.ArrayList;

/**
 * Reads the device's images off the main thread with the GalleryManager passed to execute. Mode
 * "folder" lists the folders, mode "data" lists the images of folderId (0 for all of them). The
 * progress view shows while the task runs; the caller hides it in onPostExecute.
 */
public class GetAllGalleryImages extends AsyncTask<GalleryManager, Void, ArrayList<AllImageModel>> {
    private final View progressView;
    final String mode;
    final int folderId;

    public GetAllGalleryImages(View progressView, String mode, int folderId) {
        this.progressView = progressView;
        this.mode = mode;
        this.folderId = folderId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<AllImageModel> doInBackground(GalleryManager... galleryManagers) {
        if ("folder".equals(mode)) {
            return galleryManagers[0].getFolderOfImages(this);
        }
        return galleryManagers[0].getAllImages(this, folderId);
    }
}

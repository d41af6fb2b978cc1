/*
 * Reads image and video rows from the MediaStore external content provider through one
 * ContentResolver and turns them into AllImageModel lists, either one entry per file or one per
 * bucket (folder). The public get methods build a query, filtered by BUCKET_ID unless the id is 0,
 * and hand the cursor to a private loader. The loader walks the cursor, polls the given AsyncTask
 * for cancellation before each row, and closes the cursor. The folder methods run one extra query
 * per bucket through getImageFile or getVideoFile to pick a cover file, and they drop buckets that
 * have no existing file. Every query runs synchronously on the calling thread.
 */
package com.module.gallery.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.common.module.utils.CommonUtils;
import com.module.gallery.model.AllImageModel;

import java.io.File;
import java.util.ArrayList;

public class GalleryManager {
    /**
     * Taken once in the constructor and shared by every query below.
     */
    private ContentResolver mContentResolver;
    public GalleryManager(Context context) {
        this.mContentResolver = context.getContentResolver();
    }

    /**
     * Returns images with the most recently modified first. The query sorts by DATE_MODIFIED
     * ascending and loadImages walks the cursor from the last row back. A folderId of 0 lists
     * every bucket, and any other value must equal a BUCKET_ID. If the task is cancelled midway,
     * the partial list is returned.
     */
    public ArrayList<AllImageModel> getAllImages(final AsyncTask task, final int folderId) {
        ArrayList<AllImageModel> imagesList = new ArrayList<AllImageModel>();
        Cursor mCursor;
        String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME};
        if (folderId == 0) {
            mCursor = this.mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_MODIFIED);
        } else {
            mCursor = this.mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.BUCKET_ID + "='" + folderId + "'", null, MediaStore.Images.Media.DATE_MODIFIED);
        }
        loadImages(mCursor, task, imagesList);

        return imagesList;
    }

    /**
     * Also returns the most recently modified first, but here the query sorts DESC and loadVideos
     * walks forward. The two methods reach the same order by opposite means, so changing only the
     * sort or only the walk direction reverses the result.
     */
    public ArrayList<AllImageModel> getAllVideos(final AsyncTask task, final int folderId) {
        ArrayList<AllImageModel> videosList = new ArrayList<>();
        Cursor mCursor;
        String[] columns = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DISPLAY_NAME};
        if (folderId == 0) {
            mCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        } else {
            mCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Video.Media.BUCKET_ID + "='" + folderId + "'", null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        }

        loadVideos(mCursor, task, videosList);
        return videosList;
    }

    /**
     * The task must not be null, since isCancelled is polled before each row. A cancelled task
     * stops the walk and keeps what was added so far. A null or empty cursor adds nothing, and a
     * non-null cursor is closed before a normal return.
     */
    private void loadImages(Cursor mCursor, AsyncTask task, ArrayList<AllImageModel> imagesList) {
        if (mCursor != null && mCursor.moveToLast()) {
            while (!task.isCancelled()) {
                int id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                Long dateAdded = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                Long dateModified = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                Long mDateTaken = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                String mDisplayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

                File file = new File(path);
                // File.length() is 0 both for an empty file and for a path that does not exist, so
                // rows whose file is gone or empty are skipped.
                if (file.length() != 0) {
                    // The modification date goes through CommonUtils.convertDate and the date
                    // taken through getDateInDayFormat. The last two flags are true, false here
                    // and false, true in loadVideos.
                    imagesList.add(new AllImageModel(id, path, dateAdded, CommonUtils.convertDate(dateModified), mDateTaken, mDisplayName, CommonUtils.getDateInDayFormat(mDateTaken), true, false));
                }

                // moveToPrevious returns false once the first row has been handled, which ends the
                // loop.
                if (!mCursor.moveToPrevious()) {
                    break;
                }
            }
        }
        if (mCursor != null) mCursor.close();
    }

    private void loadVideos(Cursor mCursor, AsyncTask task, ArrayList<AllImageModel> videosList) {
        if (mCursor != null && mCursor.moveToFirst()) {
            while (!task.isCancelled()) {
                int id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media._ID));
                String data = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                Long dateAdded = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                Long dateModified = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                Long mDateTaken = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                String mDisplayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                File file = new File(data);
                if (file.length() != 0) {
                    videosList.add(new AllImageModel(id, data, dateAdded, CommonUtils.convertDate(dateModified), mDateTaken, mDisplayName, CommonUtils.getDateInDayFormat(mDateTaken), false, true));
                }
                // moveToNext returns false after the last row, which ends the loop.
                if (!mCursor.moveToNext()) {
                    break;
                }
            }
        }
        if (mCursor != null) mCursor.close();
    }

    /**
     * Walks from the last row back and returns the first path whose file exists. With the
     * ascending DATE_MODIFIED sort from getImageFile, that is the most recently modified existing
     * image. Returns null for a null or empty cursor, or when no listed file exists, and closes a
     * non-null cursor before returning.
     */
    private File findFirstImageFile(Cursor mCursor) {
        File mFile = null;
        if (mCursor != null && mCursor.moveToLast()) {
            do {
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(path);
                if (file.exists() && path.length() > 0) {
                    mFile = file;
                    break;
                }
            } while (mCursor.moveToPrevious());
        }
        if (mCursor != null) mCursor.close();
        return mFile;
    }

    /**
     * Builds the folder list: an "All" entry with id 0 and the newest existing image as its cover,
     * then one entry per bucket row. The "All" entry is added only when the bucket query has at
     * least one row and a cover is found. Each row costs one more query through getImageFile.
     */
    public ArrayList<AllImageModel> getFolderOfImages(final AsyncTask task) {
        ArrayList<AllImageModel> imageFolderList = new ArrayList<AllImageModel>();
        Cursor mCursor;
        // The DISTINCT prefix on the first projected column makes the generated SELECT distinct
        // over the projected bucket name and id, so a bucket appears once instead of once per
        // image.
        String[] fields = new String[]{"DISTINCT " + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID};
        mCursor = this.mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fields, null, null, MediaStore.Images.Media.DATE_MODIFIED);

        if (mCursor != null && mCursor.moveToFirst()) {
            File mFile = getImageFile(0);
            if (mFile != null) {
                imageFolderList.add(new AllImageModel("All", 0, "All", false, true, mFile));
            }
            while (!task.isCancelled()) {
                int id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                File file = getImageFile(id);
                if (file != null) {
                    imageFolderList.add(new AllImageModel(name, id, name, false, true, file));
                }

                if (!mCursor.moveToNext()) {
                    break;
                }
            }
        }
        if (mCursor != null) mCursor.close();
        return imageFolderList;
    }

    /**
     * Video counterpart of getFolderOfImages. The covers, the "All" entry's too, come from
     * getVideoFile.
     */
    public ArrayList<AllImageModel> getFolderOfVideo(final AsyncTask task) {
        ArrayList<AllImageModel> videolist = new ArrayList<>();
        Cursor mCursor;
        // Here distinctness also covers ALBUM, so a bucket appears once for each distinct ALBUM
        // value among its videos.
        String[] fields = new String[]{"DISTINCT " + MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.ALBUM};
        mCursor = this.mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fields, null, null, MediaStore.Video.Media.DATE_MODIFIED);

        if (mCursor != null && mCursor.moveToFirst()) {
            File mFile = getVideoFile(0);
            if (mFile != null) {
                videolist.add(new AllImageModel("All", 0, "All", true, false, mFile));
            }
            while (!task.isCancelled()) {
                int id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
                String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                File file = getVideoFile(id);
                if (file != null) {
                    videolist.add(new AllImageModel(name, id, name, true, false, file));
                }

                if (!mCursor.moveToNext()) {
                    break;
                }
            }
        }
        if (mCursor != null) mCursor.close();
        return videolist;
    }

    /**
     * Picks the cover for a bucket. An id of 0 searches every image, and any other id searches
     * only that bucket. findFirstImageFile needs the ascending DATE_MODIFIED sort to land on the
     * newest file.
     */
    private File getImageFile(int id) {
        Cursor mCursor;

        String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME};
        if (id == 0) {
            mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_MODIFIED);
        } else {
            mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.BUCKET_ID + "='" + id + "'", null, MediaStore.Images.Media.DATE_MODIFIED);
        }
        return findFirstImageFile(mCursor);
    }

    /**
     * Like getImageFile, an id of 0 means every bucket; any other id restricts the query to that
     * bucket.
     */
    private File getVideoFile(int id) {
        Cursor mCursor;

        String[] columns = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DISPLAY_NAME};
        mCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, id == 0 ? null : MediaStore.Video.Media.BUCKET_ID + "='" + id + "'", null, MediaStore.Video.Media.DATE_MODIFIED);
        return findFirstVideoFile(mCursor);
    }

    /**
     * Unlike findFirstImageFile, this walks forward from the first row. With getVideoFile's
     * ascending sort, the cover is therefore the least recently modified video whose file exists.
     * Returns null when none exists, and closes a non-null cursor.
     */
    private File findFirstVideoFile(Cursor mCursor) {
        File mFile = null;
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                String data = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                File file = new File(data);
                if (file.exists() && data.length() > 0) {
                    mFile = file;
                    break;
                }
            } while (mCursor.moveToNext());
        }
        if (mCursor != null) mCursor.close();

        return mFile;
    }
}

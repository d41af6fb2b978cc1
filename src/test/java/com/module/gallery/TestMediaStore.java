/*
 * Serves a fixed list of test files as a read-only media content provider for Robolectric.
 * register installs it under the MediaStore authority, and add appends a file with a video flag.
 * query keeps rows whose kind matches the URI and whose parent folder matches any bucket
 * selection, sorts them by modification second, and fills a MatrixCursor with cells computed from
 * each file by value. A file's index in the two parallel lists also becomes its _ID, and insert,
 * update and delete all throw.
 */
package com.module.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phone's MediaStore over the files a test made: answers GalleryManager's queries on
 * content://media/external/{images,video}/media as the real provider does ("DISTINCT " projection
 * prefix, {@code bucket_id='N'} selection, DATE_MODIFIED sort, ASC or DESC). Columns are filled
 * from the file as MediaStore fills them: bucket id is the lower-cased parent path's hash code,
 * dates come from the file's modification time.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Used with matches(), so the whole selection must be this one clause; group 1 allows a minus
     * sign because hash-code bucket ids can be negative.
     */
    private static final Pattern BUCKET = Pattern.compile("bucket_id='(-?\\d+)'");
    /**
     * Parallel to isVideo: index i in both lists describes one file, and add keeps them aligned.
     */
    private final List<File> files = new ArrayList<>();
    private final List<Boolean> isVideo = new ArrayList<>();

    public static TestMediaStore register() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * The file is not read here, because its path and modification time are read on each query;
     * adding the same file twice gives two rows with different _IDs.
     */
    public void add(File file, boolean video) {
        files.add(file);
        isVideo.add(video);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any path segment equal to "video" selects videos, and every other URI is served the
        // image rows.
        boolean video = uri.getPathSegments().contains("video");
        Integer bucket = null;
        // A null selection returns every bucket.
        if (selection != null) {
            Matcher m = BUCKET.matcher(selection);
            if (!m.matches()) throw new IllegalArgumentException("selection not served: " + selection);
            bucket = Integer.parseInt(m.group(1));
        }
        // Only the first projection column may carry the prefix, and projection must hold at least
        // one column.
        boolean distinct = projection[0].startsWith("DISTINCT ");
        // Cloned so that stripping the prefix leaves the caller's array unchanged.
        String[] columns = projection.clone();
        columns[0] = columns[0].replaceFirst("^DISTINCT ", "");

        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (isVideo.get(i) == video && (bucket == null || bucketId(files.get(i)) == bucket)) rows.add(i);
        }
        // The sort key is whole seconds, like DATE_MODIFIED, so files modified at 1500 ms and 1900
        // ms both give 1 and tie.
        Comparator<Integer> byModified = Comparator.comparingLong(i -> files.get(i).lastModified() / 1000);
        // Any other order, null included, sorts ascending.
        if (sortOrder != null && sortOrder.endsWith(" DESC")) byModified = byModified.reversed();
        // Ties keep insertion order even in DESC, because thenComparing is added after the
        // reverse.
        rows.sort(byModified.thenComparing(i -> i));

        MatrixCursor cursor = new MatrixCursor(columns);
        // Lists compare element by element, so under DISTINCT a repeated row is dropped and the
        // earlier one in sort order stays; projecting only bucket_id yields one row per folder.
        Set<List<Object>> seen = new HashSet<>();
        for (int i : rows) {
            List<Object> row = new ArrayList<>();
            for (String column : columns) row.add(value(i, column));
            if (!distinct || seen.add(row)) cursor.addRow(row);
        }
        return cursor;
    }

    private Object value(int i, String column) {
        File file = files.get(i);
        switch (column) {
            case MediaStore.MediaColumns._ID: return i + 1;
            case MediaStore.MediaColumns.DATA: return file.getAbsolutePath();
            case MediaStore.MediaColumns.DATE_ADDED:
            // Both date columns are in seconds, while DATE_TAKEN below is in milliseconds.
            case MediaStore.MediaColumns.DATE_MODIFIED: return file.lastModified() / 1000;
            case MediaStore.MediaColumns.DATE_TAKEN: return file.lastModified();
            case MediaStore.MediaColumns.DISPLAY_NAME: return file.getName();
            case MediaStore.MediaColumns.BUCKET_ID: return bucketId(file);
            case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME:
            case MediaStore.MediaColumns.ALBUM: return file.getParentFile().getName();
            // A column not listed here fails the query instead of returning a null cell.
            default: throw new IllegalArgumentException("column not served: " + column);
        }
    }

    private static int bucketId(File file) {
        // The path is lower-cased before hashing, so "/sdcard/DCIM" and "/SDCARD/dcim" share one
        // id; Locale.ROOT keeps this independent of the default locale.
        return file.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}

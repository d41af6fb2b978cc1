/*
 * Holds one gallery entry in one of two shapes, chosen by constructor: a media row with id, path,
 * dates and name, or a folder with its bucket id, album name and cover file. Fields of the other
 * shape keep their defaults (null, 0 or false), so callers must know which kind they hold.
 * Selection state and the global counts are mutable and set by the picker after creation.
 */
package com.module.gallery.model;

import java.io.File;

/**
 * One gallery entry: either a single image or video read from the MediaStore, or a folder (bucket)
 * with the file used as its cover. The picker keeps the selection state on the same object.
 */
public class AllImageModel {
    private int id;
    private String imagePath;
    /**
     * dateAdded and dateTaken are boxed, so null can be passed; dateModified and dayDate arrive as
     * text that is already formatted.
     */
    private Long dateAdded;
    private String dateModified;
    private Long dateTaken;
    private String displayName;
    private String dayDate;
    private boolean isPhoto;
    private boolean isVideo;

    private String folderName;
    private int folderId;
    private String albumName;
    private File file;

    /**
     * For both shapes, selection starts as false with count 0 and position 0.
     */
    private boolean isSelected;
    private int selectionCount;
    private int position;
    private int globalImageCount;
    private int globalVideoCount;

    /**
     * A single image or video row.
     */
    public AllImageModel(int id, String imagePath, Long dateAdded, String dateModified, Long dateTaken, String displayName, String dayDate, boolean isPhoto, boolean isVideo) {
        // A media row leaves folderName, albumName and file null and folderId 0.
        this.id = id;
        this.imagePath = imagePath;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.dateTaken = dateTaken;
        this.displayName = displayName;
        this.dayDate = dayDate;
        this.isPhoto = isPhoto;
        this.isVideo = isVideo;
    }

    /**
     * A folder entry; file is the folder's cover.
     */
    public AllImageModel(String folderName, int folderId, String albumName, boolean isVideo, boolean isPhoto, File file) {
        // isVideo comes before isPhoto here, the reverse of the media constructor, and swapped
        // arguments still compile. A folder keeps id 0 and imagePath null, so its cover is read
        // with getFile, not getImagePath.
        this.folderName = folderName;
        this.folderId = folderId;
        this.albumName = albumName;
        this.isVideo = isVideo;
        this.isPhoto = isPhoto;
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSelectionCount() {
        return selectionCount;
    }

    public void setSelectionCount(int selectionCount) {
        this.selectionCount = selectionCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setGlobalImageCount(int globalImageCount) {
        this.globalImageCount = globalImageCount;
    }

    public void setGlobalVideoCount(int globalVideoCount) {
        this.globalVideoCount = globalVideoCount;
    }
}

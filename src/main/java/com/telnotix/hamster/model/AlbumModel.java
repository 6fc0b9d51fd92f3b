/*
 * Plain mutable holder for one album tile. It does no parsing, and every field starts null or
 * false until a caller sets it.
 */
package com.telnotix.hamster.model;

import android.graphics.Bitmap;

/**
 * One tile of the album editor: the picture's id and thumbnail, or a local image, and whether it
 * is selected.
 */
public class AlbumModel {

    private String imgId;
    private String thumb;
    /**
     * The local path and the bitmap are set independently of imgId and thumb, and nothing here
     * keeps those fields consistent with each other.
     */
    private String imagePath;
    private Bitmap bitmap;
    private boolean selected;

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Supplies Gallery119193's photo file array to the shared PhotoDetailActivity.
 */
package com.torrolor.co;

/**
 * Detail screen of Gallery119193.
 */
public class Gallery119193_Content extends PhotoDetailActivity {
    @Override
    protected int getPhotoFilesArray() {
        return R.array.Gallery119193_photo_files;
    }
}

/*
 * Supplies Gallery119189's photo file array to the shared PhotoDetailActivity.
 */
package com.torrolor.co;

/**
 * Detail screen of Gallery119189.
 */
public class Gallery119189_Content extends PhotoDetailActivity {
    @Override
    protected int getPhotoFilesArray() {
        return R.array.Gallery119189_photo_files;
    }
}

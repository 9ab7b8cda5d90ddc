/*
 * Supplies Gallery119186's photo file array to the shared PhotoDetailActivity.
 */
package com.torrolor.co;

/**
 * Detail screen of Gallery119186.
 */
public class Gallery119186_Content extends PhotoDetailActivity {
    @Override
    protected int getPhotoFilesArray() {
        return R.array.Gallery119186_photo_files;
    }
}

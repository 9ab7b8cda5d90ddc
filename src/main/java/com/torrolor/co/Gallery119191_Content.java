/*
 * Supplies Gallery119191's photo file array to the shared PhotoDetailActivity.
 */
package com.torrolor.co;

/**
 * Detail screen of Gallery119191.
 */
public class Gallery119191_Content extends PhotoDetailActivity {
    @Override
    protected int getPhotoFilesArray() {
        return R.array.Gallery119191_photo_files;
    }
}

/*
 * Supplies Gallery119187's photo file array to the shared PhotoDetailActivity.
 */
package com.torrolor.co;

/**
 * Detail screen of Gallery119187.
 */
public class Gallery119187_Content extends PhotoDetailActivity {
    @Override
    protected int getPhotoFilesArray() {
        return R.array.Gallery119187_photo_files;
    }
}

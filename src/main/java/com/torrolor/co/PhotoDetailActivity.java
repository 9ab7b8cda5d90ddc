/*
 * Shared detail screen that each GalleryN_Content subclasses by naming its photo array. onCreate
 * first lets the base class set the layout and toolbar. It then derives the gallery id from the
 * class name, picks the file at the intent's index and builds its asset path. It shows the photo
 * from ImageCache, loading it in the background on a miss. Up leads to whatever the manifest
 * declares as this activity's parent.
 */
package com.torrolor.co;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.widget.ImageView;

/**
 * Detail screen of a gallery: shows the full photo at the "index_position" its gallery passes.
 * Each gallery's GalleryN_Content names its photo array; its title and its parent, the gallery,
 * come from the manifest.
 */
public abstract class PhotoDetailActivity extends AndromoActivity {
    /**
     * One checker shared by all detail screens; it holds no state.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /** The gallery's GalleryN_photo_files array. */
    protected abstract int getPhotoFilesArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first: it sets photo_detail_main, without which findViewById(R.id.photo) below
        // finds nothing.
        super.onCreate(savedInstanceState);
        int galleryId = GalleryIdProvider.getGalleryId(this);
        // A missing extra means position 0; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        String fileName = getResources().getStringArray(getPhotoFilesArray())
                [getIntent().getIntExtra("index_position", 0)];
        // For Gallery119191 and photo_2.jpg this gives
        // Gallery119191/gallery_721636_542273_119191/photo_2.jpg.
        String assetPath = "Gallery" + galleryId + "/gallery_721636_542273_" + galleryId + "/" + fileName;
        ImageView photo = findViewById(R.id.photo);
        // The tag is set before the load starts, because ImageLoadTask shows its result only while
        // the tag still equals assetPath.
        photo.setTag(assetPath);
        BitmapDrawable drawable = ImageCache.getInstance(this)
                .loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        // A cache hit is shown at once and the tag cleared, as ImageLoadTask does after a
        // background load.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Reports the title the activity shows, which comes from its manifest label unless
        // setToolbarTitle changed it.
        return getTitle().toString();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // One-element array holding the manifest-declared parent name, which ParentChecker then
        // tries to load.
        return new String[] {NavUtils.getParentActivityName(this)};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
}

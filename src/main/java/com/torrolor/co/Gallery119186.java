/*
 * Shows a grid of bundled photos that can be opened, shared or set as wallpaper. onCreate sizes
 * square thumbnails from the display and builds a GalleryAdapter. The adapter's view holders
 * report taps to onItemClick and build a context menu in which the group id picks the action and
 * the item id carries the adapter position. Setting a wallpaper waits for storage permission,
 * copies the asset to public Pictures, registers it with the media store and offers a "set as"
 * chooser, falling back to WallpaperManager. Sharing passes a FileAssetProvider content URI, and
 * wallpaperPending ties a direct wallpaper change to WallpaperReceiver's toast.
 */
package com.torrolor.co;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery119186 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static, so the nested PhotoViewHolder can read both flags when it decides which context menu
     * entries to add.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private static boolean canShare = true;
    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();
    /**
     * Request code passed to the rationale dialog's permission request; onRequestPermissionsResult
     * only acts on code 2.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    int galleryId = -1;
    /**
     * Saved before a permission request so that the same photo is used once the system dialog
     * returns.
     */
    private int selectedPosition;
    private int pendingIndex = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared on failure, so WallpaperReceiver
     * shows its success toast only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are computed in onCreate from the display size; a thumbnail of 0 means onCreate
     * has not sized the grid yet.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 gives a grid with spacing decoration in onCreate; 0 or any other value gives a
     * single-column list.
     */
    private int layoutType = 1;
    //Copy the selected photo into the public Pictures folder
    private Uri savePhotoToPictures(int position, boolean forWallpaper) {
        // An empty path means the photo array entry is blank, and the method then returns null.
        String asset = photoPath(position);
        if (asset != "") {
            Uri uri = Uri.parse(asset);
            if (uri != null) {

                String filename = uri.getLastPathSegment();
                // The extension keeps its dot, so "sunset.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));

                // For wallpaper the base name becomes "wallpaper" and the extension is kept, so
                // "sunset.png" is saved as wallpaper.png, then wallpaper1.png and so on. Shared
                // copies keep their own name.
                if (forWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File picturesDir;
                File copyFile;

                //Image saved in Pictures/Music tattoos
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // On API 8 and later the platform's public Pictures directory is the parent.
                    // Older releases build the same path by hand from the external storage root.
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Music tattoos");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Music tattoos");
                }
                if (!picturesDir.exists()) {
                    // Missing parent folders are created too; if the folder still cannot be made,
                    // opening the output file throws and the catch below cleans up.
                    picturesDir.mkdirs();
                }

                String dir = picturesDir.getAbsolutePath();

                String copyUri = null;
                if (dir != null) {
                    //If there is already an image with the same name, then increment the suffix by one
                    copyUri = uniqueFileUri(dir, filename, extension);
                }

                if (copyUri != null) {
                    copyFile = new File(Uri.parse(copyUri).getPath());
                } else {
                    copyFile = null;
                }

                if (copyFile != null) {
                    try {
                        // The copy reads the asset through its descriptor, and the scan broadcast
                        // then lets media apps and the media store see the new file.
                        copyAsset(getResources().getAssets().openFd(asset), copyFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(copyUri)));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is removed and no URI is returned for it.
                        copyFile.delete();
                        copyUri = null;
                    }
                }

                if (copyUri != null) {
                    return Uri.parse(copyUri);
                }
            }
        }
        return null;
    }

    //Create a unique filename by adding a number
    //Append the number to the original filename
    private static String uniqueFileUri(String dir, String filename, String extension) {
        // Probes names until one is free. With photo.jpg and photo1.jpg already present, the loop
        // returns the URI for photo2.jpg. The bare name is tried first, so suffixes start at 1.
        int iSuffix = 0;
        String fname = filename + extension;
        File f = new File(dir, fname);
        while (f.exists()) {
            iSuffix++;
            fname = filename + iSuffix + extension;
            f = new File(dir, fname);
        }
        return "file://" + dir + File.separator + fname;
    }

    //Copy an asset file to the disk
    private static void copyAsset(AssetFileDescriptor input, File outFile) throws IOException {
        // Create output stream
        BufferedOutputStream output = null;
        BufferedInputStream in = null;
        try {
            // Reads fill at most 8192 bytes and return -1 at end of stream. Only len bytes of each
            // read are written because the last read is usually short.
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(input.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outFile));
            while ((len = in.read(buf)) != -1) {
                output.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so savePhotoToPictures deletes the partial file and returns null.
            throw e;
        } finally {
            // Input is closed first, then output, and closing the buffered output flushes its
            // remaining bytes into the file.
            try {
                if (in != null) {
                    in.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    private String photoPath(int position) {
        String[] fileNames;
        // Positions index the full-size photo array, while the adapter lists thumbnails from a
        // separate index array, so both arrays must hold their photos in the same order.
        fileNames = getResources().getStringArray(R.array.Gallery119186_photo_files);
        String imagePath = fileNames[position];
        String path = "";
        if (!"".equals(imagePath)) {
            // Joins fixed folder segments and the file name into an asset path. It uses the same
            // prefix that onBindViewHolder uses for thumbnails.
            path = "Gallery" + String.valueOf(119186) + "/gallery_" + String.valueOf(721636) + "_" + String.valueOf(542273) + "_" + String.valueOf(119186) + "/" + fileNames[position];
        }
        return path;
    }

    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            // On API 9 and later, or when WallpaperHelper reports the manager missing, the photo
            // goes through a copied file and a system "set as" chooser. Otherwise the asset stream
            // goes straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isWallpaperManagerMissing()) {
                if (canSetWallpaper) {
                    String asset = photoPath(position);
                    if (asset != "") {
                        // canSetWallpaper is true in this branch, so the copy is saved under the
                        // wallpaper name.
                        Uri uri = savePhotoToPictures(position, canSetWallpaper);
                        if (uri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File pictureFile = new File(uri.getPath());
                        Uri path = null;
                        String realPath = pictureFile.getAbsolutePath();
                        // Looks for a media store row whose DATA equals the copied file's path; a
                        // match yields a content URI built from its _ID.
                        Cursor cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{android.provider.MediaStore.Images.Media._ID},
                                android.provider.MediaStore.Images.Media.DATA + "=? ",
                                new String[]{realPath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            path = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                        } else if (pictureFile.exists()) {
                            // With no row yet, inserting one holding just the file path returns a
                            // new content URI. If the file is missing, path stays null and nothing
                            // further happens.
                            ContentValues values = new ContentValues();
                            values.put(android.provider.MediaStore.Images.Media.DATA, realPath);
                            path = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (path != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(path, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grants let the app picked in the chooser open the media store
                            // URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            String chooserTitle = getString(R.string.set_as_chooser_title);
                            Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ex) {
                                // If the chooser cannot be started, WallpaperHelper's fallback is
                                // tried first; otherwise the asset is written directly with
                                // WallpaperManager, as on older releases.
                                if (WallpaperHelper.isFallbackAvailable()) {
                                    WallpaperHelper.openFallback(this);
                                } else {
                                    try {
                                        String asset2 = photoPath(position);
                                        if (asset2 != "") {
                                            try {
                                                // Set before setStream because the WALLPAPER_CHANGED
                                                // broadcast it triggers must find the flag already
                                                // true.
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(asset2);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                } finally {
                                                    // Closing in finally releases the asset stream even
                                                    // when setStream throws.
                                                    stream.close();
                                                }
                                                getActivityTitleForAnalytics();

                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                    }
                                }
                            }
                        }

                    }
                }
            } else {
                // The direct path for older releases hands the asset stream to WallpaperManager
                // without copying it to storage first.
                String asset = photoPath(position);
                if (asset != "") {
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(asset);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();

                    } catch (IOException e2) {
                        // Reset on failure so that a later, unrelated wallpaper change does not
                        // show the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail screen is loaded by class name; if it cannot be found, the tap does
            // nothing.
            Class<?> detailClass = Class.forName("com.torrolor.co.Gallery119186_Content");
            Intent intent = new Intent(this, detailClass);
            // CLEAR_TOP finishes any activities above an existing detail instance in the task
            // instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);

        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery119186_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isParentReachable() {
        return Gallery119186.parentHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        // The item id holds the adapter position set in PhotoViewHolder.onCreateContextMenu.
        // NO_POSITION means the holder had no bound position, and such items go to the superclass.
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is accepted but does nothing.
            switch (item.getGroupId()) {

                //Set as wallpaper
                case 1: {
                    if (canSetWallpaper) {
                        // Check storage permission
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // After an earlier denial, an explanation dialog comes first. Only its
                            // OK button requests the permission; Cancel ends the flow.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(
                                            DialogInterface dialog,
                                            int button) {
                                        switch (button) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery119186.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create()
                                        .show();
                            } else {
                                // A direct request uses the same code 2, so both routes end in the
                                // same result case.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // With the permission already held, the wallpaper is set at once
                            // without a round trip.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                }
                case 2: {
                    break;
                }
                //Share
                case 3: {
                    if (canShare) {
                        Intent intent = null;
                        if (canShare) {
                            intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String asset = photoPath(position);
                            if (asset != "") {
                                // The URI path is the asset path, which FileAssetProvider turns
                                // back into the asset name by dropping the leading slash.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.torrolor.co.provider.FileAssetProvider/" + asset));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // Registered for the activity's whole life and paired with the unregister call in
        // onDestroy; removing either one would leak or fail.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // -1 means no id has been assigned yet, so it is fetched only once.
        if (galleryId == -1) {
            galleryId = GalleryIdProvider.getGalleryId(this);
        }

        setToolbarTitle(R.string.Gallery119186_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // On a 1080x1920 display: min(360, 640) gives 360, 1080/360 gives 3 columns with no
            // remainder, and thumbnails stay 360 wide.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple. For 1920x1080,
            // 1920/360 gives 5, but 5 is less than 5.33, so there are 6 columns. Thumbnails then
            // shrink to 1920/6 = 320 so the columns fill the width exactly.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
            // re-measuring itself.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the request is interrupted, hence the length
                // check before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Fires for every wallpaper change in the system; the flag limits the toast to changes
            // this screen started, and clearing it shows the toast only once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Reads thumbnail file names once in its constructor, so the item count is fixed at that
     * array's length. Each bound row is backed by one PhotoViewHolder sized to the square
     * thumbnail.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        int photoArrayId;
        String[] fileNames;
        Resources resources;
        private ImageCache imageLoader = null;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public GalleryAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            photoArrayId = R.array.Gallery119186_photo_index_files;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder thumbnailHolder = (PhotoViewHolder) holder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    // The asset prefix matches the one photoPath builds for full-size files.
                    String fileName = "Gallery119186/gallery_721636_542273_119186/" + fileNames[position];
                    ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, fileName);
                    // The view is tagged with the file it is meant to show. On a cache hit the
                    // drawable is set at once and the tag is cleared.
                    thumbnailHolder.thumbnail.setTag(fileName);
                    BitmapDrawable photo = imageLoader.loadDrawable(fileName, task);
                    // Image already in cache
                    if (photo != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(photo);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
                super(itemView);
                listener = clickListener;
                itemView.setOnClickListener(this);
                // Long presses open a menu only when at least one action is enabled.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Each thumbnail is forced to a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The position is passed on unchanged, even NO_POSITION during a layout
                    // change.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // The group id names the action and the item id carries the position;
                    // onContextItemSelected decodes both.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

}

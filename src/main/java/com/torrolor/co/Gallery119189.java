package com.torrolor.co;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

/**
 * Activity presenting the user with a grid of photo thumbnails, with context menu
 * actions to set a photo as wallpaper or share it.
 */
public class Gallery119189 extends AndromoActivity implements PhotoClickListener {

  /**
   * Whether the "set as wallpaper" action is offered.
   */
  private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  /**
   * Whether the "share" action is offered.
   */
  private static boolean shareEnabled = true;
  /**
   * Command code used to identify the Wallpaper-change permission request.
   */
  int permissionRequestCode;
  /**
   * Variable used to temporarily store the position when handling the wallpaper action.
   */
  private int pendingItemId;
  private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
  int galleryId = -1;
  /**
   * Zero-based index of the currently selected image.
   */
  private int selectedIndex = -1;
  /**
   * Set while this activity is setting the wallpaper, so that only its own changes
   * are confirmed to the user.
   */
  private boolean wallpaperPending = false;
  /**
   * Shows a confirmation once a wallpaper set by this activity has taken effect.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  /**
   * Pixel values defining the thumbnail width and height.
   */
  private int thumbnailSize = 0;
  /**
   * Integer defining how many thumbnail cells are shown per row.
   */
  private int columnCount = 0;
  /**
   * Integer defining how the images are arranged.
   */
  private int layoutMode = 1;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * The adapter instance used to display photographs on the index screen.
   */
  PhotoAdapter adapter;

  /**
   * Copy the asset at the given position into the public pictures directory and return
   * a file URI for the copy.
   *
   * @param forWallpaper Whether to generate a filename for the wallpaper operation.
   */
  private Uri prepareImageUri(int itemId, boolean forWallpaper) {
    Uri uri = null;

    // Get the asset path of the position, and then get a Uri that corresponds to it.
    String assetPath = getPhotoPath(itemId);

    if (assetPath != "") {
      uri = Uri.parse(assetPath);
    } else {
      return null;
    }

    if (uri == null) {
      return null;
    }

    String srcFname = uri.getLastPathSegment();
    // The extension keeps its leading dot, e.g. ".png" from "rose.png".
    String srcExt = srcFname.substring(srcFname.lastIndexOf("."));
    String wallpaperFname;
    String wallpaperExt;

    if (forWallpaper) {
      if (srcFname == null || "".equals(srcFname)) {
        wallpaperFname = "wallpaper";
        wallpaperExt = ".jpg";
      } else {
        // The wallpaper copy is always named "wallpaper" with the source's extension. For example,
        // "rose.png" becomes wallpaper.png, then wallpaper1.png if that exists.
        wallpaperExt = srcFname.substring(srcFname.lastIndexOf("."));
        wallpaperFname = "wallpaper";
      }
    } else {
      if (srcFname == null || "".equals(srcFname)) {
        wallpaperFname = "image";
        wallpaperExt = ".jpg";
      } else {
        wallpaperFname = srcFname;
        wallpaperExt = srcExt;
      }
    }

    File dstFile;

    // getExternalStoragePublicDirectory exists from API 8. Older builds assemble the same
    // Pictures/Music tattoos path by hand.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      dstFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
          File.separator + "Music tattoos");
    } else {
      dstFile = new File(Environment.getExternalStorageDirectory() +
          File.separator + "Pictures" + File.separator + "Music tattoos");
    }

    // Make sure target directory exists.
    if (!dstFile.exists()) {
      dstFile.mkdirs();
    }

    String dirPath = dstFile.getAbsolutePath();

    if (dirPath != null) {
      dirPath = uniqueFilePath(dirPath, wallpaperFname, wallpaperExt);
    }

    if (dirPath != null) {
      uri = Uri.parse(dirPath);

      if (uri != null) {
        dstFile = new File(uri.getPath());
      } else {
        dstFile = null;
      }
    } else {
      uri = null;
      dstFile = null;
    }

    if (dstFile != null) {
      // We have the source and destination file identified. Make the copy.
      try {
        // openFd works only for assets stored uncompressed in the APK; a compressed asset throws
        // an IOException here. A failed copy is logged and removed, and no URI is returned for it.
        copyAsset(getResources().getAssets().openFd(assetPath), dstFile);

        // Make the media provider aware of this file
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
      } catch (IOException e) {
        e.printStackTrace();
        dstFile.delete();
        uri = null;
      }
    }

    return uri;
  }

  /**
   * Generate a unique filename in a given directory.
   *
   * @param dir   The directory in which to generate a unique file name.
   * @param fname The base name of the file (e.g., "image")
   * @param ext   The extension to be appended to the finalized file name, including dot (e.g., ".jpg").
   * @return File URI string of a file that does not exist yet.
   */
  private static String uniqueFilePath(String dir, String fname, String ext) {
    String fileName = fname + ext;
    int suffix = 0;
    File file = new File(dir, fileName);

    // Numbering starts at 1 after the bare name: wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg.
    // Earlier copies are never reused or removed, so every action leaves a new file.
    while (file.exists()) {
      suffix++;
      fileName = fname + suffix + ext;
      file = new File(dir, fileName);
    }

    // The caller parses this string as a URI and uses its path for the File. The scheme prefix is
    // what makes the same value usable for the media scanner broadcast.
    return "file://" + dir + File.separator + fileName;
  }

  /**
   * Copy an AssetFileDescriptor into an actual file.
   *
   * @param afd     AssetFileDescriptor to be copied.
   * @param dstFile Destination file. The method overwrites the file if it exists.
   * @throws IOException Standard semantics for I/O failures in all filesystem operations.
   */
  private static void copyAsset(AssetFileDescriptor afd, File dstFile) throws IOException {
    BufferedInputStream bufIn = null;
    BufferedOutputStream bufOut = null;

    try {
      byte[] buf = new byte[8192];
      bufIn = new BufferedInputStream(afd.createInputStream());
      bufOut = new BufferedOutputStream(new FileOutputStream(dstFile));
      int len;
      while ((len = bufIn.read(buf)) != -1) {
        bufOut.write(buf, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (bufIn != null) {
          bufIn.close();
        }
        // Closing bufOut flushes its remaining buffered bytes, so the destination is complete only
        // once this block has run.
        if (bufOut != null) {
          bufOut.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  private String getPhotoPath(int itemId) {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery119189_photo_files);

    // The position indexes R.array.Gallery119189_photo_files, while the thumbnails come from
    // Gallery119189_photo_index_files. Both arrays must have the same length and order, or a menu
    // action works on a different photo than the one pressed. A position outside the array throws
    // ArrayIndexOutOfBoundsException.
    return (!"".equals(photoFiles[itemId])) ? "Gallery119189/gallery_721636_542273_119189/" + photoFiles[itemId] : "";
  }

  /**
   * Set the photo at the given position as wallpaper, either directly through the
   * WallpaperManager or by offering a "set as" chooser.
   *
   * @param itemId A zero-based position index of the photo.
   */
  private void setAsWallpaper(int itemId) {
    Uri contentUri = null;

    if (!wallpaperEnabled) {
      return;
    }

    // Below API 9, the wallpaper is streamed straight from the asset unless WallpaperHelper asks
    // for the chooser. Every other case goes through a file copy and ACTION_ATTACH_DATA.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isWallpaperManagerMissing()) {
      String assetPath = getPhotoPath(itemId);

      if (assetPath != "") {
        InputStream stream;

        try {
          // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast finds it set.
          // It is lowered on failure so an unrelated later change is not confirmed.
          wallpaperPending = true;
          stream = getResources().getAssets().open(assetPath);
          try {
            WallpaperManager.getInstance(this).setStream(stream);
          } finally {
            stream.close();
          }

          getActivityTitleForAnalytics();
        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else if (wallpaperEnabled) {
      String assetPath = getPhotoPath(itemId);

      if (assetPath != "") {
        // Copy the photo to a file, for passing to the ACTION_ATTACH_DATA chooser.
        Uri fileUri = prepareImageUri(itemId, wallpaperEnabled);
        if (fileUri == null) {
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
        File file = new File(fileUri.getPath());

        // Check whether a MediaStore entry already exists for the file
        String filePath = file.getAbsolutePath();
        ContentResolver cr = getContentResolver();
        // An existing MediaStore row for the same path is reused, so repeated lookups do not add
        // duplicate entries.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{MediaStore.Images.Media._ID},
            MediaStore.Images.Media.DATA + "=? ",
            new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
          int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
          contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
          // The file exists in the filesystem but there is no entry in MediaStore yet.
          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.Media.DATA, filePath);
          contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (cursor != null) {
          cursor.close();
        }

        if (contentUri != null) {
          final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          attachIntent.setDataAndType(contentUri, "image/*");
          attachIntent.putExtra("mimeType", "image/*");
          // The grant flags let the app picked in the chooser open the content URI.
          attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

          Intent dialogIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
          dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          getActivityTitleForAnalytics();
          try {
            startActivity(dialogIntent);
          } catch (ActivityNotFoundException e) {
            // No app was found to handle the ACTION_ATTACH_DATA intent.
            if (WallpaperHelper.isFallbackAvailable()) {
              WallpaperHelper.openFallback(this);
            } else {
              // Fall back on the WallpaperManager.
              try {
                if (assetPath != "") {
                  try {
                    // This follows the same flag rule as the direct path above: raised before
                    // setStream, lowered on IOException.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    try {
                      WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                      stream.close();
                    }

                    getActivityTitleForAnalytics();
                  } catch (IOException ioe) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException npe) {
                // no file
              }
            }
          }
        }
      }
    }
  }

  /**
   * Interface method used to handle clicks on RecyclerView elements.
   */
  @Override
  public final void onItemClick(int elementIndex) {
    // Send an intent to display the photo detail screen.
    Intent intent = null;

    try {
      // The detail activity is resolved by name at run time. If the class is absent, the click
      // does nothing.
      Class target = Class.forName("com.torrolor.co.Gallery119189_Content");
      intent = new Intent(this, target);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", elementIndex);
      ActivityLauncher.start(this, intent);
    } catch (ClassNotFoundException ex) {
    }
  }

  /**
   * Return the title of the activity to the analytics service.
   *
   * @return Analytics page title.
   */
  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery119189_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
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
  protected boolean isParentReachable() {
    return helper.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }


  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean handled = true;
    // The menu item id carries the adapter position and the group id carries the action, both set
    // in onCreateContextMenu. Group 1 is wallpaper and group 3 is share.
    final int position = item.getItemId();

    // If the position is -1 then the itemId was not set and we bail out.
    if (position == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case 1:
        if (wallpaperEnabled) {
          // Request permission to write to external storage.
          permissionRequestCode = 2;
          // Permission results arrive later, carrying only the request code, so the position is
          // kept here for setAsWallpaper.
          pendingItemId = position;

          if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              // Show an explanation to the user; the permission is requested again
              // once the user accepts it.
              String message = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    switch (which) {
                                                                        case DialogInterface.BUTTON_POSITIVE:
                                                                            ActivityCompat.requestPermissions(Gallery119189.this,
                                                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                                    permissionRequestCode);
                                                                            break;

                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                            }
                    ;

              // Both buttons share clickListener. Only BUTTON_POSITIVE requests the permission
              // again; any other choice drops the wallpaper action.
              new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
            } else {
              // No explanation needed, we can request the permission.
              ActivityCompat.requestPermissions(this,
                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  2);

              // The callback method gets the result of the request.
            }
          } else {
            // Permission has already been granted
            setAsWallpaper(pendingItemId);
          }
        }
        break;
      case 2:
        break;
      case 3:
        if (shareEnabled) {
          final Intent shareIntent = getShareIntentForItem(position);
          if (null != shareIntent) {
            startActivity(shareIntent);
          }
        }

        break;
      default:
        handled = super.onContextItemSelected(item);
        break;
    }

    return handled;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Register a broadcast handler to confirm setting a new wallpaper.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // The receiver is registered here and unregistered in onDestroy, so it stays active while the
    // activity is in the background. The two calls must stay paired.
    registerReceiver(wallpaperReceiver, filter);

    // Get galleryId from GalleryIdProvider
    if (galleryId == -1) {
      // -1 marks a galleryId that has not yet been assigned.
      galleryId = GalleryIdProvider.getGalleryId(this);
    }

    setToolbarTitle(R.string.Gallery119189_activity_title);

    // Initialize the RecyclerView.

    recyclerView = findViewById(R.id.recycler);

    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

      // Compute a decent number of columns to display thumbnails in.
      int maxThumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / maxThumbnailSize;

      // Rounding up keeps each cell no wider than maxThumbnailSize. Integer division alone would give
      // fewer, wider cells.
      if (columnCount < (double) display.getWidth() / maxThumbnailSize) {
        columnCount++;
      }

      thumbnailSize = display.getWidth() / columnCount;
      recyclerView.setHasFixedSize(true);

      // layoutMode starts at 1, which is LinearLayout.VERTICAL, so the grid branch is the one
      // taken. HORIZONTAL (0) and any other value give a single-column LinearLayoutManager.
      switch (layoutMode) {
        case LinearLayout.HORIZONTAL:
          layoutManager = new LinearLayoutManager(this);
          break;
        case LinearLayout.VERTICAL:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);
      adapter = new PhotoAdapter(this, thumbnailSize, this);

      // Spacing is added only in grid mode, which matches the layout manager chosen above.
      if (layoutMode == LinearLayout.VERTICAL) {
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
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

  /**
   * Handle the result of a permission request.
   *
   * @param requestCode The request code passed in requestPermissions(android.app.Activity, String[], int)
   * @param permissions The requested permissions. Never null.
   * @param grantResults The grant results for the corresponding permissions which is either PERMISSION_GRANTED
   *                     or PERMISSION_DENIED. Never null.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
      switch (requestCode) {
          case 2: {
              // If request is cancelled, the result arrays are empty.
              if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                  // pendingItemId still holds the position stored when the context menu item was
                  // chosen.
                  setAsWallpaper(pendingItemId);
              }

              return;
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

    // Set the content view.
    setContentView(R.layout.photo_index_main);
  }

  private Intent getShareIntentForItem(int itemId) {
    Intent shareIntent = null;

    if (shareEnabled) {
      shareIntent = new Intent(android.content.Intent.ACTION_SEND);
      shareIntent.setType("image/jpeg");
      Uri shareUri;

      String filename = getPhotoPath(itemId);

      if (filename != "") {
        // The share URI points at the asset through FileAssetProvider, so no copy is made. The
        // authority must match the one the provider is registered under. The MIME type is always
        // image/jpeg, whatever the extension.
        shareUri = Uri.parse("content://com.torrolor.co.provider.FileAssetProvider/" + filename);
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);
        // The returned intent is the chooser wrapping ACTION_SEND, not the ACTION_SEND intent
        // itself.
        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
      } else {
        shareIntent = null;
      }
    }

    return shareIntent;
  }

  /**
   * RecyclerView adapter used for providing data to the index screen.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    /**
     * A helper instance used to retrieve the resources of the application.
     */
    Resources resources;
    /**
     * Image cache used to load the thumbnails.
     */
    private ImageCache imageLoader = null;
    /**
     * A layout inflater used to draw grid elements.
     */
    private final LayoutInflater inflater;
    /**
     * Integer value used to store the desired thumbnail size.
     */
    private int thumbSize;
    /**
     * Identifier identifying the string array of photo files.
     */
    int arrayId = R.array.Gallery119189_photo_index_files;
    /**
     * A zero-based string array having each photo file for reference.
     */
    String[] photoFiles;
    /**
     * Listener notified when RecyclerView elements are clicked.
     */
    private PhotoClickListener clickListener;

    /**
     * Construct an adapter instance.
     *
     * @param context  The context in which the index activity using this adapter is running.
     * @param tileSize Size, in pixels, to display grid thumbnails.
     */
    public PhotoAdapter(Context context, int tileSize, PhotoClickListener clickListener) {
      inflater = LayoutInflater.from(context);
      imageLoader = ImageCache.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(arrayId);
      thumbSize = tileSize;
      this.clickListener = clickListener;
    }

    /**
     * Return the number of images displayed on the index page, based on the resource
     * array of thumbnail filenames.
     *
     * @return Number of grid index elements.
     */
    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    /**
     * Bind adapter data to a RecyclerView ViewHolder.
     *
     * @param vh        ViewHolder class instance to populate.
     * @param position  Position in the data set that the element belongs to.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
      final PhotoViewHolder holder = (PhotoViewHolder) vh;

      if (holder != null && holder.thumbnail != null) {
        String fileName = "Gallery119189/gallery_721636_542273_119189/" + photoFiles[position];
        ImageLoadTask task = new ImageLoadTask(holder.thumbnail, fileName);

        // The tag records which file the view is waiting for. It is set before the cache lookup
        // and cleared when a cached drawable is applied straight away.
        holder.thumbnail.setTag(fileName);
        BitmapDrawable cachedImage = imageLoader.loadDrawable(fileName, task);

        if (cachedImage != null) {
          holder.thumbnail.setImageDrawable(cachedImage);
          holder.thumbnail.setTag(null);
        }
      }
    }

    /**
     * Create a new RecyclerView ViewHolder for grid elements.
     *
     * @param parent   The parent ViewGroup passed by Android.
     * @param viewType The type of view to generate a ViewHolder for.
     * @return A new RecyclerView.ViewHolder instance.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      // thumbSize makes every cell a square of thumbnailSize pixels, as computed in onCreate.
      return new PhotoViewHolder(v, thumbSize, clickListener);
    }

    /**
     * The ViewHolder class used by the PhotoAdapter, managing state for grid elements.
     * <p>
     * When the user presses a grid element, the clickListener's onItemClick is called.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      /**
       * ImageView instance used to display the thumbnail in the layout.
       */
      ImageView thumbnail = null;
      /**
       * Listener notified when RecyclerView elements are clicked.
       */
      private PhotoClickListener clickListener;

      public PhotoViewHolder(View view, int thumbSize, PhotoClickListener clickDelegate) {
        super(view);
        clickListener = clickDelegate;
        view.setOnClickListener(this);

        // The flags are read when the holder is built. Without either action, a long press shows
        // no context menu.
        if (wallpaperEnabled || shareEnabled) {
          view.setOnCreateContextMenuListener(this);
        }

        thumbnail = view.findViewById(R.id.thumbnail);

        if (thumbnail != null) {
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
        }
      }

      @Override
      public final void onClick(View view) {
        if (clickListener != null) {
          int position = getAdapterPosition();
          clickListener.onItemClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        // The position becomes the menu item id, and groups 1 and 3 must match the cases in
        // onContextItemSelected. A disabled action adds no item.
        final int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }

  /**
   * Broadcast receiver used to notify the user that the WallpaperManager operation was successful.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {

    /**
     * Upon receiving the wallpaper-changed broadcast from the framework, pop a toast
     * to notify the user.
     *
     * @param context The context within which the receiver is running.
     * @param intent  The Intent being received.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
      // Only changes started by this activity are confirmed. Clearing the flag keeps later changes
      // from other apps silent.
      if (!wallpaperPending) {
        return;
      }

      Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
      wallpaperPending = false;
    }

  }
}

/*
 * Shows a grid of photo thumbnails read from bundled assets, and lets the user open a photo, set
 * it as wallpaper or share it. onCreate sizes square cells from the display and attaches a
 * ThumbnailAdapter whose holders send taps to onItemClick and build a long-press menu, with each
 * menu item's ID holding the adapter position. Choosing wallpaper stores that position, asks for
 * write-storage permission if it is missing, then runs setPhotoAsWallpaper. That method copies the
 * asset into the public Pictures folder, finds or creates a MediaStore entry and opens a "Set as"
 * chooser, with direct WallpaperManager calls as a fallback. The wallpaperPending flag is shared
 * with WallpaperChangeReceiver, which is registered in onCreate and unregistered in onDestroy, so
 * a success toast appears only after a WallpaperManager change made here.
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
import java.io.OutputStream;

/*
 * Single Gallery - Index
 * Displays a grid gallery with photos
 */
public class Gallery119193 extends AndromoActivity implements PhotoClickListener
{
    /**
     * Created in onCreate only when the layout has a recycler view; otherwise it stays null.
     */
    ThumbnailAdapter adapter; // Thumbnail adapter

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	// Whether to show wallpaper button
	private static boolean wallpaperEnabled = (!FeatureFlags.isWallpaperDisabled());

	/**
	 * Holds a context-menu item ID, which is the adapter position, until the permission callback
	 * runs and can use it.
	 */
	private int pendingItemPosition; // The item position waiting for permission to complete its action

	/**
	 * Static, and read by each ThumbnailHolder constructor; the context menu is attached when this
	 * flag or wallpaperEnabled is true.
	 */
	private static boolean shareEnabled = true; // Whether to show share button

    // Parent detection
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	private int selectedPosition = -1;

    // Gallery ID
    int galleryId = -1;

	/**
	 * Set to 2 before a wallpaper permission request; onRequestPermissionsResult acts only on code
	 * 2.
	 */
	int permissionRequestCode; // Request code for requesting permissions from user

    // Set while a wallpaper change is pending, so the receiver can respond to the completion of setting the wallpaper
	private boolean wallpaperPending = false;
	/**
	 * One receiver per activity instance, so the register call in onCreate and the unregister call
	 * in onDestroy always refer to the same object.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Side length of each square cell, reset in onCreate from the display size and handed to the
     * adapter.
     */
    private int itemSize = 0; // Desired size of grid items (in pixels), will be dynamically adjusted

	// The adapter for populating the list
	public static final class ThumbnailAdapter extends RecyclerView.Adapter
	{
        // For loading images
        private ImageCache imageCache = null;

        /**
         * Adapter state is read from resources once in the constructor, so the item count is fixed
         * for the adapter's lifetime.
         */
        Resources resources;
        /**
         * Thumbnail names come from the index array, while getPhotoAssetPath reads
         * R.array.Gallery119193_photo_files; both are used with the same position, so the arrays
         * are expected to line up.
         */
        String[] photoFiles;
        int photoFilesArrayRes = R.array.Gallery119193_photo_index_files;
		private final LayoutInflater inflater;
        private PhotoClickListener clickListener;
        /**
         * Width and height in pixels given to every holder's thumbnail.
         */
        private int itemWidth;

		public ThumbnailAdapter(Context c, int width, PhotoClickListener listener)
		{
			inflater = LayoutInflater.from(c);

            // For loading images
            imageCache = ImageCache.getInstance(c);

			resources = c.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayRes);

            itemWidth = width; // Width to use for each grid item
            clickListener = listener;
		}

		@Override
		public final int getItemCount()
		{
			// Count of the index array; an empty array gives an empty grid.
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
            // The cast holds because onCreateViewHolder only creates ThumbnailHolder instances.
            final ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            if ((thumbHolder != null) && (thumbHolder.thumbnail != null))
            {
                // Path relative to the assets folder, e.g. an entry "a.jpg" becomes
                // "Gallery119193/gallery_721636_542273_119193/a.jpg".
                String path = "Gallery119193/gallery_721636_542273_119193/"+photoFiles[position];

                ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, path);
                // The tag records which path this view is now bound to, since recycled views are
                // rebound to other positions.
                thumbHolder.thumbnail.setTag(path);

                // Try to load the image: returns image immediately if it's already cached, otherwise runs a background task to load it

                BitmapDrawable drawable = imageCache.loadDrawable(path, task);

                // If the image was found in the cache
                if (drawable != null)
                {
                    thumbHolder.thumbnail.setImageDrawable(drawable);

                    // Remove the mapping between the image view and its tag, because it didn't have to use the task or placeholder

                    thumbHolder.thumbnail.setTag(null);
                }
            }
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder shares the same width and the same click listener.
            return new ThumbnailHolder(view, itemWidth, clickListener);
		}

        // Holder for data items in the RecyclerView (uses android.support.v7 classes)
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            /**
             * Stays null if the row layout has no R.id.thumbnail; onBindViewHolder then skips
             * image loading.
             */
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailHolder(View view, int width, PhotoClickListener clickListener)
            {
                super(view);

                listener = clickListener;
                // The whole row view takes the tap, not just the image.
                view.setOnClickListener(this);

                // If wallpaper or share is enabled then display a context menu
                if (wallpaperEnabled || shareEnabled)
                {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Makes the cell square, width by width pixels, matching the itemSize computed
                    // in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width)); // Set the desired size of each item
                }
            }

            @Override
            public final void onClick(View v)
            {
                if (listener != null)
                {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                    // changing; the value is passed on as it is.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes the menu item ID and the group ID picks the action (1
                // wallpaper, 3 share); onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Display wallpaper menu option if enabled
                if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

                // Display share menu option if enabled
                if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
	}

    /**
     * Column count for the grid, set in onCreate.
     */
    private int spanCount = 0;
	/**
	 * Fixed at 1 here, so the grid branch and the spacing decoration are the ones used.
	 */
	private int layoutType = 1; // 0 = linear, 1 = grid

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Register receiver for wallpaper confirmation broadcasts
		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Stays registered until onDestroy, so broadcasts that arrive while the activity is in the
		// background are still seen.
		registerReceiver(wallpaperChangeReceiver, wallpaperFilter);

        // If gallery ID isn't set
        if(galleryId == -1)
        {
            // Generate the gallery ID
            galleryId = GalleryIdProvider.getGalleryId(this);
        }

        // Set the page title
        setToolbarTitle(com.torrolor.co.R.string.Gallery119193_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null)
        {
            // Fit to screen
            Display display = ((android.view.WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Worked example for a 1000x1800 display: min(333, 600) = 333, then 1000/333 = 3
            // columns.
            itemSize = Math.min(display.getWidth()/3,display.getHeight()/3); // Maximum image size (in pixels)
            spanCount = display.getWidth()/itemSize;

            // Adds a column when integer division dropped a remainder: 3 < 1000/333.0 = 3.003, so
            // spanCount becomes 4 and itemSize 1000/4 = 250; on 1080x1920 it stays 3 columns of
            // 360.
            if (spanCount < (double)display.getWidth()/itemSize) spanCount++;
            // Recomputed so the columns fill the full width with no leftover pixels.
            itemSize = display.getWidth()/spanCount;


            // The content never changes size, because the item count is fixed.
            recyclerView.setHasFixedSize(true);

            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                break;

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Receives the final itemSize, with this activity as the tap listener.
            adapter = new ThumbnailAdapter(this, itemSize, this);

            if (layoutType == 1)
            {
                // Spacing is added only in grid mode, using the decoration's own 4.0f argument.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            // The adapter is set last, once the layout manager and decoration are in place.
            recyclerView.setAdapter(adapter);
        }

        // Set up the content ad layout
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	private Uri saveAssetToStorage(int fileIndex, boolean isWallpaper)
	{
        // Get the path to the photo (relative to assets folder)
		String assetPath = getPhotoAssetPath(fileIndex);

		if (assetPath != "")
		{
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null)
			{
                // Get the filename
				String fileName = assetUri.getLastPathSegment();

                // The name is expected to contain a dot, and the extension keeps it, e.g.
                // "sunset.png" gives ".png".
                String extension = fileName.substring(fileName.lastIndexOf(".")); // eg. ".png"

                // With a fixed base name, repeated wallpaper saves produce wallpaper.png,
                // wallpaper1.png and so on.
                if (isWallpaper)
                {
                    if ((fileName != null) && (!"".equals(fileName)))
                    {
                        extension = fileName.substring(fileName.lastIndexOf(".")); // eg. ".png"
                        fileName = "wallpaper";
                    }
                    else
                    {
                        // Default name in case of problem
                        extension = ".jpg";
                        fileName = "wallpaper";
                    }
                }
                else
                {
                    if ((fileName == null) || ("".equals(fileName)))
                    {
                        // Default name in case of problem
                        extension = ".jpg";
                        fileName = "image";
                    }
                }

                // Pictures: application-created stuff that you want the user to see
                String destDirPath = null;

                File destFile = null;

                File destDir;
				// API 8 and above ask the platform for the public Pictures folder; older versions
				// build the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) // API 8 or greater
				{
                    destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Music tattoos");
				}
				else
				{
					destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator+"Music tattoos");
				}

                // If the folder can't be created, opening the output stream fails and the catch
                // below returns null.
                if (!destDir.exists()) destDir.mkdirs(); // Create the destination folder if it doesn't exist

                destDirPath = destDir.getAbsolutePath();

                if (destDirPath != null) destDirPath = makeUniquePath(destDirPath, fileName, extension);
                Uri destFileUri = null;
                if (destDirPath != null)
                {
                    destFileUri = Uri.parse(destDirPath);
                    if (destFileUri != null) destFile = new File(destFileUri.getPath());
                }

                if (destFile != null)
                {
                    try
                    {
                        // Make a destination file for it
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);

                        // Asks the media scanner to index the new file so other apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFileUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A failed copy is removed and no URI is returned for it.
                        destFile.delete();
                        destFileUri = null;
                    }
                }

                // Return the file URI
                return destFileUri;
            }
        }

		return null;
	}

    private static String makeUniquePath(String folder, String baseName, String fileExtension)
    {
        // Find the smallest number which makes the path non-existent
        File testFile = new File(folder, baseName + fileExtension);
        int number = 0; // Returns baseName.png if available, or baseName1.png, baseName2.png etc.
        while(testFile.exists())
        {
            number++;
            testFile = new File(folder, baseName + number + fileExtension);
        }

        // We found a non-existent filename
        return "file://" + folder + File.separator + testFile.getName();
    }

	/**
	 * Copies the asset in 8 KB chunks and closes both streams in the finally block; any
	 * IOException is rethrown so saveAssetToStorage can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try
		{
			// 8192-byte transfer buffer; each read may fill less than the buffer, so only nbread
			// bytes are written.
			byte[] data = new byte[8192];
			int nbread;

            inputStream = new BufferedInputStream(afd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

			while((nbread = inputStream.read(data)) != -1) outputStream.write(data, 0, nbread);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}

		finally
		{
			//always close streams

			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}

                if (outputStream != null) outputStream.close();
			}

			catch (IOException e)
			{
				e.printStackTrace();
				throw e; // the original exception could be lost
			}
		}
	}

    // Gets the asset path for the photo with the given index
	private String getPhotoAssetPath(int index)
	{
		// The index must be within this array, or array access throws; the array is read again
		// from resources on every call.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery119193_photo_files);

		// An empty entry gives "", which every caller treats as "no photo" and skips.
		if (!"".equals(photoFiles[index]))
		{
            return "Gallery119193/gallery_721636_542273_119193/"+photoFiles[index];
		}
		else return "";
	}

    // Sets the photo with the given index as the system wallpaper
	private void setPhotoAsWallpaper(int photoPosition)
	{
		if (wallpaperEnabled)
		{
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.isWallpaperManagerMissing())) // Android 2.3 or newer, or the chooser can be used
			{
				if (wallpaperEnabled)
				{
					String assetPath = getPhotoAssetPath(photoPosition);
					if (assetPath != "")
					{
                        // The copy in external storage gives other apps a real file to read
                        // through MediaStore.
                        Uri fileUri = saveAssetToStorage(photoPosition, true); // Save it to default pictures folder
                        if (fileUri == null)
                        {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        File file = new File(fileUri.getPath());

                        String filePath = file.getAbsolutePath();

                        // If no path is found, copy the image to MediaStore
                        Uri imageUri = null;
                        // Looks for an existing MediaStore row whose DATA column equals this exact
                        // file path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst())
                        {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            // Reuses the row, e.g. ID 42 gives EXTERNAL_CONTENT_URI with "/42"
                            // appended.
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (file.exists())
                        {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            // With no matching row, a new one is inserted that points at the saved
                            // file; if the file is missing, imageUri stays null and nothing is
                            // launched.
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on both branches, after its ID has been read.
                        if (cursor != null) cursor.close();

                        if (imageUri != null)
                        {
                            // Launch a "Set as" chooser for the image
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(imageUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // Lets the app chosen in the chooser read and write the content Uri.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            // The chooser is started in a new task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Track this appropriately
                            getActivityTitleForAnalytics();

                            try
                            {
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException e)
                            {
                                // With no app to handle ATTACH_DATA, the helper's fallback is
                                // tried first, then a direct WallpaperManager call.
                                if (WallpaperHelper.isFallbackAvailable())
                                {
                                    WallpaperHelper.openFallback(this);
                                }
                                else
                                {
                                    // Set the wallpaper using programmatic approach (may require special permission)

                                    try
                                    {
                                        if (assetPath != "")
                                        {
                                            // Set the wallpaper from any given image asset
                                            try
                                            {
                                                // Set before setStream so the
                                                // ACTION_WALLPAPER_CHANGED broadcast that follows
                                                // finds it true and shows the success toast.
                                                wallpaperPending = true;

                                                // Streams straight from the bundled asset, not from
                                                // the copy saved above.
                                                InputStream stream = getResources().getAssets().open(assetPath);
                                                try
                                                {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                }
                                                finally
                                                {
                                                    stream.close();
                                                }

                                                // Track this appropriately
                                                getActivityTitleForAnalytics();
                                            }
                                            catch (IOException e1)
                                            {
                                                // Cleared on failure so a later wallpaper change
                                                // made elsewhere doesn't show a success toast.
                                                wallpaperPending = false;

                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException e2)
                                    {
                                    }
                                }
                            }
                        }
					}
				}
			}
			else // Older API versions
			{
				// Open the asset
				String assetPath = getPhotoAssetPath(photoPosition);
				// On versions below API 9 where WallpaperManager is available, the wallpaper is
				// set directly, without saving a copy or showing a chooser.
				if (assetPath != "")
				{
					try
					{
						wallpaperPending = true;

						InputStream stream = getResources().getAssets().open(assetPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(stream);
						}
						finally
						{
							stream.close();
						}

                        // Track this appropriately
                        getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperPending = false;

						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
        super.onBackPressed();
	}

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
	public void onDestroy()
	{
		super.onDestroy();

		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
        return (super.onCreateOptionsMenu(menu));
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return (super.onOptionsItemSelected(item));
    }

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
        // The item ID holds the adapter position from ThumbnailHolder; NO_POSITION and unknown
        // groups go to the superclass.
        if (item.getItemId() != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId())
            {
                case 1: // Wallpaper group ID code
                {
                    if (wallpaperEnabled)
                    {
                        // This code is read by the rationale dialog's listener below, and
                        // onRequestPermissionsResult matches it.
                        permissionRequestCode = 2;

                        // Remember the desired image
                        pendingItemPosition = item.getItemId();

                        // Ask for permission to write to file storage, if needed
                        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // True when the user has denied the permission before, so the reason
                            // is shown before asking again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                // Explain to the user why the permission is required

                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {
                                    public final void onClick(DialogInterface dialog, int which)
                                    {
                                        switch (which)
                                        {
                                            // Only the OK button requests the permission; Cancel
                                            // just closes the dialog and the saved position is
                                            // left unused.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Request the permission
                                                ActivityCompat.requestPermissions(Gallery119193.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            }
                            else // No need to explain the reason to the user. Just request the permission
                            {
                                // Request the permission
                                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        }
                        else setPhotoAsWallpaper(pendingItemPosition);
                    }
                }
                break;

                case 2: // Not used
                {
                }
                break;

                case 3: // Share group ID code
                {
                    // If share is enabled and there is an image for sharing
                    if (shareEnabled)
                    {
                        Intent sendIntent = null;

                        if (shareEnabled)
                        {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            String assetPath = getPhotoAssetPath(item.getItemId());
                            if (assetPath != "")
                            {
                                // Shares through the app's FileAssetProvider, with the asset path
                                // appended to its content Uri, so no copy in storage is needed.
                                Uri assetUri = Uri.parse("content://com.torrolor.co.provider.FileAssetProvider/"+assetPath);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
                                sendIntent = (Intent.createChooser(shareIntent, getString(R.string.share_using)));
                            }
                        }

                        // sendIntent stays null when the asset path is empty, and then nothing is
                        // started.
                        if (sendIntent != null) startActivity(sendIntent);
                    }
                }
                break;

                default: return super.onContextItemSelected(item);
            }

            // Groups 1 to 3 count as handled, even when a feature flag blocked the action.
            return true;
        }

		return super.onContextItemSelected(item);
	}

    @Override
    // Handle request permission results
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 2: // File write permission
            {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    // permission was granted
                    setPhotoAsWallpaper(pendingItemPosition);
                }
            }
            break;

            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	public final void onItemClick(int index)
	{
        try
        {
            // The detail class is looked up by name at run time; if it is missing, the catch below
            // ignores it and the tap does nothing.
            Class<?> detailActivityClass = Class.forName("com.torrolor.co.Gallery119193_Content");

            Intent detailIntent = new Intent(this, detailActivityClass);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Switch to already-open instance if an instance already exists
            // The tapped adapter position is passed under the key "index_position".
            detailIntent.putExtra("index_position", index);
            ActivityLauncher.start(this, detailIntent); // Start the detail view
        }
        catch (ClassNotFoundException e) {}
	}

    @Override
    protected void setContentView()
    {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout by ID, so this layout is
        // expected to contain them.
        setContentView(com.torrolor.co.R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return(getString(com.torrolor.co.R.string.Gallery119193_activity_title));
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return("Photo Index");
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Parent activity class names come from a string-array resource.
        return(getResources().getStringArray(R.array.activity_000_classes));
    }

    @Override
    protected boolean isParentReachable()
    {
        // parentChecker is static, so every instance of this activity shares it.
        return(parentChecker.isReachable(this, "material"));
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return(true);
    }

	/**
	 * Shows the success toast only when this activity started the change through WallpaperManager,
	 * then clears the flag so each change gives at most one toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}

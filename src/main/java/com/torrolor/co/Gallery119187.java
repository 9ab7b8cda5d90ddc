/*
 * Shows a grid of photo thumbnails drawn from asset files named in a string array, and lets the
 * user open a photo, set it as wallpaper or share it. onCreate registers a wallpaper-change
 * receiver, sizes the thumbnails from the display and attaches a GalleryAdapter; its holders
 * report taps to onItemClick and context-menu picks to onContextItemSelected. The wallpaper action
 * first checks storage permission and keeps the chosen position in pendingItemId, so
 * onRequestPermissionsResult can resume setAsWallpaper. setAsWallpaper copies the asset into a
 * pictures folder, finds or inserts a media-store row for it and offers a "Set as" chooser, with a
 * direct WallpaperManager path as fallback. The wallpaperPending flag links a direct setStream
 * call to the receiver's success toast.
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
 * Gallery activity.
 */
public class Gallery119187 extends AndromoActivity implements PhotoClickListener{

	/**
	 * Looked up in onCreate; if the layout has no view with this id, grid setup is skipped.
	 */
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	GalleryAdapter adapter;
	/**
	 * Set to 2 before a permission request, the same code that onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;
	int galleryId = -1;
	/**
	 * Static, so ThumbnailHolder reads it directly when deciding whether to attach a context menu
	 * and which entries to add.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	private int lastIndex = -1;
	/**
	 * Set true only just before a direct WallpaperManager.setStream call and reset if that call
	 * fails, so the receiver toasts only for wallpapers set that way.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Computed in onCreate from the display size; the adapter gets the final value.
	 */
	private int thumbnailSize=0;
	private int columnCount = 0;
	/**
	 * The adapter position held while a permission request is pending, so the wallpaper can be set
	 * once the result arrives.
	 */
	private int pendingItemId;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
	 * list.
	 */
	private int layoutMode = 1;
	private static AndromoActivity.ParentChecker parentChecker =
			new AndromoActivity.ParentChecker();
	/*
	 * Shows a toast once a wallpaper set from this screen has been applied.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		/**
		 * ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the pending flag keeps
		 * unrelated changes from showing the toast.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(
						context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG)
						.show();
				wallpaperPending = false;
			}
		}
		
	}
	/*
	 * Data adapter that implements the storage-to-view layer.
	 */
	public final static class GalleryAdapter
		extends RecyclerView.Adapter {
		/*
		 * Class to wrap access to views into the RecyclerView.
		 */
		public static final class ThumbnailHolder
			extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;
			
			/**
			 * Each thumbnail is made a square of the given size; the context-menu listener is
			 * attached only when at least one menu entry can appear.
			 */
			public ThumbnailHolder (View itemView, int size, PhotoClickListener listener) {
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				
				if (Gallery119187.wallpaperEnabled || Gallery119187.shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(
						R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							size,  size));
				}
			}
			
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// The position is passed on as reported, which can be RecyclerView.NO_POSITION
					// for a holder that is being removed.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery119187.wallpaperEnabled) {
					// The group id selects the action in onContextItemSelected (1 wallpaper, 3
					// share), and the item id carries the adapter position read back there through
					// getItemId.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery119187.shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
		
		private int thumbSize;
		private ImageCache imageCache = null;
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		/**
		 * Names the thumbnail files; full-size photos come from the separate
		 * Gallery119187_photo_files array read by getPhotoPath, matched by position.
		 */
		int photoIndexFilesArray = R.array.Gallery119187_photo_index_files;
		private PhotoClickListener listener;
		
		public GalleryAdapter(Context context, int thumbSize, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(
					photoIndexFilesArray);
			this.thumbSize = thumbSize;
			this.listener = listener;
		}
		
		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder target, int position) {
			ThumbnailHolder holder = (ThumbnailHolder)target;
			if (holder != null && holder.thumbnail != null) {
				// Entries are relative to this asset folder, the same prefix getPhotoPath uses for
				// full-size photos.
				String filename = "Gallery119187/gallery_721636_542273_119187/" + 
						photoFiles[position]; 
				ImageLoadTask loadTask = new ImageLoadTask(
						holder.thumbnail, filename);
				// The tag is set before the cache lookup and cleared at once when the cache
				// already holds the drawable.
				holder.thumbnail.setTag(filename);
				/*
				 * Show the cached drawable right away if one is available.
				 */
				BitmapDrawable drawable = imageCache.loadDrawable(
						filename, loadTask);
				if (drawable != null) {
					holder.thumbnail.setImageDrawable(drawable);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating with attachToRoot false leaves adding the view to the RecyclerView.
			final View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbSize, listener);
		}
		
	}
	
	/*
	 * Set as wallpaper.
	 */
	private void setAsWallpaper(int position) {
		// Copies the asset to shared storage, then asks the system to apply it; needs
		// WRITE_EXTERNAL_STORAGE, which onContextItemSelected checks before calling.
		if (wallpaperEnabled) {
			/*
			 * Use the system "Set as" chooser on API 9 and later (or when
			 * WallpaperHelper forces it); otherwise set the wallpaper directly.
			 */
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isWallpaperManagerMissing()) {
				if (wallpaperEnabled) {
					String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						// A null result means the copy failed and its partial file was deleted, so
						// the user sees a failure toast.
						Uri path = copyAssetToPictures(
								position, wallpaperEnabled);
						if (path == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						File file = new File(path.getPath());
						String filePath = file.getAbsolutePath();
						Uri contentUri = null;
						// Looks for an existing media-store row whose DATA column equals the
						// copied file's absolute path.
						Cursor cursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID }, 
								MediaStore.Images.Media.DATA + "=? ",
								new String[] {filePath}, null);
						// If a row exists its id builds the content URI; otherwise a new row is
						// inserted for the file, provided the file is on disk.
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
									String.valueOf(id));
						} else if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							contentUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
						
						if (contentUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(contentUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The receiving app needs these grants to read the image through the
							// content URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException exception) {
								if (WallpaperHelper.isFallbackAvailable()) {
									WallpaperHelper.openFallback(this);
								} else {
									try {
										if (photoPath != "") {
											try {
												wallpaperPending = true;
												// The stream is closed in the finally block even
												// when setStream throws.
												InputStream stream = getResources().getAssets().open(photoPath);
												try {
													WallpaperManager.getInstance(this).setStream(stream);
												} finally {
													stream.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException error) {
												wallpaperPending = false;
												Toast.makeText(
														this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG)
														.show();
											}
										}
									} catch (NullPointerException error) {
										// ignored
									}
								}
							}
						}
					}
				}
			} else {
				// Direct path: the asset is streamed into WallpaperManager without copying it to
				// storage.
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(photoPath);
						try {
							WallpaperManager.getInstance(this).setStream(stream);
						} finally {
							stream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException error) {
						wallpaperPending = false;
						Toast.makeText(
								this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		}
	}
	/*
	 * Implementation of PhotoClickListener, which hands off work to
	 * the detail activity for opening the item.
	 */
	@Override
	public final void onItemClick(int position) {
		// The detail activity is loaded by name; if the class is absent the tap is ignored.
		try {
			final Class<?> detailClass = Class.forName(
					"com.torrolor.co.Gallery119187_Content");
			final Intent intent = new Intent(this, detailClass);
			// CLEAR_TOP reuses an existing detail activity in the task instead of stacking
			// another.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException exception) {
			return;
		}
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery119187_activity_title);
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
		return parentChecker.isReachable(this, "material");
	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
    @Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	private static String uniqueFileName(String path, String filename, String extension) {
		String candidate = filename + extension;
		File file = new File(path, candidate);
		int counter = 0;
		
		for (; file.exists(); file = new File(path, candidate)) {
			counter++;
			candidate = filename + counter + extension;
		}
		
		return "file://" + path + File.separator + candidate;
	}
	/**
	 * Copies in 8 KB chunks; I/O errors are printed and rethrown, and both streams are closed
	 * afterwards, input first.
	 */
	private static void copyStream(AssetFileDescriptor asset, File fileTarget) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(fileTarget));
			
			int read = 0;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException exception) {
			exception.printStackTrace();
			throw exception;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException exception2) {
				exception2.printStackTrace();
				throw exception2;
			}
		}
	}
	/*
	 * Fetch a photo asset path from the resources, or an empty string
	 * if the entry is empty.
	 */
	private String getPhotoPath(int position) {
		// Reads the full-size photo list, parallel to the thumbnail list; a position outside the
		// array throws ArrayIndexOutOfBoundsException.
		String[] photoFiles = getResources().getStringArray(
				R.array.Gallery119187_photo_files);
		// An empty entry yields the "" literal, which callers test for with !=.
		return !"".equals(photoFiles[position])? 
				"Gallery119187/gallery_721636_542273_119187/" + photoFiles[position]
				: "";
	}
	private Uri copyAssetToPictures(int position, boolean wallpaper) {
		String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			Uri assetUri = Uri.parse(photoPath);
			if (assetUri != null) {
				String pathName = assetUri.getLastPathSegment();
				File fileTarget = null;
				// The extension keeps its dot: for "abc.png" it is ".png".
				String extension = pathName.substring(pathName.lastIndexOf("."));
				
				// Wallpaper copies are renamed: "abc.png" is saved as wallpaper.png, or
				// wallpaper1.png if that name is taken.
				if (wallpaper) {
					if (pathName != null && !"".equals(pathName)) {
						extension = pathName.substring(pathName.lastIndexOf("."));
						pathName = "wallpaper";
					} else {
						pathName = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (pathName != null && !"".equals(pathName)) {
					} else {
						pathName = "image";
						extension = ".jpg";
					}
				}
				
				// The target folder is a "Music tattoos" subfolder of the public Pictures
				// directory, built by hand before the FROYO API existed.
				File fileDirectory = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ?
						new File(
								android.os.Environment.getExternalStoragePublicDirectory(
										android.os.Environment.DIRECTORY_PICTURES), File.separator  + "Music tattoos")
										:
										new File(android.os.Environment.getExternalStorageDirectory() + File.separator + 
												android.os.Environment.DIRECTORY_PICTURES + File.separator + "Music tattoos"));
				if (!fileDirectory.exists()) {
					fileDirectory.mkdirs();
				}
				
				String storagePath = fileDirectory.getAbsolutePath();
				Uri photoUri = null;
				
				if (storagePath != null) {
					// uniqueFileName adds a counter until the name is free, so earlier copies are
					// never overwritten.
					storagePath = uniqueFileName(storagePath, pathName, extension);
				}
				
				if (storagePath != null) {
					photoUri = Uri.parse(storagePath);
					if (photoUri != null) {
						fileTarget = new File(photoUri.getPath());
					}
				}
				
				if (fileTarget != null) {
					try {
						copyStream(getResources().getAssets().openFd(assetUri.toString()), fileTarget);
						// The media-scanner broadcast makes the new file visible in the media
						// store and gallery apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
					} catch (IOException exception) {
						exception.printStackTrace();
						// A failed copy is removed and no URI is returned for it.
						fileTarget.delete();
						photoUri = null;
					}
				}
				
				return photoUri;
			}	
		}
		return null;
	}
	@Override
	public boolean onContextItemSelected(final MenuItem menuItem) {
		// The item id is the adapter position stored by ThumbnailHolder.onCreateContextMenu.
		final int itemId = menuItem.getItemId();


		if (itemId != RecyclerView.NO_POSITION) {
			switch (menuItem.getGroupId()) {

				// Wallpaper: proceeds directly if storage permission is granted; otherwise it
				// asks, showing a rationale dialog first when the system says one is due.
				case 1:
					if (wallpaperEnabled) {
						permissionRequestCode = 2;
						pendingItemId = itemId;
						if (ContextCompat.checkSelfPermission(this, 
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								
								String message = getString(R.string.file_save_permission_request);
								
								// Only the positive button requests the permission; cancel just
								// closes the dialog.
								DialogInterface.OnClickListener listener = 
								new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
								             switch (which){
								             case DialogInterface.BUTTON_POSITIVE:
								            	 ActivityCompat.requestPermissions(Gallery119187.this, 
								                      new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
								                      permissionRequestCode);                      
								                 break;
								             }
								          }
								        };

								// Rationale dialog; both buttons share the same listener
								new android.support.v7.app.AlertDialog.Builder(this).
									setMessage(message).
									setPositiveButton(android.R.string.ok, listener).
									setNegativeButton(android.R.string.cancel, listener).
									create()
								.show();
							} else {
							    // Uses the same request code 2 that onRequestPermissionsResult
							    // matches.
							    ActivityCompat.requestPermissions(this, 
							    		new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
							    		2);
							}
						} else {
							setAsWallpaper(pendingItemId);
						}
					}
					return true;

				// Group 2 is never added by ThumbnailHolder; the selection is consumed without
				// action.
				case 2:
					return true;

				case 3:
					if (shareEnabled) {
						Intent sharingIntent = null;
						
						if (shareEnabled) {
							// The photo is shared by a content URI through the app's
							// FileAssetProvider, so no copy to storage or permission is needed.
							sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("image/jpeg");
							String photoPath = getPhotoPath(itemId);
							if (photoPath != "") {
								sharingIntent.putExtra(Intent.EXTRA_STREAM, 
										Uri.parse("content://com.torrolor.co.provider.FileAssetProvider/" +
												photoPath));
								sharingIntent = Intent.createChooser(
										sharingIntent, 
										getString(R.string.share_using));
							} else {
								// An empty photo entry cancels the share.
								sharingIntent = null;
							}
						}
						
						if (sharingIntent != null) {
							startActivity(sharingIntent);
						}
					}
					return true;
				default:
				return super.onContextItemSelected(menuItem);
			}
		} else {
			return super.onContextItemSelected(menuItem);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		// The id is fetched only while still unset, so -1 means "not yet read".
		if (galleryId == -1) {
			galleryId = GalleryIdProvider.getGalleryId(this); 
		}
		
		/*
		 * Initialize the toolbar title.
		 */
		setToolbarTitle(R.string.Gallery119187_activity_title);
		
		/*
		 * Set up the thumbnail grid.
		 */
		recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null) {
			WindowManager windowmanager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display display = windowmanager.getDefaultDisplay();
			// Thumbnails aim at a third of the shorter side, then fill the width; e.g. 1920x1080:
			// min(640, 360) = 360, 1920/360 = 5, 5 < 5.33 so 6 columns, size 1920/6 = 320. For
			// 1080x1920 it stays 3 columns of 360.
			thumbnailSize = Math.min(display.getWidth() / 3, 
					display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize; 

			if (columnCount < (double)display.getWidth() / thumbnailSize) {
				columnCount++;
			}
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
			// Prepare the layout manager
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			//Attach layout manager
			recyclerView.setLayoutManager(layoutManager);
			// The activity is passed as the listener, so thumbnail taps arrive in onItemClick.
			adapter = new GalleryAdapter(this, thumbnailSize, this);
			if (layoutMode == 1) {
				// Grid spacing of 4.0f is added only for the grid layout.
				recyclerView.addItemDecoration(
						new GridSpacingDecoration(this, 4.0f));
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
		// Matches the registration in onCreate; unregistering a receiver that was never registered
		// would throw.
		unregisterReceiver(wallpaperReceiver);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    // Code 2 comes from the wallpaper request in onContextItemSelected; any other code goes to
	    // the superclass.
	    switch (requestCode) {
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	// Resumes the wallpaper action for the position saved before the request.
	            	setAsWallpaper(pendingItemId);
	            }
	            return;
	        }
	        default:
        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}	
	@Override
	protected void setContentView() {
		// Supplies the layout that must contain R.id.recycler for onCreate's grid setup.
		setContentView(R.layout.photo_index_main);
	}
}

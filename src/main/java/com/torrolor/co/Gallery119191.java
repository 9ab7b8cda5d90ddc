/*
 * Shows a scrolling grid of thumbnails for photos bundled as app assets, opens a detail screen
 * when one is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * PhotoAdapter fills each cell from a name array through an image cache, and PhotoViewHolder
 * reports taps through PhotoClickListener and builds the context menu. Each menu item carries the
 * action in its group id (1 for wallpaper, 3 for share) and the adapter position in its item id,
 * which onContextItemSelected decodes. For wallpaper, the storage permission is obtained first,
 * and pendingItemPosition carries the position across to onRequestPermissionsResult.
 * setAsWallpaper copies the asset to the public pictures folder and offers an attach-data chooser,
 * falling back to WallpaperManager. A receiver registered in onCreate and unregistered in
 * onDestroy confirms wallpaper changes made through that fallback.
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

public class Gallery119191 extends AndromoActivity implements PhotoClickListener {
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
	 * resume the wallpaper action.
	 */
	private static final int PERMISSION_REQUEST_STORAGE = 2;
	/**
	 * Static so the static nested view holder can read it; the holder attaches a context menu only
	 * when this flag or shareEnabled is on.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	/**
	 * -1 means not fetched yet; onCreate fills it once per instance.
	 */
	int galleryId = -1;
	private static AndromoActivity.ParentChecker navHelper = new AndromoActivity.ParentChecker();

	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	/**
	 * Set just before the rationale dialog is shown, because the dialog listener reads it later as
	 * the request code.
	 */
	int permissionRequestCode;
	/**
	 * Position of the photo waiting on the permission result, kept so the wallpaper action can
	 * resume after the user answers.
	 */
	private int pendingItemPosition;
	private int selectedPosition = -1;
	/**
	 * True from a direct WallpaperManager set until the next wallpaper-changed broadcast, so the
	 * success toast appears only for changes started here.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
	/**
	 * Computed in onCreate from the display size and handed to the adapter so every cell is
	 * square.
	 */
	private int thumbnailSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects a grid of spanCount columns, 0 a single-column list; any other value also gives a
	 * list.
	 */
	private int layoutType = 1;

	/**
	 * Copies a bundled photo into the public pictures folder and returns its file URI. It returns
	 * null when the photo path is empty or the copy fails.
	 */
	private Uri saveImageToStorage(int itemIndex, boolean isWallpaper) {
		File outputImageFile = null;
		Uri uri = null;

		String assetPath = getPhotoPath(itemIndex);
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String fileName = null;
				String fileExt = null;
				String directory = null;

				// Get the filename and extension of the currently selected
				// photo file. In cases where that doesn't exist, use a
				// sensible default value.

				fileName = assetUri.getLastPathSegment(); 
				// The extension keeps its leading dot, so "sunset.png" gives ".png".
				fileExt = fileName.substring(fileName.lastIndexOf(".")); 
				// For wallpaper only the extension of the original is kept and the base name
				// becomes "wallpaper", so repeated saves produce wallpaper.png, wallpaper1.png and
				// so on.
				if (isWallpaper) { 
					if (fileName == null || "".equals(fileName)) { 
						fileName = "wallpaper";
						fileExt = ".jpg";
					} else { 
						fileExt = fileName.substring(fileName.lastIndexOf(".")); fileName = "wallpaper";
					}
				} else { 
					if (fileName == null || "".equals(fileName)) { 
						fileName = "image";
						fileExt = ".jpg";
					}
				} 
				File destinationDirectory = null;
				// Pick the public pictures directory where available
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { 
					destinationDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
									File.separator + "Music tattoos");
				} else {
					destinationDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Music tattoos");
				} 
				// If the folder can't be created, opening the output file below throws, which ends
				// in the catch and a null result.
				if (!destinationDirectory.exists()) { 
					destinationDirectory.mkdirs();
				}
				directory = destinationDirectory.getAbsolutePath();
				// Append a running number to the filename so that each saved file is unique.
				if (directory != null) { 
					String imagePart = uniqueFilePath(directory, fileName, fileExt);
					uri = Uri.parse(imagePart);
					if (uri != null) {
					    outputImageFile = new File(uri.getPath());
					}
				}
				if (outputImageFile != null) {
					try {
					    // openFd reads assets stored uncompressed in the package; any failure here
					    // or in the copy lands in the catch below.
					    copyAssetToFile(getResources().getAssets().openFd(assetPath), outputImageFile);
						// Notify the media scanner about the new file
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException exception) {
						// The partly written file is removed and null is returned, which
						// setAsWallpaper turns into a failure toast.
						exception.printStackTrace();
						outputImageFile.delete();
						uri = null;
					}
				} 
			}
		}
		return uri;
	 	
	}
	
	private static String uniqueFilePath(String directory, String filePart, String extPart) {
		String fileName = filePart + extPart;
		File file = new File(directory, fileName);
		int n = 0;
		while (file.exists()) {
			n++;
			file = new File(directory, filePart + n + extPart);
			fileName = filePart + n + extPart;
		}
		return "file://" + directory + File.separator + fileName;
	}
	
    /**
     * Copies in 8 KB chunks until read returns -1; both streams are closed in finally whether or
     * not the copy succeeds, and errors from the copy or the close are rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
    	 BufferedInputStream inputStream = null;
    	 BufferedOutputStream outputStream = null;
    	 try {
	    	 byte[] buffer = new byte[8192];
	         inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
	         outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
	         int n;
	         while ((n = inputStream.read(buffer)) != -1) {
	        	 outputStream.write(buffer, 0, n);
	         }
    	 } catch (IOException exception) {
    		 exception.printStackTrace();
    		 throw exception;
    	 } finally {
    		 try {
    			 if (inputStream != null) {
    				 inputStream.close();
    			 }
    			 if (outputStream != null) {
    				 outputStream.close();
    			 }
    		 } catch (IOException exception) {
    			 exception.printStackTrace();
    			 throw exception;
    		 }
    	 }
     }
	
	/**
	 * Looks up the full-size file list, a different array from the one the adapter shows, using
	 * the same position; an empty entry yields "", which every caller treats as no photo.
	 */
	private String getPhotoPath(int itemIndex) {
		String photoPath = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery119191_photo_files);
		if (!"".equals(photoFiles[itemIndex])) {
			photoPath = "Gallery119191/gallery_721636_542273_119191/" + photoFiles[itemIndex];
		}
		return photoPath;
	}
	
	private void setAsWallpaper(int itemIndex) {
		if (wallpaperEnabled) {
			// The chooser path is used on Gingerbread and later, or whenever WallpaperHelper
			// reports the manager missing; otherwise the asset is set directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isWallpaperManagerMissing()) { 
				if (wallpaperEnabled) {
					Uri uri = null;
					String photoPath = getPhotoPath(itemIndex);
					if (photoPath != "") {
						// wallpaperEnabled is true here, so the copy is saved under the
						// "wallpaper" base name.
						Uri savedUri = saveImageToStorage(itemIndex, wallpaperEnabled);
						if (savedUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						// Look up the saved image in the media store, or add it there
						File photoFile = new File(savedUri.getPath());
						String absolutePath = photoFile.getAbsolutePath();
						// Looks for an existing media store row whose DATA column equals the saved
						// path, so repeated use reuses that row; when there is none and the file
						// exists, a new row is inserted.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
						if (cursor != null && cursor.moveToFirst()) {
				    		int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				    		uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			    		}
				        else if (photoFile.exists()) {
				            ContentValues values = new ContentValues();
				            values.put(MediaStore.Images.Media.DATA, absolutePath);
				            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				        }
						if (cursor != null) {
							cursor.close();
						}
						// A content URI is needed here because the receiving app gets the read and
						// write grant flags on it; if the lookup and insert both yield nothing,
						// the action ends silently.
						if (uri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// The chooser is started in a new task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
							getActivityTitleForAnalytics();
		
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								if (WallpaperHelper.isFallbackAvailable()) {
									WallpaperHelper.openFallback(this);
								} else {
									try {
										setAsWallpaperLegacy(itemIndex);
									} catch (NullPointerException npe) {
										// Ignore
									}
								}
							}
						}
					}
				}
			} else {
				setAsWallpaperLegacy(itemIndex);
			}
		}
	}
	
	/**
	 * Streams the asset straight into WallpaperManager. wallpaperPending is set first so the
	 * change broadcast can show the success toast. The stream is closed in finally even if
	 * setStream throws, and an IOException clears the flag and shows the failure toast.
	 */
	private void setAsWallpaperLegacy(int itemIndex) {
		String assetPath = getPhotoPath(itemIndex);
		if (assetPath != "") {
			try {
				wallpaperPending = true;
				InputStream is = getResources().getAssets().open(assetPath);
				try {
					WallpaperManager.getInstance(this).setStream(is);
				} finally {
					is.close();
				}
				getActivityTitleForAnalytics();
			} catch (IOException e) {
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public final void onItemClick(int position) {
		// The detail activity is found by name and receives the tapped position as
		// "index_position"; CLEAR_TOP makes it replace any copy already above this screen in the
		// task. If the class can't be loaded the tap does nothing.
		try {
			Class<?> detailClass = Class.forName("com.torrolor.co.Gallery119191_Content");
			Intent intent = new Intent(Gallery119191.this, detailClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery119191_activity_title);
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
    	return navHelper.isReachable(this, "material");
    }
    
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Pass backpress event to superclass
		super.onBackPressed();
	}
	
	/**
	 * The item id holds the adapter position and the group id holds the action, both set in
	 * PhotoViewHolder.onCreateContextMenu.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retValue;
		int groupId = item.getGroupId();
		int itemIndex = item.getItemId();
		// NO_POSITION (-1) means the holder had no position when the menu was built, so the item
		// goes to the superclass.
		if (itemIndex != RecyclerView.NO_POSITION) {
			switch (groupId) {
			case 1: // wallpaper
				if (wallpaperEnabled) {
					permissionRequestCode = PERMISSION_REQUEST_STORAGE;
					pendingItemPosition = itemIndex;
					// With the permission already granted the wallpaper is set at once; otherwise
					// it is requested, with an explanation dialog first when the user declined
					// before.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		                	String message = getString(R.string.file_save_permission_request);
				            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				                public final void onClick(DialogInterface dialog, int which) {
									switch (which){
									case DialogInterface.BUTTON_POSITIVE:
									    // The OK button asks for the permission; Cancel just
									    // closes the dialog and the wallpaper action is dropped.
									    ActivityCompat.requestPermissions(Gallery119191.this,
				                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				                                        permissionRequestCode);
									    break;
									case DialogInterface.BUTTON_NEGATIVE:
									    break;
									}
					            }
					        };
					        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
					        builder.setMessage(message)
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.create().show();
		                } else {
		                    ActivityCompat.requestPermissions(this,
		                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                            PERMISSION_REQUEST_STORAGE);
		                }
		            } else {
			            // Permission has already been granted
			            setAsWallpaper(pendingItemPosition);
		            }
				}
				retValue = true;
				break;
			// Group 2 is consumed without any action; the view holder never adds items in this
			// group.
			case 2:
				retValue = true;
				break;
			case 3: // Share
				if (shareEnabled) {
					String photoPath;
					Intent shareIntent = null;
					if (shareEnabled) {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						photoPath = getPhotoPath(itemIndex);
						if (photoPath != "") {
							// Shares through a content URI built from the asset path, so the
							// receiving app reads the bundled file through a provider instead of a
							// saved copy; an empty path means no chooser is shown.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.torrolor.co.provider.FileAssetProvider/" + photoPath));
							shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
						}
					}
					
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				retValue = true;
				break;
			default:
			    retValue = super.onContextItemSelected(item);
			    break;
			}
		} else {
		    retValue = super.onContextItemSelected(item);
		}
		return retValue;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register for wallpaper change events
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperChangedReceiver, filter);
		// Cache gallery ID
		if (galleryId == -1) {
			galleryId = GalleryIdProvider.getGalleryId(this);
		}

		setToolbarTitle(R.string.Gallery119191_activity_title);

		// Find the recycler view that shows the thumbnails
		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Column count is rounded up so the columns fill the width: on a 1920x1080 display,
			// min(640, 360) = 360, 1920/360 = 5 but 5.33 is larger, so spanCount = 6 and
			// thumbnailSize = 1920/6 = 320. On 1080x1920 the result is 3 columns of 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbnailSize;
			if (spanCount < (double)display.getWidth() / thumbnailSize) {
				spanCount++;
			}
			thumbnailSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			// Choose how the recycler view will display child views, grid or linear layout
	        switch (layoutType) {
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
	        // Assign the layout manager to the recycler view
	        recyclerView.setLayoutManager(layoutManager);
	        
	        // Add an adapter to supply the recycler view with item views
	        adapter = new PhotoAdapter(this, thumbnailSize, this);
	        // Spacing between cells is added only in grid mode.
	        if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
	        }
	        recyclerView.setAdapter(adapter);
		}
		
		// Initialize ads
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperChangedReceiver);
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_REQUEST_STORAGE: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                // Permission was granted
	            	setAsWallpaper(pendingItemPosition);
	            }
	            break;
	        }
		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
			}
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

	/**
	 * Runs on every wallpaper change, including those made by other apps, but shows a toast only
	 * while a direct set started here is pending.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Shows one cell per entry of the thumbnail name array, each sized to thumbSize, and forwards
	 * clicks to the given listener.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		private int thumbnailSize;
		Resources resources;
		String[] photoFiles;
		int photoArrayId = R.array.Gallery119191_photo_index_files;
		private PhotoClickListener clickListener;

		public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			thumbnailSize = thumbSize;
			clickListener = listener;
		}
		
		@Override
	    public final int getItemCount() {
	        return photoFiles.length;
	    }
		
		@Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
            	if (photoHolder.thumbnail != null) {
            		// The asset name is stored as the view's tag before the cache lookup and
            		// cleared again when the cache returns a bitmap at once; a null return leaves
            		// the tag in place, with the task handed to loadDrawable.
            		String assetName = "Gallery119191/gallery_721636_542273_119191/" + photoFiles[position];
            		ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, assetName);
            		photoHolder.thumbnail.setTag(assetName);
            		// Find an image in the image cache based on an asset name
            		BitmapDrawable bitmapDrawable = imageCache.loadDrawable(assetName, task);
            		if (bitmapDrawable != null) {
            			photoHolder.thumbnail.setImageDrawable(bitmapDrawable);
            			photoHolder.thumbnail.setTag(null);
            		}
            	}
            }
	    }
		
	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        // Create a new view, which defines the UI of the list item
	        View view = LayoutInflater.from(parent.getContext())
	                .inflate(R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(view, thumbnailSize, clickListener);
	    }
	    
	    /**
	     * Each cell is square at thumbSize. Taps go to the listener, and a context menu is
	     * attached only when wallpaper or share is enabled.
	     */
	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	    	ImageView thumbnail = null;

	    	private PhotoClickListener clickListener;

	    	public PhotoViewHolder(View view, int thumbSize, PhotoClickListener listener) {
                super(view);
                // Set click listener to handle view clicks
                clickListener = listener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
	                view.setOnCreateContextMenuListener(this);
            	}
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
	                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
	    	}
            public final void onClick(View view) {
            	if (clickListener != null) {
		            // getAdapterPosition can be NO_POSITION during layout changes; it is passed on
		            // unchanged.
		            int position = getAdapterPosition();
					clickListener.onItemClick(position);
            	}
            }

            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
			    // The position becomes the item id and the group ids match the cases in
			    // onContextItemSelected, so both menu entries can be matched to the right photo
			    // and action.
			    int position = getAdapterPosition();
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
	
}

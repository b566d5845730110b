/*
 * Shows a grid of thumbnails drawn from bundled asset images. Tapping a thumbnail opens a detail
 * activity, and a long press offers set-as-wallpaper and share. onCreate sizes the thumbnails from
 * the display and attaches a PhotoAdapter, which reads file names from a string array resource and
 * loads bitmaps through ImageCache. The wallpaper action checks the storage write permission and
 * keeps the chosen index in pendingPhotoIndex so the permission callback can resume it.
 * setWallpaper then exports the asset to public picture storage, finds or inserts its media store
 * row and fires an attach-data chooser, falling back to WallpaperManager. A broadcast receiver
 * shows a toast on wallpaper change only while wallpaperSetting is true.
 */
package com.mivorio.dev672710.app691068;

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
import android.provider.MediaStore.Images;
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
import java.io.OutputStream;

public class Gallery142570 extends MivorioActivity implements PhotoClickListener {

	private static final String MY_AD_UNIT_ID = "none";

	// Feature toggling
	private static boolean shareEnabled=true;

	/**
	 * Computed once when the class loads and static, so it holds for the whole process: wallpaper
	 * options exist only when FeatureFlags.isBlocked() returns false at that moment.
	 */
	private static boolean wallpaperEnabled=!FeatureFlags.isBlocked();
	private static ActivityHelper featureHelper = new ActivityHelper();
	/**
	 * -1 means not read yet; onCreate fills it from OptionsMenuHandler and leaves any value
	 * already set.
	 */
	int displayMode = -1;
	private int lastIndex = -1;
	
	/**
	 * Group ids for context menu items; the item id carries the adapter position, and
	 * onContextItemSelected switches on the group.
	 */
	private static final int CTX_WALLPAPER=1;
	private static final int CTX_FAVOURITE=2;
	private static final int CTX_SHARE=3; 
	/**
	 * Request code for the storage permission; it is set to 2, matching the only case
	 * onRequestPermissionsResult handles and the literal used in the direct request.
	 */
	int permissionCode;

	/**
	 * Flag indicating that a set wallpaper action is being processed.
	 */
	private boolean wallpaperSetting = false;

	/**
	 * Listens for ACTION_WALLPAPER_CHANGED. It toasts only when this activity set the wallpaper
	 * itself, so changes made elsewhere stay silent. Clearing the flag gives one toast per set.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent arg1) {
			if (wallpaperSetting) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetting = false;
			}
		}
		
	}
	
	/**
	 * Broadcast receiver to indicate that wallpaper has been set.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/** The size of the thumbnails in pixels. */
	private int thumbnailSize = 0;
	/**
	 * The number of columns in the grid.
	 */
	private int columnCount = 0;

	/**
	 * The type of layout to use; 0 for a list, 1 for a grid.
	 */
	private int layoutType = 1;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	
	@Override
	protected final boolean isFeatureEnabled() {
		return featureHelper.isEnabled(this, MY_AD_UNIT_ID);
	}
	
	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final boolean isInterstitialEnabled() {
		return false;
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery142570_activity_title);
	}


	@Override
	protected final void initLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the activity's lifetime and paired with the unregister in onDestroy, so
		// the two must stay together.
		registerReceiver(wallpaperReceiver, filter);
		
		if (displayMode==-1) {
			displayMode = OptionsMenuHandler.getDisplayMode(this);
		}
		
		initViews();
	    recyclerView = findViewById(R.id.recycler);
	    if (recyclerView != null) {

			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Thumbnails start at a third of the shorter side, e.g. 1000x1800 gives min(333, 600)
			// = 333.
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width doesn't divide evenly: 1000/333 is 3 in
			// integer math, but 3 < 3.003, so 4 columns.
			if (columnCount < (double) display.getWidth() / (double) thumbnailSize) {
				columnCount++;
			}
			// Shrinks the thumbnail so the columns exactly fill the width: 1000/4 = 250. A 1080
			// width gives 360, 3 columns and no change.
			thumbnailSize = display.getWidth() / columnCount;
        recyclerView.setHasFixedSize(true);
		// layoutType is 1 unless changed, so a grid with columnCount spans is built; 0 and any
		// other value fall back to a vertical list.
		switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
		}
		recyclerView.setLayoutManager(layoutManager);
		 adapter = new PhotoAdapter(this, thumbnailSize, this);
        // Spacing is added only for the grid layout.
        if (layoutType==1)
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));

        recyclerView.setAdapter(adapter);
	    }
	    // The banner loads even when the layout has no recycler view.
	    AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate; unregistering twice or without
		// registering would throw.
		unregisterReceiver(wallpaperReceiver);
		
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
	public final void refreshAds() {
		super.refreshAds();
		// Reloads the banner into the same container that onCreate uses, after the superclass
		// refresh.
		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
	}
	
	/**
	 * Item count is the length of the photo index array. Each position maps to
	 * photoFiles[position] under the gallery asset folder, and thumbnails are bound through the
	 * shared ImageCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;

		/** The cache of bitmaps for display. */
		private ImageCache imageCache = null;
		String[] photoFiles;
		Resources resources;
		private PhotoClickListener clickListener;
		private int thumbnailSize;
		/**
		 * Adapter positions also index R.array.Gallery142570_photo_files in getPhotoPath, via the
		 * context menu, so the two arrays must line up entry for entry.
		 */
		int photoArrayId = R.array.Gallery142570_photo_index_files;
		/**
		 * Constructor.
		 * @param context the context
		 */
		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {

			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			this.thumbnailSize=thumbnailSize;
			this.clickListener = clickListener;

		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}



		/**
		 * Forces each thumbnail to a square of the computed size and forwards taps and long
		 * presses using the holder's current adapter position.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			/** The thumbnail image. */
			ImageView thumbnail = null;
			private PhotoClickListener listener;

			public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
				super(itemView);
				this.listener = clickListener;
				itemView.setOnClickListener(this);
				// The long-press menu is attached only if at least one of its options is enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}


			@Override
			public final void onClick(View v) {
				if (listener !=null) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
					// being removed or rebound, and that value is passed on unchanged.
					final int pos = getAdapterPosition();
					listener.openPhoto(pos);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id; onContextItemSelected treats an id of -1
				// as not its own.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(CTX_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {					
					menu.add(CTX_SHARE, position, 0, R.string.photo_context_menu_share);					
				}				
			}

		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(v, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder h = (ThumbnailHolder) holder;
			// The path is tagged on the view before the cache lookup. On a cache hit the drawable
			// is shown at once and the tag is cleared; on a null result the tag stays and the view
			// keeps its previous drawable.
			if (h != null && h.thumbnail !=null) {
				String filePath = "Gallery142570/gallery_691068_672710_142570/" + photoFiles[position];

				ImageTask task = new ImageTask(h.thumbnail, filePath);
				h.thumbnail.setTag(filePath);
				BitmapDrawable drawable = imageCache.get(filePath, task);

				if (drawable != null) {
					h.thumbnail.setImageDrawable(drawable);
					h.thumbnail.setTag(null);
				}
			}
		}
	}

	/**
	 * Builds the asset path for a position, e.g. "Gallery142570/gallery_691068_672710_142570/"
	 * plus the array entry. It returns an empty string when the entry is empty, and a position
	 * outside the array throws.
	 */
	private String getPhotoPath(int menuItemPosition) {

		String filePath="";
		String path[] = getResources().getStringArray(R.array.Gallery142570_photo_files);
		if (!"".equals(path[menuItemPosition])) {
			filePath = "Gallery142570" + "/" + "gallery_691068_672710_142570" + "/"
					+ path[menuItemPosition];
		}
		return filePath;
	}

	private int pendingPhotoIndex;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int menuItemPosition = item.getItemId();
		if (menuItemPosition==-1) return super.onContextItemSelected(item);
		String filePath;
		boolean handled=false;
		switch (item.getGroupId()) {
		case CTX_WALLPAPER:
			if (wallpaperEnabled) {
				permissionCode=2;
				// Saved because the permission result arrives later in a separate callback, which
				// reads this index to finish the job.
				pendingPhotoIndex = menuItemPosition;
				String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				if (ContextCompat.checkSelfPermission(Gallery142570.this, permission) != PackageManager.PERMISSION_GRANTED) {

					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery142570.this, permission)) {

						String request = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener =
						new DialogInterface.OnClickListener() {
							@Override
								public void onClick(DialogInterface dialog, int which) {
								if (which==DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Gallery142570.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionCode);
									}
							}};
						AlertDialog dlg = new AlertDialog.Builder(Gallery142570.this).
							setMessage(request).setPositiveButton(android.R.string.ok, listener).
							setNegativeButton(android.R.string.cancel, listener).create();
						dlg.show();
					} else {
						ActivityCompat.requestPermissions(Gallery142570.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								2);
					}
				} else {
					// If the permission is already granted, the wallpaper is set without any
					// prompt.
					setWallpaper(pendingPhotoIndex);
				}
				
				handled=true;
			} else {
				handled=true;
			}
			break;
		case CTX_FAVOURITE:
			handled=true;
			break;
		case CTX_SHARE:
			if (shareEnabled) {
				Intent share = null;
				if (shareEnabled) {
					// Shares through ACTION_SEND with a content uri made of the app's asset
					// provider authority plus the asset path, wrapped in a chooser. An empty path
					// starts nothing.
					share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");
					filePath = getPhotoPath(menuItemPosition);
					if (filePath!="") {
						share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev672710.app691068.provider.FileAssetProvider/"+filePath));
						share = Intent.createChooser(share, getString(R.string.share_using));
					} else {
						share = null;
					}
				}
				
				if (share!=null) {
					startActivity(share);
				}
			}

			handled=true;
			break;
		}
		
		if (handled) {
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 2 is handled here. A denial or an empty result (a cancelled request) does
		// nothing and shows no message; any other code goes to the superclass.
		boolean requestProcessed = false;
		switch (requestCode) {
		case 2: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pendingPhotoIndex);
			} 
			requestProcessed = true;
		}
		break;
		}
		if(!requestProcessed) super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	/**
	 * Picks one of two routes by platform level. Older devices stream the asset straight into
	 * WallpaperManager, while newer ones export the file, register it with the media store and ask
	 * the user to choose a set-as handler.
	 */
	private void setWallpaper(int menuItemPosition) {
		if (!wallpaperEnabled) return;
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaper.isUnsupported()) {
			String filePath = getPhotoPath(menuItemPosition);
			if (filePath!="") {
				try {
					// Set before the stream is applied so the wallpaper-changed receiver shows its
					// success toast; it is reset on failure so no toast follows.
					wallpaperSetting = true;
					InputStream istr = getResources().getAssets().open(filePath);						
					WallpaperManager wpm = WallpaperManager.getInstance(this);
					wpm.setStream(istr);
					istr.close();
				} catch (IOException e) {
					wallpaperSetting = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
						.show();
				}					
			}
			return;
		}
		if (!wallpaperEnabled) return;
		
		String filePath = getPhotoPath(menuItemPosition);
		if (filePath!="") {
			final Uri uri = exportPhoto(menuItemPosition, wallpaperEnabled);

			File photoFile = new File(uri.getPath());
			final String file = photoFile.getAbsolutePath();
			
			// Look the file up in the media database; if it is not there yet, insert it
			ContentResolver resolver = getContentResolver();
			// Looks up an existing media row whose DATA equals the exported path; if none is found
			// and the file exists, a new row is inserted with only DATA set.
			Cursor cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{ Images.ImageColumns._ID }, Images.ImageColumns.DATA + "=? ",
					new String[] { file }, null);
			Uri uriSetAs = null;
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				uriSetAs = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (photoFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(Images.Media.DATA, file);
				uriSetAs = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			if (cursor != null) cursor.close();
				
			// If the file is known to the media database, fire our intent to attach to it
			if (uriSetAs != null) {
				try {
					
					// ACTION_ATTACH_DATA on the media uri lets the user pick an app to set it as
					// wallpaper; the read/write grants let that app open the row.
					Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
					setAs.setDataAndType(uriSetAs, "image/*");
					setAs.putExtra("mimeType", "image/*");
					setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	
					Intent chooser = Intent.createChooser(setAs,
							getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					startActivity(chooser);			
				} catch (ActivityNotFoundException e) {
					// Runs only when no activity can take the chooser. It uses LegacyWallpaper if
					// available, otherwise it streams the asset directly into WallpaperManager.
					if (LegacyWallpaper.isAvailable()) {
						LegacyWallpaper.launch(this);
					} else {
						try {
							String filePathName = getPhotoPath(menuItemPosition);
							if (filePath!="") {
								wallpaperSetting = true;
								InputStream istr = getResources().getAssets().open(filePathName);						
								WallpaperManager wpm = WallpaperManager.getInstance(this);
								wpm.setStream(istr);
								istr.close();
							}
						} catch (NullPointerException enp) {
						} catch (IOException f) {
							wallpaperSetting = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
								.show();
						}					
					}
				}
			}
		}
		
		
	}
	

	/**
	 * Export a photo to the file system.
	 * @param menuItemPosition the index of the photo
	 * @param wallpaper whether the photo is exported as a wallpaper
	 * @return the uri of the exported file
	 */
	private Uri exportPhoto(int menuItemPosition, boolean wallpaper) {
	
		// Stays null when getPhotoPath returns an empty path.
		Uri file = null;
		String filePath = getPhotoPath(menuItemPosition);
		
		if (filePath!="") {
			Uri uri = Uri.parse(filePath);
			if (uri != null) {
				
				String fileName = uri.getLastPathSegment();
				// The extension is taken from the last dot of the asset's file name, e.g.
				// "sky.jpg" gives ".jpg".
				String ext = fileName.substring(fileName.lastIndexOf("."));
				
				String name;
				// Wallpaper exports use the base name "wallpaper", so repeated exports become
				// wallpaper.jpg, wallpaper1.jpg and so on; other exports use the asset's whole
				// file name as the base.
				if (wallpaper) {
					name="wallpaper";
					if (fileName!=null && !"".equals(fileName)) {
						ext = fileName.substring(fileName.lastIndexOf("."));
					} else {
						ext=".jpg";
					}
				} else {
					name = "image";
					if (fileName!=null && !"".equals(fileName)) {
						name=fileName;
					} else {
						ext=".jpg";
					}
				}

				Uri photoFile = null;

				File photoDir;
				// From Froyo on, the folder goes under the public Pictures directory; older
				// releases build the same relative path under external storage.
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO) {
					photoDir = new File(
						Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Grim Reaper Wallpaper");
				} else {
					photoDir =new File(Environment.getExternalStorageDirectory() + File.separator
		                    + "Pictures" + File.separator + "Grim Reaper Wallpaper");
				}
				// The folder is created on the first export.
				if (!photoDir.exists()) {
					photoDir.mkdirs(); 
				}
	
				String parentDir = photoDir.getAbsolutePath();
	
				if (parentDir != null) {
					String uniqueFileName = uniqueFileName(parentDir, name, ext);
					
					if (uniqueFileName!=null) {
						photoFile = Uri.parse(uniqueFileName);	
		
					}
						
					if (photoFile != null) {
						
						// The uri is set before the copy, so a failed copy still returns it. Its
						// partial file is deleted, so the caller's photoFile.exists() check
						// inserts no row.
						file = photoFile;
						try {
							File saveFile = new File(photoFile.getPath()); 
							// Opens the asset by its path and copies its bytes into the new file.
							AssetFileDescriptor fd = getResources().getAssets().openFd(filePath);
							copyStream(fd, saveFile);
							// Tells the media scanner about the new file so gallery apps can list
							// it.
							Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoFile);
							sendBroadcast(scanIntent);
						} catch (IOException e) {
							e.printStackTrace();
							new File(photoFile.getPath()).delete();
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
	
					}
				}
			}
		}
		return file;
	}
	
	/**
	 * Given a file path find a unique file name version of it.
	 * @param parent the parent directory to check
	 * @param fileName the name of the file
	 * @param ext the extension
	 * @return the name of a unique version of the file
	 */
	private static String uniqueFileName(String parent, String fileName, String ext) {
		
		// Check the file exists, if it does, need to modify the name
		int i = 0;
		String newName = fileName + ext;
		File newFile = new File(parent, newName);
		while (newFile.exists()) {
			// Keep trying sequential numbers until we get a unique one
			
			i++;
			newName = fileName + i + ext;
			newFile = new File(parent, newName);
		}
		
		return "file://" + parent + File.separator + newName;
	}
	
	private static void copyStream(AssetFileDescriptor fd, File file) throws IOException {
		InputStream in = null;
        OutputStream out = null;

        try {

            // Copies the asset in 8 KB chunks until read returns -1. Any IOException is printed
            // and rethrown so exportPhoto can delete the partial file; both streams are closed in
            // finally.
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            for (int c = 0; (c = in.read(buffer)) != -1;){
                out.write(buffer, 0, c);
            }

        } catch (IOException e) {
        	e.printStackTrace();
			throw e;
        } finally {
        	try {
        		if (in != null) {
        			in.close();
        		}
                if (out != null) {
                	out.close();
                }
        	} catch (IOException e) {
        		e.printStackTrace();
				throw e;
        	}
        }		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void openPhoto(int position) {

		// Finds the detail activity by appending "_Content" to this class's name and opens it with
		// the tapped position as the "index_position" extra. CLEAR_TOP reuses an existing instance
		// on the stack, and if the class can't be found nothing opens.
		Class cl =null;
		try {
			String classPath= "com.mivorio.dev672710.app691068.Gallery142570"+"_Content";
			cl = Class.forName(classPath);

			
			Intent intent = new Intent(Gallery142570.this, cl);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    intent.putExtra("index_position", position);
		    Navigator.open(Gallery142570.this, intent);	
		} catch (ClassNotFoundException e) {
		}
		
	}
}

/*
 * Shows a fixed set of photos bundled as app assets in a swipeable pager, one fragment per page,
 * and lets the user toggle captions, share the current photo or set it as wallpaper. Each photo's
 * file name, title and caption come from three parallel string arrays, and getPhotoPath turns a
 * page index into an asset path. The adapter keeps a weak reference to each live page fragment so
 * that a caption toggle can reach pages that are already built, and the shared captionsShown flag
 * survives recreation through the instance state. Setting a wallpaper first checks the storage
 * permission, then applyWallpaper either streams the asset to WallpaperManager or copies it to
 * public storage, registers it with MediaStore and opens a "set as" chooser. A receiver registered
 * in onCreate and unregistered in onDestroy shows a success toast when a wallpaper change arrives
 * while wallpaperPending is set.
 */
package com.mivorio.dev672710.app691068;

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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery142570_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * One static helper instance is shared by every instance of this activity.
	 */
	private static MivorioActivity.ActivityHelper helper = new ActivityHelper();

	@Override
	protected final boolean isFeatureEnabled() { return helper.isEnabled(this, "none"); }

	/**
	 * Reacts only while wallpaperPending is set, so a wallpaper change made elsewhere produces no
	 * toast, and it clears the flag so each request toasts at most once.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected final int getThemeId() {
		int themeId = super.getThemeId();
		if(themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if(themeId == R.style.DetailOverrides_UnpinnedNoImage)
			themeId = R.style.DetailOverrides_PinnedNoImage;
		return themeId;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery142570_activity_title);
	}

	@Override
	protected final String getScreenName() { return "Photo"; }

	@Override
	protected final boolean isInterstitialEnabled() { return true; }

	/**
	 * Page content is read from resource arrays on every call, and fragmentRefs maps each position
	 * to a weak reference to the last fragment built there, so the activity can reach live pages
	 * without keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// The length of the files array alone sets the page count, so the titles and captions
			// arrays must be at least as long or getItem throws an index error.
			Resources resources = getResources();
			String[] files = resources.getStringArray(R.array.Gallery142570_photo_files);
			return files.length;
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment result = null;

			Resources resources = getResources();
			if(resources != null) {
				String[] files = resources.getStringArray(R.array.Gallery142570_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery142570_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery142570_photo_captions);

				if(files != null && titles != null && captions != null) {
					// The path has the same form as getPhotoPath's result, and captionsShown and
					// imageCache are passed at creation, so a page rebuilt after a caption toggle
					// starts in the current state.
					result = PhotoViewerFragment.newInstance(
							"Gallery142570/"
							+ "gallery_" + "691068" + "_" + "672710" + "_"
							+ "142570" + "/" + files[position],
							titles[position], captions[position], captionsShown,
							imageCache);
				}
			}

			return result;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays in place with a cleared reference, so the caption loop in
			// onOptionsItemSelected gets null for this position and skips it.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if(ref != null)
				ref.clear();
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The base class returns the fragment already attached at this position, or builds one
			// through getItem; the cast assumes every page is a PhotoViewerFragment.
			Object answer = super.instantiateItem(container, position);
			if(answer != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)answer;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if(ref != null)
					ref.clear();
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return answer;
		}
	}

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int lastPosition = -1;
	/**
	 * When true, onCreate opens the page named by the "index_position" intent extra.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Controls both the wallpaper menu entries and whether applyWallpaper does anything at all.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isBlocked();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private boolean wallpaperPending = false;
	/**
	 * Field initialisers run in textual order, so captionsEnabled already holds true here.
	 */
	private boolean captionsShown = captionsEnabled;

	/**
	 * Stays null until onCreate fetches it, which happens before the adapter can build any
	 * fragment.
	 */
	private ImageCache imageCache = null;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: caption state and the image cache are set before the adapter is
		// attached, because new fragments receive both at creation.
		super.onCreate(savedInstanceState);

		initViews();

		if (savedInstanceState != null) {
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsShown = captionsEnabled;
		}

		imageCache = ImageCache.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts a 16dp gap between pages into pixels; at a density of 2.0 this gives 32 px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if(useIntentIndex) {
			Bundle extras = getIntent().getExtras();
			// -1 means no index was passed; for example index_position 3 opens the fourth photo
			// without a scroll animation.
			int index = extras != null
					? extras.getInt("index_position", -1)
					: -1;
			if(index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerType.CONTENT);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(wallpaperReceiver);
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
	public final void refreshAds() {
		super.refreshAds();
		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerType.CONTENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Returns null when sharing is off or the index has no asset path; otherwise returns a chooser
	 * wrapping an ACTION_SEND whose stream is a content URI made of the app's own asset provider
	 * authority followed by the asset path.
	 */
	private Intent createShareIntent(int position) {
		Intent sendIntent = null;

		if(shareEnabled) {
			if (shareEnabled) {
				sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("image/jpeg");
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev672710.app691068.provider.FileAssetProvider/" + photoPath));
				} else {
					sendIntent = null;
				}
			}

			if (sendIntent != null)
				sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
		}

		return sendIntent;
	}

	/**
	 * Returns an empty string when the index is out of range or the array entry is empty, and
	 * callers treat that as no photo; an entry "a.jpg" gives the fixed gallery folder prefix
	 * followed by "/a.jpg".
	 */
	private String getPhotoPath(int index) {
		String result = "";
		Resources resources = getResources();
		String assets[] = resources.getStringArray(R.array.Gallery142570_photo_files);
		if(index >= 0 && index < assets.length) {
			if (!"".equals(assets[index])) {
				result = "Gallery142570/"
						+ "gallery_" + "691068" + "_" + "672710" + "_"
						+ "142570" + "/" + assets[index];
			}
		}
		return result;
	}

	private void applyCaptionState(int position, boolean visible, boolean animate) {
		if(position >= 0 && position < pagerAdapter.getCount()) {
			// instantiateItem returns the page already attached or builds it, so this also
			// refreshes that position's weak reference.
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if(fragment != null)
				fragment.setCaptionVisible(visible, animate);
		}
	}

	/**
	 * During a swipe both visible pages, the current one and the next, get the current caption
	 * state without animation, so the incoming page never shows a stale state.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		applyCaptionState(position, captionsShown, false);
		applyCaptionState(position + 1, captionsShown, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// NOP
	}

	@Override
	public final void onPageSelected(int position) {
		pager.pendingPage = null;
		applyCaptionState(position, captionsShown, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if(menu != null) {
			if(!captionsEnabled)
				menu.removeItem(R.id.captions);

			if(!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if(shareEnabled) {
			MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

			if (share != null)
				share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			if (share != null) {
				share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				share.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Set to 2 by setAsWallpaper and passed with the request from the rationale dialog;
	 * onRequestPermissionsResult matches on that value.
	 */
	private int permissionRequestCode;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.captions:
				// The current page is animated, other live pages switch at once, and pages rebuilt
				// later read the new value when getItem creates them.
				captionsShown = !captionsShown;
				int currentItem = pager.getCurrentItem();

				applyCaptionState(currentItem, captionsShown, true);

				// only update fragments that are still alive
				for(int i = 0; i < pagerAdapter.getCount(); ++i) {
					Fragment alive = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if(ref != null)
						alive = ref.get();
					PhotoViewerFragment fragment = (PhotoViewerFragment)alive;
					if(i != currentItem && fragment != null)
						fragment.setCaptionVisible(captionsShown, false);
				}

				return true;

			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				return true;

			case R.id.set_as_wallpaper:
				setAsWallpaper();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void setAsWallpaper() {
		// Copying the asset into public storage needs WRITE_EXTERNAL_STORAGE, so without it this
		// either shows a rationale dialog or asks directly and returns; the wallpaper is then
		// applied from onRequestPermissionsResult once the permission is granted.
		permissionRequestCode = 2;
		if (PackageManager.PERMISSION_GRANTED
				!= ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Only the OK button sends the request; Cancel just closes the dialog.
						if (DialogInterface.BUTTON_POSITIVE == which) {
							ActivityCompat.requestPermissions(Gallery142570_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					}
				};
				new AlertDialog.Builder(this).setMessage(message)
						.setPositiveButton(android.R.string.ok, clickListener)
						.setNegativeButton(android.R.string.cancel, clickListener).create().show();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
			return;
		}

		applyWallpaper(pager.getCurrentItem());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses the page shown when the result arrives, not necessarily the page shown
					// when the request was made.
					applyWallpaper(pager.getCurrentItem());
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// The items are told apart by group id (1 for wallpaper, 3 for share), and all use item id
		// 0, so onContextItemSelected switches on the group.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if(wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if(shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentItem = pager.getCurrentItem();
		boolean consume = true;
		if(currentItem != -1) {
			switch(item.getGroupId()) {
				case 1: // set as wallpaper
					if(wallpaperEnabled)
						setAsWallpaper();
					break;

				// No item with group 2 is added here; such an item is consumed without any action.
				case 2:
					break;

				case 3: // share
					if(shareEnabled) {
						Intent shareIntent = createShareIntent(currentItem);
						if(shareIntent != null)
							startActivity(shareIntent);
					}
					break;

				default:
					consume = super.onContextItemSelected(item);
			}
		} else {
			consume = super.onContextItemSelected(item);
		}

		return consume;
	}

	/**
	 * Has three routes: on builds before Gingerbread it streams the asset straight into
	 * WallpaperManager; otherwise it copies the asset to storage and opens a "set as" chooser, and
	 * if no activity can handle that it falls back to LegacyWallpaper or to the direct stream.
	 */
	private void applyWallpaper(int index) {
		if(!wallpaperEnabled)
			return;

		// try to use the legacy wallpaper layer
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaper.isUnsupported()) {
			String photoPath = getPhotoPath(index);
			if(photoPath != "") {
				try {
					// Set before the call so the receiver recognises the resulting change
					// broadcast as this request, and reset on failure so a later change does not
					// toast.
					wallpaperPending = true;

					AssetManager assets = getResources().getAssets();
					InputStream ins = assets.open(photoPath);
					// Use the resulting InputStream to set the wallpaper
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					wallpaperManager.setStream(ins);
					ins.close();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		if(wallpaperEnabled) {

			String photoPath = getPhotoPath(index);

			if(photoPath != "") {

				// We've got the asset file path, but have to pass a path or URL on the device
				// to setAs, so we need to back this photo out to external storage
				// Attempt to save this to external storage as a wallpaper file
				Uri photoUri = getPhotoUri(index, wallpaperEnabled);

				File photoFile = new File(photoUri.getPath());

				Uri photoMediaUri = null;

				String absolutePath = photoFile.getAbsolutePath();
				// Looks up a MediaStore row whose DATA column matches the copy's absolute path, so
				// an already indexed file is reused rather than inserted again.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
						new String[]{absolutePath}, null);

				if(cursor != null && cursor.moveToFirst()) {
					int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					// For example id 42 yields the external images URI with "/42" appended.
					photoMediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));

				} else if (photoFile.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, absolutePath);
					photoMediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if(cursor != null) cursor.close();

				if(photoMediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(photoMediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Lets the chosen app read and write the media URI that is passed to it.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooserIntent);
					} catch(ActivityNotFoundException ex) {
						if(LegacyWallpaper.isAvailable()) {
							LegacyWallpaper.launch(this);
						} else {
							try {
								if(photoPath != "") {
									try {
										wallpaperPending = true;

										AssetManager assets = getResources().getAssets();
										InputStream ins = assets.open(photoPath);
										// Use the resulting InputStream to set the wallpaper
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										wallpaperManager.setStream(ins);
										ins.close();
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch(NullPointerException ex2) {
								// ignored
							}
						}
					}
				}
			}

		}
	}

	private Uri getPhotoUri(int index, boolean forWallpaper) {
		Uri resourceUri = null;
		Uri photoUri = null;
		File photoFile = null;
		String photoPath = "";
		boolean ok = true;

		photoPath = getPhotoPath(index);
		if(photoPath != "") {
			resourceUri = Uri.parse(photoPath);
			if (resourceUri == null)
				ok = false;
		} else
			ok = false;

		if (ok) {
			// copy file from assets to sdcard to set wallpaper
			String fileName = resourceUri.getLastPathSegment();
			// The extension keeps its leading dot, for example ".jpg".
			String fileExtension = fileName.substring(fileName.lastIndexOf("."));

			// For wallpaper the base name becomes "wallpaper" and the original extension is kept,
			// so "sunset.png" is saved as wallpaper.png, or as wallpaper1.png if that already
			// exists; other uses keep the original name.
			if (forWallpaper) {
				if (fileName == null || "".equals(fileName)) {
					fileName = "wallpaper";
					fileExtension = ".jpg";
				} else {
					fileExtension = fileName.substring(fileName.lastIndexOf("."));
					fileName = "wallpaper";
				}
			} else {
				if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					fileExtension = ".jpg";
				}
			}

			File photoDir;

			// From Froyo on, the public Pictures directory comes from the platform API; older
			// builds assemble the same path under the external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "Grim Reaper Wallpaper");
			}
			else {
				photoDir = new File(Environment.getExternalStorageDirectory() +
						File.separator + "Pictures" + File.separator + "Grim Reaper Wallpaper");
			}

			if (!photoDir.exists()) photoDir.mkdirs();

			String storagePath = photoDir.getAbsolutePath();
			String url = null;

			if (storagePath != null)
				url = uniqueFileUrl(storagePath, fileName, fileExtension);

			if (url != null)
				photoUri = Uri.parse(url);

			if (photoUri != null)
				photoFile = new File(photoUri.getPath());

			if (photoFile != null) {
				try {
					// openFd works only for assets stored uncompressed in the package. If it
					// fails, the IOException is logged, the partial copy deleted and a failure
					// toast shown; the URI is still returned.
					copyAssetToFile(getResources().getAssets().openFd(photoPath), photoFile);
					// Scanning is asynchronous, so the MediaStore query in applyWallpaper may
					// still miss the file and fall back to inserting a row.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
				} catch (IOException ex) {
					ex.printStackTrace();
					photoFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}

		return photoUri;
	}

	private static String uniqueFileUrl(String path, String filename, String extension) {

		String fileUrl = filename + extension;
		File destination = new File(path, fileUrl);

		int count = 0;

		while (destination.exists()) {
			count++;
			fileUrl = filename + count + extension;
			destination = new File(path, fileUrl);
		}

		return "file://" + path + File.separator + fileUrl;
	}

	/**
	 * Opens the file at the specified descriptor and copies it to the specified target file
	 * @param fd source descriptor
	 * @param target file to write to
	 * @throws IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File target) throws IOException {
		InputStream bIs = null;
		OutputStream bOs = null;

		try {
			bIs = new BufferedInputStream(fd.createInputStream());

			byte[] buff = new byte[8192];
			int r = -1;

			bOs = new BufferedOutputStream(new FileOutputStream(target));

			// Writes only the r bytes read on each pass, so the final short read adds no leftover
			// bytes from the previous pass.
			while((r = bIs.read(buff)) != -1)
				bOs.write(buff, 0, r);
		} catch(IOException ex) {
			ex.printStackTrace();
			// Rethrown so that getPhotoUri deletes the partial file and shows its failure toast.
			throw ex;
		} finally {
			try {
				if(bIs != null)
					bIs.close();

				if(bOs != null)
					bOs.close();
			} catch(IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null) {
			// Saved under "CaptionState", which onCreate and onRestoreInstanceState both read with
			// a default of true.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if(savedInstanceState != null) {
			// onCreate has already read this value, so reading it again here gives the same flag.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

}

/*
 * Shows one gallery's photos as swipeable pages, built from three parallel string-array resources
 * of file names, titles and captions, and lets the user toggle captions, share the current photo
 * or set it as wallpaper. The pager adapter creates one viewer fragment per array entry and keeps
 * weak references to the live pages, so the caption toggle can reach every page while
 * onPageScrolled and onPageSelected keep neighbouring pages in step. Setting a wallpaper first
 * secures the external-storage write permission, then copies the asset into the public Pictures
 * folder, looks it up or registers it in MediaStore and offers it to an attach-data chooser. The
 * WallpaperManager path raises a pending flag, which the wallpaper-changed receiver clears after
 * showing a confirmation toast.
 */
package com.mivorio.dev637672.app741160;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev637672.app741160.AdSettings.AdPlacement;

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

public class Gallery127267_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Computed per instance at construction; when false, the wallpaper menu item is removed, the
	 * context-menu entry is not added and applyWallpaper does nothing.
	 */
	private final boolean wallpaperSupported = !DeviceCheck.isWallpaperUnsupported();
	private final static boolean shareEnabled = true;
	private final static boolean captionsAvailable = true;
	/**
	 * When true, onCreate opens the pager at the launching intent's "index_position" extra, if one
	 * was given.
	 */
	private final static boolean applyIntentIndex = true;
	private static ActivityHelper activityHelper = new ActivityHelper();
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int pendingIndex = -1;
	/**
	 * Set to 2 by setAsWallpaper and matched as case 2 in onRequestPermissionsResult, which then
	 * applies the current page as wallpaper.
	 */
	private int permissionRequestCode;
	/**
	 * Raised just before a WallpaperManager.setStream call and cleared on IOException or by
	 * WallpaperSetReceiver after its toast, so only wallpaper changes started here produce the
	 * success message.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Caption visibility shared by all pages; it is saved under "CaptionState" and passed to each
	 * new fragment in getItem.
	 */
	private boolean captionsShown = captionsAvailable;
	private ImageLoader imageLoader = null;

	@Override
	protected boolean usesDefaultTheme()
	{
		return activityHelper.checkTheme(this, "none");
	}

	@Override
	protected int getThemeResource()
	{
		int themeResource = super.getThemeResource();
		
		// Maps the two unpinned detail themes to their pinned counterparts; any other theme is
		// returned unchanged.
		if (themeResource == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			themeResource = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (themeResource == R.style.DetailOverrides_UnpinnedNoImage)
			themeResource = R.style.DetailOverrides_PinnedNoImage;
		
		return themeResource;
	}

	@Override
	public String[] getActivityClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.Gallery127267_activity_title);
	}

	@Override
	protected void inflateLayout()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupActivity();

		// Defaults to shown when the saved bundle lacks the key.
		if (savedInstanceState != null)
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		else
			captionsShown = captionsAvailable;

		imageLoader = ImageLoader.getInstance(this);
		
		// Stays registered for the activity's whole lifetime; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels for the current screen density, e.g. 32 px at a density of 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (applyIntentIndex)
		{
			int pageNum = -1;
			Bundle extras = getIntent().getExtras();

			if (extras != null)
				pageNum = extras.getInt("index_position", -1);

			// -1 means the extra is missing, so the pager stays on its first page.
			if (pageNum != -1)
				pager.setCurrentItem(pageNum, false);
		}

		AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void refreshAd()
	{
		super.refreshAd();
		AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

	/**
	 * Returns a chooser wrapping an ACTION_SEND of the photo at index, addressed through a content
	 * URI under the app's asset provider. It returns null when the index is out of range or its
	 * file entry is empty, so callers must check for null.
	 */
	private Intent createShareIntent(int index)
	{
		Intent shareContent = null;
		
		if (shareEnabled)
		{
			shareContent = new Intent(Intent.ACTION_SEND);
			shareContent.setType("image/jpeg");

			String assetPath = getPhotoPath(index);

			if (assetPath != "")
			{
				Uri uri = Uri.parse("content://com.mivorio.dev637672.app741160.provider.FileAssetProvider/" + assetPath);

				shareContent.putExtra(Intent.EXTRA_STREAM, uri);
			}
			else
			{
				shareContent = null;
			}
		}
		
		if (shareContent != null)
			shareContent = Intent.createChooser(shareContent, getString(R.string.share_using));

		return shareContent;
	}
	
	/**
	 * Returns the asset-relative path of the photo at index, or an empty string when the index is
	 * outside the file array or the entry is blank; callers use the empty result to skip work.
	 */
	private String getPhotoPath(int index)
	{
		String assetPath = "";
		String[] files = getResources().getStringArray(R.array.Gallery127267_photo_files);
		
		if (index >= 0 && index < files.length)
		{
			String fileName = files[index];
			
			if (!"".equals(fileName))
				assetPath = "Gallery127267/gallery_741160_637672_127267/" + fileName;
		}
		
		return assetPath;
	}
	
	/**
	 * instantiateItem returns the adapter's existing fragment for the index when there is one, and
	 * it also records the page in the adapter's weak-reference map. Out-of-range indices, such as
	 * position + 1 on the last page, are ignored.
	 */
	private void updateFragment(int index, boolean captionState, boolean animate)
	{
   		if (index >= 0 && index < pagerAdapter.getCount())
   		{
   			PhotoViewerFragment page = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
   			
   			if (page != null)
   				page.setCaptionVisible(captionState, animate);
   		}
	}
	
	// Page scrolled: keep the caption state of the visible pages in sync
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// position is the left page and position + 1 is the one sliding in; both are updated
		// without animation so a half-visible page shows the current caption state.
		updateFragment(position, captionsShown, false);
		updateFragment(position + 1, captionsShown, false);
	}

	// Page selected
	@Override
	public void onPageSelected(int position)
	{
		pager.activeView = null;
		updateFragment(position, captionsShown, false);
	}

	// Scroll state changed
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null)
		{
			if (!captionsAvailable)
				menu.removeItem(R.id.captions);
			
			if (!wallpaperSupported)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		
		if (shareEnabled)
		{
			// The share action is added in code rather than from the menu resource, and it is
			// always shown in the action bar with its icon.
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.share:
			int index = pager.getCurrentItem();
			Intent shareContent = createShareIntent(index);
			// null for an empty photo entry, as in onContextItemSelected
			if (shareContent != null)
				startActivity(shareContent);
			return true;
		case R.id.set_as_wallpaper:
			setAsWallpaper();
			return true;
		case R.id.captions:
			// Toggling animates only the current page. Other live pages found in the adapter's map
			// change without animation, and pages created later pick up the new value in getItem.
			captionsShown = !captionsShown;
			final int currentPage = pager.getCurrentItem();
			updateFragment(currentPage, captionsShown, true);
			
			for (int i = 0; i < pagerAdapter.getCount(); ++i)
			{
				Fragment fragment = null;
				// A position has no entry if it was never instantiated, and its entry may hold a
				// cleared reference after destroyItem, hence both null checks.
				WeakReference<Fragment> pageRef = pagerAdapter.fragments.get(i);

				if (pageRef != null)
					fragment = pageRef.get();

				PhotoViewerFragment frag = (PhotoViewerFragment) fragment;

				if (i != currentPage && frag != null)
					frag.setCaptionVisible(captionsShown, false);
			}

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * applyWallpaper copies the image to external storage, so this runs it only once
	 * WRITE_EXTERNAL_STORAGE is granted. Without the permission, it either shows a rationale
	 * dialog whose OK button triggers the request or requests it directly. Either way the result
	 * arrives in onRequestPermissionsResult, and nothing is applied here.
	 */
	private void setAsWallpaper()
	{
		permissionRequestCode = 2;
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		
		if (permissionCheck != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String message = this.getString(R.string.file_save_permission_request);
		        DialogInterface.OnClickListener permissionRequestListener = new DialogInterface.OnClickListener()
		        {
		            @Override
		            public void onClick(DialogInterface dialog, int which)
		            {
		            	// Cancel uses the same listener, so it just closes the dialog without a
		            	// request.
		            	if (which == DialogInterface.BUTTON_POSITIVE)
		            	{
		                	ActivityCompat.requestPermissions(Gallery127267_Content.this,
		                                                  new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                                                  permissionRequestCode);
		            	}
		            }
		        };
		        
		        new AlertDialog.Builder(this)
						.setMessage(message)
		        		.setPositiveButton(android.R.string.ok, permissionRequestListener)
		        		.setNegativeButton(android.R.string.cancel, permissionRequestListener)
		        		.create()
		        		.show();
		        return;
			}
			
        	ActivityCompat.requestPermissions(this,
        			new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
       		return;
		}

		applyWallpaper(pager.getCurrentItem());		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
		case 2:
			// An empty grantResults means the request was interrupted. Only an explicit grant
			// applies the wallpaper, using whichever page is current at that moment.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				applyWallpaper(pager.getCurrentItem());
			
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Group ids select the action in onContextItemSelected: 1 sets the wallpaper and 3 shares;
		// every item id is 0.
		if (wallpaperSupported)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int index = pager.getCurrentItem();

		if (index == -1)
			return super.onContextItemSelected(item);

		switch (item.getGroupId())
		{
		case 1:
			if (wallpaperSupported)
				setAsWallpaper();
			
			break;
		case 2:
			break;
		case 3:
			if (shareEnabled)
			{
		    	Intent shareContent = createShareIntent(index);
		    	
		    	if (shareContent != null)
		    		startActivity(shareContent);
			}
			
			break;
		default:
			return super.onContextItemSelected(item);
		}

		return true;
	}

	/**
	 * On Gingerbread and later, or on devices the legacy helper flags, the asset is copied to a
	 * public file and given a MediaStore URI, then offered through an ACTION_ATTACH_DATA chooser.
	 * If no activity accepts the chooser, it falls back to the helper's chooser or to
	 * WallpaperManager.setStream on the raw asset. Older releases go straight to setStream, and
	 * empty paths do nothing.
	 */
	private void applyWallpaper(int index)
	{
		if (wallpaperSupported)
		{
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || LegacyWallpaperHelper.isLegacyDevice())
			{
				if (wallpaperSupported)
				{
					String assetPath = getPhotoPath(index);
					
					if (assetPath != "")
					{
						Uri uri = prepareWallpaperUri(index, wallpaperSupported);
						Uri picUri = null;
						File image = new File(uri.getPath());
						
				        if (image != null)
				        {	
				        	String imagePath = image.getAbsolutePath();
				            ContentResolver cr = getContentResolver();
				            Cursor cursor = cr.query(Images.Media.EXTERNAL_CONTENT_URI,
				                    				 new String[] {Images.Media._ID},
				                    				 Images.Media.DATA + "=? ",
				                    				 new String[] {imagePath}, null);
				        
				            if (cursor != null && cursor.moveToFirst())
				            {
				                int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
				                picUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				            }
				            else if (image.exists())
				            {
				                ContentValues values = new ContentValues();
				                values.put(Images.Media.DATA, imagePath);
				                picUri = cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
				            }
				            
				            if (cursor != null)
				                cursor.close();
				        
				            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				            
				            // If the lookup and the insert both yield no URI, nothing is started
				            // and no message is shown.
				            if (picUri != null)
				            {
					            intent.setDataAndType(picUri, "image/*");
					            intent.putExtra("mimeType", "image/*");
					            // Grants the chosen app access to the image;
					            // FLAG_ACTIVITY_NEW_TASK starts the chooser in a new task.
					            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					        
					            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
					            try
					            {
					            	startActivity(chooser);
					            }
					            catch (ActivityNotFoundException e)
					            {
					            	if (LegacyWallpaperHelper.isChooserAvailable())
					            	{
					            		LegacyWallpaperHelper.openChooser(this);
					            	}
					            	else
					            	{
										try
										{
											if (assetPath != "")
											{
												try
												{
													// Raised before the call so that the
													// wallpaper-changed broadcast caused by setStream
													// finds it set and shows the success toast.
													wallpaperPending = true;
													InputStream inStream = this.getResources().getAssets().open(assetPath);
													try
													{
														WallpaperManager.getInstance(this).setStream(inStream);
													}
													finally
													{
														// Closed in finally so the asset stream is released
														// even when setStream throws.
														inStream.close();
													}
												}
												catch (IOException ie)
												{
													wallpaperPending = false;
													Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
												}
											}
										}
										catch (NullPointerException npe)
										{
											// ignore
										}
					            	}
					            }
				            }
				        }
					}
				}
			}
			else
			{
	            try
				{
					String assetPath = getPhotoPath(index);
					
					if (assetPath != "")
					{
						wallpaperPending = true;
						InputStream inStream = this.getResources().getAssets().open(assetPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(inStream);
						}
						finally
						{
							inStream.close();
						}
					}
				}
				catch (IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
    }
	
	private Uri prepareWallpaperUri(int index, boolean forWallpaper)
	{
		Uri uri = null;
		String assetPath = getPhotoPath(index);
		
		if (assetPath != "")
			uri = Uri.parse(assetPath);
		
		if (uri != null)
		{
			String pictureName = uri.getLastPathSegment();
			String baseName = "image";
			// The extension keeps its dot, e.g. .jpg from a.jpg; a name without a dot gets none.
			String extension = pictureName.lastIndexOf(".") < 0 ? "" : pictureName.substring(pictureName.lastIndexOf("."));
			
			if (forWallpaper)
			{
				baseName = "wallpaper";
				
				if (pictureName != null && !"".equals(pictureName))
				{
					extension = pictureName.lastIndexOf(".") < 0 ? "" : pictureName.substring(pictureName.lastIndexOf("."));
					baseName = "wallpaper";
				}
				else
				{
					baseName = "wallpaper";
					extension = ".jpg";
				}
			}
			else if (pictureName != null && !"".equals(pictureName))
			{
				baseName = pictureName;
			}
			else
			{
				baseName = "image";
				extension = ".jpg";
			}
			
			File picDir = null;
			
			// Froyo and later use the platform's public Pictures directory; older releases build
			// the same Pictures path under the external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ghetto wallpaper");
			else
				picDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ghetto wallpaper");
			
			if (!picDir.exists()) 
				picDir.mkdirs();
		    
			String pictureFileName = picDir.getAbsolutePath();
			
			if (pictureFileName != null)
				pictureFileName = uniqueFileName(pictureFileName, baseName, extension);
			
			uri = null;
			File pictureFile = null;
			
			if (pictureFileName != null)
			{
				uri = Uri.parse(pictureFileName);
				
				if (uri != null)
					pictureFile = new File(uri.getPath());
			}
			
			if (pictureFile != null)
			{
		    	try
		    	{
					// openFd only works for assets stored uncompressed, otherwise it throws an
					// IOException. On any IOException a partial copy is deleted, so applyWallpaper
					// finds no file to register for the returned Uri.
					copyAssetToFile(getResources().getAssets().openFd(assetPath), pictureFile);
	                
			        // Make the file visible in MediaStore
			        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			        sendBroadcast(mediaScanIntent);
		        }
				catch (IOException e)
				{
					e.printStackTrace();
					pictureFile.delete();
				}
			}
		}
		
		return uri;
	}
	
	private static String uniqueFileName(String path, String baseName, String ext)
	{
	    String name = baseName + ext;
	    File file = new File(path, name);
	    int counter = 0;
	    
	    while (file.exists())
	    {
	    	name = baseName + ++counter + ext;
	    	file = new File(path, name);
	    }
	    
	    return "file://" + path + File.separator + name;
	}
	
	/**
	 * Streams the asset into file through an 8 KB buffer, replacing any existing content. Failures
	 * are printed and rethrown to the caller, both streams are closed in finally, and an
	 * IOException from closing also propagates.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		
		try
		{
			byte[] buffer = new byte[8 * 1024];
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			int count;

			// read returns -1 at end of stream, and each write copies only count bytes, so the
			// last partial buffer adds no stale data.
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
				
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (outState != null)
			outState.putBoolean("CaptionState", captionsShown);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Defaults to shown when the key is missing, matching onCreate.
		if (savedInstanceState != null)
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		
		super.onRestoreInstanceState(savedInstanceState);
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
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected boolean isHomeEnabled()
	{
		return true;
	}

	@Override
	protected String getScreenName()
	{
		return "Photo";
	}
	
    /**
     * Shows a confirmation once a wallpaper set by this activity has been applied.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver 
	{
    	@Override
    	public void onReceive(Context context, Intent intent)
		{
    		// The receiver fires on every wallpaper change, including changes made by other apps;
    		// the pending flag limits the toast to changes started through setStream here.
    		if (wallpaperPending)
    		{
    			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
    			wallpaperPending = false;
    		}
		}
    }
	
    /**
     * Serves one page per entry of the photo file array. getItem indexes the titles and captions
     * arrays by the same position, so they must be at least as long. Alongside the saved fragment
     * state, it keeps weak references to live pages by position for the caption toggle.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Keyed by page position; weak references let the fragment manager release pages without
		 * this map keeping them alive.
		 */
		Map<Integer, WeakReference<Fragment>>
			fragments = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			// The count is reread from the photo file array on every call.
			return getResources().getStringArray(R.array.Gallery127267_photo_files).length;
		}

		@Override
		public Fragment getItem(int position)
		{
			Resources res = getResources();
			Fragment fragment = null;
			
			if (res != null)
			{
				String[] photos = res.getStringArray(R.array.Gallery127267_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery127267_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery127267_photo_captions);
				
				if (photos != null && titles != null && captions != null)
				{
					// Each page gets the current caption state when it is created, so pages built
					// after a toggle start in the new state.
					fragment = PhotoViewerFragment.newInstance("Gallery127267/gallery_741160_637672_127267/" + photos[position], titles[position], captions[position], captionsShown, imageLoader);
				}
			}
			
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Clears the reference but keeps the map entry, so later lookups find a reference
			// whose get() returns null.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> pageRef = fragments.get(position);
			
			if (pageRef != null)
				pageRef.clear();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The superclass returns the fragment already held for this position, or creates one
			// through getItem; either way, the map is updated to point at it.
			Object pageObj = super.instantiateItem(container, position);
			
			if (pageObj != null)
			{
				PhotoViewerFragment page = (PhotoViewerFragment) pageObj;
				WeakReference<Fragment> pageRef = fragments.get(position);
				
				if (pageRef != null)
					pageRef.clear();
				
				pageRef = new WeakReference<Fragment>(page);
				fragments.put(position, pageRef);
			}
			
			return pageObj;
		}
	}
}

/*
 * Holds app-wide state in static fields and fills it once at startup through initData, which must
 * be called on the getInstance object with a live Context. initData runs its steps in a fixed
 * order. Storage paths come first because the image loader setup reads MY_IMAGE_PATH. Screen
 * metrics, the image loader, the device ID and the network type follow. The login and client pair
 * is restored lazily: getmClient rebuilds loginResultBean from the saved client id and the local
 * client table, and getToken reads the token from that same bean.
 */
package com.belvezo.vetrax2.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DataMgr {
	public Context context = null;

	/**
	 * Stays null until the first getInstance call creates it.
	 */
	public static Map<String, Activity> activityMap = null;

	private static DataMgr instance = null;

	public static String deviceID;

	/**
	 * Last result of getNetWorkType: 0 when nothing is connected, 1 for Wi-Fi, 2 for any other
	 * connected network.
	 */
	public static int networkType = 0;

	public static String isHttp;

	// for setting
	public static String headPhotoPath;

	public static String tempPhotoPath;

	public static String videoPath;

	public static DisplayImageOptions options;

	public static boolean isActive;

	// Vetrax2 dir
	public static String MY_IMAGE_PATH;

	/**
	 * A path to a single image file, not a directory like MY_IMAGE_PATH and MY_PDF_PATH.
	 */
	public static String MY_SING_PATH;

	public static String MY_PDF_PATH;

	public static float screenDensity;

	public static int screenHeight;

	public static int screenWidth;

	public static String deviceNumber;

	public static LoginResultBean loginResultBean;

	public static ClientBean mClient;

	/**
	 * Works in two steps. With no login held, it reads the saved client id, treating 0 and -1 as
	 * no client, and wraps a found client in a new LoginResultBean holding only its id and email.
	 * Then it loads the client once by that id and caches it, so later calls return the cache
	 * until setmClient replaces it; null if neither step finds a client.
	 */
	public static ClientBean getmClient() {
		if (loginResultBean == null) {
			Integer mClientId = (Integer) PreferenceHelper
					.getFromSharedPreferences(PrefConst.LOGIN_CLIENT_ID,
							Integer.class.getName());
			if (mClientId != 0 && mClientId != -1) {
				ClientBean bean = PetParentDB.ClientGet(mClientId);
				if (bean != null) {
					LoginResultBean bean2 = new LoginResultBean();
					bean2.setClientID(bean.getId());
					bean2.setEmail(bean.getEmail());
					loginResultBean = bean2;
				}
			}
		}
		if (mClient == null && loginResultBean != null) {
			mClient = PetParentDB.ClientGet(loginResultBean.getClientID());
		}
		return mClient;
	}

	public static void setmClient(ClientBean mClient) {
		DataMgr.mClient = mClient;
	}

	/**
	 * Returns an empty string, not null, when no login is held.
	 */
	public static String getToken() {
		return loginResultBean != null ? loginResultBean.getToken() : "";
	}

	/**
	 * Only the first call creates activityMap; later calls return the same object.
	 */
	public static DataMgr getInstance() {
		if (instance == null) {
			instance = new DataMgr();
			activityMap = new HashMap<String, Activity>();
		}
		return instance;
	}

	/**
	 * The first connected network whose type name is WIFI in any letter case gives 1 and ends the
	 * scan; a connected network of any other type sets 2. For example, connected mobile data
	 * followed by connected Wi-Fi gives 1. The result is also stored in networkType.
	 */
	@SuppressLint("DefaultLocale")
	public static int getNetWorkType() {
		int i = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) AppContext
				.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] networkinfos = connectivityManager
					.getAllNetworkInfo();
			if (networkinfos != null) {
				for (int k = 0; k < networkinfos.length; k++) {
					if (networkinfos[k].getState() == NetworkInfo.State.CONNECTED) {
						if (networkinfos[k].getTypeName().toUpperCase()
								.equals("WIFI")) {
							i = 1;// 无线
							break;
						} else
							i = 2;
					}
				}
			}
		}
		networkType = i;
		return i;
	}

	private android.telephony.TelephonyManager telephonyManager;

	public void initData(Context context) {
		this.context = context;
		initCacheDir();
		initPdfDir();
		initParameter();
		ininImagesLoader();
		initDeviceID();
		getNetWorkType();
	}

	public void initDeviceID() {
		try {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A SecurityException, raised when the phone-state permission is missing, is swallowed
			// and deviceID keeps its earlier value.
			deviceID = telephonyManager.getDeviceId();
		} catch (SecurityException e) {

		}
	}

	private void initParameter() {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		screenDensity = dm.density;
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}

	/**
	 * initCacheDir
	 */
	private void initCacheDir() {
		try {
			// Internal paths sit in the parent of getFilesDir, the app's data directory. If
			// getExternalFilesDir returns null because shared storage is unavailable, the
			// exception is caught and the external paths after it stay unset.
			MY_IMAGE_PATH = context.getFilesDir().getParent() + "/myImage/";
			MY_SING_PATH = context.getFilesDir().getParent() + "/sign.png";
			headPhotoPath = context.getExternalFilesDir(null)
					.getAbsolutePath() + "/head_photo.png";
			tempPhotoPath = context.getExternalFilesDir(null)
					.getAbsolutePath() + "/temp_photo.png";
			videoPath = context.getExternalFilesDir(null).getAbsolutePath()
					+ "/video.mp4";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initPdfDir
	 */
	private void initPdfDir() {
		MY_PDF_PATH = context.getFilesDir().getParent() + "/pdf/";
	}

	/**
	 * ininImagesLoader
	 */
	private void ininImagesLoader() {
		File cacheDir = new File(MY_IMAGE_PATH);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		LruDiscCache diskCache = null;
		try {
			// The limit is 50 * 1024 * 1024 = 52,428,800 bytes, and file names are MD5 hashes of
			// the keys. If opening fails, diskCache stays null.
			diskCache = new LruDiscCache(cacheDir, new Md5FileNameGenerator(),
					50 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Five download threads at priority NORM_PRIORITY - 2 (3). Newest requests run first, the
		// connect timeout is 5,000 ms and the read timeout 30,000 ms, and each image is kept in
		// memory at one decoded size.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				AppContext.getInstance())
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(diskCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);

		// Images are cached on disk, not in memory. They are decoded as RGB_565, which takes 2
		// bytes per pixel instead of 4, and stretched to the exact target size.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.build();
	}
}

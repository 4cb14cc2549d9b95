/*
 * Sets up process-wide services at startup: the image loader, the saved login from preferences,
 * server settings, crash reporting, a cart reset and JPush. Settings from the key request are
 * stored in static fields that the rest of the app reads. Baidu push starts only after that
 * request succeeds, because it needs the returned key. instance is assigned first in onCreate, so
 * later steps and other classes can reach the application.
 */
package com.dorlatix.yydang.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorlatix.yydang.app.bean.KeyPushBean;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.ScreenUtil;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApp extends Application {
	public static MyApp instance;
	/**
	 * Unused here; only StorageAddress feeds the image cache path.
	 */
	public static String InternalStorage="/storage/sdcard0/";
	public static final boolean SYSTEM_IS_OPEN=true;//系统是否开启
	/**
	 * Relative path passed to getOwnCacheDirectory for the disk image cache.
	 */
	public static String StorageAddress="com/dorlatix/yydang/img/cache";

	/**
	 * Null when no login is saved; MainActivity checks it before looking for winnings.
	 */
	public static String uid;
	public static String code;
	/**
	 * This and the fields below stay null until the key request returns code 200.
	 */
	public static String BaiduPush_Key;

	public static String HotPhone;// 客服
	public static String Recharge_Tip_up;// 0元抢宝点击提示的上面
	public static String Recharge_Tip_down;// 0元抢点击提示的下面

	public static String IsStart_OneKeyToGroup;// 一键入群开关
	public static String OneKeyToGroup_key;// 一键入群key

	public static String IsStartPush;// 是否开启推送

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the other steps because clearCar passes instance as the context.
		instance = this;
		initImageLoader();
		initData();
		initDebugPlugin();
		// Resets cart contents and count on every process start.
		clearCar();
		initJPush();
	}

	private void clearCar() {
		SharedPreferencesUtil.write(instance, "CAR_LIST", null);
		SharedPreferencesUtil.writeInt(instance, "CAR_NUM", 0);
	}

	public static MyApp getInstance() {
		return instance;
	}

	private void initData() {

		uid = SharedPreferencesUtil.read(this, "UID");
		code = SharedPreferencesUtil.read(this, "CODE");

		try {
			// If getVersionName throws, the catch below skips the whole request.
			AsyncHttpClientUtil.getInstance(getApplicationContext())
					.LoadKey(getVersionName(),
							new DefaultAsyncCallback(getApplicationContext()) {
								@Override
								public void onSuccess(String s) {
									super.onSuccess(s);
									OurSystem.out("-------key推送" + s);
									try {
										JSONObject json = new JSONObject(s);
										if (json.getInt("code") == 200) {
											String data = json
													.getString("data");
											// "data" arrives as a string and is parsed by Gson
											// into KeyPushBean.
											KeyPushBean bean = new Gson()
													.fromJson(data,
															KeyPushBean.class);
											BaiduPush_Key = bean
													.getBd_pushkey();
											HotPhone = bean.getHelpline();
											Recharge_Tip_up = bean
													.getChongzhitishi_up();
											Recharge_Tip_down = bean
													.getChongzhitishi_down();
											IsStart_OneKeyToGroup = bean
													.getIs_qq();
											IsStartPush = bean.getIs_push();
											OneKeyToGroup_key = bean
													.getQq_groupkey();
											// Runs only after BaiduPush_Key is assigned, since
											// BDPush reads it.
											BDPush();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The exception is declared broadly, so callers wrap this call in try/catch.
	 */
	public String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	// ---------------------图片加载start---------------------
	private void initImageLoader() {
		// Screen size caps the size of bitmaps held in the memory cache.
		int w = ScreenUtil.getScreenWidth(getApplicationContext());
		int h = ScreenUtil.getScreenHeight(getApplicationContext());

		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), StorageAddress);

		// One placeholder covers loading, an empty URI and failure. RGB_565 uses 2 bytes per pixel
		// instead of 4 for ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		// Two threads load images, and LIFO order loads the most recently requested image first.
		// Memory cache size is 10 MB and disk cache size is 100 MB.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(w, h)
				.threadPoolSize(2)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(10 * 1024 * 1024)
				.diskCacheSize(100 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(100)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(options)
				.writeDebugLogs().build();

		ImageLoader.getInstance().init(config);
	}

	// ------------------图片加载end------------------

	// -------------------百度推送start-------------------
	private void BDPush() {
		PushManager.startWork(getApplicationContext(), 0, BaiduPush_Key);
	}

	// --------------------百度推送end--------------------

	private void initDebugPlugin() {
		// Starts Bugly crash reporting with SDK debug output on.
		Context appContext = getApplicationContext();
		String appId = "YOUR_BUGLY_APP_ID";// 设置为管理台上注册的 App ID 即可
		boolean isDebug = true;// SDKDebug 模式，可以助于了解 sdk 初始化状态。
								// 仅建议测试时设置为 true，发布时删除该参数即可

		// 腾讯bugly
		CrashReport.initCrashReport(appContext, appId, isDebug);

	}

	// 极光推送start------------------------------
	private void initJPush() {
		// JPush is initialized here, so MainActivity can read the registration ID in its onCreate.
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
	}
	// 极光推送end------------------------------
}

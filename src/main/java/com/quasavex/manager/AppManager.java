/*
 * Turns launcher requests into Android intents. It opens apps by package, component or action,
 * opens web pages, sends store, gallery, category and video player requests, opens settings
 * screens and sends a reboot broadcast. The instance methods work through the activity stored by
 * setUnityActivity, so that setter must be called before them. Most methods log their input,
 * return quietly when a required string is empty, and then fill intent extras under the keys the
 * receiving app reads. Video playback ends in the static playVideo, which the two instance
 * playVideo overloads call with the stored activity.
 */
package com.quasavex.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quasavex.utils.FileUtils;
import com.quasavex.utils.Utils;

import java.io.File;

public class AppManager {
	/**
	 * Context for every launch, broadcast and package query made by the instance methods; it stays
	 * null until setUnityActivity is called.
	 */
	private Activity mUnityActivity;
	
	public void setUnityActivity(Activity activity){
		mUnityActivity = activity;
	}
	
	/**
	 * 通过包名启动应用
	 * @param packageName
	 */
	public void openAppByPackageName(String packageName){
		Log.i("QuasaVexLauncherLib", "openAppByPackageName-------->" + packageName);
		// An empty or null name ends the call without starting anything.
		if(TextUtils.isEmpty(packageName)) {
			return;
		}
		PackageManager packageManager = mUnityActivity.getPackageManager();
		// getLaunchIntentForPackage returns null when the package is missing or has no launcher
		// entry, and in that case nothing is started.
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if (null != intent) {
			// NEW_TASK opens the target app in its own task rather than on top of this activity's
			// task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mUnityActivity.startActivity(intent);
		}
	}
	/**
	 * 通过包名与组名启动应用
	 * @param packageName
	 * @param componentName
	 */
	public void openAppByComponentName(String packageName,String componentName){
		Log.i("QuasaVexLauncherLib", "openAppByComponentName-------->" + packageName+"-"+componentName);
		if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(componentName)) {
			return;
		}
		// The main action with the launcher category plus an explicit component targets one named
		// activity class inside packageName, rather than the package's default entry.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = new ComponentName(packageName,componentName);
		intent.setComponent(cn);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mUnityActivity.startActivity(intent);
	}
	/**
	 * 通过action启动应用
	 * @param action
	 */
	public void openAppByAction(String action){
		Log.i("QuasaVexLauncherLib", "openAppByAction-------->" + action);
		if(TextUtils.isEmpty(action)) {
			return;
		}
		// The action string alone selects the target, so any activity whose filter matches it may
		// be chosen.
		Intent intent = new Intent(action);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mUnityActivity.startActivity(intent);
	}

	/**
	 * 应用是否已安装
	 * @param packageName
	 * @return
	 */
	public boolean isInstall(String packageName){
		Log.i("QuasaVexLauncherLib", "isInstall-------->" + packageName);
		PackageInfo packageInfo = null;
		try{
			// Flags 0 asks only for basic package data; NameNotFoundException is the signal that
			// the package is absent, and it maps to false.
			packageInfo = mUnityActivity.getPackageManager().getPackageInfo(packageName,0);
		}catch(PackageManager.NameNotFoundException e){
			packageInfo = null;
			e.printStackTrace();
		}
		return packageInfo != null;
	}
	/**
	 * 应用是否可用
	 * @param packageName
	 * @return
	 */
	public boolean isEnabled(String packageName) {
		// DEFAULT counts as enabled because the manifest setting then applies; any DISABLED state
		// returns false.
		int state = mUnityActivity.getPackageManager().getApplicationEnabledSetting(packageName);
		Log.i("QuasaVexLauncherLib", "isInstall-------->" + packageName+"---"+state);
		return state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	}
	/**
	 * 浏览器打开网页
	 * @param url
	 */
	public void openBrowserByUrl(String url){
		Log.i("QuasaVexLauncherLib", "openBrowserByUrl-------->" + url);
		try {
			Intent intent = new Intent();
			// Browser choice in order: the first listed package if installed, else the second,
			// else a generic VIEW intent that any handler can take. The explicit cases name a
			// fixed activity class so the URL goes straight to it.
			if(isInstall("org.chromium.webview_shell")){
				intent.setClassName("org.chromium.webview_shell","org.chromium.webview_shell.WebViewBrowserActivity");
			}else if(isInstall("org.chromium.chrome")){
				intent.setClassName("org.chromium.chrome","com.google.android.apps.chrome.Main");
			}else{
				intent.setAction(Intent.ACTION_VIEW);
			}
			// The URL becomes the data in all three cases; parse does not validate it, so a bad
			// URL fails only when no activity accepts it, which the catch logs.
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mUnityActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 浏览器打开网页
	 * @param url
	 */
	public void openBrowserByUrlByX5(String url){
		Log.i("QuasaVexLauncherLib", "openBrowserByUrlByX5-------->" + url);
		try {
			// Unlike openBrowserByUrl, this always uses a generic VIEW intent and leaves the
			// choice of handler to the system.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mUnityActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 启动store 商品详情页 
	 * @param identifyCode
	 * @param packageName
	 */
	public void startStoreAppDetail(String identifyCode, String packageName) {
		Log.i("QuasaVexLauncherLib", "startStoreAppDetail-------->" + identifyCode+","+packageName);
		// Only the code is required; packageName may be empty and is passed as is.
		if (TextUtils.isEmpty(identifyCode)) {
			return ;
		}
		// Type extra 2 tells this request apart from startStoreMovieDetail, which sends the same
		// action with type 3.
		Intent intent = new Intent("quasavex.intent.action.storedetail");
		intent.putExtra("intent_extra_app_id", identifyCode);
		intent.putExtra("intent_extra_type", 2);
		intent.putExtra("intent_extra_app_packagename", packageName);
		// No NEW_TASK flag is set, so the store screen starts in the calling activity's task.
		mUnityActivity.startActivity(intent);  
	}
	
	/**
	 * 启动store分类
	 * @param firstIdentifyCode
	 * @param secondIdentifyCode
	 */
	public void startStoreCategory(int firstIdentifyCode,int secondIdentifyCode) {
		Log.i("QuasaVexLauncherLib", "startStoreCategory-------->" + firstIdentifyCode+","+secondIdentifyCode);
		// Both ids are passed without checks, so zero or negative values reach the receiver
		// unchanged.
		Intent intent = new Intent("quasavex.intent.action.storecategory");
		intent.putExtra("intent_type_category_first", firstIdentifyCode);
		intent.putExtra("intent_type_category_second", secondIdentifyCode);
		mUnityActivity.startActivity(intent);  
	}

	/**
	 * 打开store电影详情
	 * @param identifyCode
	 */
	public void startStoreMovieDetail(String identifyCode) {
		Log.i("QuasaVexLauncherLib", "startStoreMovieDetail-------->" + identifyCode);
		if (TextUtils.isEmpty(identifyCode)) {
			return ;
		}
		Intent intent = new Intent("quasavex.intent.action.storedetail");
		intent.putExtra("intent_extra_app_id", identifyCode);
		intent.putExtra("intent_extra_type", 3);
		mUnityActivity.startActivity(intent);  
	}
	/**
	 * 启动中转站图片详情
	 * @param identifyCode
	 * @param identifyCode2
	 * @param url
	 * @param url2
	 */
	public void startGalleryPalyer(String identifyCode, String identifyCode2,String url,String url2) {
		Log.i("QuasaVexLauncherLib", "startGalleryPalyer-------->" + identifyCode+","+identifyCode2+","+url+","+url2);
		// All four values are required; any empty one ends the call.
		if (TextUtils.isEmpty(identifyCode) || TextUtils.isEmpty(identifyCode2) || TextUtils.isEmpty(url) || TextUtils.isEmpty(url2)) {
			return ;
		}
        Intent intent = new Intent("quasavex.intent.action.gallery");  
        intent.putExtra("type", "player");  
        // The four values are joined with commas into one extra. For example, ids a and b with
        // urls u1 and u2 give "a,b,u1,u2", so a comma inside any value makes the joined string
        // ambiguous.
        intent.putExtra("value", identifyCode + "," + identifyCode2 + "," + url + "," + url2);  
        mUnityActivity.startActivity(intent);  
	}
	/**
	 * 启动中转站分类
	 */
	public void startGalleryCategory(String identifyCode) {
		Log.i("QuasaVexLauncherLib", "startGalleryCategory-------->" + identifyCode);
		if (TextUtils.isEmpty(identifyCode)) {
			return ;
		}
        Intent intent = new Intent("quasavex.intent.action.gallery");  
        // Three methods share this gallery action; the type extra (player, category or special)
        // tells the receiver how to read value.
        intent.putExtra("type", "category");  
        intent.putExtra("value", identifyCode);  
        mUnityActivity.startActivity(intent);  
	}
	/**
	 * 启动中转站主题
	 */
	public void startGalleryTheme(String identifyCode) {
		Log.i("QuasaVexLauncherLib", "startGalleryTheme-------->" + identifyCode);
		if (TextUtils.isEmpty(identifyCode)) {
			return ;
		}
        Intent intent = new Intent("quasavex.intent.action.gallery");  
        intent.putExtra("type", "special");  
        intent.putExtra("value", identifyCode);  
        mUnityActivity.startActivity(intent);  
	}
	
	/**
	 * 启动VRwing应用分类
	 */
	public void startVRWingCategory(String firstid, String secondid) {
		Log.i("QuasaVexLauncherLib", "startVRWingClassification-------->" + firstid + "," + secondid);
		if (TextUtils.isEmpty(firstid)) {
			return ;
		}
        Intent intent = new Intent("quasavex.intent.action.classification");
        // secondHierarchy is added only when the two ids differ, so equal ids send only the first
        // level.
        if(!firstid.equals(secondid)){
        	intent.putExtra("secondHierarchy", secondid);
        }
        // 转换一级分类id
        if(firstid.equals("1")){
        	firstid = "3";
        }else if(firstid.equals("5")){
    		firstid = "4";
    	}else if(firstid.equals("13")){
    		firstid = "5";
    	}
        intent.putExtra("firstHierarchy", firstid);
        mUnityActivity.startActivity(intent);
	}
	/**
	 * 启动VRwing主题分类
	 */
	public void startVRWingTheme(String identifyCode) {
		Log.i("QuasaVexLauncherLib", "startVRWingTheme-------->" + identifyCode);
		if (TextUtils.isEmpty(identifyCode)) {
			return ;
		}
        Intent intent = new Intent("quasavex.intent.action.classification");
        // The first level is fixed to "2" and the code always goes into secondHierarchy, unlike
        // startVRWingCategory, where that depends on the ids differing.
        intent.putExtra("firstHierarchy", "2");
        intent.putExtra("secondHierarchy", identifyCode);
        mUnityActivity.startActivity(intent);
	}
	
	/**
	 * 播放影片
	 * @param filePath
	 * @param identifyCode
	 * @param itemId
	 * @param videoType
	 * @param title
	 */
	public void startVideo(String filePath, String identifyCode, String itemId, String videoType, String title) {
		Log.i("QuasaVexLauncherLib", "playVideo-------->" + filePath+","+identifyCode+","+videoType);
		// filePath, identifyCode and videoType are required; itemId and title may be empty and are
		// sent as is.
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(identifyCode) || TextUtils.isEmpty(videoType)) {
			return ;
		}
		try {
			File file = new File(filePath);
			// A local file is sent as a file URI with videoSource 1. Otherwise the region decides
			// whether the raw path is played or the store page opens.
			if (file.exists()) {
				Log.i("QuasaVexLauncherLib", "文件存在，直接播放。");
				Intent intent = new Intent("quasavex.intent.action.player");
				intent.putExtra("uri", Uri.fromFile(file).toString());
				intent.putExtra("mid", identifyCode);
				intent.putExtra("itemId", itemId);
				intent.putExtra("videoType", videoType);
				intent.putExtra("videoSource", 1);
				intent.putExtra("title", title);
				mUnityActivity.startActivity(intent);
			} else {
				// Any country code other than "CN" opens the store movie detail for identifyCode
				// instead of playing. "CN" plays filePath directly with videoSource 0.
				if (!Utils.getCountryCode(mUnityActivity).equals("CN")) {
			        Log.i("QuasaVexLauncherLib", "国际版，打开store详情页。");
			        startStoreMovieDetail(identifyCode);
				}else{
					Log.i("QuasaVexLauncherLib", "非国际版，打开播放器直接播放。");
					Intent intent = new Intent("quasavex.intent.action.player");  
					// Uri.parse keeps the string as given, so an http address stays unchanged,
					// whereas fromFile above yields a file URI.
					intent.putExtra("uri", Uri.parse(filePath).toString());
					intent.putExtra("mid", identifyCode);
					intent.putExtra("itemId", itemId);
					intent.putExtra("videoType", videoType);
					intent.putExtra("videoSource", 0);
					intent.putExtra("title", title);
					mUnityActivity.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Static so it can run with any Context. Unlike startVideo, it never checks the region and
	 * always sends a player request, using the caller's videoSource and setting isPlayEndAndClose.
	 */
	public static void playVideo(Context context,String filePath, String identifyCode, String itemId, String videoType, String title, int videoSource) {
		Log.i("QuasaVexLauncherLib", "playVideo-------->" + filePath+","+identifyCode+","+videoType);
		if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(identifyCode) || TextUtils.isEmpty(videoType)) {
			return ;
		}
		try {
			Log.i("QuasaVexLauncherLib", "非国际版，打开播放器直接播放。");
			Intent intent = new Intent("quasavex.intent.action.player");  
			// The same existence test as in startVideo picks a file URI for a local path and the
			// raw string otherwise.
			File file = new File(filePath);
			if (file.exists()) {
				intent.putExtra("uri", Uri.fromFile(file).toString());  
			} else {
				intent.putExtra("uri", Uri.parse(filePath).toString());  
			}
			intent.putExtra("mid", identifyCode);
			intent.putExtra("itemId", itemId);
			intent.putExtra("videoType", videoType);
			intent.putExtra("title", title);
			intent.putExtra("isPlayEndAndClose", true);
			intent.putExtra("videoSource", videoSource);
			// Starting an activity from a non-activity context needs NEW_TASK, while an Activity
			// context starts the player in that activity's task.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void startSubSettings(String subSettingsCategory){
		if(TextUtils.isEmpty(subSettingsCategory)){
			Log.w("QuasaVexLauncherLib", "startSubSettings subSettingsCategory is null!");
			return;
		}
		Intent intent = new Intent();
		// Maps the category name to a settings action, and battery and time share the general
		// screen. Matching is case-sensitive, so "WiFi" or any other unknown name logs a warning
		// and starts nothing.
		if(subSettingsCategory.equals("wifi")){
			intent.setAction("pui.settings.action.WIFI_SETTINGS");
		}else if(subSettingsCategory.equals("bluetooth")){
			intent.setAction("pui.settings.action.BLUETOOTH_SETTINGS");
		}else if(subSettingsCategory.equals("handle")){
			intent.setAction("pui.settings.action.CONTROLLER_SETTINGS");
		}else if(subSettingsCategory.equals("battery") || subSettingsCategory.equals("time")){
			intent.setAction("pui.settings.action.GENERAL_SETTINGS");
		}else{
			Log.w("QuasaVexLauncherLib", "startSubSettings Unknown subSettingsCategory");
			return;
		}
		Log.i("QuasaVexLauncherLib", "startSubSettings category is:" + subSettingsCategory);
		mUnityActivity.startActivity(intent);
	}
	
	public void sendBroadcastReboot(){
		Log.i("QuasaVexLauncherLib", "VRLauncher send reboot broadcast to SystemUpdate");
		// Sent as a broadcast, so every receiver registered for this action gets it and nothing is
		// returned to the caller.
		Intent intent = new Intent("com.quasavex.systemupdate.action.reboot");
		mUnityActivity.sendBroadcast(intent);
	}
	
	public void playVideo(String filePath, String identifyCode, String itemId, String videoType, String title) {
		FileUtils.getFileExtension(filePath);
		// Fixes videoSource to 1; the next overload lets the caller choose it.
		playVideo(mUnityActivity,filePath, identifyCode, itemId, videoType, title, 1);
	}
	
	public void playVideo(String filePath, String identifyCode, String itemId, String videoType, String title, int videoSource) {
		FileUtils.getFileExtension(filePath);
		playVideo(mUnityActivity,filePath, identifyCode, itemId, videoType, title, videoSource);
	}
}

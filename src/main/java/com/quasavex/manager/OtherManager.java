/*
 * Answers status queries for the launcher: time, network, Wi-Fi, Bluetooth, volume, battery,
 * locale, app version and update flags. It also stores small values in the private preferences
 * file "vrlauncher_sp". User name and avatar are read from a content provider, and the server base
 * URL comes from InitServer, with the last non-empty value cached in the same preferences. Most
 * methods use the activity given to setUnityActivity, so it must be set first. openVersionManager
 * keeps a flag so that one instance starts the version service at most once.
 */
package com.quasavex.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quasavex.initserver.jar.InitServer;
import com.quasavex.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherManager {
	/**
	 * Source of system services, preferences and the content resolver; null until setUnityActivity
	 * is called.
	 */
	private Activity mUnityActivity;
	
	/**
	 * Set once the version service has been started, after which openVersionManager returns at
	 * once; nothing here resets it.
	 */
	private boolean openVersionManagerFlag = false;
	
	public void setUnityActivity(Activity activity){
		mUnityActivity = activity;
	}
	
	/**
	 * 获取当前时间
	 * @return HH:mm
	 */
	public String getCurrentTime(){
		// The result is a 24-hour time in the default locale, for example "09:05".
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm",Locale.getDefault());
		return formatter.format(new Date());
	}
	
	/**
	 * 获取网络状态
	 * @return
	 */
	public boolean getNetStatus(){
		ConnectivityManager cm = (ConnectivityManager) mUnityActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo is null when no network is active, which gives false; otherwise
		// isAvailable decides.
		NetworkInfo  info=cm.getActiveNetworkInfo();
		if(info != null){
			return info.isAvailable();
		}
		return false;
	}
    
	/**
	 * 获取wifi信号强度
	 * @return  强度等级 0~4
	 */
	public int getWifiLevel() {
		// Uses the application context for the Wi-Fi service, then maps the current connection's
		// RSSI into 5 buckets with calculateSignalLevel, 0 weakest to 4 strongest.
		WifiManager wifiManager = (WifiManager) mUnityActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //取得链接 
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();   
        //计算信号强度 
        int wifiLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(),5);
        return wifiLevel;
	}
	
	/**
	 * 获取wifi开关状态
	 * @return 状态值见WifiManager
	 */
	public int getWifiSwitchState(){
		WifiManager wifiManager = (WifiManager) mUnityActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Returns the raw WifiManager state constant, such as WIFI_STATE_ENABLED, for the caller
		// to compare.
		return wifiManager.getWifiState();
	}
	
	/**
	 * 获取wifi连接状态
	 * @return 0为断开 1为连接
	 */
	public int getWifiConnectionState(){
		ConnectivityManager manager = (ConnectivityManager) mUnityActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    	// Only the Wi-Fi network type is checked, so a connection over any other network type
    	// still returns 0.
    	NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	if (networkInfo.isConnected()) {
    		return 1;
    	}else{
    		return 0;
    	}
	}
	
	/**
	 * 获取蓝牙状态
	 * @return 状态值见BluetoothAdapter
	 */
	public int getBluetoothStatus(){
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Returns the raw BluetoothAdapter state constant, such as STATE_ON, for the caller to
		// compare.
		return bluetoothAdapter.getState();
	}
	
	/**
	 * 获取音量大小
	 * @return
	 */
	public int getVolume(){
		AudioManager audioManager = (AudioManager) mUnityActivity.getSystemService(Context.AUDIO_SERVICE);
		//系统能设置的音量最大值
		int maxVolume = audioManager.getStreamMaxVolume(
				AudioManager.STREAM_MUSIC);
		//系统当前的音量
		int currentVolume = audioManager.getStreamVolume(
				AudioManager.STREAM_MUSIC);
		// Scales the music stream volume to a 0..100 percentage. For example, current 7 of max 15
		// gives round(7 * 6.667) = round(46.67) = 47.
		int volume = Math.round(currentVolume * (100F / maxVolume));
		return volume;
	}
	
	/**
	 * 获取系统Local语言
	 * @return
	 */
	public String getLanguage(){
		// Reads the process default locale, so this can differ from getCountryCode, which asks
		// Utils.
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * 获取系统Local国家
	 * @return
	 */
	public String getCountry(){
		return Locale.getDefault().getCountry();
	}
	
	/**
	 * 获取区域
	 * @return
	 */
	public String getCountryCode(){
		return Utils.getCountryCode(mUnityActivity);
	}
	
	/**
	 * 获取PackageName的VersionName
	 * @return
	 */
	public String getVersionName(){
		// If the app's own package cannot be found, "1.0" is returned; getVersionCode falls back
		// to 0 in the same case.
		String versionName = null;
		try {
			PackageInfo packageInfo = mUnityActivity.getPackageManager().getPackageInfo(mUnityActivity.getPackageName(),0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "1.0";
		}
		return versionName;
	}
	/**
	 * 获取PackageName的VersionCode
	 * @return
	 */
	public int getVersionCode(){
		int versionCode = 0;
		try {
			PackageInfo packageInfo = mUnityActivity.getPackageManager().getPackageInfo(mUnityActivity.getPackageName(),0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 获取baseUrl
	 * @return
	 */
	public String getBaseUrl() {
		// A non-empty URL from InitServer is saved with a synchronous commit. An empty one makes
		// the method read back the last saved URL, and the built-in default applies only if none
		// was ever saved.
		String baseUrl = InitServer.GetUrlWithSuffix("launcher", "PUI");
		if (!TextUtils.isEmpty(baseUrl)) {
			mUnityActivity.getSharedPreferences("vrlauncher_sp", Context.MODE_PRIVATE).edit().putString("serverUrl", baseUrl).commit();
		} else {
			baseUrl = mUnityActivity.getSharedPreferences("vrlauncher_sp", Context.MODE_PRIVATE).getString("serverUrl", "http://launcher-api.example/api/");
		}
		Log.i("QuasaVexLauncherLib", "baseUrl："+ baseUrl);
		return baseUrl;
	}
	
	/**
	 * 保存int值
	 * @return
	 */
	public boolean putIntDataToSp(String key,int value) {
		SharedPreferences sp = mUnityActivity.getSharedPreferences("vrlauncher_sp", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		// commit writes synchronously and returns whether the value was stored.
		return edit.commit();
	}
	/**
	 * 获取int值
	 * @param key
	 * @param defValue
	 * @return
	 */
	public int getIntDataFromSp(String key,int defValue) {
		SharedPreferences sp = mUnityActivity.getSharedPreferences("vrlauncher_sp", Context.MODE_PRIVATE);
		// defValue is returned when the key is absent.
		return sp.getInt(key, defValue);
	}
	
	public String getUserInfo(){
		String userInfo = "";
		
		Uri uri_user = Uri.parse("content://com.quasavex.vrusercenter.userinfo/user_info");  
        // The query passes no projection or filter, so all rows and columns come back.
        Cursor cursor = mUnityActivity.getContentResolver().query(uri_user, null, null, null, null);
        if(cursor != null){
	        // Each row replaces userInfo, so the result is the JSON of the last row, e.g.
	        // {"user_name":"a","user_avatar":"b"}. It is an empty string when there are no rows or
	        // the query returns null.
	        while (cursor.moveToNext()) {
	        	JSONObject jsonObject = new JSONObject();
	        	try {
	        		jsonObject.put("user_name", cursor.getString(cursor.getColumnIndex("username")));
	        		jsonObject.put("user_avatar", cursor.getString(cursor.getColumnIndex("avatar")));
	        	} catch (JSONException e) {
	        		e.printStackTrace();
	        	}
	        	userInfo = jsonObject.toString();
	        }
	        cursor.close();
	        Log.i("QuasaVexLauncherLib", "getUserInfo success，userInfo =" + userInfo);
        }else{
        	Log.e("QuasaVexLauncherLib", "getUserInfo fail.");
        }
        return userInfo;
	}

	public byte[] getUserAvatar(){
		String avatarString = null;
		byte[] avatarByte = new byte[]{};
		
		Uri uri_user = Uri.parse("content://com.quasavex.vrusercenter.userinfo/user_info");  
        Cursor cursor = mUnityActivity.getContentResolver().query(uri_user, null, null, null, null);
        if(cursor != null){
	        // As in getUserInfo, only the last row's avatarByte column is kept.
	        while (cursor.moveToNext()) {
	        	avatarString = cursor.getString(cursor.getColumnIndex("avatarByte"));  
	        	Log.i("QuasaVexLauncherLib", "getUserAvatar --- cursor.moveToNext()");
	        }
	        cursor.close();
        }
        // With no stored string, an empty array is returned rather than null.
        if(TextUtils.isEmpty(avatarString)){
        	Log.e("QuasaVexLauncherLib", "getUserAvatar --- avatarString is null!!!");
        	return avatarByte;
        }
        // The column holds Base64 text, which is decoded into the image bytes.
        avatarByte = Base64.decode(avatarString, Base64.DEFAULT);
        // Both branches return the decoded array; they differ only in the log level.
        if(avatarByte != null && avatarByte.length > 0){
        	Log.i("QuasaVexLauncherLib", "getUserAvatar --- avatarByte length is "+avatarByte.length);
        	return avatarByte;
        }else{
        	Log.e("QuasaVexLauncherLib", "getUserAvatar --- avatarByte is null!!!");
        	return avatarByte;
        }
	}
	
	/**
	 * 获取系统属性
	 * @param key
	 * @param defValue
	 * @return
	 */
	public String getSystemProperties(String key, String defValue){
		return Utils.getSystemProperties(key, defValue);
	}
	
	/**
	 * 检查外置SD卡是否存在且可用
	 * @return
	 */
	public boolean hasExternalSdcard() {
		String path = Utils.getExternalSdPath(mUnityActivity);
		// True only when a path exists and Utils reports it mountable; getExternalSdcardPath
		// returns the path without that check.
		return !TextUtils.isEmpty(path) && Utils.isCardMountable(path);
	}
	
	/**
	 * 获取外置SD卡路径
	 * @return
	 */
	public String getExternalSdcardPath() {
		String path = Utils.getExternalSdPath(mUnityActivity);
		return path;
	}
	
    /**
     * 发送LAUNCH广播
     */
    public void sendLaunchBroadcast() {
    	Intent intent = new Intent("pvr.launcher.action.LAUNCH");
    	mUnityActivity.sendBroadcast(intent);
    }
    
    /**
     * 获取电量
     * @return
     */
    public int getBattery(){
		BatteryManager batteryManager = (BatteryManager) mUnityActivity.getSystemService(Context.BATTERY_SERVICE);
		// BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage from 0 to 100.
		int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
		return battery;
    }
    
    /**
     * 检测系统是否更新
     * @return
     */
    public int hasSystemUpdate() {
    	// Reads the global setting, with 0 when it is unset; any other value is returned as is.
    	return Settings.Global.getInt(
    			mUnityActivity.getContentResolver(), "pvr_update", 0);
    }
    
    public int hasAppUpdate() {
    	// Uses the same 0 default for the system property; openVersionManager treats any non-zero
    	// value as a pending update.
    	return Utils.getSystemProperties("pvr.update.app", 0);
    }
    
    public void openVersionManager() {
    	Log.i("QuasaVexLauncherLib", "Open VersionManager--->openVersionManagerFlag = "+openVersionManagerFlag);
    	// Checks in order: already started, version app not installed, no pending update. Only
    	// when all three pass is the service started and the flag set, so a missing app or no
    	// update leaves the flag false and a later call checks again.
    	if (openVersionManagerFlag) {
			return;
		}
    	if (!Utils.isAppInstalled(mUnityActivity, "com.pvr.version")) {
			return;
		}
    	if (hasAppUpdate() != 0) {
    		startVersionManager();	
    		openVersionManagerFlag = true;
		}
    }
    
    public void startVersionManager() {
    	Log.i("QuasaVexLauncherLib", "Start VersionManager...");
    	Intent intent = new Intent("pvr.intent.action.VERSION");
    	// Naming the package makes the service intent explicit, which recent Android versions
    	// require; action_type 1 is passed as the request type.
    	intent.setPackage("com.pvr.version");
    	intent.putExtra("action_type", 1);
    	mUnityActivity.startService(intent);
    }
}

/*
 * Holds process-wide push state and picks a push service by device brand: Huawei devices use the
 * Huawei push agent and all others use Mi push. registPush sets CUR_PUSH_TYPE and then registers.
 * getRegId, setLocalNotificationType and getDeviceToken read that type and PUSH_REG_ID, so they
 * reflect the device's service only after registPush has run; until then the static block leaves
 * the type at MI. getDeviceToken joins the brand, the build version, the app role and the
 * registration id into one string.
 */
package cn.com.belterix.clover.pushnotification;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.enums.AppType;
import cn.com.belterix.clover.enums.CustomVersion;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.clover.model.NativeSetting;
import cn.com.belterix.clover.utils.NativeUtils;
import cn.com.belterix.util.StringUtils;

import com.huawei.android.pushagent.api.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class PushUtils {
	
	public static int CUR_PUSH_TYPE;
	
	public static final int MI = 1;
	public static final int HUAWEI = 2;
	
	/**
	 * Starts empty, so getRegId asks the SDK until a receiver reports an id.
	 */
	public static String PUSH_REG_ID = "";
	/**
	 * Set by HuaweiPushReceiver.onToken and read by unregistPush; it stays null until a token
	 * arrives.
	 */
	public static String HUAWEI_TOKEN;
	
	static{
		CUR_PUSH_TYPE = MI;
	}
	
	public static String getRegId(){
		AppContext appContext = AppContext.getInstance();
		// A stored id wins over asking the SDK; for Huawei the fallback is the IMEI, the same
		// value that onToken reports.
		if(!StringUtils.isEmpty(PUSH_REG_ID)){
			return PUSH_REG_ID;
		}else{
			if(CUR_PUSH_TYPE == MI){
				return MiPushClient.getRegId(appContext);
			}else if(CUR_PUSH_TYPE == HUAWEI){
				return DeviceUtils.getIMEI(appContext);
			}else{
				return "";
			}
		}
	}
	
	public static void setLocalNotificationType(){
		AppContext appContext = AppContext.getInstance();
		NativeSetting nativeSetting = NativeUtils.getInstance(appContext).getNativeSettings();
		// Notification default flags: sound and vibration together give 3, and a null setting gives 0.
		int type = 0;
		if(nativeSetting !=null && nativeSetting.getIsSoundRemind()){
			type = type | Notification.DEFAULT_SOUND;
		}
		if(nativeSetting !=null && nativeSetting.isVibrationRemind()){
			type = type | Notification.DEFAULT_VIBRATE;
		}
		
		if(CUR_PUSH_TYPE == MI){
			MiPushClient.setLocalNotificationType(appContext,type);
		}else if(CUR_PUSH_TYPE == HUAWEI){
			
		}
	}
	
	public static void registPush(){
		String brand = DeviceUtils.getBrand();
		// The brand is compared case-insensitively and only the exact word huawei selects Huawei;
		// any other brand goes to Mi, and the brand must be non-null.
		if(brand.toLowerCase().equals("huawei")){
			CUR_PUSH_TYPE = HUAWEI;
		}else{
			CUR_PUSH_TYPE = MI;
		}
		AppContext appContext = AppContext.getInstance();
		if(CUR_PUSH_TYPE == MI){
			// In a secondary process nothing is registered, although CUR_PUSH_TYPE is still set to
			// MI.
			if (shouldMiPushInit()) {
				MiPushClient.registerPush(appContext, PushConstants.getMiBean().getMi_app_id(),
						PushConstants.getMiBean().getMi_app_key());
			}
		}else if(CUR_PUSH_TYPE == HUAWEI){
			PushManager.requestToken(appContext);
		}
	}
	
	/**
	 * Takes the type as a parameter instead of reading CUR_PUSH_TYPE, so a caller can undo a
	 * registration of either kind.
	 */
	public static void unregistPush(int pushType){
		AppContext appContext = AppContext.getInstance();
		if(pushType == MI){
			MiPushClient.unregisterPush(appContext);
		}else if(pushType == HUAWEI){
			PushManager.deregisterToken(appContext, HUAWEI_TOKEN);
		}
	}
	
	// Only the main process registers with the Mi push service
	private static boolean shouldMiPushInit() {
		AppContext appContext = AppContext.getInstance();
		ActivityManager am = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = appContext.getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// Returns true only when an entry has both this pid and the package name as its
			// process name, so a process with a suffixed name returns false.
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
	
	public static String getDeviceToken(){
		String brand = DeviceUtils.getBrand();
		if(brand.toLowerCase().equals("huawei")){
			brand = "huawei";
		}else{
			brand = "xiaomi";
		}
		
		String schoolType;
		if(Constants.SCHOOL_TYPE == CustomVersion.NORMAL){
			schoolType = "normal";
		}else if(Constants.SCHOOL_TYPE == CustomVersion.MMJY){
			schoolType = "mmjy";
		}else{
			// Any other version uses its enum value as the name.
			schoolType = Constants.SCHOOL_TYPE.getValue();
		}
		
		String appType;
		if(Constants.DEVICE_APP_ROLE == AppType.NORM){
			appType = "";
		}else{
			appType = ".parent";
		}
		// For example, a Huawei device with the NORMAL version, a non-NORM role and id abc gives
		// huawei_normal.parent_abc; the NORM role leaves out the .parent part.
		return brand + "_" + schoolType + appType + "_" + getRegId();
	}

}

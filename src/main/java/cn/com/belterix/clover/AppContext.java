package cn.com.belterix.clover;

import android.app.Application;

import cn.com.belterix.clover.bean.Host;
import cn.com.belterix.clover.common.SettingManager;
import cn.com.belterix.clover.model.QueryAppHelper;
import cn.com.belterix.clover.pushnotification.PushUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: registers push on start and, for a signed-in user, asks the server which apps
 * are enabled.
 */
public class AppContext extends Application {

	private static AppContext instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private SettingManager settingManager;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		settingManager = new SettingManager(this);
		PushUtils.registPush();
		PushUtils.setLocalNotificationType();
		if (getHost() != null) {
			new QueryAppHelper().initAppStatus();
		}
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public SettingManager getSettingManager() {
		return settingManager;
	}

	/**
	 * The signed-in user, as the sign-in screen left it in the settings; null when nobody is signed
	 * in.
	 */
	public Host getHost() {
		return settingManager.getHost();
	}
}

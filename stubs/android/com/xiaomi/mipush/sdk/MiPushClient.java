/*
 * Stand-in for the Xiaomi push SDK's client (a phone's push service is not rebuilt here): it keeps
 * the registration and the local notification type on the device, and hands the registration
 * result to the app's receiver as the push service would.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    public static final String PREFS_NAME = "mipush";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        // A random id made on the device; the Xiaomi SDK instead gets its id from the push
        // service.
        String regId = UUID.randomUUID().toString();
        prefs(context).edit().putString("app_id", appId).putString("app_key", appKey).putString("reg_id", regId).apply();
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("type", PushMessageReceiver.TYPE_REGISTER);
        intent.putExtra("message", new MiPushCommandMessage("register", Collections.singletonList(regId), 0L));
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("reg_id").apply();
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    public static void setLocalNotificationType(Context context, int type) {
        prefs(context).edit().putInt("local_notification_type", type).apply();
    }
}

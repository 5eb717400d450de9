/*
 * Stand-in for the Huawei push agent's manager (a phone's push service is not rebuilt here): a
 * token request keeps a new token and hands it to the app's receiver, as the push service would.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.android.pushagent.PushReceiver;

import java.util.UUID;

public class PushManager {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("huawei_push", Context.MODE_PRIVATE);
    }

    public static void requestToken(Context context) {
        String token = UUID.randomUUID().toString();
        prefs(context).edit().putString("token", token).apply();
        Intent intent = new Intent(PushReceiver.ACTION_TOKEN).setPackage(context.getPackageName());
        intent.putExtra("token", token);
        intent.putExtra("belongId", context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void deregisterToken(Context context, String token) {
        if (token != null && token.equals(prefs(context).getString("token", null))) {
            prefs(context).edit().remove("token").apply();
        }
    }
}

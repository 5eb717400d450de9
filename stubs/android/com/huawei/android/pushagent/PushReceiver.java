/*
 * Stand-in for the Huawei push agent's receiver base class (a phone's push service is not rebuilt
 * here): it turns the Intent the push service sends into the receiver's callbacks.
 */
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_PUSH_MSG = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_EVENT = "com.huawei.intent.action.PUSH_STATE";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, extras.getString("token"), extras);
        } else if (ACTION_PUSH_MSG.equals(intent.getAction())) {
            onPushMsg(context, extras.getByteArray("msg"), extras);
        } else if (ACTION_EVENT.equals(intent.getAction())) {
            onEvent(context, Event.valueOf(extras.getString("event")), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}

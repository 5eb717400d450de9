/*
 * Stand-in for the Xiaomi push SDK's receiver base class (a phone's push service is not rebuilt
 * here): it turns the Intent the push service sends into the receiver's callbacks.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    /** Extra "type" of ACTION_RECEIVE_MESSAGE: a pass-through message, a clicked one, a command or registration result. */
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_REGISTER = "register";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, (MiPushMessage) intent.getSerializableExtra("message"));
        } else if (ACTION_ERROR.equals(intent.getAction()) || TYPE_COMMAND.equals(type)) {
            onCommandResult(context, (MiPushCommandMessage) intent.getSerializableExtra("message"));
        } else if (TYPE_REGISTER.equals(type)) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) intent.getSerializableExtra("message"));
        } else if (TYPE_CLICKED.equals(type)) {
            onNotificationMessageClicked(context, (MiPushMessage) intent.getSerializableExtra("message"));
        } else {
            onReceivePassThroughMessage(context, (MiPushMessage) intent.getSerializableExtra("message"));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}

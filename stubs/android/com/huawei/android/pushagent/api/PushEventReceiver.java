/*
 * Stand-in for the Huawei push agent's event receiver (a phone's push service is not rebuilt
 * here); the callbacks are those of PushReceiver.
 */
package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {
}

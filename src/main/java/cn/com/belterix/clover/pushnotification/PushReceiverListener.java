/*
 * Serves as the common handler for both push receivers. Registration stores the id in
 * PushUtils.PUSH_REG_ID, the two message callbacks do nothing, and a notification click starts the
 * main activity in a new task that is kept out of the recents list.
 */
package cn.com.belterix.clover.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.clover.utils.NativeUtils;
import cn.com.belterix.util.StringUtils;

public class PushReceiverListener {
	
	public void onRegistSuccess(String regId){
		// Overwrites any earlier id, so PushUtils.getRegId returns this value from then on as long
		// as it is non-empty.
		PushUtils.PUSH_REG_ID = regId;
		Log.d("push_debug", regId);
	}
	
	public void onReceivePassThroughMsg(PushMessageDTO msg){

	}
	
	public void onReceiveMsg(PushMessageDTO msg){
		
	}
	
	public void onClickMsg(Context context, PushMessageDTO message){

		Intent aIntent = new Intent(context, Constants.getMainClazz());
        // NEW_TASK is needed because the context here is a receiver's context, not an activity's.
        aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        
    	int sys = message.getSys();
    	String sysType = message.getSysType();
    	
    	NativeUtils.getInstance(context).getNativeSettings();
    	
    	if(sys < 1 || StringUtils.isEmpty(sysType)){
    		
    	}
    	
        context.startActivity(aIntent);
	}

}

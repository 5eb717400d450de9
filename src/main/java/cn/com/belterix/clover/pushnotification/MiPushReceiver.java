/*
 * Adapts Mi push SDK callbacks to the shared PushReceiverListener and keeps, in instance fields,
 * the last confirmed registration id, alias, account, topic and accept-time window. Pass-through
 * and arrived messages record their topic, or failing that their alias, before conversion; clicked
 * messages are converted and passed straight on. Command results update a field only when the
 * result code is 0. Only the register result delivered through onReceiveRegisterResult is
 * forwarded to the listener, which stores it in PushUtils. All messages go through one converter
 * that copies the title, the description and the intentExtra, sys and sysType extras.
 */
package cn.com.belterix.clover.pushnotification;

import android.content.Context;
import android.text.TextUtils;

import cn.com.belterix.util.StringUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class MiPushReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    
    PushReceiverListener helper = new PushReceiverListener();
    
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The topic takes precedence: an alias is recorded only when the topic is empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        PushMessageDTO dto = MiPushMessage2PushMessageDTO(message);
        
        helper.onReceivePassThroughMsg(dto);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    	PushMessageDTO dto = MiPushMessage2PushMessageDTO(message);
    	
        helper.onClickMsg(context, dto);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        
        PushMessageDTO dto = MiPushMessage2PushMessageDTO(message);
        
        helper.onReceiveMsg(dto);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The arguments may be null or short, and missing positions become null instead of
        // throwing; for example, a one-element list gives cmdArg1 set and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            // The unset commands also store their first argument, so the field holds the alias or
            // account named in the command rather than being cleared.
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only this path reports the id to the listener; the same command seen in
            // onCommandResult only updates mRegId.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                helper.onRegistSuccess(mRegId);
            }
        }
    }
    
    private PushMessageDTO MiPushMessage2PushMessageDTO(MiPushMessage message){
    	PushMessageDTO dto = new PushMessageDTO();
    	dto.setPushType(PushUtils.MI);
    	dto.setTitle(message.getTitle());
    	dto.setDescription(message.getDescription());
    	
		// getExtra must return a non-null map. A missing key gives null for intentExtra and
		// sysType, and the content is left unset, whereas the Huawei converter sets it to empty.
		Map<String, String> extra = message.getExtra();
		String intentExtra = extra.get("intentExtra");
		dto.setIntentExtra(intentExtra);
		String sys = extra.get("sys");
		if(!StringUtils.isEmpty(sys)){
			dto.setSys(Integer.parseInt(sys));
		}
		String sysType = extra.get("sysType");
		dto.setSysType(sysType);
    	
    	return dto;
    }
}

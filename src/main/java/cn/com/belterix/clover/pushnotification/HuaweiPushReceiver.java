/*
 * Adapts Huawei push-agent callbacks to the shared PushReceiverListener. When a token arrives, it
 * is stored in PushUtils and the device IMEI is reported as the registration id. Pass-through
 * bytes are decoded as UTF-8 and forwarded as the DTO content. When a notification is opened or
 * its button clicked, the shown notification is cancelled and the pushMsg extra is converted into
 * a PushMessageDTO before being handed on.
 */
package cn.com.belterix.clover.pushnotification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.com.belterix.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuaweiPushReceiver extends PushEventReceiver {
	
	PushReceiverListener helper = new PushReceiverListener();
	
	@Override
	public void onToken(Context context, String token, Bundle extras) {
		// The IMEI, not the token, becomes the registration id, which matches the Huawei fallback
		// in PushUtils.getRegId.
		String regId = DeviceUtils.getIMEI(context);
		PushUtils.HUAWEI_TOKEN = token;
		helper.onRegistSuccess(regId);
	}
	
	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
		try {
			String content = "收到一条Push消息： " + new String(msg, "UTF-8");
			PushMessageDTO dto = new PushMessageDTO();
			dto.setPushType(PushUtils.HUAWEI);
			dto.setContent(content);
			
			helper.onReceivePassThroughMsg(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	@Override
	public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
		if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
			int notifyId = extras.getInt("pushNotifyId", 0);
			// A missing notify id defaults to 0, and then nothing is cancelled.
			if (0 != notifyId) {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(notifyId);
			}
			PushMessageDTO dto = HuaweiPushMsg2PushMessageDTO(extras);
			
			helper.onClickMsg(context, dto);
			
		} else if (PushReceiver.Event.PLUGINRSP.equals(event)) {
			extras.getInt("reportType", -1);
			extras.getBoolean("isReportSuccess", false);
		}
		// The superclass receives every event, whether or not it was handled above.
		super.onEvent(context, event, extras);
	}
	
	private PushMessageDTO HuaweiPushMsg2PushMessageDTO(Bundle extras){
		PushMessageDTO dto = new PushMessageDTO();
		dto.setPushType(PushUtils.HUAWEI);
		dto.setTitle("");
		dto.setDescription("");
		dto.setContent("");

		String content = extras.getString("pushMsg");
		
		Log.d("push_debug", content);
		
		Gson gson = new Gson();
		// pushMsg must be a JSON array of string maps. The maps are merged in order, so a key
		// repeated in a later map overwrites the earlier value; for example,
		// [{"sys":"2"},{"sysType":"x"}] yields one map holding both keys.
		List<Map<String, String>> list = gson.fromJson(content,
				new TypeToken<List<Map<String, String>>>() {
				}.getType());
		
		Map<String, String> mapAll = new HashMap<String, String>(5);
		for(int i = 0; i < list.size(); i++){
			mapAll.putAll(list.get(i));
		}
		
		String intentExtra = mapAll.get("intentExtra");
		dto.setIntentExtra(intentExtra);
		
		String sys = mapAll.get("sys");
		// sys keeps the DTO default when it is absent or empty, and a non-numeric value makes
		// parseInt throw out of onEvent.
		if(!StringUtils.isEmpty(sys)){
			dto.setSys(Integer.parseInt(sys));
		}
		String sysType = mapAll.get("sysType");
		dto.setSysType(sysType);
		
		Log.d("push_debug", intentExtra + sys + sysType);
		
		return dto;
	}

}

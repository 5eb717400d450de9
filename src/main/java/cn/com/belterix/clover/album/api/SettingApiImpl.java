package cn.com.belterix.clover.album.api;

import cn.com.belterix.clover.common.HttpHelper;
import cn.com.belterix.exception.HttpException;

public class SettingApiImpl {

	/**
	 * Asks which of the given app ids the signed-in user may use.
	 */
	public String queryAppStatus(String letterId, String parentLetterId, String parentDiskId, String diskId) throws HttpException {
		// Joined in this order: ("1","2","3","4") sends appIds "1,2,3,4"; a null id goes as
		// "null".
		return HttpHelper.post("/app/status", "appIds", letterId + "," + parentLetterId + "," + parentDiskId + "," + diskId);
	}
}

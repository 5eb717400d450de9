package cn.com.belterix.groupcenter.api;

import cn.com.belterix.clover.common.HttpHelper;
import cn.com.belterix.exception.HttpException;

public class GroupApiImpl {

	/** The school's organization as the signed-in teacher sees it. */
	public String getOrganization() throws HttpException {
		// Returned unparsed, so the caller picks the type to read it into.
		return HttpHelper.post("/group/organization");
	}
}

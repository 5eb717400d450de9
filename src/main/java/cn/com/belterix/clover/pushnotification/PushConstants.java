/*
 * Selects the Mi push app id and key pair for the build. The choice is keyed first on
 * Constants.SCHOOL_TYPE and then, for most versions, on whether Constants.DEVICE_APP_ROLE is
 * AppType.NORM. PushUtils.registPush calls getMiBean twice, once for the id and once for the key,
 * so both calls must see the same constants to produce a matching pair. A version that is not
 * listed falls back to the NORMAL pair.
 */
package cn.com.belterix.clover.pushnotification;

import cn.com.belterix.clover.enums.AppType;
import cn.com.belterix.clover.enums.CustomVersion;
import cn.com.belterix.clover.manager.utils.Constants;

public class PushConstants {

	
	public static MipushBean getMiBean() {
		// A new bean is built on every call, so no caller shares or changes another's instance.
		MipushBean bean = new MipushBean();
		// Each test compares against one distinct enum constant with ==, so at most one branch can
		// match and their order does not change the result.
		if (Constants.SCHOOL_TYPE == CustomVersion.NORMAL) {
			if (Constants.DEVICE_APP_ROLE == AppType.NORM) {
				bean.setMi_app_id("YOUR_MI_APP_ID_NORMAL");
				bean.setMi_app_key("YOUR_MI_APP_KEY_NORMAL");
			} else {
				bean.setMi_app_id("YOUR_MI_APP_ID_NORMAL_PARENT");
				bean.setMi_app_key("YOUR_MI_APP_KEY_NORMAL_PARENT");
			}
		} else if (Constants.SCHOOL_TYPE == CustomVersion.APPSTORE) {
			if (Constants.DEVICE_APP_ROLE == AppType.NORM) {
				bean.setMi_app_id("YOUR_MI_APP_ID_APPSTORE");
				bean.setMi_app_key("YOUR_MI_APP_KEY_APPSTORE");
			} else {
				bean.setMi_app_id("YOUR_MI_APP_ID_APPSTORE_PARENT");
				bean.setMi_app_key("YOUR_MI_APP_KEY_APPSTORE_PARENT");
			}
		} else if (Constants.SCHOOL_TYPE == CustomVersion.HDERXIAO) {

		} else if (Constants.SCHOOL_TYPE == CustomVersion.DAXING) {
			if (Constants.DEVICE_APP_ROLE == AppType.NORM) {
				bean.setMi_app_id("YOUR_MI_APP_ID_DAXING");
				bean.setMi_app_key("YOUR_MI_APP_KEY_DAXING");
			} else {
				bean.setMi_app_id("YOUR_MI_APP_ID_DAXING_PARENT");
				bean.setMi_app_key("YOUR_MI_APP_KEY_DAXING_PARENT");
			}
		} else if (Constants.SCHOOL_TYPE == CustomVersion.FCD) {

		} else if (Constants.SCHOOL_TYPE == CustomVersion.HUAYANGSHIYAN) {

		} else if (Constants.SCHOOL_TYPE == CustomVersion.BJ8Z) {
			if (Constants.DEVICE_APP_ROLE == AppType.NORM) {
				bean.setMi_app_id("YOUR_MI_APP_ID_BJ8Z");
				bean.setMi_app_key("YOUR_MI_APP_KEY_BJ8Z");
			} else {
				bean.setMi_app_id("YOUR_MI_APP_ID_BJ8Z_PARENT");
				bean.setMi_app_key("YOUR_MI_APP_KEY_BJ8Z_PARENT");
			}
		} else if (Constants.SCHOOL_TYPE == CustomVersion.BJSYEX) {
			// BJSYEX, BJZXX, HSZYD and FTEDU use one pair regardless of the app role.
			bean.setMi_app_id("YOUR_MI_APP_ID_BJSYEX");
			bean.setMi_app_key("YOUR_MI_APP_KEY_BJSYEX");
		} else if (Constants.SCHOOL_TYPE == CustomVersion.BJZXX) {
			bean.setMi_app_id("YOUR_MI_APP_ID_BJZXX");
			bean.setMi_app_key("YOUR_MI_APP_KEY_BJZXX");
		} else if (Constants.SCHOOL_TYPE == CustomVersion.HSZYD) {
			bean.setMi_app_id("YOUR_MI_APP_ID_HSZYD");
			bean.setMi_app_key("YOUR_MI_APP_KEY_HSZYD");
		} else if (Constants.SCHOOL_TYPE == CustomVersion.MMJY) {
			if (Constants.DEVICE_APP_ROLE == AppType.NORM) {
				bean.setMi_app_id("YOUR_MI_APP_ID_MMJY");
				bean.setMi_app_key("YOUR_MI_APP_KEY_MMJY");
			}else{
				bean.setMi_app_id("YOUR_MI_APP_ID_MMJY_PARENT");
				bean.setMi_app_key("YOUR_MI_APP_KEY_MMJY_PARENT");
			}
		} else if (Constants.SCHOOL_TYPE == CustomVersion.FTEDU) {
			bean.setMi_app_id("YOUR_MI_APP_ID_FTEDU");
			bean.setMi_app_key("YOUR_MI_APP_KEY_FTEDU");
		} else {
			// Any version not matched above gets the same pair as the NORMAL branch.
			if (Constants.DEVICE_APP_ROLE == AppType.NORM) {
				bean.setMi_app_id("YOUR_MI_APP_ID_NORMAL");
				bean.setMi_app_key("YOUR_MI_APP_KEY_NORMAL");
			} else {
				bean.setMi_app_id("YOUR_MI_APP_ID_NORMAL_PARENT");
				bean.setMi_app_key("YOUR_MI_APP_KEY_NORMAL_PARENT");
			}
		}
		// For HDERXIAO, FCD and HUAYANGSHIYAN the bean is returned with neither field set, unlike
		// an unlisted version, which gets the NORMAL pair.
		return bean;
	}

}

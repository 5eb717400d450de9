/*
 * Queries, on the shared executor, the authorisation status of four fixed app ids and passes the
 * four resulting flags to the setting manager. The background task calls
 * SettingApiImpl.queryAppStatus. It parses the reply with Gson into an AppBean only when the reply
 * looks like JSON, then matches each returned AppAuthBean against the same four ids that were
 * sent. A successful reply with a non-empty list sets each flag from its matching entry, and an
 * unsuccessful or empty reply sets all four to false. A reply that is not JSON, or any exception,
 * leaves the stored flags as they were.
 */
package cn.com.belterix.clover.model;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.album.api.SettingApiImpl;
import cn.com.belterix.clover.bean.AppAuthBean;
import cn.com.belterix.clover.bean.AppBean;
import cn.com.belterix.util.CollectionUtils;
import cn.com.belterix.util.StringUtils;

import com.google.gson.Gson;

public class QueryAppHelper {

	public void initAppStatus() {
		AppContext.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				SettingApiImpl service = new SettingApiImpl();
				try {
					String result = service.queryAppStatus("ca88c0a6ba1040bdb16fa71241b72beb",
							"9f24993a1401400f8302e857189b0b7d",
							"40c3ff9bbf8a4099a8d91c8fe5ba3787",
							"00dd286646df4307977e728fb61cbe4f");
					if(StringUtils.isJson(result)){
						AppBean bean = new Gson().fromJson(result, AppBean.class);
						if(bean.isSuccess() && !CollectionUtils.isEmpty(bean.getList())){
							boolean letterFlag = false;
							boolean parentLetterFlag = false;
							boolean diskFlag = false;
		                    boolean parentDiskFlag = false;
		                    // An id missing from the list keeps its flag false, and if an id
		                    // appears twice the later entry wins.
		                    for(AppAuthBean appAuth : bean.getList()){
		                    	if("ca88c0a6ba1040bdb16fa71241b72beb".equals(appAuth.getId())){
		                            letterFlag = appAuth.isAuth();
		                        } 
		                    	if("9f24993a1401400f8302e857189b0b7d".equals(appAuth.getId())){
		                        	parentLetterFlag = appAuth.isAuth();
		                        } 
		                    	if("40c3ff9bbf8a4099a8d91c8fe5ba3787".equals(appAuth.getId())){
		                            parentDiskFlag = appAuth.isAuth();
		                        }
		                        if("00dd286646df4307977e728fb61cbe4f".equals(appAuth.getId())){
		                            diskFlag = appAuth.isAuth();
		                        }
		                    }
		                    // The argument order differs from the query order: the fourth id's
		                    // flag is passed third and the third id's flag is passed fourth.
		                    AppContext.getInstance().getSettingManager().setMsgForwardFlag(letterFlag,parentLetterFlag,diskFlag,parentDiskFlag);
						}else{
							AppContext.getInstance().getSettingManager().setMsgForwardFlag(false, false, false, false);
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
            
			}
		});
	}
}

/*
 * Asks the server for the contact list with a bare post and returns the reply text unparsed.
 */
package cn.com.belterix.contact.api;

import cn.com.belterix.clover.common.HttpHelper;
import cn.com.belterix.exception.HttpException;

public class ContactApiImpl implements ContactApi {

	@Override
	public String loadContacts() throws HttpException {
		return HttpHelper.post("/contact/list");
	}
}

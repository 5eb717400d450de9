package cn.com.belterix.contact.api;

import cn.com.belterix.exception.HttpException;

/**
 * The reply comes back unparsed, because its shape depends on the signed-in user's role.
 */
public interface ContactApi {

	/** The signed-in user's contact groups, in the form of the user's role. */
	String loadContacts() throws HttpException;
}

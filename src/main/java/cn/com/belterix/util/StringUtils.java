/*
 * Null-tolerant string checks, a JSON shape test and a random id maker.
 */
package cn.com.belterix.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * True when the text parses as a JSON object or array.
	 */
	public static boolean isJson(String s) {
		if (isEmpty(s)) return false;
		try {
			// An object parse is tried first; the array parse runs only when that fails.
			new JSONObject(s);
			return true;
		} catch (JSONException e) {
			try {
				new JSONArray(s);
				return true;
			} catch (JSONException e1) {
				return false;
			}
		}
	}

	public static String getUUID() {
		// A random UUID without its four dashes, leaving 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
}

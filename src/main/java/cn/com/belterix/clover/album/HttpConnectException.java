package cn.com.belterix.clover.album;

/**
 * A failed request, as a task hands it to its listener.
 */
public class HttpConnectException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a message is kept; there is no cause.
	 */
	public HttpConnectException(String message) {
		super(message);
	}
}

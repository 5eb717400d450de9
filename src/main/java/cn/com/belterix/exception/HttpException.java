package cn.com.belterix.exception;

/**
 * A request to the server that failed or was answered with an error status.
 */
public class HttpException extends Exception {

	/**
	 * Exception is Serializable, and a fixed id keeps serialized instances readable across builds.
	 */
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}
}

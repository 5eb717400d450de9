/*
 * Client for the school server that sends every request as a POST to the stored base URL plus a
 * path, with the signed-in user's id attached as uid. post and download send URL-encoded form
 * pairs through postForBytes; upload writes a multipart body by hand. All three open the
 * connection through open and read the reply through read. Each wraps any IOException or non-200
 * status as an HttpException.
 */
package cn.com.belterix.clover.common;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.bean.Host;
import cn.com.belterix.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Posts a request to the school server and returns the reply as text. The signed-in user's id goes
 * along as "uid"; null values are left out.
 */
public class HttpHelper {

	/**
	 * @param keyValues name, value, name, value ...
	 */
	public static String post(String path, String... keyValues) throws HttpException {
		try {
			// The reply bytes are decoded as UTF-8, whatever charset the server declares.
			return new String(postForBytes(path, keyValues), "UTF-8");
		} catch (IOException e) {
			throw new HttpException(e.getMessage());
		}
	}

	/**
	 * Sends the fields and files as multipart/form-data.
	 */
	public static String upload(String path, Map<String, String> fields, Map<String, File> files) throws HttpException {
		// A random UUID separates the parts, which makes it unlikely to appear inside field values
		// or file bytes.
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection connection = open(path, "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			// Writes into the caller's map, so the map must be mutable and keeps the added uid
			// entry afterwards. With nobody signed in, uid is an empty string and is still sent.
			fields.put("uid", uid());
			for (Map.Entry<String, String> field : fields.entrySet()) {
				// Null values are skipped, the same as in postForBytes.
				if (field.getValue() == null) continue;
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
						+ "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> file : files.entrySet()) {
				// File parts carry a name and a filename but no Content-Type header. The raw file
				// bytes follow the blank line directly.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
						+ "\"; filename=\"" + file.getValue().getName() + "\"\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file.getValue());
				copy(in, out);
				in.close();
				// This CRLF ends the part's data before the next boundary line.
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing boundary has two trailing dashes, which mark the last part.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return new String(read(connection), "UTF-8");
		} catch (IOException e) {
			throw new HttpException(e.getMessage());
		}
	}

	/**
	 * Fetches a file's bytes into target.
	 */
	public static void download(String path, File target, String... keyValues) throws HttpException {
		try {
			byte[] data = postForBytes(path, keyValues);
			// read throws on a non-200 status before this point, so the target file is created
			// only after the request succeeds.
			OutputStream out = new FileOutputStream(target);
			out.write(data);
			out.close();
		} catch (IOException e) {
			throw new HttpException(e.getMessage());
		}
	}

	private static byte[] postForBytes(String path, String... keyValues) throws IOException, HttpException {
		StringBuilder body = new StringBuilder();
		// Walks the arguments in pairs. An odd-length keyValues makes keyValues[i + 1] go out of
		// bounds. Example: ("appIds", "a,b") becomes appIds=a%2Cb& followed by the uid pair.
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] == null) continue;
			body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8")).append('&');
		}
		// uid always goes last, so no trailing & is left. A caller that passes its own uid key
		// sends it twice.
		body.append("uid=").append(URLEncoder.encode(uid(), "UTF-8"));
		HttpURLConnection connection = open(path, "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	private static String uid() {
		Host host = AppContext.getInstance().getHost();
		return host == null ? "" : host.getId();
	}

	private static HttpURLConnection open(String path, String contentType) throws IOException {
		// The base URL is read from the settings on each call, so a changed server address takes
		// effect at the next request.
		HttpURLConnection connection = (HttpURLConnection) new URL(SettingManager.getBaseUrl() + path).openConnection();
		// Allows ten seconds to connect and thirty to wait for data. A timeout surfaces as an
		// IOException, which callers turn into an HttpException.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(30000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", contentType);
		return connection;
	}

	private static byte[] read(HttpURLConnection connection) throws IOException, HttpException {
		int code = connection.getResponseCode();
		// Any status other than 200, including other 2xx codes, counts as a failure, and the error
		// body is not read.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new HttpException("HTTP " + code);
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		in.close();
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// Stops when read returns -1 at the end of the stream. With a non-empty buffer, read never
		// returns 0, so > 0 ends the loop at the same point.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}

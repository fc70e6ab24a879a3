package cgdp.recog.server;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers for server URLs (scheme, host and port, e.g. <code>http://host:8043</code>).
 */
public class ServerUtil {

	/** System property naming the server of a first start. */
	public static final String SERVER_URL_PROPERTY = "recog.server.url";

	private ServerUtil() {
	}

	/**
	 * @return the server URL that a first start registers (a setting, not a fixed host)
	 */
	public static String getDefaultServerUrl() {
		// Trailing slashes are removed so the default compares and stores like a typed URL.
		return removeLastSlash(System.getProperty(SERVER_URL_PROPERTY, "http://localhost:8043"));
	}

	/**
	 * Joins a host (with or without scheme) and a port into a server URL.
	 */
	public static String combineUrlPort(String server, int port) {
		if (server == null) {
			return null;
		}
		String url = removeLastSlash(server.trim());
		if (url.indexOf("://") == -1) {
			url = "http://" + url;
		}
		return port > 0 ? url + ":" + port : url;
	}

	/**
	 * @return scheme://host:port (default port filled in, no trailing slash) or the trimmed text
	 *         when it is no URL
	 */
	static String normalize(String url) {
		if (url == null) {
			return null;
		}
		String text = removeLastSlash(url.trim());
		try {
			URL u = new URL(text.indexOf("://") == -1 ? "http://" + text : text);
			int port = u.getPort() == -1 ? u.getDefaultPort() : u.getPort();
			return u.getProtocol() + "://" + u.getHost().toLowerCase() + ":" + port
					+ removeLastSlash(u.getPath());
		} catch (MalformedURLException e) {
			return text;
		}
	}

	static boolean equalsUrl(String url1, String url2) {
		if (url1 == null || url2 == null) {
			// Two nulls are equal, and one null is unequal to any URL.
			return url1 == url2;
		}
		return normalize(url1).equals(normalize(url2));
	}

	private static String removeLastSlash(String url) {
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}
}

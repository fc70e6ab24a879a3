package cgdp.recog.server;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A server entry of the server list: its URL and whether it is the chosen one.
 */
public class Server {

	private String url;

	/**
	 * ServerTableModel keeps this flag true for at most one server in its list.
	 */
	private boolean select;

	public Server() {
	}

	public Server(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * @return the URL without its port, e.g. "http://host"
	 */
	public String getHost() {
		try {
			URL url = new URL(this.url);
			return url.getProtocol() + "://" + url.getHost();
		} catch (MalformedURLException e) {
			// A malformed URL is returned unchanged.
			return url;
		}
	}

	/**
	 * @return the port of the URL, the scheme's default port when it names none
	 */
	public int getPort() {
		try {
			URL url = new URL(this.url);
			return url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
		} catch (MalformedURLException e) {
			// -1 for a malformed URL.
			return -1;
		}
	}

	public boolean equalsServer(String url) {
		return ServerUtil.equalsUrl(this.url, url);
	}

	public String toString() {
		return url;
	}
}

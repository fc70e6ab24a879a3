package cgdp.recog.server;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The list of known servers ({@link Server}). It is read from <code>Const.CONF_DIR/server_info</code>
 * at the first use and written by {@link #writeServer()}. The file is UTF-8 text: a header line
 * <code>url</code>, then one server URL a line. Without the file the list holds the server of
 * {@link ServerUtil#getDefaultServerUrl()}.
 */
public class ServerTbl extends ArrayList {

	private static final ApplicationLogger logger = new ApplicationLogger(ServerTbl.class);

	private static final String HEADER = "url";

	private static ServerTbl instance;

	private ServerTbl() {
	}

	/**
	 * The file is read once per run, on the first call. A read failure is only logged, so the list
	 * may be partial. An empty list, from no file or only a header and blank lines, gets the
	 * default server, which is not written until writeServer is called.
	 */
	public static synchronized ServerTbl getInstance() {
		if (instance == null) {
			instance = new ServerTbl();
			try {
				instance.readServer();
			} catch (IOException e) {
				logger.warn("Fail to read server list. " + getFilepath(), e);
			}
			if (instance.isEmpty()) {
				instance.addServer(ServerUtil.getDefaultServerUrl());
			}
		}
		return instance;
	}

	private static String getFilepath() {
		return Const.CONF_DIR + "server_info";
	}

	private void readServer() throws IOException {
		File file = new File(getFilepath());
		if (!file.isFile()) {
			return;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			// The first line is the header. It is skipped unread, so a file without a header loses
			// its first URL.
			String line = reader.readLine();
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Blank lines and URLs that equal an earlier one by equalsServer are dropped.
				// addServer does no such check.
				if (line.length() > 0 && !containsServer(line)) {
					add(new Server(line));
				}
			}
		} finally {
			reader.close();
		}
	}

	public synchronized void writeServer() throws IOException {
		File file = new File(getFilepath());
		// The conf directory may not exist yet on a first save.
		file.getParentFile().mkdirs();
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		try {
			writer.print(HEADER + "\n");
			for (Iterator it = iterator(); it.hasNext();) {
				writer.print(((Server) it.next()).getUrl() + "\n");
			}
		} finally {
			writer.close();
		}
		// PrintWriter never throws on write errors, so the error flag is checked after close. That
		// way a failed final flush is reported too.
		if (writer.checkError()) {
			throw new IOException("Fail to write " + file);
		}
	}

	public void addServer(String url) {
		add(new Server(url));
	}

	public boolean containsServer(String url) {
		for (Iterator it = iterator(); it.hasNext();) {
			if (((Server) it.next()).equalsServer(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Marks the server of the given URL as the chosen one, all others not.
	 */
	public void updateSelectState(String url) {
		for (Iterator it = iterator(); it.hasNext();) {
			Server server = (Server) it.next();
			// Exactly the servers equal to url end up selected. If none match, all are deselected.
			server.setSelect(server.equalsServer(url));
		}
	}
}

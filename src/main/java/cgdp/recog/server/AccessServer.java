package cgdp.recog.server;

import cgdp.recog.bean.Const;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.File;

/**
 * The server in use: its URL (at start the selected project's server) and whether it can be
 * accessed (set by {@link ServerAccessCheckTask}).
 */
public class AccessServer {

	private static AccessServer instance;

	private String serverUrl;

	/**
	 * Access is assumed possible until a check reports otherwise.
	 */
	private boolean enableAccess = true;

	private AccessServer() {
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance. The URL is read from the
	 * selected project only on that first call; after that it changes only through setServerUrl.
	 */
	public static synchronized AccessServer getInstance() {
		if (instance == null) {
			instance = new AccessServer();
			Project project = ProjectAccesser.getSelectedProject();
			instance.serverUrl = project != null && project.getServerUrl() != null
					? project.getServerUrl() : ServerUtil.getDefaultServerUrl();
		}
		return instance;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public boolean equalsServerUrl(String serverUrl) {
		return ServerUtil.equalsUrl(this.serverUrl, serverUrl);
	}

	public boolean isEnableAccess() {
		return enableAccess;
	}

	public void setEnableAccess(boolean enableAccess) {
		this.enableAccess = enableAccess;
	}

	/**
	 * @return the server's own folder of reference data under Const.DATA_DIR, ending with a
	 *         separator (e.g. <code>data/localhost_8043/</code>)
	 */
	public static String getDataDir() {
		String name = ServerUtil.normalize(getInstance().getServerUrl());
		name = name.substring(name.indexOf("://") + 3).replaceAll("[^A-Za-z0-9.\\-]", "_");
		return Const.DATA_DIR + name + File.separator;
	}

	public static String getServerName() {
		return getInstance().getServerUrl();
	}

	/**
	 * Tells that the server can't be accessed and asks whether to try again.
	 *
	 * @return true to try again
	 */
	public static boolean showAccessErrorMessageRetry(Component parent) {
		return MessageManager.showConfirmMessage(parent, new String[] {
				"Can't access the server. [" + getInstance().getServerUrl() + "]", "Retry?" });
	}
}

package cgdp.recog.project;

import cgdp.recog.server.AccessServer;

import java.util.ArrayList;
import java.util.List;

/**
 * A project: a named folder for analyses, the server it works with and, for a project downloaded
 * from a server, the server's id of it and its organisms.
 */
public class Project {

	/** Prefix of the ids of projects made on this machine. */
	private static final String LOCAL_ID_PREFIX = "local_";

	/**
	 * The last local id handed out. Ids only increase while the program runs.
	 */
	private static long lastLocalId = 0;

	/** Local id; a server project keeps the server's id. */
	private String projectId;

	/** The server's id, null for a project made on this machine. */
	private String projectId4Server;

	private String projectName;

	private String directoryPath;

	private String serverUrl;

	private boolean select;

	/** Organism codes of a server project; empty for all organisms. */
	private List organismCodeList = new ArrayList();

	Project() {
	}

	/**
	 * @return a new project of this machine with a new id
	 */
	public static synchronized Project createClientProject() {
		// Two calls in the same millisecond 1000 give local_1000 and then local_1001. A clock set
		// back still gives a larger id.
		long id = Math.max(System.currentTimeMillis(), lastLocalId + 1);
		lastLocalId = id;
		Project project = new Project();
		project.setProjectId(LOCAL_ID_PREFIX + id);
		return project;
	}

	/**
	 * @return a project as the server lists it
	 */
	static Project createServerProject(String id4Server, String name, List organismCodeList) {
		Project project = new Project();
		// A server project uses the server's id as its local id, so equalsProject matches it by
		// that id.
		project.setProjectId(id4Server);
		project.setProjectId4Server(id4Server);
		project.setProjectName(name);
		project.setOrganismCodeList(organismCodeList);
		return project;
	}

	Project copy() {
		Project copy = new Project();
		copy.projectId = this.projectId;
		copy.projectId4Server = this.projectId4Server;
		copy.projectName = this.projectName;
		copy.directoryPath = this.directoryPath;
		copy.serverUrl = this.serverUrl;
		copy.select = this.select;
		// The organism list is copied so the copy and the original never share it.
		copy.organismCodeList = new ArrayList(this.organismCodeList);
		return copy;
	}

	public String getProjectId() {
		return projectId;
	}

	void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectId4Server() {
		return projectId4Server;
	}

	void setProjectId4Server(String projectId4Server) {
		this.projectId4Server = projectId4Server;
	}

	/**
	 * @return true for a project downloaded from a server
	 */
	public boolean isServer() {
		// An empty server id counts as a local project, like null.
		return this.projectId4Server != null && this.projectId4Server.length() > 0;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getDirectoryPath() {
		return directoryPath;
	}

	public void setDirectoryPath(String directoryPath) {
		this.directoryPath = directoryPath;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/**
	 * @return the server that the project's data on the server come from: its own server, else
	 *         the server in use
	 */
	public String getDownloadServerUrl() {
		// A project without its own server URL falls back to the server in use now.
		return this.serverUrl != null ? this.serverUrl : AccessServer.getInstance().getServerUrl();
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * @return the organism codes of the project, or null when it is not limited to some organisms
	 */
	public List getOrganismCodeList() {
		// Returns a new list each time, so changes to it do not reach the project. An empty list
		// reads as null.
		return this.organismCodeList.isEmpty() ? null : new ArrayList(this.organismCodeList);
	}

	void setOrganismCodeList(List organismCodeList) {
		// null is stored as an empty list. A given list is copied, not kept.
		this.organismCodeList = organismCodeList == null ? new ArrayList() : new ArrayList(organismCodeList);
	}

	public boolean equalsProject(Project project) {
		// A null id never matches, not even another null id.
		return project != null && this.projectId != null && this.projectId.equals(project.getProjectId());
	}

	public String toString() {
		return projectName;
	}
}

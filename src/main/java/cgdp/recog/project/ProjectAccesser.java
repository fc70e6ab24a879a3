package cgdp.recog.project;

import cgdp.recog.bean.Const;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.Server;
import cgdp.recog.server.ServerUtil;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The project list and the selected project. The list is kept in
 * {@link ProjectUtil#getProjectInfoFilepath()}, UTF-8 text with the header line
 * <code>id\tname\tdirectory\tserver_url\tid4server\tselect\torganism</code> and one project a line
 * (select is true or false, organism the codes separated by ","). Without the file, one project
 * "default" on the default server is made and selected.
 */
public class ProjectAccesser {

	private static final ApplicationLogger logger = new ApplicationLogger(ProjectAccesser.class);

	private static final String HEADER = "id\tname\tdirectory\tserver_url\tid4server\tselect\torganism";

	/** Context path of the server's project list. */
	private static final String PROJECT_LIST_PATH = "/htbin/RECOG/getProjectList";

	private static final String DEFAULT_PROJECT_NAME = "default";

	/** The list as last read or written. */
	private static List projectList;

	private static Project selectedProject;

	private ProjectAccesser() {
	}

	private static synchronized List getProjectList() {
		// Loaded once and cached; later calls do not read the file again.
		if (projectList == null) {
			try {
				projectList = readProject();
			} catch (IOException e) {
				logger.warn("Fail to read project information.", e);
				projectList = new ArrayList();
			}
			// This also runs after a read error. The file is then rewritten holding only the
			// default project.
			if (projectList.isEmpty()) {
				Project project = Project.createClientProject();
				project.setProjectName(DEFAULT_PROJECT_NAME);
				project.setDirectoryPath(Const.PROJECT_DIR + DEFAULT_PROJECT_NAME);
				project.setServerUrl(ServerUtil.getDefaultServerUrl());
				project.setSelect(true);
				projectList.add(project);
				writeProjectList(projectList);
			}
			selectedProject = null;
			for (Iterator it = projectList.iterator(); it.hasNext();) {
				Project project = (Project) it.next();
				// The first project marked select wins. Later ones keep their flag but are not the
				// selected project.
				if (project.isSelect() && selectedProject == null) {
					selectedProject = project;
				}
			}
			// With no project marked, the first one is selected. The flag is kept in memory until
			// the next write.
			if (selectedProject == null) {
				selectedProject = (Project) projectList.get(0);
				selectedProject.setSelect(true);
			}
		}
		return projectList;
	}

	private static List readProject() throws IOException {
		List list = new ArrayList();
		File file = new File(ProjectUtil.getProjectInfoFilepath());
		if (!file.isFile()) {
			return list;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			// The first line is the header and is skipped.
			String line = reader.readLine();
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0) {
					continue;
				}
				// With limit -1 the trailing empty cells are kept. Missing cells are still handled
				// by cell.
				String[] cells = line.split("\t", -1);
				Project project = new Project();
				project.setProjectId(cell(cells, 0));
				project.setProjectName(cell(cells, 1));
				project.setDirectoryPath(cell(cells, 2));
				project.setServerUrl(cell(cells, 3));
				project.setProjectId4Server(cell(cells, 4));
				// A missing cell, or any value other than "true" (in any case), reads as false.
				project.setSelect(Boolean.valueOf(cell(cells, 5)).booleanValue());
				String organisms = cell(cells, 6);
				if (organisms != null) {
					// The codes are split only, not trimmed, so "a, b" gives "a" and " b".
					project.setOrganismCodeList(Arrays.asList(organisms.split(",")));
				}
				list.add(project);
			}
		} finally {
			reader.close();
		}
		return list;
	}

	/**
	 * @return the cell, or null when empty or missing
	 */
	private static String cell(String[] cells, int index) {
		// Empty cells read as null. Since text writes null as "", a null field survives a write
		// and read.
		return index < cells.length && cells[index].trim().length() > 0 ? cells[index].trim() : null;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static void writeProjectList(List list) {
		File file = new File(ProjectUtil.getProjectInfoFilepath());
		try {
			file.getParentFile().mkdirs();
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			try {
				// The line end is always "\n", whatever the platform.
				writer.print(HEADER + "\n");
				for (Iterator it = list.iterator(); it.hasNext();) {
					Project project = (Project) it.next();
					StringBuffer organisms = new StringBuffer();
					List codes = project.getOrganismCodeList();
					// getOrganismCodeList returns null for no codes, which writes an empty cell.
					for (int i = 0; codes != null && i < codes.size(); i++) {
						if (i > 0) organisms.append(",");
						organisms.append(codes.get(i));
					}
					writer.print(text(project.getProjectId()) + "\t" + text(project.getProjectName()) + "\t"
							+ text(project.getDirectoryPath()) + "\t" + text(project.getServerUrl()) + "\t"
							+ text(project.getProjectId4Server()) + "\t" + project.isSelect() + "\t"
							+ organisms + "\n");
					if (project.getDirectoryPath() != null) {
						// Saving the list also creates each project's folder.
						new File(project.getDirectoryPath()).mkdirs();
					}
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			// A write failure is only logged; callers are not told.
			logger.warn("Fail to write project information. " + file, e);
		}
	}

	/**
	 * @return a new copy of the project list, read from the file
	 */
	public static synchronized List loadProject() {
		// This makes sure the cache and the default project exist before the file is read again.
		getProjectList();
		try {
			List list = readProject();
			// The projects returned are new objects, separate from the cached list, so edits to
			// them take effect only through updateProjectInfo(List).
			if (!list.isEmpty()) {
				return list;
			}
		} catch (IOException e) {
			logger.warn("Fail to read project information.", e);
		}
		List list = new ArrayList();
		// If the file is empty or unreadable, copies of the cached projects are returned instead.
		for (Iterator it = projectList.iterator(); it.hasNext();) {
			list.add(((Project) it.next()).copy());
		}
		return list;
	}

	public static synchronized Project getSelectedProject() {
		getProjectList();
		return selectedProject;
	}

	/**
	 * With duplicate names, the first project in list order is returned.
	 */
	public static synchronized Project getProject(String projectName) {
		for (Iterator it = getProjectList().iterator(); it.hasNext();) {
			Project project = (Project) it.next();
			if (project.getProjectName() != null && project.getProjectName().equals(projectName)) {
				return project;
			}
		}
		return null;
	}

	public static synchronized Project getProjectById(String projectId) {
		for (Iterator it = getProjectList().iterator(); it.hasNext();) {
			Project project = (Project) it.next();
			if (project.getProjectId() != null && project.getProjectId().equals(projectId)) {
				return project;
			}
		}
		return null;
	}

	/**
	 * @return project name to project
	 */
	public static synchronized Map createNameProjectMap() {
		Map map = new HashMap();
		for (Iterator it = getProjectList().iterator(); it.hasNext();) {
			Project project = (Project) it.next();
			// With duplicate names, the later project replaces the earlier one in the map.
			map.put(project.getProjectName(), project);
		}
		return map;
	}

	/**
	 * Not synchronized itself; the list access goes through the synchronized
	 * getProjectListUsedServer.
	 */
	public static boolean containsServer(String serverUrl) {
		Server server = new Server(serverUrl);
		return !getProjectListUsedServer(server).isEmpty();
	}

	/**
	 * @return the projects that work with the server
	 */
	public static synchronized List getProjectListUsedServer(Server server) {
		List list = new ArrayList();
		for (Iterator it = getProjectList().iterator(); it.hasNext();) {
			Project project = (Project) it.next();
			if (server.equalsServer(project.getServerUrl())) {
				list.add(project);
			}
		}
		return list;
	}

	/**
	 * @return whether the project marked selected in the list is the one selected now
	 */
	public static synchronized boolean isSameSelectedProject(List list) {
		Project selected = getSelectedProject();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Project project = (Project) it.next();
			// Only the first project marked select is compared.
			if (project.isSelect()) {
				return project.equalsProject(selected);
			}
		}
		return false;
	}

	/**
	 * Makes the project the selected one and saves the list.
	 */
	public static synchronized void updateSelectProject(Project project) {
		List list = getProjectList();
		Project selected = null;
		for (Iterator it = list.iterator(); it.hasNext();) {
			Project p = (Project) it.next();
			// Projects are matched by id. Every other project is unmarked.
			p.setSelect(p.equalsProject(project));
			if (p.isSelect()) selected = p;
		}
		// A project not in the list is added to it and becomes the selected one.
		if (selected == null) {
			selected = project;
			project.setSelect(true);
			list.add(project);
		}
		selectedProject = selected;
		writeProjectList(list);
	}

	public static synchronized void saveSelectProject() {
		writeProjectList(getProjectList());
	}

	/**
	 * Adds the project, or replaces the one of the same id, and saves the list.
	 */
	public static synchronized void updateProjectInfo(Project project) {
		List list = getProjectList();
		boolean replaced = false;
		// There is no break, so every entry with the same id is replaced. The select flag is taken
		// over from the old entry.
		for (int i = 0; i < list.size(); i++) {
			Project p = (Project) list.get(i);
			if (p.equalsProject(project)) {
				project.setSelect(p.isSelect());
				list.set(i, project);
				replaced = true;
				// The identity check keeps selectedProject pointing at an object inside the list.
				if (p == selectedProject) selectedProject = project;
			}
		}
		if (!replaced) {
			project.setSelect(false);
			list.add(project);
		}
		writeProjectList(list);
	}

	/**
	 * Replaces the whole list; the project marked selected in it becomes the selected one.
	 */
	public static synchronized void updateProjectInfo(List list) {
		// The list itself is copied, but the Project objects are shared with the caller.
		projectList = new ArrayList(list);
		selectedProject = null;
		for (Iterator it = projectList.iterator(); it.hasNext();) {
			Project project = (Project) it.next();
			if (project.isSelect() && selectedProject == null) {
				selectedProject = project;
			}
		}
		// With an empty list, getSelectedProject returns null. The default project is not made
		// again because the cache is no longer null.
		if (selectedProject == null && !projectList.isEmpty()) {
			selectedProject = (Project) projectList.get(0);
			selectedProject.setSelect(true);
		}
		writeProjectList(projectList);
	}

	/**
	 * Stores a project downloaded from the server in place of a local one (or as a new one when
	 * oldProject is null). It keeps the old project's folder and works with the server in use.
	 */
	public static synchronized void updateProjectInfo(Project oldProject, Project serverProject) {
		List list = getProjectList();
		// The server project always gets the URL of the server in use, whatever it held before.
		serverProject.setServerUrl(AccessServer.getInstance().getServerUrl());
		if (oldProject != null) {
			serverProject.setDirectoryPath(oldProject.getDirectoryPath());
			serverProject.setSelect(oldProject.isSelect());
			// indexOf finds the same object. Another object with that id is found by the id lookup
			// below.
			int index = list.indexOf(oldProject);
			if (index == -1) {
				oldProject = getProjectById(oldProject.getProjectId());
				index = list.indexOf(oldProject);
			}
			if (index != -1) {
				list.set(index, serverProject);
			} else {
				list.add(serverProject);
			}
			// Compared after the id lookup, so the selection follows whichever old object was
			// found.
			if (oldProject == selectedProject) selectedProject = serverProject;
		} else {
			// A new server project gets a folder named after its project name.
			serverProject.setDirectoryPath(Const.PROJECT_DIR + serverProject.getProjectName());
			serverProject.setSelect(false);
			list.add(serverProject);
		}
		writeProjectList(list);
	}

	/**
	 * @return the projects of the server in use (id, name, organisms)
	 * @throws IOException when the server can't be read or reports an error
	 */
	public static List downloadProjectList() throws IOException {
		ProjectListDownloader downloader = new ProjectListDownloader();
		downloader.execute();
		if (downloader.isError()) {
			throw new IOException("Fail to download project list. " + downloader.getMessage());
		}
		return downloader.projectList;
	}

	/**
	 * Reads the server's project list: one project a line, <code>id\tname\torganisms</code>
	 * (name URL-encoded, organism codes separated by ",").
	 */
	private static class ProjectListDownloader extends AbstractServerResourceAccesser {

		private List projectList = new ArrayList();

		ProjectListDownloader() {
			setContextPath(PROJECT_LIST_PATH);
		}

		protected void parseOutputStringData(int kind, String line) {
			String[] cells = line.split("\t", -1);
			// Lines with fewer than two cells or a blank id are skipped.
			if (cells.length < 2 || cells[0].trim().length() == 0) {
				return;
			}
			List codes = new ArrayList();
			if (cells.length > 2 && cells[2].trim().length() > 0) {
				codes.addAll(Arrays.asList(cells[2].trim().split(",")));
			}
			// The id is trimmed and used as both the local and the server id.
			projectList.add(Project.createServerProject(cells[0].trim(), decode(cells[1].trim()), codes));
		}
	}
}

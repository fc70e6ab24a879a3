package cgdp.recog.project;

import cgdp.recog.bean.Const;

import java.util.Iterator;
import java.util.List;

/**
 * Helpers for projects.
 */
public class ProjectUtil {

	private ProjectUtil() {
	}

	/**
	 * @return the path of the project list (see {@link ProjectAccesser})
	 */
	public static String getProjectInfoFilepath() {
		// Joined by plain concatenation, so Const.CONF_DIR must end with a path separator.
		return Const.CONF_DIR + "project_info";
	}

	/**
	 * @return the names of the projects, separated by ", "
	 */
	public static String getProjectNameString(List projectList) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = projectList.iterator(); it.hasNext();) {
			// No separator goes before the first name, and an empty list gives an empty string.
			if (sb.length() > 0) sb.append(", ");
			sb.append(((Project) it.next()).getProjectName());
		}
		return sb.toString();
	}
}

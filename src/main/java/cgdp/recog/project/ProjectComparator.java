/*
 * Orders projects by their names in natural String order, case-sensitive, for table sorting.
 */
package cgdp.recog.project;

import java.util.Comparator;

class ProjectComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		Project p1 = (Project) o1;
		Project p2 = (Project) o2;
		return p1.getProjectName().compareTo(p2.getProjectName());
	}

}

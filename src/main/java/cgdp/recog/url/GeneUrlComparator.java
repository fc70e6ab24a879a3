/*
 * Orders GeneUrl entries: those whose name StringTool.isNull flags sort before named ones, named
 * ones compare by name, and any tie falls to the URL template.
 */
package cgdp.recog.url;

import cgdp.recog.util.StringTool;

import java.util.Comparator;

class GeneUrlComparator implements Comparator {
	
	public int compare(Object o1, Object o2) {
		GeneUrl g1 = (GeneUrl)o1;
		GeneUrl g2 = (GeneUrl)o2;
		if (!StringTool.isNull(g1.getName()) && StringTool.isNull(g2.getName()))
			return 1;
		if (StringTool.isNull(g1.getName()) && !StringTool.isNull(g2.getName()))
			return -1;
		if (!StringTool.isNull(g1.getName()) && !StringTool.isNull(g2.getName())) {
			int result = g1.getName().compareTo(g2.getName());
			if (result != 0)
				return result;
		}
		// Reached when both names are flagged or the names are equal.
		return g1.getUrlTemplate().compareTo(g2.getUrlTemplate());
	}

}

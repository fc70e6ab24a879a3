/*
 * Builds one organism that stands for several. Its code joins the member codes with "+", and its
 * name joins their taxonomy names with " + ". For example, members ab and cd give the code "ab+cd"
 * and the name "ab + cd" when they have no names.
 */
package cgdp.recog.organism;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Organisms merged into one column. Its code is the member codes joined by "+".
 */
public class MergeOrganism extends Organism {

	private List organismList;

	/**
	 * @param organismList the member organisms
	 */
	public MergeOrganism(List organismList) {
		super(join(OrganismUtil.getOrganismCodeList(organismList), "+"), joinNames(organismList),
				null, "");
		// The type is taken from the first member, so an empty list throws here. The list is
		// copied, so later changes to the caller's list do not reach the merge.
		setType(((Organism) organismList.get(0)).getType());
		this.organismList = new ArrayList(organismList);
	}

	private static String join(List list, String separator) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = list.iterator(); it.hasNext();) {
			if (sb.length() > 0) sb.append(separator);
			sb.append(it.next());
		}
		return sb.toString();
	}

	private static String joinNames(List organismList) {
		List names = new ArrayList();
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			names.add(((Organism) it.next()).getNameForTaxonomy());
		}
		return join(names, " + ");
	}

	public List getOrganismList() {
		return organismList;
	}

	/**
	 * @return the member codes
	 */
	public List getOrganismCodeList() {
		return OrganismUtil.getOrganismCodeList(this.organismList);
	}
}

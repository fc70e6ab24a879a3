/*
 * Holds a gene search's term list and organism code set, and builds its label. Both collections
 * start empty and are replaced whole by the setters, not copied. getLabel writes the terms joined
 * by their join words.
 */
package cgdp.recog.search;

import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Condition of a gene search: the terms (SearchConditionItem) and the organisms whose genes are
 * searched, locally or on the server.
 */
public class GeneSearchCondition extends AbstractSearchCondition {

    private List conditionItemList = new ArrayList();

    private Set organismCodeSet = new HashSet();

    public GeneSearchCondition() {
        super(GENE);
    }

    public List getConditionItemList() {
        return conditionItemList;
    }

    public void setConditionItemList(List conditionItemList) {
        this.conditionItemList = conditionItemList;
    }

    public Set getOrganismCodeSet() {
        return organismCodeSet;
    }

    public void setOrganismCodeSet(Set organismCodeSet) {
        this.organismCodeSet = organismCodeSet;
    }

    public boolean isExistCondition() {
        return !CollectionUtil.isNull(conditionItemList);
    }

    /**
     * E.g. "Gene:Description=kinase and Gene name=abc".
     */
    public String getLabel() {
        StringBuffer label = new StringBuffer("Gene:");
        for (Iterator it = conditionItemList.iterator(); it.hasNext();) {
            SearchConditionItem item = (SearchConditionItem) it.next();
            // A length of 5 is just "Gene:", so a join word goes before every term but the first.
            // The first term's join never shows.
            if (label.length() > 5) {
                label.append(' ').append(item.getJoinKey()).append(' ');
            }
            // A term without a property shows only its value, for example "Gene:kinase".
            if (item.getInfoTitle() != null) {
                label.append(item.getInfoTitle().getName()).append('=');
            }
            label.append(item.getValue());
        }
        return label.toString();
    }
}

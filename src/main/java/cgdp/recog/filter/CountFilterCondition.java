/*
 * Abstract cluster filter built on two optional count bounds, a less bound tested with <= and a
 * more bound tested with >=, plus its own active flag. Subclasses decide how a single cluster is
 * counted in isMatchCount(Cluster). getMatchCountCluster applies that test to a list, and the
 * static isMatchCount holds the shared bound logic. The category "FilterCount" and property type 2
 * describe it to the application property system.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.data.Cluster;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CountFilterCondition implements FilterActivation, ApplicationPropertyAccessable {

    private boolean lessFilter = false;
    private boolean moreFilter = false;
    private int lessThreshold;
    private int moreThreshold;
    private boolean active;

    public boolean isLessFilter() {
        return lessFilter;
    }

    public void setLessFilter(boolean lessFilter) {
        this.lessFilter = lessFilter;
    }

    public boolean isMoreFilter() {
        return moreFilter;
    }

    public void setMoreFilter(boolean moreFilter) {
        this.moreFilter = moreFilter;
    }

    public int getLessThreshold() {
        return lessThreshold;
    }

    public void setLessThreshold(int lessThreshold) {
        this.lessThreshold = lessThreshold;
    }

    public int getMoreThreshold() {
        return moreThreshold;
    }

    public void setMoreThreshold(int moreThreshold) {
        this.moreThreshold = moreThreshold;
    }

    public String getCategory() {
        return "FilterCount";
    }

    public int getPropertyType() {
        return 2;
    }

    public boolean isFilterActive() {
        return active;
    }

    public void setFilterActive(boolean active) {
        this.active = active;
    }

    public void flipFilterActive() {
        setFilterActive(!isFilterActive());
    }

    /**
     * Returns a new list holding the matching clusters in input order; the input list is left as
     * is, and empty input gives an empty list.
     */
    public List getMatchCountCluster(List clusterList) {

        List matchList = new ArrayList();
        for (Iterator iter = clusterList.iterator(); iter.hasNext();) {
            Cluster cluster = (Cluster) iter.next();
            if (isMatchCount(cluster)) {
                matchList.add(cluster);
            }
        }
        return matchList;
    }

    /**
     * Renders the same enabled flags and bounds that the static isMatchCount tests.
     */
    public String getConditionString() {
        return FilterUtil.createThresholdString(isLessFilter(), isMoreFilter(), getLessThreshold(),
                getMoreThreshold());
    }

    public abstract boolean isMatchCount(Cluster cluster);

    /**
     * With neither bound enabled every count matches. With both enabled, FilterUtil.isConbinedAnd
     * decides between a range and an either-side test: for less 10 and more 3, count 12 fails the
     * range but passes the either-side test.
     */
    public static boolean isMatchCount(int count, int lessThreshold, int moreThreshold,
            boolean is_LessThreshold, boolean is_MoreThreshold) {

        boolean matchCount = true;
        if (is_LessThreshold && is_MoreThreshold) {
            if (FilterUtil.isConbinedAnd(lessThreshold, moreThreshold)) {
                // The & and | here are plain boolean operators; both sides are always evaluated,
                // which gives the same result as && and ||.
                matchCount =
                        (count <= lessThreshold) & (count >= moreThreshold);
            } else {
                matchCount =
                        (count <= lessThreshold) | (count >= moreThreshold);
            }
        } else if (is_LessThreshold) {
            matchCount = (count <= lessThreshold);
        } else if (is_MoreThreshold) {
            matchCount = (count >= moreThreshold);
        }
        return matchCount;
    }

}

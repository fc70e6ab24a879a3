/*
 * A count filter that tests the gene count of a cluster against the inherited less and more
 * thresholds and flags. It exports those settings as five project properties and restores them
 * from a value map.
 */
package cgdp.recog.filter;

import cgdp.recog.data.Cluster;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.util.Converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 遺伝子数フィルタを扱うクラス
 */
public class GeneCountFilterCondition extends CountFilterCondition {

    public GeneCountFilterCondition() {
    }

    public List getPropertyList(Project project, String category) {
        List list = new ArrayList();
        // All five values are written as strings under this object's own category. The category
        // and project arguments are not used.
        list.add(ApplicationProperty.createProjectProperty(this.getCategory(), "FilterCountGeneLessFlag", String.valueOf(this.isLessFilter())));
        list.add(ApplicationProperty.createProjectProperty(this.getCategory(), "FilterCountGeneMoreFlag", String.valueOf(this.isMoreFilter())));
        list.add(ApplicationProperty.createProjectProperty(this.getCategory(), "FilterCountGeneLessCount", String.valueOf(this.getLessThreshold())));
        list.add(ApplicationProperty.createProjectProperty(this.getCategory(), "FilterCountGeneMoreCount", String.valueOf(this.getMoreThreshold())));
        list.add(ApplicationProperty.createProjectProperty(this.getCategory(), "FilterCountGeneEnable", String.valueOf(this.isFilterActive())));
        return list;
    }

    public void updateProperty(final Map valueMap, Project project, String category) {

        // Each key is applied only if it is present in the map. A missing key leaves the current
        // value unchanged, so a partial map updates only part of the settings.
        Object lessFlagObj = valueMap.get("FilterCountGeneLessFlag");
        if (lessFlagObj != null) {
            this.setLessFilter(Converter.convertBool(lessFlagObj));
        }
        Object moreFlagObj = valueMap.get("FilterCountGeneMoreFlag");
        if (moreFlagObj != null) {
            this.setMoreFilter(Converter.convertBool(moreFlagObj));
        }
        Object lessCountObj = valueMap.get("FilterCountGeneLessCount");
        if (lessCountObj != null) {
            this.setLessThreshold(Converter.convertInt(lessCountObj));
        }
        Object moreCountObj = valueMap.get("FilterCountGeneMoreCount");
        if (moreCountObj != null) {
            this.setMoreThreshold(Converter.convertInt(moreCountObj));
        }
        Object enableObj = valueMap.get("FilterCountGeneEnable");
        if (enableObj != null) {
            this.setFilterActive(Converter.convertBool(enableObj));
        }
    }

    public boolean isMatchCount(Cluster cluster) {
        // Passes the cluster's gene count, together with the current thresholds and flags, to the
        // inherited isMatchCount overload that makes the decision.
        return this.isMatchCount(cluster.getGeneCount(),
                this.getLessThreshold(), this.getMoreThreshold(), this.isLessFilter(), this.isMoreFilter());
    }

    public boolean isSyncEnable() {
        return false;
    }
}

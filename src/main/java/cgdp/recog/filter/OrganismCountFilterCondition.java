/*
 * Saves and restores the organism-count filter settings as project properties, and tests a
 * cluster's species count against the inherited less/more thresholds. getPropertyList writes the
 * two direction flags, the two thresholds and the enable flag as strings under fixed keys.
 * updateProperty reads those same keys back, so the key strings in the two methods must stay
 * identical for a saved project to round-trip.
 */
package cgdp.recog.filter;

import cgdp.recog.data.Cluster;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.util.Converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrganismCountFilterCondition extends CountFilterCondition{

	public List getPropertyList(Project project, String key) {
		List list = new ArrayList();
		list.add(ApplicationProperty.createProjectProperty(getCategory(), "FilterCountOrganismLessFlag", String.valueOf(isLessFilter())));
		list.add(ApplicationProperty.createProjectProperty(getCategory(), "FilterCountOrganismMoreFlag", String.valueOf(isMoreFilter())));
		list.add(ApplicationProperty.createProjectProperty(getCategory(), "FilterCountOrganismLessCount", String.valueOf(getLessThreshold())));
		list.add(ApplicationProperty.createProjectProperty(getCategory(), "FilterCountOrganismMoreCount", String.valueOf(getMoreThreshold())));
		list.add(ApplicationProperty.createProjectProperty(getCategory(), "FilterCountOrganismEnable", String.valueOf(isFilterActive())));
		return list;
	}

	/**
	 * Each key is applied only when present in the map, so a map missing some keys leaves those
	 * settings at their current values rather than resetting them.
	 */
	public void updateProperty(Map propertyMap, Project project, String key) {
		Object lessFilter = propertyMap.get("FilterCountOrganismLessFlag");
		if( lessFilter != null ){
			setLessFilter(Converter.convertBool(lessFilter));
		}
		Object moreFilter = propertyMap.get("FilterCountOrganismMoreFlag");
		if( moreFilter != null ){
			setMoreFilter(Converter.convertBool(moreFilter));
		}
		Object lessThreshold = propertyMap.get("FilterCountOrganismLessCount");
		if( lessThreshold != null ){
			setLessThreshold(Converter.convertInt(lessThreshold));
		}
		Object moreThreshold = propertyMap.get("FilterCountOrganismMoreCount");
		if( moreThreshold != null ){
			setMoreThreshold(Converter.convertInt(moreThreshold));
		}
		Object filterEnable = propertyMap.get("FilterCountOrganismEnable");
		if( filterEnable != null ){
			setFilterActive(Converter.convertBool(filterEnable));
		}
	}

	public boolean isMatchCount(Cluster cluster) {
		// The count tested is the cluster's getSpCount, checked against this condition's current
		// thresholds and direction flags through the inherited five-argument isMatchCount.
		return isMatchCount(cluster.getSpCount(), getLessThreshold(), getMoreThreshold(), isLessFilter(), isMoreFilter());
	}

	public boolean isSyncEnable() {
		return false;
	}


}

package cgdp.recog.sort;

import cgdp.recog.info.cluster.ClusterInfoCalcCondition;

import java.util.List;

/**
 * An order by gene, cluster and cell property values, as GeneInfoSortable runs it.
 */
public interface InfoSortCondition {

    /** @return the properties (AbstractInfoTitle) of the keys, in key order */
    List getSortKeyList();

    /** @return the keys (GeneInfoSortCondition), in order */
    List getGeneInfoSortConditionList();

    /** @return the organism whose genes give the gene property values */
    String getOrganismCode();

    ClusterInfoCalcCondition getClusterInfoCalcCondition();

    /**
     * These flags say which kinds of property value the keys need: gene, cluster or cell.
     */
    boolean isNeededLoadGeneInfo();

    boolean isNeededLoadClusterInfo();

    boolean isNeededLoadCellInfo();
}

package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.CoefType;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.option.ClusterMode;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;

/**
 * Builds the "Sort" menu of the PPM popups and of the sort tree.
 */
public class SortMenuFactory {

    private static final String TITLE = "Sort";

    private SortMenuFactory() {
    }

    /**
     * The menu of the aggregate mode, on a pattern.
     *
     * @param superCluster the shown clusters of the pattern under the cursor
     */
    public static JMenu createSortMenuForAggregate(ActionListener listener, MediatorImpl mediator,
            SuperCluster superCluster, List organismCodeList) {
        // Every condition in the menu takes the current cluster mode as its in/out type.
        int inoutType = ClusterMode.getClusterMode();
        JMenu menu = new JMenu(TITLE);
        addOrderItems(menu, listener, mediator, inoutType, organismCodeList);
        // The distance and correlation items need a pattern, so they are left out when the pattern
        // has no shown clusters.
        if (!superCluster.getSubClusterList().isEmpty()) {
            menu.addSeparator();
            // The clusters here share the pattern under the cursor, so the first one's pattern map
            // stands for it.
            Cluster first = (Cluster) superCluster.getSubClusterList().get(0);
            menu.add(new SortItem(listener, mediator,
                    SortConditionFactory.createDistancePatternCondition(inoutType, first.getPatternMap()),
                    "Distance from this pattern"));
            menu.add(createPatternCoefMenu(listener, mediator, inoutType, superCluster));
        }
        menu.addSeparator();
        menu.add(new GeneInfoSortItem(listener, mediator, inoutType, null, "Properties..."));
        return menu;
    }

    /**
     * The menu of the disaggregate mode, on a cell.
     *
     * @param baseCluster the cluster under the cursor, or null
     * @param organismCode the organism under the cursor, or null
     */
    public static JMenu createSortMenuForDisaggregate(ActionListener listener, MediatorImpl mediator,
            ClusterTbl clusterTbl, Cluster baseCluster, String organismCode) {
        int inoutType = ClusterMode.getClusterMode();
        JMenu menu = new JMenu(TITLE);
        addOrderItems(menu, listener, mediator, inoutType, clusterTbl.getViewOrganismCodeList());
        // The homology id sort is offered only when the table has homology clusters.
        if (clusterTbl.isExistHomCluster()) {
            menu.add(new HomClusterIdSortItem(listener, mediator, clusterTbl.isOutgroup()));
        }
        if (organismCode != null) {
            menu.add(new ClusterSortItem(listener, mediator, inoutType, organismCode));
        }
        // The distance and correlation items need a cluster under the cursor.
        if (baseCluster != null) {
            menu.addSeparator();
            menu.add(new SortItem(listener, mediator,
                    SortConditionFactory.createDistanceClusterCondition(inoutType, baseCluster),
                    "Distance from this cluster"));
            menu.add(createPatternCoefMenu(listener, mediator, inoutType, baseCluster));
        }
        menu.addSeparator();
        menu.add(new GeneInfoSortItem(listener, mediator, inoutType, organismCode, "Properties..."));
        return menu;
    }

    private static void addOrderItems(JMenu menu, ActionListener listener, MediatorImpl mediator,
            int inoutType, List organismCodeList) {
        menu.add(new OrderByClusterItem(listener, mediator, inoutType));
        menu.add(new OrderByPatternItem(listener, mediator, inoutType, organismCodeList));
        menu.add(new OrderByCategoryItem(listener, mediator, inoutType, "Function category"));
    }

    /**
     * Sorts by the correlation of the patterns to the pattern of the base cluster.
     */
    private static JMenu createPatternCoefMenu(ActionListener listener, MediatorImpl mediator,
            int inoutType, Cluster baseCluster) {
        JMenu menu = new JMenu("Pattern correlation");
        // A ready-made Pearson item, labelled with the name of its hierarchical-clustering
        // distance.
        menu.add(new PatternCoefItem(listener, mediator, inoutType, baseCluster, CoefType.DIST_PEARSON,
                CoefType.getTypeDistanceKey2NameForHClust(CoefType.DIST_PEARSON)));
        menu.add(new PatternCoefExecuteItem(listener, mediator, inoutType, baseCluster));
        return menu;
    }
}

/*
 * Supplies homology-clustering colours to cluster labels and does not paint cells: isEnableDraw is
 * false and drawPPMCell returns null. A cluster with a homology cluster id gets a colour from a
 * fixed palette of 27 entries at the index id modulo 27, so ids wrap around the palette. Clusters
 * whose id counts as no value under Cluster.isNoValue get null. Labels are enabled only when
 * clusterTbl reports that homology clusters exist. drawPPMLabel is empty, so the colour reaches
 * callers only through getPPMLabelColor and getColor.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.ChartColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HomClustColorDrawable extends AbstractColorDrawable {
    
    /**
     * The list is built once in the constructor and never changed afterwards; its order fixes
     * which id gets which colour.
     */
    private List labelColorList;

    HomClustColorDrawable(MediatorImpl pMediator) {
        super(pMediator, 39);
        // The palette must exist before any colour lookup, because getHomClusterLabelColor divides
        // by its size.
        labelColorList = createLabelColorList();
    }

    public String getNodeLabel() {
        return "Homology Clustering Color";
    }
    
    public boolean isEnableDraw(Cluster pCluster, Organism pOrganism) {
        return false;
    }
    
    public Color drawPPMCell(Graphics2D g, double x, double y, double width, double height, Cluster pCluster,
            Organism pOrganism, Map pAnnotationMap) {
        return null;
    }
    
    public boolean isSyncEnable() {
        return false;
    }

    public Color getColor(Cluster pCluster, String pOrganismCode, String pLocusTag) {
        // The colour depends only on the cluster's homology id, so the organism code and locus tag
        // play no part.
        if (Cluster.isNoValue(pCluster.getHomClusterId())) {
            return null;
        }
        
        return getHomClusterLabelColor(pCluster.getHomClusterId());
    }


    public void drawPPMLabel(Graphics2D g, Cluster pCluster, Organism pOrganism, double pCellWidth,
            double pCellHeight, double pOutgroupCellHeight, double pStartX, double pStartY, double pOutgroupStartY,
            int pCenterY, Color pColor) {
    }
    
    public boolean isEnablePPMLabel() {
        // Labels are switched on only when the loaded data contains homology clusters.
        return clusterTbl.isExistHomCluster();
    }
    
    public Color getPPMLabelColor(Cluster pCluster, int pOrganismType) {
        if (Cluster.isNoValue(pCluster.getHomClusterId())) {
            return null;
        }

        return getHomClusterLabelColor(pCluster.getHomClusterId());
    }
    
    public Color getHomClusterLabelColor(int pHomClusterId) {
        // With 27 entries, id 30 gives index 3 (ChartColor.DARK_GREEN) and id 27 wraps back to
        // gray. A negative id would give a negative remainder, and get would throw
        // IndexOutOfBoundsException.
        int index = pHomClusterId % labelColorList.size();
        return (Color) labelColorList.get(index);
    }
    
    /**
     * The list holds 27 colours in seven families (grays, dark, light, very dark and very light
     * shades). Inserting or reordering entries changes the colour of existing ids, because the
     * index is the id modulo the list size.
     */
    private List createLabelColorList() {
        List labelColorList = new ArrayList();
        labelColorList.add(Color.gray);
        labelColorList.add(ChartColor.DARK_RED);
        labelColorList.add(ChartColor.DARK_BLUE);
        labelColorList.add(ChartColor.DARK_GREEN);
        labelColorList.add(ChartColor.DARK_YELLOW);
        labelColorList.add(ChartColor.DARK_MAGENTA);
        labelColorList.add(ChartColor.DARK_CYAN);
        labelColorList.add(Color.darkGray);
        labelColorList.add(ChartColor.LIGHT_RED);
        labelColorList.add(ChartColor.LIGHT_BLUE);
        labelColorList.add(ChartColor.LIGHT_GREEN);
        labelColorList.add(ChartColor.LIGHT_YELLOW);
        labelColorList.add(ChartColor.LIGHT_MAGENTA);
        labelColorList.add(ChartColor.LIGHT_CYAN);
        labelColorList.add(Color.lightGray);
        labelColorList.add(ChartColor.VERY_DARK_RED);
        labelColorList.add(ChartColor.VERY_DARK_BLUE);
        labelColorList.add(ChartColor.VERY_DARK_GREEN);
        labelColorList.add(ChartColor.VERY_DARK_YELLOW);
        labelColorList.add(ChartColor.VERY_DARK_MAGENTA);
        labelColorList.add(ChartColor.VERY_DARK_CYAN);
        labelColorList.add(ChartColor.VERY_LIGHT_RED);
        labelColorList.add(ChartColor.VERY_LIGHT_BLUE);
        labelColorList.add(ChartColor.VERY_LIGHT_GREEN);
        labelColorList.add(ChartColor.VERY_LIGHT_YELLOW);
        labelColorList.add(ChartColor.VERY_LIGHT_MAGENTA);
        labelColorList.add(ChartColor.VERY_LIGHT_CYAN);
        return labelColorList;
    }
}

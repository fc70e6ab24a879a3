package cgdp.recog.color;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.Organism;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Map;

/**
 * One way of colouring the PPM cells (and the genes shown elsewhere in PPM colours). The type is
 * the colour tree's title type.
 */
public interface ColorDrawable extends ColorActivation {

    String getNodeLabel();

    /**
     * ColorFacade uses the type as its map key and priority key. Adding through ColorFacade.put
     * replaces any colouring of the same type.
     */
    int getType();

    /**
     * ColorFacade sets the table before a colouring becomes reachable through its map.
     */
    void setClusterTbl(ClusterTbl clusterTbl);

    /**
     * @return true when this colouring paints the cell of the cluster and organism
     */
    boolean isEnableDraw(Cluster cluster, Organism organism);

    /**
     * Paints the cell and returns its (main) colour.
     */
    Color drawPPMCell(Graphics2D g, double x, double y, double width, double height,
            Cluster cluster, Organism organism, Map annotationMap);

    void drawPPMLabel(Graphics2D g, Cluster cluster, Organism organism, double cellWidth,
            double cellHeight, double outgroupCellHeight, double startX, double startY,
            double outgroupStartY, int centerY, Color cellColor);

    /**
     * @return the colour of one gene, null when this colouring gives none
     */
    Color getColor(Cluster cluster, String organismCode, String locusTag);
}

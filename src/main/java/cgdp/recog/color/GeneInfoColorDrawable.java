/*
 * Colours PPM cells by a gene property chosen for each organism in the shared clusterTbl. The kind
 * of the info title returned by getGeneColorInfoTitle selects one of three modes. In gene mode,
 * bands are sized by how many locus tags carry each colour. In cell mode, the cell gets one colour
 * with a blank-colour fallback. In cluster mode, each coloured cluster gets an equal band.
 * isEnableDraw, drawPPMCell and drawPPMLabel all branch on the same title kinds in the same order,
 * so a change to one must be mirrored in the others. When no title or no colour data exists, the
 * cell falls back to the organism's background colour.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.organism.Organism;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class GeneInfoColorDrawable extends AbstractColorDrawable {

    private static final String TITLE = "Gene property";

    GeneInfoColorDrawable(MediatorImpl pMediator) {
        super(pMediator, 32);
    }

    public String getNodeLabel() {
        // The label includes the active colour-condition group, so the node text changes when
        // another group is selected in clusterTbl.
        String colorIdListLabel = clusterTbl.getGeneColorConditionGroup().getLabel();
        return TITLE + " [" + colorIdListLabel + "]";
    }

    public boolean isColorActive() {
        // The show flag lives in clusterTbl rather than OptionTbl, so it is shared with everything
        // else that reads that table.
        return clusterTbl.isShowGeneColor();
    }

    public void setColorActive(boolean pIsColor) {
        clusterTbl.setShowGeneColor(pIsColor);
    }

    public boolean isEnableDraw(Cluster pCluster, Organism pOrganism) {
        // Only this method allows a null clusterTbl; the drawing and label methods dereference it
        // directly and rely on it being set.
        if (clusterTbl == null) {
            return false;
        }

        if (pCluster == null) {
            return false;
        }

        String organismCode = pOrganism.getOrganismCode();

        // A null title means no property is selected for this organism, so no cell of that
        // organism is coloured by this option.
        AbstractInfoTitle title = clusterTbl.getGeneColorInfoTitle(organismCode);
        if (title == null) {
            return false;
        }

        // Each branch needs colour data for this particular cell and also the global
        // isEnableGeneColor switch; a title that is neither gene, cell nor cluster falls through
        // to false.
        if (title.isGene()) {
            return !clusterTbl.getColorLocusTagMap(organismCode, pCluster.getLocusTagList(organismCode)).isEmpty()
                    && clusterTbl.isEnableGeneColor();
        }
        else if (title.isCell()) {
            return clusterTbl.getColorByCell(organismCode, pCluster) != null && clusterTbl.isEnableGeneColor();
        }
        else if (title.isCluster()) {
            return !clusterTbl.getClusterColorMap(organismCode, pCluster).isEmpty() && clusterTbl.isEnableGeneColor();
        }
        return false;
    }

    public Color drawPPMCell(Graphics2D g, double x, double y, double width, double height, Cluster pCluster,
            Organism pOrganism, Map pAnnotationMap) {
        String organismCode = pOrganism.getOrganismCode();

        AbstractInfoTitle title = clusterTbl.getGeneColorInfoTitle(organismCode);
        if (title == null) {
            // Without a title the cell is still filled, with the organism's background colour, so
            // the caller always receives a colour.
            return drawCellByDefaultColor(g, organismCode, x, y, width, height);
        }

        // The dispatch order (gene, cell, cluster) matches isEnableDraw; any other kind is drawn
        // with the default colour.
        if (title.isGene()) {
            return drawCellByGenePropertyColor(g, pCluster, organismCode, x, y, width, height);
        }
        else if (title.isCell()) {
            return drawCellByCellPropertyColor(g, pCluster, organismCode, x, y, width, height);
        }
        else if (title.isCluster()) {
            return drawCellByClusterPropertyColor(g, pCluster, organismCode, x, y, width, height);
        }
        else {
            return drawCellByDefaultColor(g, organismCode, x, y, width, height);
        }
    }

    /**
     * Returns the colour of the first band drawn, or the background colour when no locus tag has a
     * property colour.
     */
    private Color drawCellByGenePropertyColor(Graphics2D g, Cluster pCluster, String pOrganismCode, double pStartX,
            double pStartY, double pWidth, double pHeight) {
        Color color = null;

        // The map's keys are colours and its values are the lists of this cluster's locus tags
        // that carry each colour.
        Map colorLocusTagMap =
                clusterTbl.getColorLocusTagMap(pOrganismCode, pCluster.getLocusTagList(pOrganismCode));
        if (colorLocusTagMap.isEmpty()) {
            color = drawCellByDefaultColor(g, pOrganismCode, pStartX, pStartY, pWidth, pHeight);
        }
        else if (colorLocusTagMap.size() == 1
                && ((List) colorLocusTagMap.values().iterator().next()).size() == pCluster
                        .getGeneInformationList(pOrganismCode).size()) {
            color = (Color) colorLocusTagMap.keySet().iterator().next();
            g.setColor(color);
            g.fill(new Rectangle2D.Double(pStartX, pStartY, pWidth, pHeight));
        }
        else {
            // Bands are sized over the coloured tags only, so uncoloured genes get no band. For
            // example, with 2 red tags, 1 blue tag and a height of 30, areaHeight is 10: red
            // covers 20 and blue the 10 below it. A single colour held by only 1 of 3 genes also
            // lands here and fills the whole height.
            int locusTagListSize = 0;
            for (Iterator i = colorLocusTagMap.values().iterator(); i.hasNext();) {
                List colorLocusTagList = (List) i.next();
                locusTagListSize += colorLocusTagList.size();
            }
            double areaHeight = pHeight / locusTagListSize;
            double startY = pStartY;
            boolean isFirst = true;
            // Bands are stacked from the top in the map's key iteration order, and each band
            // starts where the previous one ended.
            for (Iterator iterator = colorLocusTagMap.keySet().iterator(); iterator.hasNext();) {
                Color setColor = (Color) iterator.next();
                if (isFirst) {
                    color = setColor;
                    isFirst = false;
                }
                double height = areaHeight * ((List) colorLocusTagMap.get(setColor)).size();
                g.setColor(setColor);
                g.fill(new Rectangle2D.Double(pStartX, startY, pWidth, height));
                startY = startY + height;
            }
        }

        return color;
    }

    /**
     * The map here goes from Cluster to Color; its iteration order decides the band order, and the
     * first band's colour is returned.
     */
    private Color drawCellByClusterPropertyColor(Graphics2D g, Cluster pCluster, String pOrganismCode, double pStartX,
            double pStartY, double pWidth, double pHeight) {
        Color color = null;

        Map colorClusterMap = clusterTbl.getClusterColorMap(pOrganismCode, pCluster);
        if (colorClusterMap.isEmpty()) {
            color = drawCellByDefaultColor(g, pOrganismCode, pStartX, pStartY, pWidth, pHeight);
        }
        else if (colorClusterMap.size() == 1) {
            color = (Color) colorClusterMap.values().iterator().next();
            g.setColor(color);
            g.fill(new Rectangle2D.Double(pStartX, pStartY, pWidth, pHeight));
        }
        else {
            // Every coloured cluster gets an equal band regardless of gene counts; for example, 3
            // entries in a height of 30 give 10 each.
            double areaHeight = pHeight / colorClusterMap.size();
            double startY = pStartY;
            boolean isFirst = true;
            for (Iterator i = colorClusterMap.keySet().iterator(); i.hasNext();) {
                Cluster setCluster = (Cluster) i.next();
                Color setColor = (Color) colorClusterMap.get(setCluster);
                if (isFirst) {
                    color = setColor;
                    isFirst = false;
                }
                g.setColor(setColor);
                g.fill(new Rectangle2D.Double(pStartX, startY, pWidth, areaHeight));
                startY = startY + areaHeight;
            }
        }

        return color;
    }

    private Color drawCellByCellPropertyColor(Graphics2D g, Cluster pCluster, String pOrganismCode, double pStartX,
            double pStartY, double pWidth, double pHeight) {
        Color color = clusterTbl.getColorByCell(pOrganismCode, pCluster);
        // With no colour for this cell, the organism's blank colour from ColorFacade is used, so
        // this mode always fills the cell.
        if (color == null) {
            color = ColorFacade.getInstance().getBlankColor(pOrganismCode);
        }
        g.setColor(color);
        g.fill(new Rectangle2D.Double(pStartX, pStartY, pWidth, pHeight));

        return color;
    }

    private Color drawCellByDefaultColor(Graphics2D g, String pOrganismCode, double pStartX, double pStartY,
            double pWidth, double pHeight) {
        // The background colour comes from the base class and depends on the organism code.
        Color color = getBackgroundCellColor(pOrganismCode);
        g.setColor(color);
        g.fill(new Rectangle2D.Double(pStartX, pStartY, pWidth, pHeight));

        return color;
    }

    public Color getColor(Cluster pCluster, String pOrganismCode, String pLocusTag) {
        // Colours are looked up per locus tag in clusterTbl, not per band as in drawPPMCell.
        return clusterTbl.getGeneColor(pCluster, pOrganismCode, pLocusTag);
    }


    public void drawPPMLabel(Graphics2D g, Cluster pCluster, Organism pOrganism, double pCellWidth,
            double pCellHeight, double pOutgroupCellHeight, double pStartX, double pStartY, double pOutgroupStartY,
            int pCenterY, Color pColor) {
        String organismCode = pOrganism.getOrganismCode();

        AbstractInfoTitle title = clusterTbl.getGeneColorInfoTitle(organismCode);
        // Without a title no labels are drawn, although drawPPMCell still fills the cell with the
        // background colour.
        if (title == null) {
            return;
        }

        if (title.isGene()) {
            drawPPMLabelByGeneProperty(g, pCluster, pOrganism, pCellWidth, pCellHeight, pOutgroupCellHeight, pStartX,
                    pStartY, pOutgroupStartY, pCenterY, pColor);
        }
        else if (title.isCluster() || title.isCell()) {
            drawPPMLabelByClusterProperty(g, pCluster, pOrganism, pCellWidth, pCellHeight, pOutgroupCellHeight,
                    pStartX, pStartY, pOutgroupStartY, pCenterY, pColor);
        }
    }

    private void drawPPMLabelByGeneProperty(Graphics2D g, Cluster pCluster, Organism pOrganism, double pCellWidth,
            double pCellHeight, double pOutgroupCellHeight, double pStartX, double pStartY, double pOutgroupStartY,
            int pCenterY, Color pColor) {
        String organismCode = pOrganism.getOrganismCode();
        FontMetrics fontMetrics = g.getFontMetrics();
        List geneList = pCluster.getLocusTagList(organismCode);

        Map colorLocusTagMap =
                clusterTbl.getColorLocusTagMap(organismCode, pCluster.getLocusTagList(organismCode));
        // With no coloured tags, or with one colour covering every gene (the same test as
        // drawCellByGenePropertyColor), the tags are stacked around the whole cell's centre.
        if (colorLocusTagMap.isEmpty()) {
            drawLocusTag(g, pStartX, pCenterY - (geneList.size() - 1) * fontMetrics.getAscent() / 2, pCellWidth,
                    geneList, pColor);
        }
        else if (colorLocusTagMap.size() == 1
                && ((List) colorLocusTagMap.values().iterator().next()).size() == pCluster
                        .getGeneInformationList(organismCode).size()) {
            drawLocusTag(g, pStartX, pCenterY - (geneList.size() - 1) * fontMetrics.getAscent() / 2, pCellWidth,
                    geneList, pColor);
        }
        else {
            // In this case band heights are divided by the organism's total gene count rather than
            // by the coloured-tag total used for the cell fill. Outgroup organisms use the
            // outgroup cell height and start y.
            int geneListSize = pCluster.getGeneInformationList(organismCode).size();
            double areaHeight = (clusterTbl.isOutgroup(organismCode) ? pOutgroupCellHeight : pCellHeight) / geneListSize;
            double startY = clusterTbl.isOutgroup(organismCode) ? pOutgroupStartY : pStartY;

            for (Iterator i = colorLocusTagMap.keySet().iterator(); i.hasNext();) {
                Color setColor = (Color) i.next();
                List setLocusTagList = (List) colorLocusTagMap.get(setColor);
                double height = areaHeight * setLocusTagList.size();
                // Each band's tags are centred on the middle of the band: the y is the band
                // midpoint, raised by half of (n-1) ascents and lowered by the descent, then
                // truncated to int. For example, startY 0, height 20, 2 tags, ascent 10 and
                // descent 3 give 0 + 10 - 5 + 3 = 8.
                drawLocusTag(g, pStartX, (int) (startY + height / 2.0 - (setLocusTagList.size() - 1)
                        * fontMetrics.getAscent() / 2.0 + fontMetrics.getDescent()), pCellWidth,
                        setLocusTagList, pColor);
                startY = startY + height;
            }
        }
    }

    private void drawPPMLabelByClusterProperty(Graphics2D g, Cluster pCluster, Organism pOrganism, double pCellWidth,
            double pCellHeight, double pOutgroupCellHeight, double pStartX, double pStartY, double pOutgroupStartY,
            int pCenterY, Color pColor) {
        String organismCode = pOrganism.getOrganismCode();
        FontMetrics fontMetrics = g.getFontMetrics();
        List clusterList = pCluster.getLocusTagList(organismCode);
        // This uses the same centring formula as the single-colour case, with int division of
        // (n-1) ascents by 2.
        drawLocusTag(g, pStartX, pCenterY - (clusterList.size() - 1) * fontMetrics.getAscent() / 2, pCellWidth,
                clusterList, pColor);
    }

    public boolean isSyncEnable() {
        return false;
    }

}

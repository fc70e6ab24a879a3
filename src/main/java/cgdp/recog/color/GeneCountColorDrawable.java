/*
 * Fills a PPM cell with one gene-count colour when an organism has at least a threshold number of
 * locus tags in a cluster. The on/off flag is kept in the shared OptionTbl singleton and saved to
 * disk on each change. isEnableDraw reads the organism's locus-tag list and hands its size to
 * isDrawByGeneCount, which requires both the show flag and the threshold. When enabled,
 * drawPPMCell fills the whole cell and drawPPMLabel stacks the locus tags around the cell's centre
 * line.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.List;
import java.util.Map;

class GeneCountColorDrawable extends AbstractColorDrawable {
    
    private static final ApplicationLogger logger = new ApplicationLogger(GeneCountColorDrawable.class);

    GeneCountColorDrawable(MediatorImpl pMediator) {
        super(pMediator, 31);
    }
    
    public String getNodeLabel() {
        return "Gene count [" + ">=" + getThresholdGeneCount() + "]";
    }
    
    /**
     * Updates the in-memory option first, then writes the options out; if writing fails, only a
     * warning is logged and the new flag stays in effect for this session.
     */
    public void setColorActive(boolean pIsColor) {
        OptionTbl optionTbl = OptionTbl.getInstance();
        optionTbl.getOptionValues().setGeneCountColorFlag(pIsColor);
        try {
            optionTbl.writeOption();
        }
        catch (IOException e) {
            logger.warn("Fail to save options.", e);
        }
    }
    
    public boolean isColorActive() {
        OptionTbl optionTbl = OptionTbl.getInstance();
        return optionTbl.getOptionValues().isGeneCountColorFlag();
    }

    public boolean isEnableDraw(Cluster pCluster, Organism pOrganism) {
        // A null cluster means an empty position, so there is nothing to colour.
        if (pCluster == null) {
            return false;
        }
        
        String organismCode = pOrganism.getOrganismCode();
        // A null list means the organism has no genes in this cluster; this also keeps the size
        // call on the next line from failing.
        if (pCluster.getLocusTagList(organismCode) == null) {
            return false;
        }
        
        return isDrawByGeneCount(pCluster.getLocusTagList(organismCode).size());
    }

    public Color drawPPMCell(Graphics2D g, double x, double y, double width, double height, Cluster pCluster,
            Organism pOrganism, Map pAnnotationMap) {
        Color color = getGeneCountCellColor();
        g.setColor(color);
        g.fill(new Rectangle2D.Double(x, y, width, height));
        
        return color;
    }
    
    public boolean isDrawByGeneCount(int pGeneCount) {
        // The threshold check is inclusive: with a threshold of 2, a cluster holding exactly 2
        // locus tags is coloured and one holding 1 is not.
        return isShowGeneCountColor() && pGeneCount >= getThresholdGeneCount();
    }

    public Color getColor(Cluster pCluster, String pOrganismCode, String pLocusTag) {
        // Every gene gets the same colour; the cluster, organism and locus tag do not change it.
        return getGeneCountCellColor();
    }


    public void drawPPMLabel(Graphics2D g, Cluster pCluster, Organism pOrganism, double pCellWidth,
            double pCellHeight, double pOutgroupCellHeight, double pStartX, double pStartY, double pOutgroupStartY,
            int pCenterY, Color pColor) {
        String organismCode = pOrganism.getOrganismCode();
        FontMetrics fontMetrics = g.getFontMetrics();
        // Unlike isEnableDraw, this reads the list without a null check, so the organism must have
        // locus tags in the cluster.
        List cluster = pCluster.getLocusTagList(organismCode);
        // The start y is the centre minus half of (n-1) ascents in int arithmetic; with 3 tags and
        // an ascent of 12 it is pCenterY - 12, and with 2 tags and an ascent of 11 the half is
        // truncated to 5.
        drawLocusTag(g, pStartX, pCenterY - (cluster.size() - 1) * fontMetrics.getAscent() / 2, pCellWidth, cluster,
                pColor);
    }
    
    public boolean isSyncEnable() {
        return false;
    }
}

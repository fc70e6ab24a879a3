/*
 * Draws the base color of cluster cells and places their locus tag labels, with its active flag
 * kept in the cluster table's base color condition. A cell whose first outgroup class ratio is 1
 * is filled with the organism's background color; otherwise it is split top to bottom into three
 * bands sized by the three ratios. getColor gives the color for one locus tag, and drawPPMLabel
 * centers each band's tag list within that band.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.organism.Organism;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

class DefaultColorDrawable extends AbstractColorDrawable {

    DefaultColorDrawable(MediatorImpl mediator) {
        super(mediator, 930);
    }

    public boolean isColorActive() {
        // Reports inactive while no cluster table is set.
        if (clusterTbl == null) return false;
        return clusterTbl.getBaseColorCondition().isActiveDefaultColor();
    }

    public void setColorActive(boolean active) {
        // Needs a cluster table to be set before it is called, as it is read here without a check.
        clusterTbl.getBaseColorCondition().setActiveDefaultColor(active);
    }

    public String getNodeLabel() {
        return "Base Color";
    }

    public boolean isEnableDraw(Cluster cluster, Organism org) {
        return (clusterTbl != null);
    }

    public Color drawPPMCell(Graphics2D g, double x, double y, double xw, double yh, Cluster cluster, Organism org, Map posiMap) {

        Color baseC = new Color(0, 180, 255);
        double[] ratio = cluster.getOutgroupGeneClassRatio(org.getOrganismCode());
        if (ratio[0] == 1) {
            baseC = getBackgroundCellColor(org);
            g.setColor(baseC);
            g.fill(new Rectangle2D.Double(x, y, xw, yh));
        } else {
            // The last band takes whatever height remains, so the three bands always fill yh. For
            // example, yh = 30 and ratios {0.5, 0.3, 0.2} give bands of 15, 9 and 6 starting at y,
            // y + 15 and y + 24.
            double normalHeight =yh * ratio[0];
            double equalHeight = yh * ratio[1];
            double relativeHeight = yh - normalHeight - equalHeight;
            baseC = getBackgroundCellColor(org);
            g.setColor(baseC);
            g.fill(new Rectangle2D.Double(x, y, xw, normalHeight));
            g.setColor(getOutergroupColor());
            g.fill(new Rectangle2D.Double(x, y + normalHeight, xw, equalHeight));
            g.setColor(getOutgroupAsIngroupColor());
            g.fill(new Rectangle2D.Double(x, y + normalHeight + equalHeight, xw, relativeHeight));
        }

        // The color of the first band is returned whichever branch ran.
        return baseC;
    }

    private boolean isOutgroupAsIngroup(String orgCode) {
        // Both the outgroup-as-ingroup option and the organism's outgroup membership are required.
        return (isShowOutgroupAsIngroup() && clusterTbl.isOutgroup(orgCode));
    }

    public Color getColor(Cluster cluster, String orgCode, String locusTag) {

        Color baseColor = null;
        if (isOutgroupAsIngroup(orgCode)) {
            // Only tags in the outgroup-as-ingroup list get that color; all others fall back to
            // the background color.
            if (cluster.getOutgroupAsIngroupLocusTagList(orgCode).contains(locusTag)) {
                baseColor = getOutgroupAsIngroupColor();
            } else {
                baseColor = getBackgroundCellColor(orgCode);
            }
        } else {
            baseColor = getBackgroundCellColor(orgCode);
        }

        return baseColor;
    }

    public void drawPPMLabel(Graphics2D g, Cluster cluster, Organism org, double xw, double relativeHeight, double cellHeight, double llength, double xx, double yy, int y, Color cellColor) {

        OptionValues optionValue = OptionTbl.getInstance().getOptionValues();

        String orgCode = org.getOrganismCode();
        FontMetrics fm = g.getFontMetrics();
        List locusTagList = cluster.getLocusTagList(orgCode);

        if (clusterTbl.isOutgroup(orgCode) && optionValue.isOutgroupAsIngroupFlag()) {
            double[] ratio = cluster.getOutgroupGeneClassRatio(orgCode);
            // If any one class holds the whole cell, its tags are drawn as one block around y, as
            // in the ordinary case.
            if (ratio[0] == 1 || ratio[1] == 1 || ratio[2] == 1) {
                drawLocusTag(g, llength, y - (locusTagList.size() - 1) * fm.getAscent()/2, xw, locusTagList, cellColor);
            } else {

                double normalHeight = cellHeight * ratio[0];
                double equalHeight = cellHeight * ratio[1];
                double relativeHeight2 = cellHeight * ratio[2];

                List[] tagLists = cluster.getOutgroupClassLocusTagLists(orgCode);
                List normalTagList = tagLists[0];
                List equalTagList = tagLists[1];
                List relativeTagList = tagLists[2];

                // Each band's block is centered by offsetting half its height plus half the tag
                // block ((n - 1) * ascent / 2), then shifted down by the bands above. For example,
                // cellHeight 40 and ratios {0.5, 0.25, 0.25} put the equal block around yy + 20 +
                // 5.
                int normalY = (int) (yy + normalHeight/2 - (normalTagList.size() - 1) * fm.getAscent() / 2.0 + fm.getDescent());
                int equalY = (int) (yy + equalHeight/2 - (equalTagList.size() - 1) * fm.getAscent() / 2.0 + fm.getDescent() + normalHeight);
                int relativeY = (int) (yy + relativeHeight2/2 - (relativeTagList.size() - 1) * fm.getAscent() / 2.0 + fm.getDescent() + normalHeight + equalHeight);

                drawLocusTag(g, llength, normalY, xw, normalTagList, cellColor);
                drawLocusTag(g, llength, equalY, xw, equalTagList, cellColor);
                drawLocusTag(g, llength, relativeY, xw, relativeTagList, cellColor);
            }
        } else {
            // The block is raised by half its spread, so 3 tags with an ascent of 10 start 10
            // above y.
            drawLocusTag(g, llength, y - (locusTagList.size() - 1) * fm.getAscent()/2, xw, locusTagList, cellColor);
        }
    }

    public boolean isSyncEnable() {
        return false;
    }

}

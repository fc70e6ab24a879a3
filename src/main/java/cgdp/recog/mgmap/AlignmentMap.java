/*
 * Draws the regional genome map: one horizontal row per chosen gene that is found, with the
 * neighbouring genes drawn as arrows positioned relative to that gene's centre. setClusterTbl and
 * setGeneInfoC must come before createAlignmentMap, which builds a locus-tag-to-cluster map when
 * it has none. It then reads each organism's gene and chromosome tables, builds the rows and
 * assigns pattern colours to clusters shared between rows. paintComponent scales the positions to
 * the panel width, fills each gene by the colouring chosen in the condition, and records each
 * drawn polygon. Clicks and tooltips hit-test those polygons. Zoom changes, from the popup or from
 * zoomIn and zoomOut, go through the mediator.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterId;
import cgdp.recog.data.ClusterIdTbl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.data.PatternColor;
import cgdp.recog.data.PatternTbl;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.GeneUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The regional genome map: one row for each chosen gene, showing the genes around it on its
 * chromosome within the zoom range of the condition. The rows are lined up at the chosen genes,
 * each turned so that its chosen gene points right, and the genes are coloured by function
 * category, by sharing between the rows (pattern), by the colours of cluster ids or by the
 * phylogenetic pattern map.
 */
public class AlignmentMap extends JPanel implements ActionListener {

    private static final ApplicationLogger logger = new ApplicationLogger(AlignmentMap.class);

    /**
     * Pixel layout: rows are ROW_HEIGHT apart below a TOP header, and labels take the first
     * LABEL_WIDTH pixels.
     */
    private static final int MARGIN = 10;
    private static final int LABEL_WIDTH = 160;
    private static final int TOP = 30;
    private static final int ROW_HEIGHT = 40;
    private static final int GENE_HEIGHT = 12;
    /**
     * The zoom ranges offered in the popup (bp on each side of the centre); the first and last
     * also bound zoomIn and zoomOut.
     */
    private static final int[] VIEW_RANGES = {1000, 2500, 5000, 10000, 20000, 50000, 100000};

    private MediatorImpl mediator;
    private RGMCondition rgmCondition;
    /**
     * Source of the clusters, the organism display order and the organisms used for colouring.
     */
    private ClusterTbl clusterTbl;
    private ProgressImpl progressImpl;
    private List geneInfoList = new ArrayList();
    /** "organism:locus tag" -> Cluster; the gene classes */
    private Map locusTagClusterMap;
    /**
     * Rows in screen order; getRow maps a y position to an index in this list.
     */
    private List rowList = new ArrayList();
    /** Cluster -> PatternColor, for the clusters found in more than one row */
    private Map patternColorMap = new HashMap();

    /** One region: the chosen gene and the genes around it, with positions from its centre. */
    private static class Row {
        String organismCode;
        Gene centerGene;
        /**
         * True when the chosen gene is on the negative strand; its row is then mirrored so that
         * gene points right.
         */
        boolean flip;
        /** Gene -> int[] {start, end} from the centre of the chosen gene, as drawn */
        Map positionMap = new HashMap();
        /** Gene -> Polygon drawn */
        Map shapeMap = new HashMap();
    }

    public AlignmentMap(MediatorImpl mediator) {
        this.mediator = mediator;
        setBackground(Color.white);
        // A non-null tooltip text registers the panel with the tooltip manager, so getToolTipText
        // below is consulted on hover.
        setToolTipText("");
        // Both press and release are checked because platforms differ on which of them is the
        // popup trigger.
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            public void mouseClicked(MouseEvent e) {
                // getRow may give null above or below the rows, and findGene then returns null, so
                // such clicks do nothing.
                Row row = getRow(e.getY());
                Gene gene = findGene(row, e.getX(), e.getY());
                if (gene != null) {
                    AlignmentMap.this.mediator.selectClusterOnPPM(row.organismCode, gene.getLocusTagWithDomainNo());
                }
            }
        });
    }

    public void setRGMCondition(RGMCondition rgmCondition) {
        this.rgmCondition = rgmCondition;
    }

    /**
     * Only repaints with the new condition; row positions are not rebuilt, so a new zoom range
     * needs createAlignmentMap.
     */
    public void updateValue(RGMCondition rgmCondition) {
        this.rgmCondition = rgmCondition;
        repaint();
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
        // Dropping the map makes the next createAlignmentMap rebuild it from the new table.
        this.locusTagClusterMap = null;
    }

    public void setProgressImpl(ProgressImpl progressImpl) {
        this.progressImpl = progressImpl;
    }

    /**
     * Finds the cluster of every gene of the table; stops early when the progress is canceled.
     */
    public void createGeneClassMap() {
        // The map is built locally and assigned only at the end, so a cancel leaves the previous
        // map in place (null on first use, and all genes are then drawn white).
        Map map = new HashMap();
        for (Iterator it = clusterTbl.getClusterList().iterator(); it.hasNext();) {
            if (progressImpl != null && progressImpl.isCanceled()) {
                return;
            }
            Cluster cluster = (Cluster) it.next();
            for (Iterator codes = cluster.getSpSet().iterator(); codes.hasNext();) {
                String code = (String) codes.next();
                for (Iterator tags = cluster.getLocusTagList(code).iterator(); tags.hasNext();) {
                    String key = GeneUtil.createOrganismLocusTagKey(code, (String) tags.next());
                    // When a gene appears in several clusters, the first cluster in the table's
                    // list keeps it.
                    if (!map.containsKey(key)) {
                        map.put(key, cluster);
                    }
                }
            }
            if (progressImpl != null) {
                // One progress step per cluster.
                progressImpl.increment();
            }
        }
        locusTagClusterMap = map;
    }

    /**
     * @param geneInfoC the chosen genes (GeneInfo); shown in the order of the table's organisms
     */
    public void setGeneInfoC(Collection geneInfoC) {
        // Sorts by the organism's index in the view order, then by locus tag; with order [b, a],
        // genes of b come first, and an organism not in the list (index -1) sorts before all.
        geneInfoList = new ArrayList(geneInfoC);
        final List codes = clusterTbl.getViewOrganismCodeList();
        Collections.sort(geneInfoList, new Comparator() {
            public int compare(Object o1, Object o2) {
                GeneInfo g1 = (GeneInfo) o1;
                GeneInfo g2 = (GeneInfo) o2;
                int rc = codes.indexOf(getOrganismCode(g1)) - codes.indexOf(getOrganismCode(g2));
                return rc != 0 ? rc : g1.getLocusTag().compareTo(g2.getLocusTag());
            }
        });
    }

    private static String getOrganismCode(GeneInfo geneInfo) {
        return (String) geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE);
    }

    public int getViewCount() {
        return geneInfoList.size();
    }

    public void clear() {
        geneInfoList = new ArrayList();
        rowList = new ArrayList();
        repaint();
    }

    /**
     * Reads the region of each chosen gene and lays the map out to the width of the view.
     */
    public void createAlignmentMap(Dimension size) {
        // The gene-class map is built lazily, and again after setClusterTbl clears it.
        if (locusTagClusterMap == null) {
            createGeneClassMap();
        }
        int range = rgmCondition.getZoomRange();
        // Tables are cached per organism, so an organism with several chosen genes is read once
        // per call.
        Map geneTblMap = new HashMap();
        Map chromosomeTblMap = new HashMap();
        List rows = new ArrayList();
        for (Iterator it = geneInfoList.iterator(); it.hasNext();) {
            GeneInfo geneInfo = (GeneInfo) it.next();
            String code = getOrganismCode(geneInfo);
            try {
                GeneTbl geneTbl = (GeneTbl) geneTblMap.get(code);
                ChromosomeTbl chromosomeTbl = (ChromosomeTbl) chromosomeTblMap.get(code);
                if (geneTbl == null) {
                    geneTbl = new GeneTbl(code);
                    geneTbl.read();
                    geneTblMap.put(code, geneTbl);
                    chromosomeTbl = new ChromosomeTbl(code);
                    chromosomeTbl.read();
                    chromosomeTblMap.put(code, chromosomeTbl);
                }
                // Tries the exact locus tag, then the tag without its domain number; genes found
                // neither way get no row, so rowList can be shorter than geneInfoList.
                Gene center = (Gene) geneTbl.get(geneInfo.getLocusTag());
                if (center == null) {
                    center = (Gene) geneTbl.get(GeneUtil.removeDomainNo(geneInfo.getLocusTag()));
                }
                if (center != null) {
                    rows.add(createRow(code, center, geneTbl,
                            (Chromosome) chromosomeTbl.get(String.valueOf(center.getChromId())), range));
                }
            } catch (Exception e) {
                logger.warn("Fail to read the genes of " + code, e);
            }
            if (progressImpl != null) {
                // One progress step per chosen gene, found or not.
                progressImpl.increment();
            }
        }
        rowList = rows;
        updatePatternColorMap();
        // Width is at least LABEL_WIDTH + 100 = 260; height for 3 rows is 30 + 3 × 40 + 10 = 160.
        setPreferredSize(new Dimension(Math.max(LABEL_WIDTH + 100, size.width - 20), TOP + rows.size() * ROW_HEIGHT + MARGIN));
        revalidate();
        repaint();
    }

    /**
     * @return the region of the gene: the genes of its chromosome within the range of its centre,
     *         across the origin of a circular chromosome
     */
    private Row createRow(String code, Gene center, GeneTbl geneTbl, Chromosome chromosome, int range) {
        Row row = new Row();
        row.organismCode = code;
        row.centerGene = center;
        row.flip = !center.isPositive();
        // Positions are measured from the centre of the chosen gene; for start 1000 and end 1999
        // the centre is 1499.5.
        double middle = (center.getStart() + center.getEnd()) / 2.0;
        int length = chromosome == null ? 0 : chromosome.getLength();
        boolean circular = chromosome != null && chromosome.isCircular();
        for (Iterator it = geneTbl.values().iterator(); it.hasNext();) {
            Gene gene = (Gene) it.next();
            // Only whole genes on the same chromosome are placed; entries with a domain number
            // above 0 are skipped.
            if (gene.getChromId() != center.getChromId() || gene.getDomainNo() > 0) {
                continue;
            }
            // On a circular chromosome the gene is also tried one length earlier and later. With
            // length 10000, a centre at 100 and a gene at 9800–9900, shift 0 gives 9700..9800,
            // which is out of range 1000, while shift -10000 gives -300..-200, which is kept.
            int[] shifts = circular ? new int[] {0, -length, length} : new int[] {0};
            for (int i = 0; i < shifts.length; i++) {
                double start = gene.getStart() + shifts[i] - middle;
                double end = gene.getEnd() + shifts[i] - middle;
                // A gene is kept when any part of it overlaps [-range, range]; the overhang is
                // clipped when painting.
                if (end >= -range && start <= range) {
                    // Mirroring negates and swaps the ends so start stays below end, e.g.
                    // -300..-200 becomes 200..300; the casts truncate toward zero.
                    row.positionMap.put(gene, row.flip ? new int[] {(int) -end, (int) -start} : new int[] {(int) start, (int) end});
                    break;
                }
            }
        }
        return row;
    }

    /** Gives a pattern colour to each cluster found in more than one row, in order of appearance. */
    private void updatePatternColorMap() {
        Map countMap = new HashMap();
        List order = new ArrayList();
        for (Iterator it = rowList.iterator(); it.hasNext();) {
            Row row = (Row) it.next();
            // A cluster is counted once per row however many of its genes that row holds, so the
            // count is the number of rows sharing it.
            List seen = new ArrayList();
            for (Iterator g = row.positionMap.keySet().iterator(); g.hasNext();) {
                Cluster cluster = getCluster(row.organismCode, (Gene) g.next());
                if (cluster != null && !seen.contains(cluster)) {
                    seen.add(cluster);
                    Integer count = (Integer) countMap.get(cluster);
                    countMap.put(cluster, new Integer(count == null ? 1 : count.intValue() + 1));
                    // Clusters are ordered by first appearance; within a row this follows the hash
                    // map's iteration order.
                    if (count == null) {
                        order.add(cluster);
                    }
                }
            }
        }
        patternColorMap.clear();
        PatternTbl patternTbl = PatternTbl.getInstance();
        int index = 0;
        // With no pattern colours defined, no cluster gets one.
        for (Iterator it = order.iterator(); it.hasNext() && !patternTbl.isEmpty();) {
            Cluster cluster = (Cluster) it.next();
            if (((Integer) countMap.get(cluster)).intValue() > 1) {
                // Only shared clusters use up an index, and colours cycle: with 5 colours, the
                // sixth shared cluster gets colour 0 again.
                patternColorMap.put(cluster, patternTbl.get(index++ % patternTbl.size()));
            }
        }
    }

    private Cluster getCluster(String organismCode, Gene gene) {
        return locusTagClusterMap == null ? null
                : (Cluster) locusTagClusterMap.get(GeneUtil.createOrganismLocusTagKey(organismCode, gene.getLocusTag()));
    }

    /**
     * Genes without a cluster are white. Otherwise the checks run in order: function category,
     * pattern (white for unshared clusters), cluster id (white if no colour is set), and finally
     * the phylogenetic pattern map.
     */
    private Color getFillColor(Row row, Gene gene, Cluster cluster) {
        if (cluster == null) {
            return Color.white;
        }
        if (rgmCondition.isFuncCatColor()) {
            return FunctionColorUtil.getFuncCatColor(ClusterUtil.getFunctionCategoryNo(cluster, clusterTbl.isOutgroup()));
        }
        if (rgmCondition.isPatternColor()) {
            PatternColor patternColor = (PatternColor) patternColorMap.get(cluster);
            return patternColor == null ? Color.white : patternColor.getBackground();
        }
        if (rgmCondition.isClusterIDColor()) {
            ClusterId clusterId = (ClusterId) ClusterIdTbl.getInstance().getClusterIdMap().get(new Integer(cluster.getClusterId()));
            return clusterId == null ? Color.white : ColorUtil.str2Color(clusterId.getColor());
        }
        Organism organism = clusterTbl.getOrganism(row.organismCode);
        return organism == null ? Color.white
                : ColorFacade.getInstance().getPrimaryColor(cluster, organism, gene.getLocusTagWithDomainNo());
    }

    /**
     * Outline and label colour: the pattern's foreground only when pattern colouring is on and the
     * cluster is shared, otherwise dark gray.
     */
    private Color getLineColor(Cluster cluster) {
        PatternColor patternColor = (PatternColor) patternColorMap.get(cluster);
        return rgmCondition.isPatternColor() && patternColor != null ? patternColor.getForeground() : Color.darkGray;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (rgmCondition == null || rowList.isEmpty()) {
            return;
        }
        int range = rgmCondition.getZoomRange();
        int x0 = LABEL_WIDTH;
        // Pixels per bp across the full 2 × range; for width 1170 and range 1000, 1000 px / 2000
        // bp = 0.5, and centerX = 160 + 500 = 660. The width term is at least 1, so the scale
        // stays positive.
        double scale = Math.max(1, getWidth() - x0 - MARGIN) / (2.0 * range);
        int centerX = x0 + (int) (range * scale);
        g.setColor(Color.gray);
        g.drawLine(centerX, TOP - 10, centerX, TOP + rowList.size() * ROW_HEIGHT);
        g.drawString("-" + range, x0, TOP - 12);
        g.drawString("+" + range, getWidth() - MARGIN - g.getFontMetrics().stringWidth("+" + range), TOP - 12);
        for (int r = 0; r < rowList.size(); r++) {
            Row row = (Row) rowList.get(r);
            // Row r's axis is at its vertical middle; row 0 sits at 30 + 20 = 50.
            int lineY = TOP + r * ROW_HEIGHT + ROW_HEIGHT / 2;
            g.setColor(Color.black);
            g.drawString(row.organismCode + " " + row.centerGene.getLocusTag(), MARGIN, lineY + 4);
            g.drawLine(x0, lineY, x0 + (int) (2 * range * scale), lineY);
            // The polygons are rebuilt on every paint, so clicks and tooltips test what was last
            // drawn.
            row.shapeMap.clear();
            for (Iterator it = row.positionMap.keySet().iterator(); it.hasNext();) {
                Gene gene = (Gene) it.next();
                int[] position = (int[]) row.positionMap.get(gene);
                int x1 = x0 + (int) ((Math.max(-range, position[0]) + range) * scale);
                int x2 = x0 + (int) ((Math.min(range, position[1]) + range) * scale);
                // Ends are clipped to the range, and the gene is at least 1 px wide; it points
                // right when its strand agrees with the row's orientation, e.g. a positive gene in
                // a flipped row points left.
                drawGene(g, row, gene, x1, Math.max(x1 + 1, x2), lineY, gene.isPositive() != row.flip);
            }
        }
    }

    /** Draws the gene as an arrow on the line pointing its direction as drawn, with its label. */
    private void drawGene(Graphics g, Row row, Gene gene, int x1, int x2, int lineY, boolean right) {
        Cluster cluster = getCluster(row.organismCode, gene);
        int top = lineY - GENE_HEIGHT / 2;
        // The arrow head is half the gene height, or half the width for narrow genes, so the head
        // never exceeds the body.
        int head = Math.min(GENE_HEIGHT / 2, (x2 - x1) / 2);
        Polygon polygon = new Polygon();
        polygon.addPoint(right ? x1 : x1 + head, top);
        polygon.addPoint(right ? x2 - head : x2, top);
        polygon.addPoint(x2, right ? lineY : top);
        polygon.addPoint(right ? x2 - head : x2, top + GENE_HEIGHT);
        polygon.addPoint(right ? x1 : x1 + head, top + GENE_HEIGHT);
        polygon.addPoint(x1, right ? top + GENE_HEIGHT : lineY);
        g.setColor(getFillColor(row, gene, cluster));
        g.fillPolygon(polygon);
        // The chosen gene is outlined in red so it stands out at the centre of each row.
        g.setColor(gene == row.centerGene ? Color.red : getLineColor(cluster));
        g.drawPolygon(polygon);
        row.shapeMap.put(gene, polygon);
        if (rgmCondition.isShowLabel() && cluster != null) {
            String label = cluster.getDisplayClusterId();
            // The label is drawn only if it fits within the gene's width plus 20 px.
            if (g.getFontMetrics().stringWidth(label) <= x2 - x1 + 20) {
                g.setColor(getLineColor(cluster));
                g.drawString(label, x1, top - 2);
            }
        }
    }

    private Row getRow(int y) {
        // The y < TOP test is needed because integer division gives row 0 for y just above TOP;
        // for y = 75, (75 - 30) / 40 = 1.
        int r = (y - TOP) / ROW_HEIGHT;
        return y < TOP || r >= rowList.size() ? null : (Row) rowList.get(r);
    }

    private Gene findGene(Row row, int x, int y) {
        // Returns the first polygon of the row that contains the point, or null for no row or no
        // hit.
        for (Iterator it = row == null ? Collections.EMPTY_LIST.iterator() : row.shapeMap.keySet().iterator(); it.hasNext();) {
            Gene gene = (Gene) it.next();
            if (((Polygon) row.shapeMap.get(gene)).contains(x, y)) {
                return gene;
            }
        }
        return null;
    }

    public String getToolTipText(MouseEvent e) {
        Gene gene = findGene(getRow(e.getY()), e.getX(), e.getY());
        // Null means no tooltip is shown off the genes.
        return gene == null ? null : "<HTML>" + gene.getLocusTag() + "<BR>" + gene.getDescription() + "</HTML>";
    }

    /** The popup offers the zoom ranges. */
    private void showPopup(MouseEvent e) {
        // Each item carries one range and is marked when it equals the current zoom range.
        if (!e.isPopupTrigger() || rgmCondition == null) {
            return;
        }
        JPopupMenu popup = new JPopupMenu();
        for (int i = 0; i < VIEW_RANGES.length; i++) {
            popup.add(new ViewRangeItem(this, mediator, VIEW_RANGES[i], VIEW_RANGES[i] == rgmCondition.getZoomRange(),
                    geneInfoList, rgmCondition));
        }
        popup.show(this, e.getX(), e.getY());
    }

    public void actionPerformed(ActionEvent e) {
        ((CommandImpl) e.getSource()).execute();
    }

    public void zoomIn() {
        // Halves the range but not below 1000; the result need not be a listed range, e.g. 2500
        // gives 1250.
        mediator.changeViewRange(Math.max(VIEW_RANGES[0], rgmCondition.getZoomRange() / 2), rgmCondition, geneInfoList);
    }

    public void zoomOut() {
        // Doubles the range up to 100000, e.g. 1000 gives 2000.
        mediator.changeViewRange(Math.min(VIEW_RANGES[VIEW_RANGES.length - 1], rgmCondition.getZoomRange() * 2),
                rgmCondition, geneInfoList);
    }

    /** Shows or hides the labels and keeps the choice for the clustering. */
    public void labelOnOff(boolean showLabel) {
        rgmCondition.setShowLabel(showLabel);
        try {
            // The setting is saved under the condition's clustering id; a failed save is only
            // logged, and the label change still shows.
            ApplicationPropertyFacade.saveProperty(rgmCondition.getDomClustId(), rgmCondition);
        } catch (IOException e) {
            logger.warn("Fail to save regional genome map information.", e);
        }
        repaint();
    }
}

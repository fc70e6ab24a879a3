/*
 * Genome map of one chromosome: setChromosomeData loads that chromosome's genes sorted by start
 * and links each locus tag to a cluster of the table. The range shown (from, to) changes only by
 * writing the text fields through setRange and then calling showRange, which checks and commits
 * it; zoom, move and overview clicks all go through setCenterRange for that. MapPanel paints the
 * overview bar and the rows from the shared gene list, cluster map, highlight sets and colouring
 * condition, and records each drawn gene's polygon so tool tips and clicks can find the gene
 * again.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationFrame;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MessageManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * Genome map of one chromosome of an organism: a bar of the whole chromosome that marks the genes
 * of the selected clusters and the range shown, and below it the genes of that range, laid out in
 * as many rows as the window holds and coloured as the genome map condition says.
 */
public class GenomeMapFrame extends ApplicationFrame implements ActionListener {

    /**
     * Pixel layout: the overview bar lies at OVERVIEW_Y, rows of ROW_HEIGHT start at ROW_TOP, each
     * row keeps LABEL_WIDTH for its start position, and genes are drawn GENE_HEIGHT tall beside
     * the row line.
     */
    private static final int MARGIN = 10;
    private static final int LABEL_WIDTH = 70;
    private static final int OVERVIEW_Y = 20;
    private static final int ROW_TOP = 45;
    private static final int ROW_HEIGHT = 50;
    private static final int GENE_HEIGHT = 10;
    /** Shortest range shown. */
    private static final int MIN_RANGE = 100;

    private MediatorImpl mediator;
    private GenomeMapCondition condition = new GenomeMapCondition();
    private ClusterTbl clusterTbl;
    private Organism organism;
    private int chromId;
    /**
     * Kept at least 1 because it divides the overview width when scaling positions to pixels.
     */
    private int genomeLength = 1;
    /** Genes of the chromosome ordered by start. */
    private List geneList = new ArrayList();
    /** locus tag (without domain suffix) -> Cluster */
    private Map locusTagClusterMap = new HashMap();
    /**
     * Clusters to highlight; setHighlightCluster replaces the whole set.
     */
    private Set highlightClusterSet = new HashSet();
    /**
     * Locus tags with the domain suffix removed, matched against the genes' locus tags.
     */
    private Set highlightLocusTagSet = new HashSet();
    /**
     * Range shown, 1-based and inclusive; showRange assigns it only once 1 <= from < to <=
     * genomeLength holds.
     */
    private int from = 1;
    private int to = 1;
    /**
     * Hold the requested range as text; setRange writes them, but nothing is shown until showRange
     * reads them back.
     */
    private JTextField fromField = new JTextField(8);
    private JTextField toField = new JTextField(8);
    private MapPanel mapPanel = new MapPanel();

    public GenomeMapFrame(JFrame owner, MediatorImpl mediator) {
        this.mediator = mediator;
        this.mediator.register(this);
        setTitle("Genome Map");
        // The window does not close itself; closing is left to the mediator through
        // closeGenomeMapFrame.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                GenomeMapFrame.this.mediator.closeGenomeMapFrame();
            }
        });

        JToolBar toolBar = new JToolBar();
        toolBar.add(new GenomeMapZoomInTool(this, mediator, this));
        toolBar.add(new GenomeMapZoomOutTool(this, mediator, this));
        toolBar.addSeparator();
        toolBar.add(new MovePrevTool(this, mediator, this));
        toolBar.add(new MoveNextTool(this, mediator, this));
        toolBar.addSeparator();
        toolBar.add(new JLabel("From "));
        toolBar.add(fromField);
        toolBar.add(new JLabel(" To "));
        toolBar.add(toField);
        toolBar.add(new GenomeMapButton(this, this));
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new GenomeScrollPane(mediator, mapPanel), BorderLayout.CENTER);

        // Packing first gives the frame a size when no saved bounds exist; saved bounds are used
        // only when both width and height are non-zero.
        pack();
        OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
        if (optionValues.getGenomeMapW() != 0 && optionValues.getGenomeMapH() != 0) {
            setBounds(optionValues.getGenomeMapX(), optionValues.getGenomeMapY(), optionValues.getGenomeMapW(),
                    optionValues.getGenomeMapH());
            validate();
        } else {
            setLocationRelativeTo(null);
        }
    }

    /** Reads the colouring saved for the clustering. */
    public void updateValue(String domClustId) {
        condition.setDomClustId(domClustId);
        ApplicationPropertyFacade.updateDomClustAccessable(domClustId, condition);
    }

    /**
     * Shows the chromosome: reads the genes of the organism on it and the clusters of the table
     * that hold them.
     */
    public void setChromosomeData(int chromId, String organismCode, boolean isCircular, int genomeLength,
            ClusterTbl clusterTbl) throws IOException {
        this.chromId = chromId;
        // Clamped to at least 1 so the overview scale never divides by zero.
        this.genomeLength = Math.max(1, genomeLength);
        this.clusterTbl = clusterTbl;
        this.organism = clusterTbl.getOrganism(organismCode);
        // An organism not in the cluster table gets a bare Organism, so the title and painting
        // still work.
        if (organism == null) {
            organism = new Organism(organismCode);
        }
        GeneTbl geneTbl = new GeneTbl(organismCode);
        geneTbl.read();
        geneList.clear();
        for (Iterator it = geneTbl.values().iterator(); it.hasNext();) {
            Gene gene = (Gene) it.next();
            // Only entries of this chromosome whose domain number is not positive are kept.
            if (gene.getChromId() == chromId && gene.getDomainNo() <= 0) {
                geneList.add(gene);
            }
        }
        // Sorted by start; painting walks the genes in this order.
        Collections.sort(geneList, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((Gene) o1).getStart() - ((Gene) o2).getStart();
            }
        });
        locusTagClusterMap.clear();
        for (Iterator it = clusterTbl.getClusterList().iterator(); it.hasNext();) {
            Cluster cluster = (Cluster) it.next();
            // Tags lose their domain suffix so they match whole-gene tags; when a gene belongs to
            // several clusters, the first cluster in the table's list keeps it.
            List locusTagList = cluster.getLocusTagList(organismCode);
            for (int i = 0; locusTagList != null && i < locusTagList.size(); i++) {
                String locusTag = GeneUtil.removeDomainNo((String) locusTagList.get(i));
                if (!locusTagClusterMap.containsKey(locusTag)) {
                    locusTagClusterMap.put(locusTag, cluster);
                }
            }
        }
        // Locus-tag highlights are cleared for the new chromosome while cluster highlights stay;
        // from and to are left as they were, and updateRange fits them to the new length.
        highlightLocusTagSet.clear();
        setTitle("Genome Map - " + organism.getNameForTaxonomy() + (isCircular ? " (circular, " : " (linear, ")
                + genomeLength + " bp)");
    }

    public void setRange(int from, int to) {
        fromField.setText(String.valueOf(from));
        toField.setText(String.valueOf(to));
    }

    /** Shows the range written in the fields. */
    public void showRange() {
        try {
            // A parse failure and a bad range, such as 500 to 200 or an end beyond the chromosome,
            // get the same message, and the fields go back to the range still shown.
            int newFrom = Integer.parseInt(fromField.getText().trim());
            int newTo = Integer.parseInt(toField.getText().trim());
            if (newFrom < 1 || newTo > genomeLength || newFrom >= newTo) {
                throw new NumberFormatException();
            }
            from = newFrom;
            to = newTo;
            mapPanel.repaint();
        } catch (NumberFormatException e) {
            MessageManager.showErrorMessage(this, "Input a range from 1 to " + genomeLength + ".");
            setRange(from, to);
        }
    }

    /** Keeps the length of the range shown within the chromosome now shown. */
    public void updateRange() {
        // Keeps the length, capped at genomeLength - 1, and slides the start left so the range
        // ends inside the chromosome: length 10 000 from 95 000 on a 100 000 bp chromosome becomes
        // 90 000 to 100 000; only the fields are written here.
        int length = Math.min(to - from, genomeLength - 1);
        int newFrom = Math.max(1, Math.min(from, genomeLength - length));
        setRange(newFrom, newFrom + length);
    }

    private void setCenterRange(double center, double length) {
        // The length is clamped to MIN_RANGE..genomeLength - 1 and the start to 1..genomeLength -
        // length before showRange commits it: centre 1 000 and length 4 000 give 1 to 4 001.
        length = Math.max(MIN_RANGE, Math.min(genomeLength - 1, length));
        int newFrom = (int) Math.max(1, Math.min(genomeLength - length, center - length / 2.0));
        setRange(newFrom, (int) (newFrom + length));
        showRange();
    }

    /** @return the step the option gives, e.g. "X4" gives 4, "1/2" gives 0.5 */
    private static double parseStep(String text, double defaultValue) {
        try {
            // A leading X is dropped and an a/b fraction divided out; any runtime exception, such
            // as null text or "abc", falls back to the default.
            String s = text.trim().replaceAll("^[Xx]", "");
            int slash = s.indexOf('/');
            return slash < 0 ? Double.parseDouble(s)
                    : Double.parseDouble(s.substring(0, slash)) / Double.parseDouble(s.substring(slash + 1));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public void zoomIn() {
        double factor = parseStep(OptionTbl.getInstance().getOptionValues().getZoomIn2(), 2);
        // Shrinks the span about its centre: from 1 000 to 5 000 with factor 2 gives centre 3 000
        // and length 2 000, so 2 000 to 4 000.
        setCenterRange((from + to) / 2.0, (to - from) / factor);
    }

    public void zoomOut() {
        double factor = parseStep(OptionTbl.getInstance().getOptionValues().getZoomOut2(), 2);
        setCenterRange((from + to) / 2.0, (to - from) * factor);
    }

    public void moveNext() {
        // The step is the option's multiple of the current span, so with 1 the range moves by its
        // own length: 1 000 to 3 000 becomes 3 000 to 5 000, clamped at the chromosome's end.
        double step = parseStep(OptionTbl.getInstance().getOptionValues().getMoveNext(), 1) * (to - from);
        setCenterRange((from + to) / 2.0 + step, to - from);
    }

    public void movePrev() {
        double step = parseStep(OptionTbl.getInstance().getOptionValues().getMovePrev(), 1) * (to - from);
        setCenterRange((from + to) / 2.0 - step, to - from);
    }

    public void setHighlightCluster(Collection clusterList) {
        // A new set is built from the collection, so the caller's later changes to it do not alter
        // the highlight.
        highlightClusterSet = new HashSet(clusterList);
        mapPanel.repaint();
    }

    public void setHighlightLocusTag(String organismCode, Set locusTagSet) {
        highlightLocusTagSet.clear();
        // Tags for another organism only clear the highlight; suffixes are stripped to match the
        // gene tags kept here.
        if (organism != null && organism.getOrganismCode().equals(organismCode)) {
            for (Iterator it = locusTagSet.iterator(); it.hasNext();) {
                highlightLocusTagSet.add(GeneUtil.removeDomainNo((String) it.next()));
            }
        }
        mapPanel.repaint();
    }

    public void repaintFromColorTree() {
        mapPanel.repaint();
    }

    public void resizeGenomeMap(Dimension size) {
        // The preferred size drives the scroll pane, and revalidate makes it take effect before
        // the repaint.
        mapPanel.setPreferredSize(size);
        mapPanel.revalidate();
        mapPanel.repaint();
    }

    /**
     * The source is cast to CommandImpl without a check, so only commands may have this frame as
     * their listener.
     */
    public void actionPerformed(ActionEvent e) {
        ((CommandImpl) e.getSource()).execute();
    }

    private boolean isHighlight(Gene gene, Cluster cluster) {
        // A gene is highlighted by its own locus tag or by its cluster; a gene with no cluster
        // counts only by tag.
        return highlightLocusTagSet.contains(gene.getLocusTag()) || (cluster != null && highlightClusterSet.contains(cluster));
    }

    /**
     * The drawing. Keeps the area of each gene drawn, for the tool tip and for clicks.
     */
    private class MapPanel extends JPanel {

        /** Gene -> Polygon drawn */
        private Map shapeMap = new HashMap();

        MapPanel() {
            setBackground(Color.white);
            // An empty tool tip turns tool tips on; the text itself comes from
            // getToolTipText(MouseEvent).
            setToolTipText("");
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    Gene gene = findGene(e.getX(), e.getY());
                    if (gene != null) {
                        // Clicking a gene asks the mediator to select its cluster on the PPM by
                        // organism and locus tag.
                        mediator.selectClusterOnPPM(organism.getOrganismCode(), gene.getLocusTag());
                    } else if (e.getY() < ROW_TOP && organism != null) {
                        setCenterRange((e.getX() - MARGIN) * (double) genomeLength / getOverviewWidth(), to - from);
                    }
                }
            });
        }

        private double getOverviewWidth() {
            // At least 1, so scales stay finite on a panel narrower than its margins.
            return Math.max(1, getWidth() - 2 * MARGIN);
        }

        private Gene findGene(int x, int y) {
            // Linear search over the genes drawn last; where polygons overlap, the first match in
            // the map's iteration order wins.
            for (Iterator it = shapeMap.keySet().iterator(); it.hasNext();) {
                Gene gene = (Gene) it.next();
                if (((Polygon) shapeMap.get(gene)).contains(x, y)) {
                    return gene;
                }
            }
            return null;
        }

        public String getToolTipText(MouseEvent e) {
            Gene gene = findGene(e.getX(), e.getY());
            return gene == null ? null : "<HTML>" + gene.getLocusTag() + "<BR>" + gene.getDescription() + "</HTML>";
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Shapes are rebuilt on each paint, so findGene sees only what is drawn now.
            shapeMap.clear();
            if (organism == null) {
                return;
            }
            // the whole chromosome, the selected clusters' genes and the range shown
            double overviewScale = getOverviewWidth() / genomeLength;
            g.setColor(Color.black);
            g.drawLine(MARGIN, OVERVIEW_Y, getWidth() - MARGIN, OVERVIEW_Y);
            g.setColor(Color.red);
            for (Iterator it = geneList.iterator(); it.hasNext();) {
                Gene gene = (Gene) it.next();
                // Each highlighted gene gets a tick at its start position, scaled to the bar.
                if (isHighlight(gene, (Cluster) locusTagClusterMap.get(gene.getLocusTag()))) {
                    int x = MARGIN + (int) (gene.getStart() * overviewScale);
                    g.drawLine(x, OVERVIEW_Y - 6, x, OVERVIEW_Y + 6);
                }
            }
            g.setColor(Color.blue);
            // The blue box marks the range shown on the bar and is at least 2 pixels wide.
            g.drawRect(MARGIN + (int) (from * overviewScale), OVERVIEW_Y - 4,
                    Math.max(2, (int) ((to - from) * overviewScale)), 8);

            // the range in rows
            int rows = Math.max(1, (getHeight() - ROW_TOP) / ROW_HEIGHT);
            // Each row covers rowLength positions, rounded up: 1 to 10 000 in 3 rows gives 3 334,
            // so rows start at 1, 3 335 and 6 669, and the last ends at 10 000.
            int rowLength = (int) Math.ceil((to - from + 1) / (double) rows);
            int x0 = MARGIN + LABEL_WIDTH;
            // One scale serves every row, so a position has the same width in all rows and a short
            // last row just ends early.
            double scale = Math.max(1, getWidth() - x0 - MARGIN) / (double) rowLength;
            for (int r = 0; r < rows; r++) {
                int rowStart = from + r * rowLength;
                int rowEnd = Math.min(to, rowStart + rowLength - 1);
                // Rounding up can leave trailing rows with nothing to draw.
                if (rowStart > to) {
                    break;
                }
                int lineY = ROW_TOP + r * ROW_HEIGHT + ROW_HEIGHT / 2;
                g.setColor(Color.black);
                g.drawString(String.valueOf(rowStart), MARGIN, lineY + 4);
                g.drawLine(x0, lineY, x0 + (int) ((rowEnd - rowStart + 1) * scale), lineY);
                for (Iterator it = geneList.iterator(); it.hasNext();) {
                    Gene gene = (Gene) it.next();
                    // Genes overlapping the row are clipped to it, so a gene crossing a row break
                    // is drawn in both rows, and the shape map keeps only its last piece for
                    // clicks.
                    if (gene.getEnd() < rowStart || gene.getStart() > rowEnd) {
                        continue;
                    }
                    // Adding 1 to the end makes the arrow cover the end position: at scale 0.1, a
                    // gene from 101 to 200 in a row starting at 1 spans x0+10 to x0+20.
                    drawGene(g, gene, x0 + (int) ((Math.max(gene.getStart(), rowStart) - rowStart) * scale),
                            x0 + (int) ((Math.min(gene.getEnd(), rowEnd) - rowStart + 1) * scale), lineY);
                }
            }
        }

        /** Draws the gene as an arrow above the line (forward) or below it (reverse). */
        private void drawGene(Graphics g, Gene gene, int x1, int x2, int lineY) {
            Cluster cluster = (Cluster) locusTagClusterMap.get(gene.getLocusTag());
            // Forward genes sit above the row line and reverse genes below it, with a 2-pixel gap.
            int top = gene.isPositive() ? lineY - GENE_HEIGHT - 2 : lineY + 2;
            // The arrow head is half the gene height, cut to half the width for narrow genes so
            // they keep an arrow shape.
            int head = Math.min(GENE_HEIGHT / 2, (x2 - x1) / 2);
            Polygon polygon = new Polygon();
            if (gene.isPositive()) {
                polygon.addPoint(x1, top);
                polygon.addPoint(x2 - head, top);
                polygon.addPoint(x2, top + GENE_HEIGHT / 2);
                polygon.addPoint(x2 - head, top + GENE_HEIGHT);
                polygon.addPoint(x1, top + GENE_HEIGHT);
            } else {
                polygon.addPoint(x1 + head, top);
                polygon.addPoint(x2, top);
                polygon.addPoint(x2, top + GENE_HEIGHT);
                polygon.addPoint(x1 + head, top + GENE_HEIGHT);
                polygon.addPoint(x1, top + GENE_HEIGHT / 2);
            }
            // Genes in no cluster are grey; the others take the condition's colour for their
            // cluster, organism and gene.
            g.setColor(cluster == null ? Color.lightGray
                    : condition.getColor(cluster, organism, gene, clusterTbl.isOutgroup()));
            g.fillPolygon(polygon);
            // Highlighted genes get a red outline.
            g.setColor(isHighlight(gene, cluster) ? Color.red : Color.darkGray);
            g.drawPolygon(polygon);
            shapeMap.put(gene, polygon);
        }
    }
}

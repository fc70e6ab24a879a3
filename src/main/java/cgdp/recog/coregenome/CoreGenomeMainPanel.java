/*
 * Draws the core genome alignment as a grid and turns mouse actions on it into selections shared
 * with the other views. The view model supplies the shown organisms, the groups, the first shown
 * index, the zoom scale and the selected ids, and everything painted or hit-tested is derived from
 * these. paintAlignment is static and takes the model, start index and column count, so it can
 * draw any range of columns. Clicks and selections coming from elsewhere update the model's
 * selected ids, pass them on through the mediator, and notify the model's observers before
 * repainting. Observer updates only trigger a repaint.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.ppm.PPMLabelType;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Main view of the core genome alignment: a row per shown organism and a column per ortholog
 * group, from the first group of the view on. Each gene is an arrow in its direction, with a line
 * to the next column where the organism's genes go on; the label row shows the blocks and the
 * group labels.
 */
class CoreGenomeMainPanel extends JPanel implements ApplicationObserver, ActionListener {

    static final int NAME_WIDTH = 120;

    /**
     * Height of the top strip that holds the block bar and the group labels; the organism rows
     * start below it.
     */
    static final int LABEL_HEIGHT = 30;

    /**
     * Height of each organism row; hit-testing on y divides by this value.
     */
    static final int ROW_HEIGHT = 20;

    /** Width of a column at zoom scale 1. */
    static final int COLUMN_WIDTH = 60;

    private static final int MARGIN_BOTTOM = 10;

    private static final Font FONT = new Font("Dialog", Font.PLAIN, 10);

    private static final Font BOLD_FONT = FONT.deriveFont(Font.BOLD);

    private static final Color SELECT_COLOR = new Color(255, 240, 160);

    /**
     * Adjacent blocks alternate between these two colours, chosen by the parity of the group's
     * cluster position.
     */
    private static final Color[] BLOCK_COLORS = { new Color(90, 140, 220), new Color(90, 190, 120) };

    private static final Color FORWARD_COLOR = new Color(200, 220, 255);

    private static final Color REVERSE_COLOR = new Color(255, 220, 200);

    /**
     * Carries selections and centring requests to the PPM and the genome comparison view.
     */
    private MediatorImpl mediator;

    private CoreGenomeViewModel coreGenomeViewModel;

    private JScrollPane mainScrollPane;

    private Dimension viewSize;

    CoreGenomeMainPanel(MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel) {
        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
        setBackground(Color.white);
        // A non-null tool tip registers the panel with the tool tip manager, so
        // getToolTipText(MouseEvent) is consulted for each hover.
        setToolTipText("");
        MouseAdapter mouseAdapter = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    click(e);
                }
            }

            // Popups are checked on both press and release because platforms differ on which event
            // is the popup trigger.
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        };
        addMouseListener(mouseAdapter);
    }

    void setMainScrollPane(JScrollPane mainScrollPane) {
        this.mainScrollPane = mainScrollPane;
    }

    void setViewSize(Dimension viewSize) {
        this.viewSize = viewSize;
    }

    double calcHeight() {
        // For example, 5 shown organisms give 30 + 5 * 20 + 10 = 140 pixels.
        return LABEL_HEIGHT + coreGenomeViewModel.getViewOrganismList().size() * ROW_HEIGHT + MARGIN_BOTTOM;
    }

    void updatePreferredSize() {
        // The width stays at the visible width, so only the vertical scroll bar can appear; the
        // height grows with the organism count.
        setPreferredSize(new Dimension(getVisibleWidth(), (int) calcHeight()));
    }

    /**
     * @return the width for the columns, leaving room for the vertical scroll bar
     */
    private int getVisibleWidth() {
        // Falls back to the frame width until setViewSize has been called.
        int width = viewSize == null ? CoreGenomeFrame.WIDTH : viewSize.width;
        return mainScrollPane == null ? width
                : width - mainScrollPane.getVerticalScrollBar().getPreferredSize().width;
    }

    private double getColumnWidth() {
        return COLUMN_WIDTH * coreGenomeViewModel.getZoomScale();
    }

    /**
     * @return the number of columns that fit in the view
     */
    int getViewOrthologGroupCount() {
        // With 800 pixels, a 15-pixel scroll bar and zoom 1, (785 - 120) / 60 = 11.08 gives 11
        // columns; at zoom 2 it gives 5. The result is at least 1 even when the view is narrower
        // than the names.
        return Math.max(1, (int) ((getVisibleWidth() - NAME_WIDTH) / getColumnWidth()));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintAlignment((Graphics2D) g, coreGenomeViewModel, coreGenomeViewModel
                .getViewOrthologGroupStartIndexOnMain(), coreGenomeViewModel.getViewOrthologGroupCountOnMain());
    }

    /**
     * Draws the organism names and the columns of count groups from the start index on.
     */
    static void paintAlignment(Graphics2D g, CoreGenomeViewModel model, int startIndex, int count) {
        CoreGenomeAlignmentCondition condition = model.getCondition();
        List organisms = model.getViewOrganismList();
        double columnWidth = COLUMN_WIDTH * model.getZoomScale();
        int height = LABEL_HEIGHT + organisms.size() * ROW_HEIGHT;
        g.setFont(FONT);
        for (int col = 0; col < count; col++) {
            OrthologGroup group = model.getOrthologGroup(startIndex + col);
            int x = NAME_WIDTH + (int) (col * columnWidth);
            // The width runs to the next column's rounded start, so no gaps appear at fractional
            // zoom: with 31.5-pixel columns, column 0 spans 120 to 151 (31 pixels) and column 1
            // spans 151 to 183 (32 pixels).
            int w = NAME_WIDTH + (int) ((col + 1) * columnWidth) - x;
            // The highlight covers the full height of the column, label strip included.
            if (model.getSelectedOrthologGroupIdSet().contains(group.getOrthologGroupId())) {
                g.setColor(SELECT_COLOR);
                g.fillRect(x, 0, w, height);
            }
            g.setColor(BLOCK_COLORS[group.getClusterPosition() % 2]);
            g.fillRect(x, 2, w - 1, 6);
            g.setColor(Color.black);
            drawString(g, group.getLabel(condition.getOrthologGroupLabelType()), x + 2, LABEL_HEIGHT - 8, w - 4);
            for (int row = 0; row < organisms.size(); row++) {
                OrthologSpNode node = group.getOrthologSpNode(((Organism) organisms.get(row)).getOrganismCode());
                if (node != null) {
                    // The last column gets no connector, because the connector would extend past
                    // the drawn area into a column that is not painted.
                    paintGene(g, node, group.getDirection(), x, LABEL_HEIGHT + row * ROW_HEIGHT, w,
                            col < count - 1);
                }
            }
        }
        OrganismViewModel organismViewModel = condition.createOrganismViewModel();
        for (int row = 0; row < organisms.size(); row++) {
            Organism organism = (Organism) organisms.get(row);
            // The reference organism's name is bold; the font is reset to plain at the end so
            // later drawing is unaffected.
            g.setFont(organism.equalsOrganism(condition.getReferenceOrganism()) ? BOLD_FONT : FONT);
            g.setColor(Color.black);
            drawString(g, organismViewModel.getDisplayOrganisnName(organism), 2,
                    LABEL_HEIGHT + row * ROW_HEIGHT + 14, NAME_WIDTH - 4);
        }
        g.setFont(FONT);
    }

    private static void paintGene(Graphics2D g, OrthologSpNode node, int groupDirection, int x, int y,
            int w, boolean drawConnection) {
        // gap is both the side margin of the arrow and half the length of the connector. With w =
        // 60 it is 6, so the arrow spans x + 6 to x + 54.
        int gap = Math.min(6, w / 4);
        int middle = y + ROW_HEIGHT / 2;
        if (drawConnection && node.isConnected()) {
            g.setColor(Color.gray);
            // The line starts at this arrow's right edge and ends at the left edge of the next
            // column's arrow, so it bridges the two margins.
            g.drawLine(x + w - gap, middle, x + w + gap, middle);
        }
        CoreGenomeGeneInfo info = node.getHeadGeneInfo();
        // A gene is drawn pointing right when its direction agrees with the group's direction; a
        // product of 0 also counts as forward.
        boolean forward = info.getDirection() * groupDirection >= 0;
        int left = x + gap;
        int right = x + w - gap;
        int top = y + 3;
        int bottom = y + ROW_HEIGHT - 3;
        // The arrowhead shrinks below 6 pixels on narrow columns so that it never takes more than
        // a third of the body.
        int arrow = Math.min(6, (right - left) / 3);
        Polygon polygon = new Polygon();
        if (forward) {
            polygon.addPoint(left, top);
            polygon.addPoint(right - arrow, top);
            polygon.addPoint(right, middle);
            polygon.addPoint(right - arrow, bottom);
            polygon.addPoint(left, bottom);
        } else {
            polygon.addPoint(right, top);
            polygon.addPoint(left + arrow, top);
            polygon.addPoint(left, middle);
            polygon.addPoint(left + arrow, bottom);
            polygon.addPoint(right, bottom);
        }
        g.setColor(forward ? FORWARD_COLOR : REVERSE_COLOR);
        g.fillPolygon(polygon);
        g.setColor(Color.darkGray);
        g.drawPolygon(polygon);
        String text = StringTool.isNull(info.getGeneName()) ? info.getLocusTag() : info.getGeneName();
        // A "+" marks a node with more than one gene; the tool tip lists all of them.
        if (node.getGeneInfoList().size() > 1) {
            text += "+";
        }
        g.setColor(Color.black);
        // On a reversed arrow the text begins after the arrowhead. The width excludes the head, so
        // the text stays inside the shape.
        drawString(g, text, forward ? left + 2 : left + arrow, middle + 4, right - left - arrow - 2);
    }

    private static void drawString(Graphics2D g, String text, int x, int y, int width) {
        // Nothing is drawn when the column is too narrow to leave positive width; otherwise the
        // text is shortened to fit.
        if (text != null && width > 0) {
            g.drawString(StringTool.adjustStringForDraw(g.getFontMetrics(), text, width, false), x, y);
        }
    }

    /**
     * @return the column (from the first shown group) at x, or -1
     */
    private int columnAt(int x) {
        // Clicks on the name area give -1, and so do clicks right of the last shown column.
        int col = x < NAME_WIDTH ? -1 : (int) ((x - NAME_WIDTH) / getColumnWidth());
        return col < coreGenomeViewModel.getViewOrthologGroupCountOnMain() ? col : -1;
    }

    /**
     * @return the shown organism at y, or null
     */
    private Organism organismAt(int y) {
        // For example, y = 75 gives row (75 - 30) / 20 = 2; y values in the label strip give no
        // organism.
        int row = y < LABEL_HEIGHT ? -1 : (y - LABEL_HEIGHT) / ROW_HEIGHT;
        List organisms = coreGenomeViewModel.getViewOrganismList();
        return row >= 0 && row < organisms.size() ? (Organism) organisms.get(row) : null;
    }

    private OrthologSpNode getOrthologSpNode(MouseEvent e) {
        int col = columnAt(e.getX());
        Organism organism = organismAt(e.getY());
        // A node is found only when both the column and the row hit; an organism with no gene in
        // that group still gives null.
        if (col == -1 || organism == null) {
            return null;
        }
        return getOrthologGroup(col).getOrthologSpNode(organism.getOrganismCode());
    }

    private OrthologGroup getOrthologGroup(int col) {
        return coreGenomeViewModel.getOrthologGroup(coreGenomeViewModel.getViewOrthologGroupStartIndexOnMain() + col);
    }

    /**
     * Selects the group clicked, in the other views too, and the gene clicked on the PPM; a double
     * click centres the genome comparison view on the group.
     */
    private void click(MouseEvent e) {
        int col = columnAt(e.getX());
        if (col == -1) {
            return;
        }
        String orthologGroupId = getOrthologGroup(col).getOrthologGroupId();
        // A click replaces any multiple selection with the single clicked group.
        coreGenomeViewModel.setSelectedOrthologGroupIdSet(Collections.singleton(orthologGroupId));
        mediator.selectOrthologGroupOnGlobalAlign(orthologGroupId);
        OrthologSpNode node = getOrthologSpNode(e);
        if (node != null) {
            // The PPM is given the locus tag with its domain suffix, because that is how the
            // cluster table holds it.
            mediator.selectClusterOnPPM(node.getOrganismCode(), node.getHeadGeneInfo().getLocusTagWithDomainNo());
        }
        // A double click first runs through the single-click path, since mouseClicked also fires
        // with count 1, and then centres the comparison view.
        if (e.getClickCount() == 2) {
            mediator.changeCentralPositionOnGlobalAlign(orthologGroupId);
        }
        // Observers are told after the model changed, so they read the new selection.
        coreGenomeViewModel.nodifyObservers(new CoreGenomeViewModelUpdateEvent(this));
        repaint();
    }

    private void showPopup(MouseEvent e) {
        int col = columnAt(e.getX());
        if (!e.isPopupTrigger() || col == -1) {
            return;
        }
        // The index is reduced modulo the group count: with 100 groups, start 95 and column 7, the
        // result is 2.
        int index = (coreGenomeViewModel.getViewOrthologGroupStartIndexOnMain() + col)
                % coreGenomeViewModel.getOrthologGroupSize();
        JPopupMenu popup = new JPopupMenu();
        popup.add(new StartPointChangeItem(this, mediator, coreGenomeViewModel, index));
        popup.show(this, e.getX(), e.getY());
    }

    public String getToolTipText(MouseEvent e) {
        OrthologSpNode node = getOrthologSpNode(e);
        if (node == null) {
            return null;
        }
        // organismAt cannot be null here, because a non-null node needs a valid row.
        StringBuffer sb = new StringBuffer("<html>").append(organismAt(e.getY()).getNameForTaxonomy());
        for (Iterator it = node.getGeneInfoList().iterator(); it.hasNext();) {
            CoreGenomeGeneInfo info = (CoreGenomeGeneInfo) it.next();
            sb.append("<br>").append(info.getLocusTagWithDomainNo()).append(" ").append(info.getGeneName());
        }
        return sb.append("</html>").toString();
    }

    void selectOrthologGroup(String orthologGroupId) {
        selectOrthologGroup(Collections.singleton(orthologGroupId));
    }

    /**
     * Selects the groups of the clusters.
     */
    void selectOrthologGroup(List clusterList) {
        Set clusterIdSet = ClusterUtil.getClusterIdSet(clusterList);
        Set idSet = new HashSet();
        for (Iterator it = coreGenomeViewModel.getGenomeAlign().getOrthologGroupList().iterator(); it.hasNext();) {
            OrthologGroup group = (OrthologGroup) it.next();
            // Cluster ids are boxed to Integer to match the set's elements.
            if (clusterIdSet.contains(new Integer(group.getClusterId()))) {
                idSet.add(group.getOrthologGroupId());
            }
        }
        selectOrthologGroup(idSet);
    }

    /**
     * Selects the groups of the ids; when none of them is on the view, the first one after the
     * view is put in the middle.
     */
    void selectOrthologGroup(Set orthologGroupIdSet) {
        coreGenomeViewModel.setSelectedOrthologGroupIdSet(orthologGroupIdSet);
        int start = coreGenomeViewModel.getViewOrthologGroupStartIndexOnMain();
        // The scan starts at the view's first group and covers every group once, so groups already
        // on screen are found first. That makes the first match visible whenever any selected
        // group is visible.
        for (int i = 0; i < coreGenomeViewModel.getOrthologGroupSize(); i++) {
            if (orthologGroupIdSet.contains(coreGenomeViewModel.getOrthologGroup(start + i).getOrthologGroupId())) {
                if (!coreGenomeViewModel.isViewOrthologGroup(start + i)) {
                    coreGenomeViewModel.nodifyObservers(new CoreGenomeChangeStartIndexEvent(this,
                            coreGenomeViewModel.calcStartOrthologGroupIndexByCenterIndex(start + i)));
                }
                // The scan stops at the first match whether or not the view moved; an empty set or
                // no match leaves the view unchanged.
                break;
            }
        }
        coreGenomeViewModel.nodifyObservers(new CoreGenomeViewModelUpdateEvent(this));
        repaint();
    }

    /**
     * Puts the group of the id in the middle of the view.
     */
    void changeCentralPosition(String orthologGroupId) {
        int index = coreGenomeViewModel.getGenomeAlign().indexOfOrthologGroup(orthologGroupId);
        // An id missing from the alignment gives -1 and is ignored.
        if (index != -1) {
            coreGenomeViewModel.nodifyObservers(new CoreGenomeChangeStartIndexEvent(this,
                    coreGenomeViewModel.calcStartOrthologGroupIndexByCenterIndex(index)));
            repaint();
        }
    }

    /**
     * Labels the groups by the label type of the PPM, when the view can show it.
     */
    void changeOrthologGroupLabel(int labelType) {
        // Label types the view cannot show are ignored, and the current labels remain.
        if (PPMLabelType.isSelectableClusterMap(labelType)) {
            coreGenomeViewModel.getCondition().setOrthologGroupLabelType(labelType);
            repaint();
        }
    }

    public void update(Observable o, Object arg) {
        repaint();
    }

    /**
     * The event source must be a CommandImpl, which the panel runs directly; any other source
     * throws a ClassCastException.
     */
    public void actionPerformed(ActionEvent e) {
        ((CommandImpl) e.getSource()).execute();
    }
}

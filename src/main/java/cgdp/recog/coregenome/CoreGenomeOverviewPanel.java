/*
 * Paints every ortholog group of the view model as a slice of equal width across the panel, and
 * turns a press or drag into a CoreGenomeChangeStartIndexEvent sent through the model's observers.
 * Each paint reads the model afresh: group count, shown organism codes, connection depths,
 * selected ids and the main view's start and count. Nothing is cached, so update only has to
 * repaint. A click moves nothing itself; it asks the model which start index centres the clicked
 * group and passes that on.
 */
package cgdp.recog.coregenome;

import cgdp.recog.observer.ApplicationObserver;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.JPanel;

/**
 * Overview of the whole core genome alignment: per ortholog group a bar of the shown organisms
 * that have it (coloured by block) and a line of those whose genes go on into the next group;
 * the range of the main view is framed and the selected groups are marked. A click puts the
 * group there in the middle of the main view.
 */
class CoreGenomeOverviewPanel extends JPanel implements ApplicationObserver {

    /**
     * Blank border in pixels. Drawing adds it to every x, and moveTo subtracts it, so hit-testing
     * matches what is drawn.
     */
    private static final int MARGIN = 4;

    /**
     * Chosen by the parity of the cluster position, so blocks with consecutive positions alternate
     * between the two colours.
     */
    private static final Color[] BLOCK_COLORS = { new Color(150, 180, 230), new Color(150, 210, 170) };

    private CoreGenomeViewModel coreGenomeViewModel;

    CoreGenomeOverviewPanel(CoreGenomeViewModel coreGenomeViewModel) {
        this.coreGenomeViewModel = coreGenomeViewModel;
        setBackground(Color.white);
        // One adapter serves both listeners, so a press jumps to a group and a drag keeps
        // following the pointer.
        MouseAdapter mouseAdapter = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                moveTo(e.getX());
            }

            public void mouseDragged(MouseEvent e) {
                moveTo(e.getX());
            }
        };
        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);
    }

    void setViewSize(Dimension viewSize) {
        setPreferredSize(viewSize);
    }

    /**
     * Kept as a double so rounding does not build up across many groups. Math.max keeps the
     * divisor at 1 or more when there are no groups. Example: a 408-pixel panel with 100 groups
     * gives (408 - 8) / 100 = 4.0.
     */
    private double getGroupWidth() {
        return (double) (getWidth() - 2 * MARGIN) / Math.max(1, coreGenomeViewModel.getOrthologGroupSize());
    }

    private void moveTo(int x) {
        // The cast truncates toward zero, so a click less than one group width left of the margin
        // still maps to index 0. Example: with width 4.0, x = 2 gives -0.5, which becomes 0.
        int index = (int) ((x - MARGIN) / getGroupWidth());
        // Clicks past the last group are ignored, and so is every click when the model has no
        // groups.
        if (index < 0 || index >= coreGenomeViewModel.getOrthologGroupSize()) {
            return;
        }
        coreGenomeViewModel.nodifyObservers(new CoreGenomeChangeStartIndexEvent(this,
                coreGenomeViewModel.calcStartOrthologGroupIndexByCenterIndex(index)));
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int size = coreGenomeViewModel.getOrthologGroupSize();
        // At least 1, so bar and line heights never divide by zero when no organisms are shown.
        int organismCount = Math.max(1, coreGenomeViewModel.getViewOrganismList().size());
        double groupWidth = getGroupWidth();
        int top = MARGIN;
        int height = getHeight() - 2 * MARGIN;
        List codes = coreGenomeViewModel.getViewOrganismCodeList();
        int lastY = -1;
        for (int i = 0; i < size; i++) {
            OrthologGroup group = coreGenomeViewModel.getOrthologGroup(i);
            // Each x comes from the truncated start of its own group, and w is the distance to the
            // next group's x, so bars tile without gaps or overlap. Example: groupWidth 2.5 and i
            // = 1 give x = 6 and w = 4 + 5 - 6 = 3. Bars are at least 1 pixel wide when groups are
            // narrower than a pixel.
            int x = MARGIN + (int) (i * groupWidth);
            int w = Math.max(1, MARGIN + (int) ((i + 1) * groupWidth) - x);
            int count = 0;
            for (Iterator it = codes.iterator(); it.hasNext();) {
                if (group.getOrthologSpNode((String) it.next()) != null) {
                    count++;
                }
            }
            // Height is proportional to how many shown organisms have a node in the group, for
            // example 3 of 4 over 200 pixels gives 150. The multiplication comes first, so the
            // integer division does not round small fractions to zero.
            int h = height * count / organismCount;
            g.setColor(BLOCK_COLORS[group.getClusterPosition() % 2]);
            g.fillRect(x, top + height - h, w, h);
            // The connection depth is scaled the same way and measured up from the bottom edge.
            int y = top + height - height * coreGenomeViewModel.getConnectionDepth(i) / organismCount;
            g.setColor(Color.darkGray);
            // -1 marks the first group. After it, a vertical segment joins the previous level to
            // this one, so the connection line forms steps.
            if (lastY != -1) {
                g.drawLine(x, lastY, x, y);
            }
            g.drawLine(x, y, x + w, y);
            lastY = y;
            // A selected group gets a red strip 4 pixels tall along the top, at least 2 pixels
            // wide.
            if (coreGenomeViewModel.getSelectedOrthologGroupIdSet().contains(group.getOrthologGroupId())) {
                g.setColor(Color.red);
                g.fillRect(x, top, Math.max(2, w), 4);
            }
        }
        // the range of the main view, in two parts when it goes past the last group
        g.setColor(Color.red);
        // Example: 100 groups, start 95 and count 10 give end 105, so one frame covers 95 to 100
        // and a second covers 0 to 5.
        int start = coreGenomeViewModel.getViewOrthologGroupStartIndexOnMain();
        int end = start + coreGenomeViewModel.getViewOrthologGroupCountOnMain();
        drawRange(g, start, Math.min(end, size), groupWidth, top, height);
        if (end > size) {
            drawRange(g, 0, end - size, groupWidth, top, height);
        }
    }

    /**
     * The frame spans from the x of group 'from' to the x of group 'to'. It begins 2 pixels above
     * the bars and is at least 2 pixels wide.
     */
    private void drawRange(Graphics g, int from, int to, double groupWidth, int top, int height) {
        int x = MARGIN + (int) (from * groupWidth);
        g.drawRect(x, top - 2, Math.max(2, MARGIN + (int) (to * groupWidth) - x), height + 3);
    }

    /**
     * Any notification leads to a repaint; the observable and the argument are not read.
     */
    public void update(Observable o, Object arg) {
        repaint();
    }
}

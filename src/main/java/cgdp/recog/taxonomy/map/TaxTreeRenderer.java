/*
 * Draws the taxonomy tree of a TaxMapModel onto a Graphics2D. draw first flattens the tree into a
 * list of Row in preorder with collectRows, skipping hidden and folded nodes. It then measures the
 * widest bold name so that every bar starts at one x, and draws the rows top to bottom. While
 * drawing it clears the model's areas and registers a fresh icon and row rectangle for each node,
 * and it records width and height. getWidth, getHeight and drawSelectArea therefore make sense
 * only after draw has run.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.MathUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Draws the taxonomy tree of a taxonomic mapping: one row per node, indented by depth, with a
 * fold icon, the name and a bar of the node's score (dark) and of the score its descendants gave
 * it (light). The areas of the nodes and of the icons are kept in the model for the mouse.
 */
public class TaxTreeRenderer {

    /**
     * All sizes are in pixels. Row i starts at y = MARGIN + i * ROW_HEIGHT, and each depth level
     * indents by INDENT.
     */
    private static final int MARGIN = 10;
    private static final int ROW_HEIGHT = 18;
    private static final int INDENT = 16;
    private static final int ICON_SIZE = 9;
    private static final int BAR_WIDTH = 150;
    private static final int BAR_HEIGHT = 10;

    private static final Font FONT = new Font("Dialog", Font.PLAIN, 12);
    private static final Font BOARD_FONT = new Font("Dialog", Font.BOLD, 12);
    private static final Color SCORE_COLOR = new Color(0x33, 0x66, 0xcc);
    private static final Color CHILD_SCORE_COLOR = new Color(0xa0, 0xbc, 0xe8);
    private static final Color LINE_COLOR = Color.gray;

    /**
     * Supplies the tree, scores, modes and names, and receives the clickable areas found while
     * drawing.
     */
    private TaxMapModel taxMapModel;
    /**
     * Set by draw and 0 before the first draw. height is set the same way.
     */
    private double width;
    private double height;

    public TaxTreeRenderer(TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
    }

    /** One drawn node: the node, its depth and the row of the drawn node above it. */
    private static class Row {
        TaxonomyTreeNode node;
        int depth;
        /**
         * Index in the row list of the nearest drawn ancestor, or -1 for the root.
         */
        int parentRow;

        Row(TaxonomyTreeNode node, int depth, int parentRow) {
            this.node = node;
            this.depth = depth;
            this.parentRow = parentRow;
        }
    }

    /**
     * A node is drawn in view mode, when it is not a DisplayTaxonomyTreeNode, when it is visible,
     * or when it is the root. A hidden node adds no row, and its children keep its depth and
     * parent row: with root -> A (hidden) -> B, B gets depth 1 and parentRow 0.
     */
    private void collectRows(TaxonomyTreeNode node, int depth, int parentRow, List rows) {
        boolean view = taxMapModel.isViewMode();
        DisplayTaxonomyTreeNode displayNode = node instanceof DisplayTaxonomyTreeNode
                ? (DisplayTaxonomyTreeNode) node : null;
        boolean drawn = view || displayNode == null || displayNode.isVisibled()
                || node == taxMapModel.getRootNode();
        int row = parentRow;
        int childDepth = depth;
        if (drawn) {
            rows.add(new Row(node, depth, parentRow));
            row = rows.size() - 1;
            childDepth = depth + 1;
        }
        // Recursion stops at a folded node, one whose children are not visible, except in view
        // mode.
        if (view || displayNode == null || displayNode.isVisibledChild()) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                collectRows((TaxonomyTreeNode) e.nextElement(), childDepth, row, rows);
            }
        }
    }

    public void draw(Graphics2D g2) {
        // Clearing first ensures that only areas from this pass remain in the model.
        taxMapModel.clearArea();
        List rows = new ArrayList();
        collectRows(taxMapModel.getRootNode(), 0, -1, rows);

        // Names are measured with the bold font, the wider of the two, and bars start 10 px past
        // the rightmost name end.
        FontMetrics fm = g2.getFontMetrics(BOARD_FONT);
        int nameRight = 0;
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row) rows.get(i);
            nameRight = Math.max(nameRight, getNameX(row) + fm.stringWidth(getName(row.node)));
        }
        int barX = nameRight + 10;
        // The 1e-9 floor keeps the bar and percent divisions finite when all scores are zero.
        double maxScore = Math.max(taxMapModel.getMaxTotalScore(), 1e-9);
        double totalScore = Math.max(taxMapModel.getTotalScore(taxMapModel.getRootNode()), 1e-9);

        g2.setFont(FONT);
        // right starts at the bar column's end, so the width always covers a full bar even when no
        // bar is drawn.
        int right = barX + BAR_WIDTH;
        for (int i = 0; i < rows.size(); i++) {
            Row row = (Row) rows.get(i);
            TaxonomyTreeNode node = row.node;
            // Example: row 3 gives y = 10 + 3 * 18 = 64 and centerY = 73.
            int y = MARGIN + i * ROW_HEIGHT;
            int x = MARGIN + row.depth * INDENT;
            int centerY = y + ROW_HEIGHT / 2;

            g2.setColor(LINE_COLOR);
            g2.setStroke(new BasicStroke(1));
            // The connector runs down from under the parent's icon centre, then right to this
            // row's indent.
            if (row.parentRow >= 0) {
                Row parent = (Row) rows.get(row.parentRow);
                int px = MARGIN + parent.depth * INDENT + ICON_SIZE / 2;
                int py = MARGIN + row.parentRow * ROW_HEIGHT + ROW_HEIGHT / 2;
                g2.drawLine(px, py, px, centerY);
                g2.drawLine(px, centerY, x, centerY);
            }
            // The fold icon appears only in edit mode. The cast requires every non-leaf node
            // outside view mode to be a DisplayTaxonomyTreeNode.
            if (!node.isLeaf() && !taxMapModel.isViewMode()) {
                Rectangle icon = new Rectangle(x, centerY - ICON_SIZE / 2, ICON_SIZE, ICON_SIZE);
                g2.setColor(Color.white);
                g2.fill(icon);
                g2.setColor(LINE_COLOR);
                g2.draw(icon);
                g2.drawLine(x + 2, centerY, x + ICON_SIZE - 2, centerY);
                // The horizontal stroke is always drawn. This vertical stroke turns it into a plus
                // when the children are hidden.
                if (!((DisplayTaxonomyTreeNode) node).isVisibledChild()) {
                    g2.drawLine(x + ICON_SIZE / 2, centerY - ICON_SIZE / 2 + 2, x + ICON_SIZE / 2,
                            centerY + ICON_SIZE / 2 - 2);
                }
                taxMapModel.addTreeIcon(node, icon);
            }

            double score = taxMapModel.getScore(node);
            double childScore = taxMapModel.getChildScore(node);
            // Nodes with any score, their own or their descendants', are drawn bold black; the
            // others are plain gray.
            boolean mapped = score + childScore > 0;
            g2.setFont(mapped ? BOARD_FONT : FONT);
            g2.setColor(mapped ? Color.black : Color.gray);
            int nameX = getNameX(row);
            // The baseline at centerY plus half the ascent roughly centres the text in the row.
            g2.drawString(getName(node), nameX, centerY + fm.getAscent() / 2 - 1);
            right = Math.max(right, drawBar(g2, barX, centerY, score, childScore, maxScore,
                    totalScore));
            // The area reaches the running maximum of right, so it can extend past this row's own
            // bar text.
            taxMapModel.addRankArea(node, new Rectangle(nameX - 2, y, right - nameX + 4, ROW_HEIGHT));
        }
        // Example: 5 rows give height 5 * 18 + 20 = 110.
        width = right + MARGIN;
        height = rows.size() * ROW_HEIGHT + 2 * MARGIN;
    }

    /**
     * @return the right end of what was drawn
     */
    private int drawBar(Graphics2D g2, int x, int centerY, double score, double childScore,
            double maxScore, double totalScore) {
        // Returns x with nothing drawn when there is no score, so the caller's right stays
        // unchanged.
        double total = score + childScore;
        if (total <= 0) {
            return x;
        }
        int y = centerY - BAR_HEIGHT / 2;
        // In BAR_RATIO mode the scale is the root's total, so a bar shows a share of the whole.
        // Otherwise the node with the largest total fills BAR_WIDTH. Example: score 3, child score
        // 1 and scale 8 give scoreWidth 56 and totalWidth 75.
        double scale = taxMapModel.getTreeBarType() == TaxMapModel.BAR_RATIO ? totalScore : maxScore;
        int scoreWidth = (int) Math.round(BAR_WIDTH * score / scale);
        int totalWidth = (int) Math.round(BAR_WIDTH * total / scale);
        // Example: a step of 10 % gives 15 px blocks, and 75 px makes 5 blocks. The blocks
        // starting at 0, 15, 30 and 45 are dark because each start is below 56, while the block at
        // 60 is light. Each block is step - 1 px wide, which leaves a 1 px gap.
        if (taxMapModel.isCumulative()) {
            // blocks of the step each, the last one drawn whole
            int step = Math.max(1, (int) Math.round(BAR_WIDTH * taxMapModel.getCumulativeBarStep() / 100));
            int blocks = (int) Math.ceil((double) totalWidth / step);
            for (int i = 0; i < blocks; i++) {
                g2.setColor(i * step < scoreWidth ? SCORE_COLOR : CHILD_SCORE_COLOR);
                g2.fillRect(x + i * step, y, step - 1, BAR_HEIGHT);
            }
            // Rounds the bar up to whole blocks, so the text starts after the last block.
            totalWidth = blocks * step;
        } else {
            // The light full-length bar goes first and the dark score part is painted over its
            // left end.
            g2.setColor(CHILD_SCORE_COLOR);
            g2.fillRect(x, y, totalWidth, BAR_HEIGHT);
            g2.setColor(SCORE_COLOR);
            g2.fillRect(x, y, scoreWidth, BAR_HEIGHT);
        }
        // The percent of the root total has one decimal; the plain total has two.
        String text = taxMapModel.getTreeBarType() == TaxMapModel.BAR_RATIO
                ? MathUtil.roundDecimal(100 * total / totalScore, 1) + "%"
                : String.valueOf(MathUtil.roundDecimal(total, 2));
        g2.setFont(FONT);
        g2.setColor(Color.black);
        int textX = x + totalWidth + 5;
        g2.drawString(text, textX, centerY + g2.getFontMetrics().getAscent() / 2 - 1);
        // The end of the text is the rightmost pixel of the row, which draw uses for the width and
        // the row area.
        return textX + g2.getFontMetrics().stringWidth(text);
    }

    private static int getNameX(Row row) {
        // Names start at the same x whether or not an icon is drawn, leaving the icon's space plus
        // 4 px.
        return MARGIN + row.depth * INDENT + ICON_SIZE + 4;
    }

    private String getName(TaxonomyTreeNode node) {
        // The shown name comes from the model for the node's key name.
        return taxMapModel.getDisplayOrganismName(TaxMapModel.getKeyName(node));
    }

    /**
     * Frames the selected node.
     */
    public void drawSelectArea(Graphics2D g2) {
        // The rectangle is one the model got from addRankArea, so it lines up with the last draw.
        Rectangle rect = taxMapModel.getSelectedNodeRect();
        if (rect == null) {
            return;
        }
        g2.setColor(Color.red);
        g2.setStroke(new BasicStroke(2));
        g2.drawRoundRect(rect.x, rect.y, rect.width, rect.height, 6, 6);
    }

    /** @return the width of the tree last drawn */
    public double getWidth() {
        return width;
    }

    /** @return the height of the tree last drawn */
    public double getHeight() {
        return height;
    }
}

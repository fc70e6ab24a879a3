package cgdp.recog.align;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Sizes, margins, fonts and colours of the genome comparison view, and the values the renderer
 * works out before each drawing: the width of the organism names, the x scale (pixels per base)
 * and the y of each genome line.
 */
class GlobalAlignContext implements Cloneable {

    private static final double MARGIN_LEFT = 10;
    private static final double MARGIN_RIGHT = 10;
    private static final double MARGIN_TOP = 40;
    private static final double MARGIN_BOTTOM = 20;
    /** Space between the organism names and the genome lines. */
    private static final double NAME_SPACE = 10;
    private static final float FONT_SIZE = 12f;
    private static final float LABEL_FONT_SIZE = 10f;
    private static final double LABEL_ROW_HEIGHT = 11;
    private static final double GENE_HEIGHT = 8;
    private static final double GENE_DIRECTION_HEIGHT = 12;
    /** Longest arrow head in pixels. */
    private static final double GENE_DIRECTION_WIDTH = 6;
    private static final double INTRON_MARGIN = 3;

    private double organismNameWidth;
    private double scaleX = 1.0;
    private double drawWidth;
    private double drawHeight;
    private List genomeLineStartYList = new ArrayList();

    Font createFont() {
        // The float size is truncated to an int point size, which is 12.
        return new Font("SansSerif", Font.ITALIC, (int) FONT_SIZE);
    }

    float getFontSize() {
        return FONT_SIZE;
    }

    float getLabelFontSize() {
        return LABEL_FONT_SIZE;
    }

    double getLabelRowHeight() {
        return LABEL_ROW_HEIGHT;
    }

    double getMarginLeft() {
        return MARGIN_LEFT;
    }

    double getMarginTop() {
        return MARGIN_TOP;
    }

    double getMarginBottom() {
        return MARGIN_BOTTOM;
    }

    double getGeneHeight() {
        return GENE_HEIGHT;
    }

    double getGeneDirectionHeight() {
        return GENE_DIRECTION_HEIGHT;
    }

    /**
     * @return the length of the arrow head of a gene drawn the given number of pixels long
     */
    double getGeneDirectionWidth(double geneLength) {
        // The head is never longer than half the gene. A 20-pixel gene gets 6, and an 8-pixel gene
        // gets 4.
        return Math.min(GENE_DIRECTION_WIDTH, geneLength / 2.0);
    }

    double getIntronMargin() {
        return INTRON_MARGIN;
    }

    Color getGeneBorderColor() {
        return Color.darkGray;
    }

    Color getNonCoreColor() {
        return Color.lightGray;
    }

    /** Skip lines and genes that fall on pixels already drawn. */
    boolean isDrawEfficient() {
        return true;
    }

    void setOrganismNameWidth(double organismNameWidth) {
        this.organismNameWidth = organismNameWidth;
    }

    void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    double getScaleX() {
        return scaleX;
    }

    /** @return the pixels of the bases */
    double calcX(double bases) {
        return bases * scaleX;
    }

    double calcGenomeLineWidth(double length) {
        return calcX(length);
    }

    double calcGenomeLineWidth(int length) {
        return calcX(length);
    }

    double getDrawWidth() {
        return drawWidth;
    }

    void setDrawWidth(double drawWidth) {
        this.drawWidth = drawWidth;
    }

    double getDrawHeight() {
        return drawHeight;
    }

    void setDrawHeight(double drawHeight) {
        this.drawHeight = drawHeight;
    }

    /** x where the alignment starts, right of the organism names. */
    double getAlignStartX() {
        // For example, names 100 pixels wide start the alignment at 10 + 100 + 10 = 120.
        return MARGIN_LEFT + organismNameWidth + NAME_SPACE;
    }

    double getAlignDrawWidth() {
        // The width is never below 1, even when the frame is narrower than the names and margins.
        // For example, a draw width of 100 with the start at 120 gives -30, which becomes 1.
        return Math.max(1.0, drawWidth - getAlignStartX() - MARGIN_RIGHT);
    }

    boolean isOrganismTitleX(Point point) {
        // The range is half-open: a point exactly at the alignment start is not part of the title
        // area.
        return point.x >= MARGIN_LEFT && point.x < getAlignStartX();
    }

    List getGenomeLineStartYList() {
        return genomeLineStartYList;
    }

    void setGenomeLineStartYList(List genomeLineStartYList) {
        this.genomeLineStartYList = genomeLineStartYList;
    }

    double getGenomeLineStartY(int index) {
        // The list holds Double values, and index must be below its size.
        return ((Double) genomeLineStartYList.get(index)).doubleValue();
    }

    protected Object clone() {
        try {
            GlobalAlignContext context = (GlobalAlignContext) super.clone();
            // The y list is copied so that the clone and the original do not share it. The other
            // fields are primitives, which super.clone copies.
            context.genomeLineStartYList = new ArrayList(genomeLineStartYList);
            return context;
        } catch (CloneNotSupportedException e) {
            // This cannot be reached, since the class implements Cloneable.
            return this;
        }
    }
}

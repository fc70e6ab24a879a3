package cgdp.recog.ppm;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State of the PPM shared by the cluster map and the header map: table, image size, rows and
 * columns, the first shown row and column, and the centre that zooming keeps in place.
 * Selected organisms are kept by the table's PPMSelectionManager.
 */
public class PPMContext {

    public static final Color HIGHLIGHT_COLOR = Color.blue;
    public static final Color HIGHLIGHT_SUB_COLOR = Color.cyan;

    /**
     * All label areas (left gene names, right gene names, homologous clusters) use the gene name
     * cell width.
     */
    private static final int LABEL_WIDTH = ClusterMap.GENE_NAME_CELL_WIDTH;
    /** Width of the coloured part of a label area. */
    private static final int CLUSTER_LABEL_WIDTH = 40;

    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;

    private double imageWidth;
    private double imageHeight;
    private int rows;
    private int columns;
    private int startRow;
    /**
     * Index of the first shown column, paired with startRow for rows.
     */
    private int column;
    private boolean showHomClustLabel = true;

    /**
     * Holds the drawn areas of the selected columns. It starts empty and is replaced, not copied,
     * by setSelectedOrganismAreaList.
     */
    private List selectedOrganismAreaList = new ArrayList();

    /** Zoom centre and viewport origin, in rows (Y) and columns (X). */
    private double centerX;
    private double centerY;
    private double viewportX0;
    private double viewportY0;
    private int scaleRows;
    private int scaleColumns;

    public MediatorImpl getMediator() {
        return mediator;
    }

    public void setMediator(MediatorImpl mediator) {
        this.mediator = mediator;
    }

    public ClusterTbl getClusterTbl() {
        return clusterTbl;
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    public double getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(double imageWidth) {
        this.imageWidth = imageWidth;
    }

    public double getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(double imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    /**
     * @return the first shown column
     */
    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * @return the last shown row (list index), -1 when nothing is shown
     */
    public int getEndRow() {
        // Clipped to the table's rows. Example: startRow 90, rows 20 and 100 rows give 99. An
        // empty table gives -1.
        return Math.min(startRow + rows, getRowCount()) - 1;
    }

    public boolean containsVisibledRow(int row) {
        // Checks only the visible window, not the table's row count.
        return row >= startRow && row < startRow + rows;
    }

    public double getCellHeight() {
        return OptionTbl.getInstance().getOptionValues().getMinClusterH();
    }

    /**
     * The columns share the width left by the label areas.
     */
    public double getCellWidth() {
        // Zero or negative columns give 0, which avoids dividing by zero.
        if (columns <= 0) {
            return 0;
        }
        // Intensive mode has no label areas. Otherwise the left area is always present, and the
        // right area and the homologous area are added when used. Width is floored at 0, so the
        // cell width is never negative.
        double width = imageWidth;
        if (!isIntensive()) {
            width -= LABEL_WIDTH;
            if (clusterTbl != null && clusterTbl.isOutgroup()) {
                width -= LABEL_WIDTH;
            }
            if (isShowHomClusterArea()) {
                width -= LABEL_WIDTH;
            }
        }
        return Math.max(width, 0) / columns;
    }

    public double getClusterLabelWidth() {
        return CLUSTER_LABEL_WIDTH;
    }

    /**
     * @return the list index of the row at y, or -1 outside the shown rows
     */
    public int getRowIndex(int y) {
        double cellHeight = getCellHeight();
        if (y < 0 || cellHeight <= 0) {
            return -1;
        }
        // Example: with a cell height of 10, y 35 gives row 3, that is list index startRow + 3.
        int row = (int) (y / cellHeight);
        if (row >= rows || startRow + row >= getRowCount()) {
            return -1;
        }
        return startRow + row;
    }

    public boolean isLeftGeneNameArea(int x) {
        return !isIntensive() && x >= 0 && x < LABEL_WIDTH;
    }

    public boolean isRightGeneNameArea(int x) {
        if (isIntensive() || clusterTbl == null || !clusterTbl.isOutgroup()) {
            return false;
        }
        // Layout from the right edge: the homologous area (when shown), then the right gene name
        // area just left of it.
        double start = imageWidth - LABEL_WIDTH - (isShowHomClusterArea() ? LABEL_WIDTH : 0);
        return x >= start && x < start + LABEL_WIDTH;
    }

    public boolean isHomClusterArea(int x) {
        return !isIntensive() && isShowHomClusterArea()
            && x >= imageWidth - LABEL_WIDTH && x < imageWidth;
    }

    private boolean isShowHomClusterArea() {
        return clusterTbl != null && clusterTbl.isExistHomCluster() && showHomClustLabel;
    }

    public boolean isShowHomClustLabel() {
        return showHomClustLabel;
    }

    public void setShowHomClustLabel(boolean showHomClustLabel) {
        this.showHomClustLabel = showHomClustLabel;
    }

    public Color getHomClusterLabelColor(int homClusterId) {
        // No value draws white. Negative IDs share the colour of their absolute value.
        if (Cluster.isNoValue(homClusterId)) {
            return Color.white;
        }
        return ColorFacade.getInstance().getHomClusterLabelColor(Math.abs(homClusterId));
    }

    /**
     * A small triangle in the top left corner of the row starting at y.
     */
    public Shape createModifiedClusterMark(float y) {
        // The triangle's side is at most 8 and shrinks with smaller cells.
        float size = (float) Math.min(getCellHeight(), 8);
        GeneralPath path = new GeneralPath();
        path.moveTo(0, y);
        path.lineTo(size, y);
        path.lineTo(0, y + size);
        path.closePath();
        return path;
    }

    public Color getModifiedClusterMarkColor(Cluster cluster) {
        // Merge is checked before split, so a cluster flagged as both is marked red.
        if (cluster.isTypeMergeCluster()) {
            return Color.red;
        }
        if (cluster.isTypeSplitCluster()) {
            return Color.blue;
        }
        return Color.black;
    }

    //---------------------------------------------------------- selected organisms

    private PPMSelectionManager getSelectionManager() {
        // Without a table, reads see an empty set and writes are dropped.
        return clusterTbl == null ? null : clusterTbl.getPpmSelectionManager();
    }

    public void clearSelectedOrganismSet() {
        setSelectedOrganismSet(new HashSet());
    }

    public void setSelectedOrganismSet(Set organismCodeSet) {
        if (getSelectionManager() != null) {
            getSelectionManager().setSelectedOrganismSet(organismCodeSet);
        }
    }

    public Set getSelectedOrganismSet() {
        if (getSelectionManager() == null) {
            // A fresh set each time, so changes to it are not kept.
            return new HashSet();
        }
        return getSelectionManager().getSelectedOrganismSet();
    }

    public boolean containsSelectedOrganism(String organismCode) {
        return getSelectedOrganismSet().contains(organismCode);
    }

    public boolean isExistSelectedOrganism() {
        return !getSelectedOrganismSet().isEmpty();
    }

    /**
     * @param list Rectangle2D.Double of each shown selected organism column
     */
    public void setSelectedOrganismAreaList(List list) {
        selectedOrganismAreaList = list;
    }

    public List getSelectedOrganismAreaList() {
        return selectedOrganismAreaList;
    }

    public void clearSelectedOrganismAreaList() {
        selectedOrganismAreaList = new ArrayList();
    }

    public boolean isExistSelectedOrganismArea() {
        return !selectedOrganismAreaList.isEmpty();
    }

    //---------------------------------------------------------- zoom centre and viewport

    public double getCenterX() {
        return centerX;
    }

    public double getCenterY() {
        return centerY;
    }

    public double getViewportX0() {
        return viewportX0;
    }

    public double getViewportY0() {
        return viewportY0;
    }

    /** The centre row becomes the middle of the shown rows. */
    public void updateCenterRow() {
        // Example: startRow 100 and 50 rows give centre 125.0.
        centerY = startRow + rows / 2.0;
    }

    public void updateCenterRow(int row) {
        centerY = row;
    }

    public void updateCenterColumn() {
        centerX = column + columns / 2.0;
    }

    public void updateCenterColumn(int column) {
        centerX = column;
    }

    /**
     * The viewport follows the shown start row and column.
     */
    public void updateViewport() {
        // Records the current counts, which updateScale uses as the old scale.
        viewportY0 = startRow;
        viewportX0 = column;
        scaleRows = rows;
        scaleColumns = columns;
    }

    /**
     * After the row or column count changed (zoom or resize), moves the viewport so the centre
     * keeps its relative place: 50 rows to 25 rows around centre 125 moves the origin from 100
     * to 112.5.
     */
    public void updateScale() {
        // A zero old count (updateViewport not yet called) leaves that origin unchanged.
        if (scaleRows > 0) {
            viewportY0 = centerY - (centerY - viewportY0) * rows / scaleRows;
        }
        if (scaleColumns > 0) {
            viewportX0 = centerX - (centerX - viewportX0) * columns / scaleColumns;
        }
        // The new counts become the base for the next rescale.
        scaleRows = rows;
        scaleColumns = columns;
    }

    private boolean isIntensive() {
        return OptionTbl.getInstance().getOptionValues().isIntensive();
    }

    private int getRowCount() {
        if (clusterTbl == null) {
            return 0;
        }
        // Intensive mode counts the view order list; otherwise it counts the shown clusters.
        return isIntensive() ? clusterTbl.getViewOrderList().size()
            : clusterTbl.getViewClusterList().size();
    }
}

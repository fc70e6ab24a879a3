/*
 * Shared base for renderers that keep their scroll position in a PPMContext. It turns the
 * context's viewport origin and center point into a first visible row and column. The result is
 * clamped so the view never runs past the cluster list or the organism column list. The mediator,
 * cluster table, row count and start row are all read through that context. updateStartColumn
 * writes the computed column back into the context, and updateHorisontalScrollBar reads it, so the
 * bar shows the new column only if updateStartColumn ran first.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.util.List;

import javax.swing.BoundedRangeModel;

public abstract class AbstractPPMRenderer implements PPMRenderer {
    private PPMContext ppmContext;

    public AbstractPPMRenderer(PPMContext ppmContext) {
        this.ppmContext = ppmContext;
    }

    /**
     * Returns the first cluster row to draw; it is 0 unless there are more clusters than visible
     * rows and the vertical bar is shown. The Y origin is rounded to nearest, pulled back so the
     * last page is full, then pushed forward so the center row stays visible. Example: 100
     * clusters, 20 rows and a viewportY0 of 95.6 give 96, which is clamped to 80; with a centerY
     * of 50 the last shown row, 99, already covers it, so 80 stands.
     */
    protected int caclStartRow(List clusterList) {
        int startRow = 0;
        if (clusterList.size() > 0 &&
            clusterList.size() > getRows() &&
            getMediator().isClusterVScrollBarVisible()) {

            startRow =
                (int) (ppmContext.getViewportY0() + 0.5);
            int centerRow = (int) ppmContext.getCenterY();

            // A center beyond the list end is replaced by the middle of the window that starts at
            // the rounded origin.
            if (centerRow > clusterList.size()) {
                centerRow = getRows() / 2 + startRow;
            }
            if (startRow + getRows() > clusterList.size()) {
                startRow = clusterList.size() - getRows();
            }

            // If the center lies past the window, slide so it becomes the last visible row; for
            // example 20 rows, start 10 and center 40 give a start of 21.
            if (startRow + getRows() - 1 < centerRow) {
                startRow = centerRow - getRows() + 1;
            }
        }
        // Floors negative values, which a negative origin can produce (-3.0 rounds to -2), to 0.
        return (startRow < 0) ? 0 : startRow;
    }

    protected int _caclStartRow(List clusterList) {
        int startRow = 0;
        if (clusterList.size() > 0 &&
            clusterList.size() > getRows() && getMediator().isClusterVScrollBarVisible()) {
            BoundedRangeModel clusterVScrollBarModel =
                (BoundedRangeModel) getMediator().getClusterVScrollBarModel();
            if ((clusterVScrollBarModel.getValue() + getRows()) > clusterList.size()) {
                startRow = clusterList.size() - getRows();
            } else {
                startRow = clusterVScrollBarModel.getValue();
            }
        }
        return startRow;
    }

    protected boolean isShowHorizontalScrollBar(List organismCodeList) {
        return (organismCodeList.size() > 0 &&
                organismCodeList.size() > getRows());
    }

    public boolean isShowHorisontalScrollBar() {
        List organismCodeList = getClusterTbl().getViewOrganismCodeList();
        // True when some organism columns do not fit in the context's column count; an empty list
        // gives false.
        return (organismCodeList.size() > 0 &&
            organismCodeList.size() > ppmContext.getColumns());
    }

    public void updateStartColumn() {
        ppmContext.setColumn(calcColumn());
    }

    public void updateScrollBar(){
        updateVirticalScrollBar();
        updateHorisontalScrollBar();
    }

    public void updateHorisontalScrollBar() {
        List organismCodeList = getClusterTbl().getViewOrganismCodeList();

        // Passes visibility plus the stored first column, the visible column count and the total
        // organism count, in that order.
        getMediator().setClusterHScrollBar(isShowHorisontalScrollBar(),
            ppmContext.getColumn(), ppmContext.getColumns(), organismCodeList.size());
    }

    /**
     * Column counterpart of caclStartRow, using the X origin, the center X and the horizontal bar.
     * One difference: a center beyond the list falls back to the middle of the window at the
     * column already stored in the context. Example: 30 organisms, 10 columns and a viewportX0 of
     * 24.2 round to 24, which is clamped to 20.
     */
    private int calcColumn() {
        int column = 0;

        List organismCodeList = getClusterTbl().getViewOrganismCodeList();
        if (organismCodeList.size() > 0 &&
            organismCodeList.size() > ppmContext.getColumns() &&
            getMediator().isClusterHScrollBarVisible()) {

            column =
                (int) (ppmContext.getViewportX0() +
                       0.5);
            int centerColumn = (int) ppmContext.getCenterX();

            if (centerColumn > organismCodeList.size()) {
                centerColumn = ppmContext.getColumns() / 2 +
                    ppmContext.getColumn();
            }
            if (column + ppmContext.getColumns() >
                organismCodeList.size()) {
                column = organismCodeList.size() -
                    ppmContext.getColumns();
            }
            // Keeps the center column on screen by making it the last column shown.
            if (column + ppmContext.getColumns() - 1 < centerColumn) {
                column = centerColumn - ppmContext.getColumns() + 1;
            }
        }
        return (column < 0) ? 0 : column;
    }

    private int _calcColumn() {
        int column = 0;
        List organismCodeList = getClusterTbl().getViewOrganismCodeList();
        if (organismCodeList.size() > 0 &&
            organismCodeList.size() > ppmContext.getColumns() &&
            getMediator().isClusterHScrollBarVisible()) {
            BoundedRangeModel clusterHScrollBarModel =
                (BoundedRangeModel) getMediator().getClusterHScrollBarModel();
            if ((clusterHScrollBarModel.getValue() + ppmContext.getColumns()) >
                organismCodeList.size()) {
                column = organismCodeList.size() - ppmContext.getColumns();
            } else {
                column = clusterHScrollBarModel.getValue();
            }
        }
        return column;
    }

    protected MediatorImpl getMediator(){
        return ppmContext.getMediator();
    }

    protected ClusterTbl getClusterTbl(){
        return ppmContext.getClusterTbl();
    }
    protected int getRows() {
        return ppmContext.getRows();
    }

    protected int getStartRow() {
        return ppmContext.getStartRow();
    }

    protected void setStartRow(int startRow) {
        ppmContext.setStartRow(startRow);
    }

}

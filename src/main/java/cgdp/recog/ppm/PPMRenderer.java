package cgdp.recog.ppm;

/**
 * Keeps the PPM's start row, start column and scroll bars in step with the display mode
 * (aggregate or disaggregate).
 */
public interface PPMRenderer {

    void updateStartRow();

    void updateStartColumn();

    void updateScrollBar();

    /**
     * Called separately from updateScrollBar, so each bar can be refreshed on its own.
     */
    void updateVirticalScrollBar();

    boolean isShowVirticalScrollBar();

    boolean isShowHorisontalScrollBar();
}

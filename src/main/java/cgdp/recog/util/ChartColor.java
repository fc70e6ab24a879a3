package cgdp.recog.util;

/**
 * The chart colors of the program: those of jfreechart's ChartColor (DARK_RED, LIGHT_BLUE, ...).
 */
public class ChartColor extends org.jfree.chart.ChartColor {

    /**
     * The constructor is private, so no instance is created and only the inherited static colors
     * are used.
     */
    private ChartColor() {
        super(0, 0, 0);
    }
}

package cgdp.recog.util;

import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * A figure printed on getPageCount() pages of one page format.
 */
public abstract class AbstractPrintable implements Printable {

    private PageFormat pageFormat;

    public AbstractPrintable(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    public PageFormat getPageFormat() {
        return pageFormat;
    }

    public abstract int getPageCount();
}

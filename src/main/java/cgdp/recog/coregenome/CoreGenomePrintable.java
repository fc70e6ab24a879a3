/*
 * Lays out pages from the imageable area of the page format, the number of shown organisms, the
 * view's zoom scale and the column sizes of CoreGenomeMainPanel. getPageCount and print use the
 * same two helpers, so the count and the drawn pages always agree. Each page draws a title and
 * then delegates to CoreGenomeMainPanel.paintAlignment with a window of groups.
 */
package cgdp.recog.coregenome;

import cgdp.recog.util.AbstractPrintable;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints the whole core genome alignment from the first group of the main view on, as many
 * columns a page as fit its width at the view's zoom scale; a view taller than the page is
 * shrunk to fit.
 */
public class CoreGenomePrintable extends AbstractPrintable {

    private static final int TITLE_HEIGHT = 20;

    private CoreGenomeViewModel coreGenomeViewModel;

    public CoreGenomePrintable(PageFormat pageFormat, CoreGenomeViewModel coreGenomeViewModel) {
        super(pageFormat);
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    /**
     * The natural height of the view is the title, the label strip and one row per organism. The
     * factor shrinks it to the imageable height and is capped at 1, so a page is never enlarged.
     * Example: 720 available over 900 needed gives 0.8.
     */
    private double getScale() {
        double height = TITLE_HEIGHT + CoreGenomeMainPanel.LABEL_HEIGHT
                + coreGenomeViewModel.getViewOrganismList().size() * CoreGenomeMainPanel.ROW_HEIGHT;
        return Math.min(1.0, getPageFormat().getImageableHeight() / height);
    }

    private int getColumnCountPerPage() {
        // The width is taken in unscaled units (imageable width / scale), less the name column.
        // Dividing by one zoomed column width gives the columns per page, at least 1.
        double width = getPageFormat().getImageableWidth() / getScale() - CoreGenomeMainPanel.NAME_WIDTH;
        return Math.max(1, (int) (width / (CoreGenomeMainPanel.COLUMN_WIDTH * coreGenomeViewModel.getZoomScale())));
    }

    public int getPageCount() {
        int perPage = getColumnCountPerPage();
        // Ceiling division: 25 groups at 10 per page give 3 pages, and no groups give 0 pages.
        return (coreGenomeViewModel.getOrthologGroupSize() + perPage - 1) / perPage;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        if (pageIndex >= getPageCount()) {
            return Printable.NO_SUCH_PAGE;
        }
        // Works on a copy, so the translation, scale and font do not leak to the caller; the copy
        // is disposed in finally.
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            double scale = getScale();
            g.scale(scale, scale);
            g.setFont(new Font("Dialog", Font.BOLD, 12));
            g.drawString(coreGenomeViewModel.getGenomeAlign().getCoreGenomeAnalysis().getName() + "  ("
                    + (pageIndex + 1) + "/" + getPageCount() + ")", 0, TITLE_HEIGHT - 6);
            g.translate(0, TITLE_HEIGHT);
            int perPage = getColumnCountPerPage();
            int first = pageIndex * perPage;
            // The window starts at the main view's start index plus this page's offset. The last
            // page takes only the remainder, for example 25 groups at 10 per page gives page 3
            // groups 20 to 24 (count 5).
            CoreGenomeMainPanel.paintAlignment(g, coreGenomeViewModel, coreGenomeViewModel
                    .getViewOrthologGroupStartIndexOnMain() + first, Math.min(perPage,
                    coreGenomeViewModel.getOrthologGroupSize() - first));
        } finally {
            g.dispose();
        }
        return Printable.PAGE_EXISTS;
    }
}

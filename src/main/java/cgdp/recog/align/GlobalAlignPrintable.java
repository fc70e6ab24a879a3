/*
 * Renders the view for the printing system on page 0 and declines every other index. The model's
 * renderer is cloned, laid out at a width derived from the page and the scale, and drawn through a
 * scaled copy of the Graphics.
 */
package cgdp.recog.align;

import cgdp.recog.process.DefaultThreadCancelListener;
import cgdp.recog.util.AbstractPrintable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

/**
 * Prints the genome comparison view on one page: as it is shown, made as small as needed to fit
 * the page, or by the magnification the model gives for printing.
 */
public class GlobalAlignPrintable extends AbstractPrintable {

    private GlobalAlignViewModel globalAlignViewModel;

    public GlobalAlignPrintable(PageFormat pageFormat, GlobalAlignViewModel globalAlignViewModel) {
        super(pageFormat);
        this.globalAlignViewModel = globalAlignViewModel;
    }

    public int getPageCount() {
        return 1;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // The page is also declined when the model has no renderer yet.
        if (pageIndex > 0 || globalAlignViewModel.getGlobalAlignRenderer() == null) {
            return NO_SUCH_PAGE;
        }
        // The copy carries the translation, clip and scale, so the caller's Graphics stays
        // unchanged; the finally block disposes it.
        Graphics2D g2 = (Graphics2D) graphics.create();
        try {
            double width = pageFormat.getImageableWidth();
            double height = pageFormat.getImageableHeight();
            g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g2.clip(new Rectangle2D.Double(0, 0, width, height));

            // A copy draws, so that the view on the screen keeps its size.
            GlobalAlignRenderer renderer = (GlobalAlignRenderer) globalAlignViewModel.getGlobalAlignRenderer().clone();
            double scale = globalAlignViewModel.getPrintZoomSpecValue();
            // Fit to page first lays the view out at page width to learn its height, then only
            // shrinks it. A 500 x 700 page with a draw height of 1400 gives scale 0.5, while a
            // draw height of 350 keeps 1.0.
            if (globalAlignViewModel.isPrintZoomAuto()) {
                renderer.setDrawWidth(width);
                renderer.beforeDraw(g2);
                scale = Math.min(1.0, height / renderer.getDrawHeight());
            }
            // The layout width is divided by the scale so that, after g2.scale, the view spans the
            // page width: width 500 at scale 0.5 lays out 1000 units.
            renderer.setDrawWidth(width / scale);
            renderer.beforeDraw(g2);
            g2.scale(scale, scale);

            double alignStartX = renderer.getAlignStartX();
            g2.translate(alignStartX, 0);
            renderer.draw(g2, new DefaultThreadCancelListener());
            g2.translate(-alignStartX, 0);
            renderer.drawFrame(g2);
            if (globalAlignViewModel.isExistSelectedGlobalAlignGroup()) {
                renderer.drawSelectedOrthologLines(g2);
            }
        } finally {
            g2.dispose();
        }
        return PAGE_EXISTS;
    }
}

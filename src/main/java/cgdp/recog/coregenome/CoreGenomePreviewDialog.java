/*
 * Modal dialog that draws one page of a CoreGenomePrintable into a fixed-size panel. The previous
 * and next buttons step pageIndex, and a label shows the position. The printable is built from the
 * given page format and view model, and its page count is read again on every refresh. The Print
 * button hides the dialog and hands printing to the mediator rather than to this printable.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Print preview of the core genome alignment, a page at a time, from which it can be printed.
 */
public class CoreGenomePreviewDialog extends JDialog implements ActionListener {

    /**
     * Preferred side of the page panel in pixels. paintPage fits the page inside it, leaving 10
     * pixels on each side.
     */
    private static final int PREVIEW_SIZE = 500;

    private MediatorImpl mediator;

    private PageFormat pageFormat;

    private CoreGenomeViewModel coreGenomeViewModel;

    private CoreGenomePrintable printable;

    /**
     * Zero-based page shown. It changes only through the two step buttons, and updatePage enables
     * those so the index stays between 0 and the last page.
     */
    private int pageIndex = 0;

    private JButton prevButton = new JButton("<");

    private JButton nextButton = new JButton(">");

    private JButton printButton = new JButton("Print...");

    private JButton closeButton = new JButton("Close");

    private JLabel pageLabel = new JLabel();

    private JPanel pagePanel;

    public CoreGenomePreviewDialog(Frame owner, MediatorImpl mediator, PageFormat pageFormat,
            CoreGenomeViewModel coreGenomeViewModel) {
        super(owner, "Print Preview", true);
        this.mediator = mediator;
        this.pageFormat = pageFormat;
        this.coreGenomeViewModel = coreGenomeViewModel;
        this.printable = new CoreGenomePrintable(pageFormat, coreGenomeViewModel);

        // Painting is delegated to paintPage, so the page is drawn again at the right scale after
        // every repaint or resize.
        pagePanel = new JPanel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                paintPage((Graphics2D) g);
            }
        };
        pagePanel.setPreferredSize(new Dimension(PREVIEW_SIZE, PREVIEW_SIZE));

        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton[] buttons = { prevButton, nextButton, printButton, closeButton };
        buttonPanel.add(pageLabel);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].addActionListener(this);
            buttonPanel.add(buttons[i]);
        }
        getContentPane().add(pagePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        updatePage();
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Draws the page scaled into the panel, centred.
     */
    private void paintPage(Graphics2D g) {
        // The smaller of the two ratios is used, so the whole page fits. Example: a 500 x 500
        // panel and a 612 x 792 page give min(480/612, 480/792) ≈ 0.606. That makes a page of
        // about 371 x 480, offset by (64, 10).
        double scale = Math.min((pagePanel.getWidth() - 20) / pageFormat.getWidth(),
                (pagePanel.getHeight() - 20) / pageFormat.getHeight());
        int w = (int) (pageFormat.getWidth() * scale);
        int h = (int) (pageFormat.getHeight() * scale);
        g.translate((pagePanel.getWidth() - w) / 2, (pagePanel.getHeight() - h) / 2);
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.black);
        g.drawRect(0, 0, w - 1, h - 1);
        // The scale is applied only after the white sheet and its border are drawn. The border
        // therefore stays one pixel wide, while the printable draws in page units.
        g.scale(scale, scale);
        printable.print(g, pageFormat, pageIndex);
    }

    private void updatePage() {
        pageLabel.setText("Page " + (pageIndex + 1) + " / " + printable.getPageCount());
        prevButton.setEnabled(pageIndex > 0);
        // When the page count is 0, both step buttons are disabled and the label reads "Page 1 /
        // 0".
        nextButton.setEnabled(pageIndex < printable.getPageCount() - 1);
        pagePanel.repaint();
    }

    /**
     * Any source other than the step buttons hides the dialog. Only Print also asks the mediator
     * to print, so Close just hides it.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == prevButton) {
            pageIndex--;
            updatePage();
        } else if (e.getSource() == nextButton) {
            pageIndex++;
            updatePage();
        } else {
            setVisible(false);
            if (e.getSource() == printButton) {
                mediator.printCoreGenomeAlignment(coreGenomeViewModel);
            }
        }
    }
}

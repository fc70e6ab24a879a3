package cgdp.recog.statusbar;

import cgdp.recog.bean.MediatorImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Status bar area that shows the memory in use against the memory the program may take, as a bar
 * with the numbers in MB; it is brought up to date on each repaint.
 */
public class MemoryArea extends JComponent {

    private static final int MB = 1024 * 1024;

    private static final Color BAR_COLOR = new Color(160, 190, 230);

    /**
     * @param mediator the mediator of the main window
     */
    public MemoryArea(MediatorImpl mediator) {
        setPreferredSize(new Dimension(130, 16));
        setToolTipText("Memory in use / memory available");
    }

    protected void paintComponent(Graphics g) {
        Runtime runtime = Runtime.getRuntime();
        long max = runtime.maxMemory();
        long used = runtime.totalMemory() - runtime.freeMemory();
        int width = getWidth() - 1;
        int height = getHeight() - 1;
        g.setColor(getBackground());
        g.fillRect(0, 0, width, height);
        g.setColor(BAR_COLOR);
        g.fillRect(0, 0, (int) (width * used / Math.max(1, max)), height);
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, width, height);
        String text = (used / MB) + "M / " + (max / MB) + "M";
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getForeground());
        g.drawString(text, (width - fm.stringWidth(text)) / 2, (height + fm.getAscent() - fm.getDescent()) / 2);
    }
}

package cgdp.recog.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A tool bar button with a pull-down arrow at its right edge: a click on the arrow opens the menu
 * of the items set by setMenuList, a click elsewhere fires the button's action.
 */
public class PullDownMenuButton extends JButton {

    private static final int ARROW_WIDTH = 10;

    private JPopupMenu popupMenu = new JPopupMenu();

    private boolean arrowPressed = false;

    public PullDownMenuButton() {
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // The arrow zone is the rightmost 10 pixels. The flag is set on every press, so
                // fireActionPerformed can tell where the click began.
                arrowPressed = isEnabled() && e.getX() >= getWidth() - ARROW_WIDTH;
                if (arrowPressed) {
                    // The menu opens just below the button, aligned with its left edge.
                    popupMenu.show(PullDownMenuButton.this, 0, getHeight());
                }
            }
        });
    }

    /**
     * @param menuList the JMenuItems (and JMenus) of the pull-down
     */
    public void setMenuList(List menuList) {
        popupMenu.removeAll();
        for (Iterator it = menuList.iterator(); it.hasNext();) {
            // Each element must be a JMenuItem or a subclass such as JMenu, or the cast throws
            // ClassCastException. Earlier items are removed first, so each call replaces the menu.
            popupMenu.add((JMenuItem) it.next());
        }
    }

    protected void fireActionPerformed(ActionEvent event) {
        // A press on the arrow swallows the one action that follows and clears the flag.
        if (arrowPressed) {
            arrowPressed = false;
            return;
        }
        super.fireActionPerformed(event);
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Room is added for the arrow so it does not cover the label.
        return new Dimension(size.width + ARROW_WIDTH, size.height);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int x = getWidth() - ARROW_WIDTH + 1;
        int y = getHeight() / 2 - 1;
        g.setColor(isEnabled() ? getForeground() : getBackground().darker());
        // A downward triangle 6 pixels wide and 3 high, just above the vertical middle; when
        // disabled it is drawn in a darker shade of the background.
        g.fillPolygon(new int[] {x, x + 6, x + 3}, new int[] {y, y, y + 3}, 3);
    }
}

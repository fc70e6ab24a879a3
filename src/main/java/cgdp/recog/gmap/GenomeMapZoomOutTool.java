/*
 * A toolbar button that asks the genome map frame to zoom out, with a popup menu for choosing the
 * zoom-out factor. The factor lives in the shared option values from OptionTbl rather than in the
 * button. paint reads it on each repaint and draws it in the lower right corner. Clicks reach the
 * listener given at construction, and execute forwards to the frame's zoomOut.
 */
package cgdp.recog.gmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.system.OS;
import cgdp.recog.util.JLicenserTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class GenomeMapZoomOutTool extends JButton implements CommandImpl, MouseListener
{
    private MediatorImpl       mediator;
    private GenomeMapFrame     genomeMapFrame;


    GenomeMapZoomOutTool(ActionListener listener, MediatorImpl mediator, GenomeMapFrame genomeMapFrame) { // 新規生成
        setToolTipText("Zoom Out");
        setMargin(new Insets(0, 0, 0, 0));
        setFont(new Font("Monospaced", Font.PLAIN, 10));
        // When the icon resource fails to load, a text label replaces it so the button is still
        // usable.
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                    "cgdp.recog.startup.Startup", "images/zoomOut.png")));
        } catch (Exception ex) {
            setText("0");
        }
        addActionListener(listener);
        addMouseListener(this);

        this.mediator       = mediator;
        this.genomeMapFrame = genomeMapFrame;
    }

    /**
     * The menu is rebuilt on every trigger at the press or release point, which is given in this
     * button's coordinates.
     */
    private void showPopup(int x, int y) {
        JPopupMenu popup = new JPopupMenu();

        String[] components = { "X2", "X4", "X8" };
        for (int i = 0; i < components.length; i++) {
            JMenuItem jmi = new JMenuItem(components[i]);
            jmi.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent event) { // コマンド
                    // The action command of a menu item defaults to its label, so one of "X2",
                    // "X4" or "X8" is stored unchanged and later drawn by paint.
                    OptionTbl
                            .getInstance()
                            .getOptionValues()
                            .setZoomOut2(event.getActionCommand());
                }
            });
            popup.add(jmi);
        }
        popup.show(this, x, y);
    }

    public void paint(Graphics g){
        super.paint(g);

        FontMetrics fm = g.getFontMetrics();
        String text = OptionTbl.getInstance().getOptionValues().getZoomOut2();
        // The text's right edge ends 2 pixels from the button's right edge. With a 28 pixel button
        // and an 18 pixel string, x is 28 - 18 - 2 = 8.
        int w = this.getSize().width - fm.stringWidth(text) - 2;
        // The y value is a baseline, so the text rests 2 pixels above the bottom.
        int h = this.getSize().height - 2;
        g.setColor(Color.black);
        g.drawString(text, w, h);
    }

    
//  CommandImpl system /////////////////////////////////////////////////////////

    public void execute() {
        genomeMapFrame.zoomOut();
    }

    public Point getToolTipLocation(MouseEvent event)
    {
        // The tooltip opens directly under the button, aligned with the cursor.
        return new Point(event.getX(), this.getSize().height);
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {}

    public void mouseExited(MouseEvent event)
    {
    }

    /**
     * The popup trigger comes with the press outside Windows and with the release on Windows.
     * Splitting the check this way opens the menu exactly once.
     */
    public void mousePressed(MouseEvent event) { 
        if(!OS.isWindows()){
            if (event.isPopupTrigger()) {
                showPopup(event.getX(), event.getY());
            }
        }
    }
    public void mouseReleased(MouseEvent event){
        if(OS.isWindows()){
            if (event.isPopupTrigger()) {
                showPopup(event.getX(), event.getY());
            }
        }
    }

}

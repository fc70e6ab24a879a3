/*
 * A toolbar button that asks the genome map frame to zoom in, and lets the user pick a zoom factor
 * from a popup menu. The chosen factor is not kept in the button. It goes into the shared option
 * values from OptionTbl, and paint reads it back on every repaint to show it in the corner. Clicks
 * go to the listener passed to the constructor, and execute forwards to the frame's zoomIn.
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

class GenomeMapZoomInTool extends JButton implements CommandImpl, MouseListener
{
    private MediatorImpl       mediator;
    private GenomeMapFrame     genomeMapFrame;


    GenomeMapZoomInTool(ActionListener listener, MediatorImpl mediator, GenomeMapFrame genomeMapFrame) { // 新规生成
        setToolTipText("Zoom In");
        setMargin(new Insets(0, 0, 0, 0));
        setFont(new Font("Monospaced", Font.PLAIN, 10));
        // If the icon resource cannot be loaded, the button shows a text label instead so that it
        // stays visible.
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                    "cgdp.recog.startup.Startup", "images/zoomIn.png")));
        } catch (Exception ex) {
            setText("0");
        }
        addActionListener(listener);
        addMouseListener(this);

        this.mediator       = mediator;
        this.genomeMapFrame = genomeMapFrame;


    }

    /**
     * A new menu is built each time the trigger fires. The x and y values are relative to this
     * button.
     */
    private void showPopup(int x, int y) {
        JPopupMenu popup = new JPopupMenu();

        String[] components = { "X2", "X4", "X8" };
        for (int i = 0; i < components.length; i++) {
            JMenuItem jmi = new JMenuItem(components[i]);
            jmi.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent event) { // コマンド
                // A menu item's action command defaults to its label, so the stored value is
                // exactly "X2", "X4" or "X8", and paint displays that string.
                OptionTbl
                        .getInstance()
                        .getOptionValues()
                        .setZoomIn2(event.getActionCommand());
            }
            });
            popup.add(jmi);
        }
        popup.show(this, x, y);
    }

    public void paint(Graphics g){
        super.paint(g);

        FontMetrics fm = g.getFontMetrics();
        String text = OptionTbl.getInstance().getOptionValues().getZoomIn2();
        // This right-aligns the factor 2 pixels in from the right edge. For a 30 pixel wide button
        // and a 12 pixel wide string, x is 30 - 12 - 2 = 16.
        int w = getSize().width - fm.stringWidth(text) - 2;
        // drawString positions text by its baseline, so the text sits 2 pixels above the bottom
        // edge.
        int h = getSize().height - 2;
        g.setColor(Color.black);
        g.drawString(text, w, h);
    }
//  CommandImpl system /////////////////////////////////////////////////////////

    public void execute() {

        genomeMapFrame.zoomIn();

    }

    public Point getToolTipLocation(MouseEvent event)
    {
        // The tooltip appears just below the button, at the cursor's horizontal position.
        return new Point(event.getX(), this.getSize().height);
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {}

    public void mouseExited(MouseEvent event)
    {
    }

    /**
     * Windows reports the popup trigger on release and other platforms report it on press, so each
     * handler checks only its own case and the menu opens once.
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

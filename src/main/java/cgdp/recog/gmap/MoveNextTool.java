/*
 * A toolbar button that moves the genome map frame forward, and keeps moving it while the mouse
 * button is held down. A Swing timer created in clear calls execute, which forwards to the frame's
 * moveNext. mousePressed starts the timer and mouseReleased stops it. The step size is picked from
 * a popup menu and kept in the shared option values from OptionTbl, and paint reads it back to
 * show in the corner.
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
import javax.swing.Timer;

class MoveNextTool extends JButton implements CommandImpl, MouseListener
{
    private MediatorImpl       mediator;
    private Timer              timer;
    private GenomeMapFrame     genomeMapFrame;


    MoveNextTool(ActionListener listener, MediatorImpl mediator, GenomeMapFrame genomeMapFrame) { // 新規生成
        setToolTipText("Next");
        setMargin(new Insets(0, 0, 0, 0));
        setFont(new Font("Monospaced", Font.PLAIN, 10));
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                    "cgdp.recog.startup.Startup", "images/next2.png")));
        } catch (Exception ex) {
            setText("0");
        }
        // The timer has to exist before any press reaches mousePressed, because that method calls
        // start on it.
        clear();
        addActionListener(listener);
        addMouseListener(this);

        this.mediator       = mediator;
        this.genomeMapFrame = genomeMapFrame;

    }

    private void clear() {
        // The timer fires execute every 100 ms after an initial wait of 400 ms. Held for one
        // second, the button steps at 400, 500, and so on up to 1000 ms, seven steps in all. Timer
        // callbacks run on the Swing event thread.
        this.timer = new Timer( 100, new ActionListener() {
            public void actionPerformed(ActionEvent event) { execute();   }  });
        timer.setInitialDelay(400);
    }

    private void showPopup(int x, int y) {
        JPopupMenu popup = new JPopupMenu();

        // These are the step sizes offered. Each item's label becomes its action command, so the
        // chosen string is stored exactly as shown.
        String[] components = { "1", "1/2", "1/4" };
        for (int i = 0; i < components.length; i++) {
            JMenuItem jmi = new JMenuItem(components[i]);
            jmi.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent event) { // コマンド
                    OptionTbl
                        .getInstance()
                        .getOptionValues()
                        .setMoveNext(event.getActionCommand());
                }
            });
            popup.add(jmi);
        }
        popup.show(this, x, y);
    }

    public void paint(Graphics g){
        super.paint(g);

        String text = OptionTbl.getInstance().getOptionValues().getMoveNext();
        FontMetrics fm = g.getFontMetrics();
        // This right-aligns the step text 2 pixels from the edge. For a 32 pixel button and a 20
        // pixel string, x is 32 - 20 - 2 = 10.
        int w = this.getSize().width - fm.stringWidth(text) - 2;
        int h = this.getSize().height - 2;
        g.setColor(Color.black);
        g.drawString(text, w, h);
    }

    
//  CommandImpl system /////////////////////////////////////////////////////////

    public void execute() {

        genomeMapFrame.moveNext();   // 次のフレーム画面へ移る
    }

    public Point getToolTipLocation(MouseEvent event)
    {
        // The tooltip is placed below the button, at the cursor's horizontal position.
        return new Point(event.getX(), this.getSize().height);
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {}

    public void mouseExited(MouseEvent event)
    {
    }

    public void mousePressed(MouseEvent event) { 
        // A quick click is released before the 400 ms initial delay ends, so the timer never fires
        // and only the action listener handles that click.
        timer.start();
        if(!OS.isWindows()){
            if (event.isPopupTrigger()) {
                showPopup(event.getX(), event.getY());
            }
        }
    }
    public void mouseReleased(MouseEvent event){
        // Stopping on release ends the repeat. The next press starts again with the full initial
        // delay.
        timer.stop();
        // The popup trigger arrives on release on Windows and on press elsewhere, so only one of
        // the two handlers opens the menu.
        if(OS.isWindows()){
            if (event.isPopupTrigger()) {
                showPopup(event.getX(), event.getY());
            }
        }
    }

}

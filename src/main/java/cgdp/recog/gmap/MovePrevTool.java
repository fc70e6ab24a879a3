/*
 * A toolbar button that moves the genome map frame backward, and repeats the move while the mouse
 * is held down. clear builds a Swing timer whose ticks call execute, which forwards to the frame's
 * movePrev. Pressing starts the timer and releasing stops it. A popup menu sets the step size in
 * the shared OptionTbl option values, and paint draws that value in the button's corner.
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

class MovePrevTool extends JButton implements CommandImpl, MouseListener
{
    private MediatorImpl       mediator;
    private Timer              timer;
    private GenomeMapFrame     genomeMapFrame;


    MovePrevTool(ActionListener listener, MediatorImpl mediator, GenomeMapFrame genomeMapFrame) { // 新規生成
        setToolTipText("Previous");
        setMargin(new Insets(0, 0, 0, 0));
        setFont(new Font("Monospaced", Font.PLAIN, 10));
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                    "cgdp.recog.startup.Startup", "images/prev2.png")));
        } catch (Exception ex) {
            setText("0");
        }
        // The timer must be created before mousePressed can run, because that handler starts it
        // without a check.
        clear();
        addActionListener(listener);
        addMouseListener(this);

        this.mediator       = mediator;
        this.genomeMapFrame = genomeMapFrame;

    }

    private void clear() {
        // After a 400 ms initial delay, execute repeats every 100 ms. A 700 ms hold gives steps at
        // 400, 500, 600 and 700 ms, four in all. All of them run on the Swing event thread.
        this.timer = new Timer( 100, new ActionListener() {
            public void actionPerformed(ActionEvent event) { execute();   }  });
        timer.setInitialDelay(400);
    }

    private void showPopup(int x, int y) {
        JPopupMenu popup = new JPopupMenu();

        // These are the choices for the step size. A menu item's action command is its label by
        // default, so the chosen string is stored unchanged.
        String[] components = { "1", "1/2", "1/4" };
        for (int i = 0; i < components.length; i++) {
            JMenuItem jmi = new JMenuItem(components[i]);
            jmi.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent event) { // コマンド
                    OptionTbl
                        .getInstance()
                        .getOptionValues()
                        .setMovePrev(event.getActionCommand());
                }
            });
            popup.add(jmi);
        }
        popup.show(this, x, y);
    }

    public void paint(Graphics g){
        super.paint(g);

        String text = OptionTbl.getInstance().getOptionValues().getMovePrev();

        FontMetrics fm = g.getFontMetrics();
        // This right-aligns the text 2 pixels from the edge. A 32 pixel button with a 14 pixel
        // string gives x = 32 - 14 - 2 = 16.
        int w = this.getSize().width - fm.stringWidth(text) - 2;
        // Because drawString uses the baseline, the text ends 2 pixels above the bottom edge.
        int h = this.getSize().height - 2;
        g.setColor(Color.black);
        g.drawString(text, w, h);
    }

    
//  CommandImpl system /////////////////////////////////////////////////////////

    public void execute() {

        genomeMapFrame.movePrev();    // 前にまでのフレームを画面移動
    }

    public Point getToolTipLocation(MouseEvent event)
    {
        // The tooltip shows beneath the button, following the cursor's x position.
        return new Point(event.getX(), this.getSize().height);
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {}

    public void mouseExited(MouseEvent event)
    {
    }

    public void mousePressed(MouseEvent event) { 
        // A release that comes within 400 ms stops the timer before its first tick, so a single
        // click does not step here beyond whatever the action listener does.
        timer.start();
        if(!OS.isWindows()){
            if (event.isPopupTrigger()) {
                showPopup(event.getX(), event.getY());
            }
        }
    }
    public void mouseReleased(MouseEvent event){
        // Stopping on release ends the repeat, and the next press waits the full initial delay
        // again.
        timer.stop();
        // Windows delivers the popup trigger on release and other platforms deliver it on press,
        // so the menu opens once per gesture.
        if(OS.isWindows()){
            if (event.isPopupTrigger()) {
                showPopup(event.getX(), event.getY());
            }
        }
    }

}

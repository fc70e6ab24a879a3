/*
 * Toolbar button that opens the keyword search dialog through the mediator. It starts disabled and
 * registers itself with the mediator in its constructor.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * <p>Title: Keyword Search Tool Button</p>
 */
public class KeywordSearchTool extends JButton implements CommandImpl {

    private MediatorImpl mediator;


    public KeywordSearchTool(ActionListener listener, MediatorImpl mediator) {
        this.setToolTipText("Keyword Search");
        this.setMargin(new Insets(2,2,2,2));
        this.setEnabled(false);
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/pm.png")));
        } catch (Exception e) { /* if image load is failing, fall back to a text label */
            setText("0");
        }
        addActionListener(listener);
        this.mediator = mediator;
        this.mediator.register(this);
    }

   public void execute() {
       this.mediator.showKeywordSearchDialog();
   }


    public Point getToolTipLocation(MouseEvent event) {
        // Places the tooltip at the pointer's x position. Because y equals the button's height,
        // the tooltip appears just below the button's bottom edge.
        return new Point(event.getX(), this.getSize().height);
    }
}

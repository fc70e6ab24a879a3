package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * <p>Title: Keyword Search Menu Item</p>
 */
public class KeywordSearchMainItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;


    /**
     * Create Instance
     * @param listener ActionListener
     * @param mediator Mediator
     */
    public KeywordSearchMainItem(ActionListener listener, MediatorImpl mediator) {

        super("Keyword Search...");
        // Starts disabled; the constructor ends by registering the item with the mediator.
        setEnabled(false);
        try {
            // A missing icon is not fatal; the item then shows only its text.
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/pm.png")));
        } catch (Exception e) { /* if image load is failing, ignore */
        }
        addActionListener(listener);
        this.mediator = mediator;
        // Registered last, after the listener and the mediator field are set, since registration
        // hands this object out.
        this.mediator.register(this);
    }

    /**
     * execute
     */
    public void execute() {
        this.mediator.showKeywordSearchDialog();
    }
}

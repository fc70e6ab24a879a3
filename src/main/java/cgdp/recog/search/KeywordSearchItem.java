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
public class KeywordSearchItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;


    /**
     * Create Instance
     * @param listener ActionListener
     * @param mediator Mediator
     */
    public KeywordSearchItem(ActionListener listener, MediatorImpl mediator) {
        // Default title for the item.
        this(listener, mediator, "Keyword Search...");
    }

    /**
     * Create Instance
     * @param listener ActionListener
     * @param mediator Mediator
     * @param title String
     */
    public KeywordSearchItem(ActionListener listener, MediatorImpl mediator, String title) {

        // Unlike KeywordSearchMainItem, this item starts enabled and is not registered with the
        // mediator.
        super(title);
        try {
            // A missing icon is not fatal; the item then shows only its title.
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/pm.png")));
        } catch (Exception e) { /* if image load is failing, ignore */
        }
        addActionListener(listener);
        this.mediator = mediator;
    }

    /**
     * execute
     */
    public void execute() {
        this.mediator.showKeywordSearchDialog();
    }
}

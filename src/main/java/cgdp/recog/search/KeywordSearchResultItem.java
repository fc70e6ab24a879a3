package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * <p>Title: Keyword Search Result Menu Item</p>
 */
public class KeywordSearchResultItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;


    /**
     * Create Instance
     * @param listener ActionListener
     * @param mediator Mediator
     */
    public KeywordSearchResultItem(ActionListener listener, MediatorImpl mediator) {
        // Starts enabled and is not registered with the mediator. It opens the existing results
        // rather than a new search.
        super("Show search results...");
        addActionListener(listener);
        this.mediator = mediator;
    }

    /**
     * execute
     */
    public void execute() {
        this.mediator.showSearchResult();
    }
}

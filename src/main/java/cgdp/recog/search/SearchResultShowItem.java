/*
 * A check-box popup item whose execute applies or clears the search-result highlight through the
 * mediator; its clicks go to the listener given to the constructor.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * PPM popup item that switches the highlight of the keyword search results.
 */
public class SearchResultShowItem extends JCheckBoxMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public SearchResultShowItem(ActionListener listener, MediatorImpl mediator, boolean isShow) {
        super("Highlight search results", isShow);
        this.mediator = mediator;
        addActionListener(listener);
    }

    /**
     * Acts on the current check mark: checked highlights, unchecked clears.
     */
    public void execute() {
        if (isSelected()) {
            mediator.highlightBySearchResult();
        } else {
            mediator.clearHighlightBySearchResult();
        }
    }
}

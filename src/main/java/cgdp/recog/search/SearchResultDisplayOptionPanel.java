/*
 * Two check boxes that switch filtering and highlighting of search results through the mediator.
 * Both start disabled and are enabled by notifyUpdateStatus. User clicks reach actionPerformed,
 * which calls the mediator's apply or clear method for the box clicked. The setSelected methods
 * only move the check marks: setting selection in code fires no action event, so they bring the
 * boxes in line with a state without calling the mediator again.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The check boxes of a search result window that show only the rows with results in the PPM and
 * highlight the results there.
 */
public class SearchResultDisplayOptionPanel extends JPanel implements ActionListener {

    private MediatorImpl mediator;

    private JCheckBox filterCheckBox = new JCheckBox("Display only matched clusters.");

    private JCheckBox highlightCheckBox = new JCheckBox("Highlight matched clusters.");

    public SearchResultDisplayOptionPanel(MediatorImpl mediator) {
        this.mediator = mediator;
        filterCheckBox.addActionListener(this);
        highlightCheckBox.addActionListener(this);
        filterCheckBox.setEnabled(false);
        highlightCheckBox.setEnabled(false);
        setLayout(new GridBagLayout());
        add(filterCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        add(highlightCheckBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    public void setFilterCheckBoxLabel(String label) {
        filterCheckBox.setText(label);
    }

    public void setHighlightCheckBoxLabel(String label) {
        highlightCheckBox.setText(label);
    }

    public void setSelectedFilter(boolean selected) {
        filterCheckBox.setSelected(selected);
    }

    public void setSelectedHighlight(boolean selected) {
        highlightCheckBox.setSelected(selected);
    }

    /**
     * Sets both marks at once. For example, (true, false) checks the filter box and clears the
     * highlight box, with no mediator call.
     */
    public void setSelectedFilterHighlight(boolean filter, boolean highlight) {
        setSelectedFilter(filter);
        setSelectedHighlight(highlight);
    }

    /**
     * Enables the check boxes once the window shows results.
     */
    public void notifyUpdateStatus() {
        filterCheckBox.setEnabled(true);
        highlightCheckBox.setEnabled(true);
    }

    /**
     * Each box is handled on its own, and its new check state picks apply or clear. Unchecking the
     * filter box calls clearFilterBySearchResult and leaves the highlight as it is.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == filterCheckBox) {
            if (filterCheckBox.isSelected()) {
                mediator.filterBySearchResult();
            } else {
                mediator.clearFilterBySearchResult();
            }
        } else if (e.getSource() == highlightCheckBox) {
            if (highlightCheckBox.isSelected()) {
                mediator.highlightBySearchResult();
            } else {
                mediator.clearHighlightBySearchResult();
            }
        }
    }
}

/*
 * Builds a search form of term rows, each with a join box, a property box and a text field, plus
 * an add button and a server or local choice. updateValue sets the properties offered for the
 * chosen organisms and pushes them into every existing row. setCondition rebuilds the rows from a
 * condition and pads them to the minimum count. getCondition reads the rows back into a new
 * GeneSearchCondition. Rows live in rowList, and a change to it shows only after layoutRows runs.
 */
package cgdp.recog.search;

import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Input of a gene search: rows of a join ("and"/"or"), a gene property and the text looked for,
 * and whether the search runs on the server or on the local data.
 */
public class GeneSearchPanel extends JPanel implements ActionListener {

    /**
     * The minimum number of rows shown, filled with blank rows.
     */
    private static final int DEFAULT_ROW_COUNT = 3;

    /**
     * The key of the description property, preselected in each new row.
     */
    private static final String DEFAULT_KEY = GeneInfoTitle.TITLE_DESCRIPTION.getKey();

    private List rowList = new ArrayList();

    /**
     * Shared by all rows through the inner class. It stays empty until updateValue, so the rows
     * built by the constructor start with no properties.
     */
    private List titleList = new ArrayList();

    private Collection organismCodes = new HashSet();

    private JPanel rowPanel = new JPanel(new GridBagLayout());

    private JButton addButton = new JButton("Add Condition");

    private JRadioButton serverRadio = new JRadioButton("Search on the server", true);

    private JRadioButton localRadio = new JRadioButton("Search the local data");

    /**
     * @param parent the window of the panel
     * @param condition the condition shown first, or null
     */
    public GeneSearchPanel(Component parent, GeneSearchCondition condition) {
        ButtonGroup group = new ButtonGroup();
        group.add(serverRadio);
        group.add(localRadio);
        addButton.addActionListener(this);
        setLayout(new GridBagLayout());
        add(rowPanel, new GridBagConstraints(0, 0, 3, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        add(addButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        add(serverRadio, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        add(localRadio, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        // rowList is still empty here, so even a null condition builds the default blank rows.
        setCondition(condition);
    }

    /**
     * Shows the properties of the organism's genes and the condition (null keeps the rows).
     */
    public void updateValue(String organismCode, GeneSearchCondition condition) {
        updateValue(Collections.singleton(organismCode), condition);
    }

    void updateValue(Collection organismCodes, GeneSearchCondition condition) {
        // The codes are copied, so later changes to the caller's collection do not reach this
        // panel or its conditions.
        this.organismCodes = new HashSet(organismCodes);
        titleList = GeneInfoFacade.getGeneInfoTitleList(organismCodes);
        // The organism code property is taken out so it is never offered as a search property.
        titleList.remove(GeneInfoTitle.TITLE_ORGANISM_CODE);
        for (Iterator it = rowList.iterator(); it.hasNext();) {
            ((ItemRow) it.next()).updateTitles();
        }
        setCondition(condition);
    }

    private void setCondition(GeneSearchCondition condition) {
        // A null condition keeps rows the user has already filled in. A non-null one replaces all
        // rows: five terms give five rows, and one term gives one row plus two blank ones.
        if (condition == null && !rowList.isEmpty()) {
            return;
        }
        rowList.clear();
        if (condition != null) {
            // Only a given condition sets the server or local choice; a null one leaves the
            // current choice.
            setDefaultLocalSearch(!condition.isExecServer());
            for (Iterator it = condition.getConditionItemList().iterator(); it.hasNext();) {
                addRow().setItem((SearchConditionItem) it.next());
            }
        }
        while (rowList.size() < DEFAULT_ROW_COUNT) {
            addRow();
        }
        layoutRows();
    }

    public void setDefaultLocalSearch(boolean local) {
        localRadio.setSelected(local);
        serverRadio.setSelected(!local);
    }

    /**
     * @return the condition of the rows with a text, on the organisms shown
     */
    public GeneSearchCondition getCondition() {
        List itemList = new ArrayList();
        for (Iterator it = rowList.iterator(); it.hasNext();) {
            SearchConditionItem item = ((ItemRow) it.next()).createItem();
            // Rows with blank text or no property drop out, so the list can be empty.
            if (item != null) {
                itemList.add(item);
            }
        }
        GeneSearchCondition condition = new GeneSearchCondition();
        condition.setConditionItemList(itemList);
        condition.setOrganismCodeSet(new HashSet(organismCodes));
        // Local search is recorded only as "not on the server."
        condition.setExecServer(serverRadio.isSelected());
        return condition;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton) {
            addRow();
            layoutRows();
            Window window = SwingUtilities.getWindowAncestor(this);
            if (window != null) {
                // The window is packed so it grows to fit the new row. There is no window when the
                // panel has not been added to one yet.
                window.pack();
            }
        }
    }

    private ItemRow addRow() {
        ItemRow row = new ItemRow();
        rowList.add(row);
        return row;
    }

    private void layoutRows() {
        // The panel is cleared and every row re-added in list order, so each row's grid position
        // equals its index.
        rowPanel.removeAll();
        for (int i = 0; i < rowList.size(); i++) {
            ItemRow row = (ItemRow) rowList.get(i);
            // The first row's join box is disabled because there is nothing before it to join. Its
            // key is still stored, but the search ignores the join of the first term.
            row.joinComboBox.setEnabled(i != 0);
            rowPanel.add(row.joinComboBox, new GridBagConstraints(0, i, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            rowPanel.add(row.titleComboBox, new GridBagConstraints(1, i, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            rowPanel.add(row.valueField, new GridBagConstraints(2, i, 1, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        }
        rowPanel.revalidate();
    }

    /**
     * One term of the condition.
     */
    private class ItemRow {

        private JComboBox joinComboBox = new JComboBox(new String[] {"and", "or"});

        private InfoTitleComboBox titleComboBox = new InfoTitleComboBox();

        private JTextField valueField = new JTextField(20);

        ItemRow() {
            updateTitles();
            // The description is preselected by its key once the current properties are loaded.
            titleComboBox.setSelectedItem(DEFAULT_KEY);
        }

        void updateTitles() {
            titleComboBox.updateInfoTitleItems(titleList);
        }

        void setItem(SearchConditionItem item) {
            joinComboBox.setSelectedItem(item.getJoinKey());
            if (item.getInfoTitle() != null) {
                titleComboBox.setSelectedItem(item.getInfoTitle().getKey());
            }
            valueField.setText(item.getValue());
        }

        SearchConditionItem createItem() {
            // The text is trimmed, so a field holding only spaces counts as blank and yields no
            // term.
            String value = valueField.getText().trim();
            if (value.length() == 0 || titleComboBox.getSelectedInfoTitle() == null) {
                return null;
            }
            SearchConditionItem item = new SearchConditionItem();
            item.setJoinKey((String) joinComboBox.getSelectedItem());
            item.setInfoTitle(titleComboBox.getSelectedInfoTitle());
            item.setValue(value);
            return item;
        }
    }
}

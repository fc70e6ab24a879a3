/*
 * An option tab for editing the ordered colour pattern used for clustered cells. The stored
 * pattern is a list of strings in the option values; ColorUtil converts it to colours for display
 * in a ColorTable and back to strings when saving. The Add, Delete, Up and Down buttons edit the
 * table, and a selection listener keeps their enabled state in step with the selection. The
 * TabPanel hooks check, updateParameters and changeDefault reject an empty pattern, save the
 * pattern and notify the mediator only when it changed, and reload the built-in default pattern.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.neighbor.NeighborClustPPMColor;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.TabPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 隣接クラスタタブを案内するJPanelクラス
 */

class NeighborOptionPanel extends TabPanel implements ActionListener {
    /** アプリケーション メディエータ */
    private MediatorImpl mediator;
    /**
     * Holds the colours being edited; the stored option values change only when updateParameters
     * runs.
     */
    private ColorTable colorPatternTable;
    private JButton addButton;
    private JButton deleteButton;
    private JButton upButton;
    private JButton downButton;
    
    /**
     * 隣接クラスタオプションのGUIを表示させるJPanelオプションタブを作成します。
     * @param parent このパネルを表示させる親コンポーネント
     * @param mediator このクラスに興味があるオブジェクト
     */
    NeighborOptionPanel(Component parent, MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;
        init();
    }
    
    private void init() {
        setLayout(new GridBagLayout());
        add(createColorPatternPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 20, 10), 0, 0));
        // Values are loaded after the panel is built, because initValue uses the table and buttons
        // created there.
        initValue();
    }
    
    private JPanel createColorPatternPanel() {
        JLabel label = new JLabel("Color pattern for clustered cells");
        colorPatternTable = new ColorTable();
        JScrollPane scrollPane = new JScrollPane(colorPatternTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
                , JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(new Dimension(100, 200));
        colorPatternTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while a selection is still being adjusted are skipped, so the
                // buttons are updated once per finished change.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                setButtonEnable();
            }
        });
        addButton = new JButton("Add");
        addButton.addActionListener(this);
        deleteButton = new JButton("Delete");
        deleteButton.addActionListener(this);
        upButton = new JButton("Up");
        upButton.addActionListener(this);
        downButton = new JButton("Down");
        downButton.addActionListener(this);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
        buttonPanel.add(deleteButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
        buttonPanel.add(upButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
        buttonPanel.add(downButton, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(label, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        panel.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        panel.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        return panel;
    }
    
    private void initValue() {
        // Fills the table from the saved string list, then sets the buttons to match the current
        // selection.
        List list = ColorUtil.str2ColorList(OptionTbl.getInstance().getOptionValues().getNeighborColorPatternList());
        colorPatternTable.setColorList(list);
        setButtonEnable();
    }
    
    private void setButtonEnable() {
        // getSelectedRows returns indices in ascending order, so the first and last entries are
        // the top and bottom of the selection.
        int[] rows = colorPatternTable.getSelectedRows();
        if (rows == null || rows.length == 0) {
            deleteButton.setEnabled(false);
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
            // Up is disabled when the top row is selected, and Down when the bottom row is,
            // matching the cases in which ColorTable refuses the move.
            upButton.setEnabled(rows[0] != 0);
            downButton.setEnabled(rows[rows.length - 1] != colorPatternTable.getRowCount() - 1);
        }
    }

    /* (非 Javadoc)
     * @see cgdp.recog.util.TabPanel#changeDefault()
     */
    protected void changeDefault() {
        // Only the table is reset here; the stored pattern changes when updateParameters runs.
        colorPatternTable.setColorList(NeighborClustPPMColor.getDefaultColorPatternList());
    }

    /* (非 Javadoc)
     * @see cgdp.recog.util.TabPanel#check()
     */
    public boolean check() {
        // An empty pattern is rejected with an error message and a false result.
        if (colorPatternTable.getRowCount() == 0) {
            MessageManager.showErrorMessage(getParent(), "Input color in [Color pattern for clustered cells].");
            return false;
        }
        return true;
    }

    private List getNeighborColorStrPatternList() {
        return ColorUtil.color2StrList(colorPatternTable.getColorList());
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.util.TabPanel#updateParameters()
     */
    protected void updateParameters() {
        OptionValues values = OptionTbl.getInstance().getOptionValues();
        
        // 変更を通知する場合true
        boolean isUpdate = false;

        // クラスタの色変更の判別用
        if (!values.getNeighborColorPatternList().equals(getNeighborColorStrPatternList())) {
            isUpdate = true;
        }
        // The new pattern is stored even when unchanged. The comparison above is an element-wise
        // List.equals on the string forms.
        values.setNeighborColorPatternList(getNeighborColorStrPatternList());
        
        if (isUpdate) {
            // The mediator is asked to refresh only when the pattern differs from the stored one.
            mediator.updateFromPPMSetting();
        }
    }
    
    /**
     * Picks the colour for a new row. An empty table gets the first default colour, a one-row
     * table gets row 0, and otherwise the second-to-last row is used, so with four rows the colour
     * of row 2 is taken.
     */
    private Color getNextColor() {
        Color color;
        if (colorPatternTable.getRowCount() == 0) {
            color = (Color)NeighborClustPPMColor.getDefaultColorPatternList().get(0);
        } else if (colorPatternTable.getRowCount() == 1) {
            color = (Color)colorPatternTable.getValueAt(0, 0);
        } else {
            color = (Color)colorPatternTable.getValueAt(colorPatternTable.getRowCount() - 2, 0);
        }
        return color;
    }
    
    private void add() {
        // The new colour is always appended at the bottom of the table.
        colorPatternTable.addColor(getNextColor());
    }
    
    private void delete() {
        colorPatternTable.deleteSelectedColors();
    }
    
    private void up() {
        colorPatternTable.upSelectedColors();
    }
    
    private void down() {
        colorPatternTable.downSelectedColors();
    }

    /* (非 Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Routes each action by comparing the event source with the four button fields.
        if (e.getSource() == addButton) {
            add();
        } else if (e.getSource() == deleteButton) {
            delete();
        } else if (e.getSource() == upButton) {
            up();
        } else if (e.getSource() == downButton) {
            down();
        }
    }
}

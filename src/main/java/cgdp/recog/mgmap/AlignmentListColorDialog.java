/*
 * A modal dialog for choosing how the regional genome map is coloured and for editing the colours
 * it uses. Four radio buttons pick the colouring, and three tabs edit copies of the function
 * category colours, the pattern list, and a table of cluster ids with their colour strings.
 * Double-clicking opens a colour chooser and writes the chosen colour back into the copy. Apply
 * commits any open cell edit and parses the cluster id rows. If the function category file exists
 * and every row parses, it stores the chosen type in the shared condition and passes all three
 * lists to the mediator.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterId;
import cgdp.recog.data.ClusterIdTbl;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTable;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Colour settings of the regional genome map: the colouring used, and the colours of the function
 * categories, of cluster ids and of the patterns of shared genes.
 */
public class AlignmentListColorDialog extends JDialog implements ActionListener {

    /**
     * Receives the edited colours when Apply succeeds.
     */
    private MediatorImpl mediator;
    /**
     * Condition shared with the map: the radio buttons start from its colour flags, and Apply
     * writes the chosen type back into it.
     */
    private RGMCondition rgmCondition;
    private JRadioButton funcCatButton = new JRadioButton("Function Category");
    private JRadioButton patternButton = new JRadioButton("Pattern");
    private JRadioButton clusterIdButton = new JRadioButton("Cluster ID");
    private JRadioButton ppmButton = new JRadioButton("Phylogenetic Pattern Map");
    private FuncCatTable funcCatTable;
    /**
     * Column 0 holds the cluster id as typed text and column 1 a colour string; the text is only
     * parsed on Apply.
     */
    private DefaultTableModel clusterIdModel = new DefaultTableModel(new Object[] {"Cluster ID", "Color"}, 0);
    private JTable clusterIdTable = new JTable(clusterIdModel);
    private PatternTable patternTable;
    private JButton addButton = new JButton("Add");
    private JButton removeButton = new JButton("Remove");
    private JButton applyButton = new JButton("Apply");
    private JButton closeButton = new JButton("Close");

    public AlignmentListColorDialog(AlignmentFrame frame, MediatorImpl mediator, RGMCondition rgmCondition) {
        super(frame, "Color Setting", true);
        this.mediator = mediator;
        this.rgmCondition = rgmCondition;

        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();
        // One ButtonGroup makes the four choices exclusive, so getColorType can test them in turn.
        JRadioButton[] buttons = {funcCatButton, patternButton, clusterIdButton, ppmButton};
        for (int i = 0; i < buttons.length; i++) {
            group.add(buttons[i]);
            typePanel.add(buttons[i]);
        }
        // If none of the condition's flags is set, no button starts selected and getColorType
        // falls through to the phylogenetic pattern map.
        funcCatButton.setSelected(rgmCondition.isFuncCatColor());
        patternButton.setSelected(rgmCondition.isPatternColor());
        clusterIdButton.setSelected(rgmCondition.isClusterIDColor());
        ppmButton.setSelected(rgmCondition.isPPMColor());

        // copies, so that Close leaves the colours in use unchanged
        List funcCatList = new ArrayList();
        for (Iterator it = FuncCatTbl.getInstance().values().iterator(); it.hasNext();) {
            FuncCat funcCat = (FuncCat) it.next();
            FuncCat copy = new FuncCat();
            copy.setFunctionCategoryNo(funcCat.getFunctionCategoryNo());
            copy.setName(funcCat.getName());
            copy.setColor(funcCat.getColor());
            funcCatList.add(copy);
        }
        // The table edits the copies built above, so its colour changes reach the mediator only
        // through Apply.
        funcCatTable = new FuncCatTable(mediator, funcCatList);
        funcCatTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = funcCatTable.rowAtPoint(e.getPoint());
                // A double-click anywhere on a row edits that category's colour; repaint is needed
                // because the colour is set on the object, not through the table model.
                if (e.getClickCount() == 2 && row >= 0) {
                    FuncCat funcCat = (FuncCat) funcCatTable.getFunctionCategoryTableModel().getFuncCatList().get(row);
                    Color color = chooseColor(funcCat.getColor());
                    if (color != null) {
                        funcCat.setColor(ColorUtil.color2Str(color));
                        funcCatTable.repaint();
                    }
                }
            }
        });

        // Ids are stored as strings so that loaded rows and the empty rows added by Add have the
        // same cell type for the parse on Apply.
        for (Iterator it = ClusterIdTbl.getInstance().getClusterIdMap().values().iterator(); it.hasNext();) {
            ClusterId clusterId = (ClusterId) it.next();
            clusterIdModel.addRow(new Object[] {String.valueOf(clusterId.getClusterId()), clusterId.getColor()});
        }
        clusterIdTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = clusterIdTable.rowAtPoint(e.getPoint());
                // Only the colour column opens the chooser; the id column is edited by typing.
                if (e.getClickCount() == 2 && row >= 0 && clusterIdTable.columnAtPoint(e.getPoint()) == 1) {
                    Color color = chooseColor((String) clusterIdModel.getValueAt(row, 1));
                    if (color != null) {
                        // An open editor is cancelled so that, when it stops, it cannot write its
                        // old text back over the colour just chosen.
                        if (clusterIdTable.isEditing()) {
                            clusterIdTable.getCellEditor().cancelCellEditing();
                        }
                        clusterIdModel.setValueAt(ColorUtil.color2Str(color), row, 1);
                    }
                }
            }
        });
        JPanel clusterIdPanel = new JPanel(new BorderLayout());
        clusterIdPanel.add(new JScrollPane(clusterIdTable), BorderLayout.CENTER);
        JPanel clusterIdButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        clusterIdButtonPanel.add(addButton);
        clusterIdButtonPanel.add(removeButton);
        clusterIdPanel.add(clusterIdButtonPanel, BorderLayout.SOUTH);

        patternTable = new PatternTable(mediator);

        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Function Category", new JScrollPane(funcCatTable));
        tabbedPane.addTab("Pattern", patternTable);
        tabbedPane.addTab("Cluster ID", clusterIdPanel);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(applyButton);
        buttonPanel.add(closeButton);
        // All four buttons share this dialog as listener, and actionPerformed tells them apart by
        // source.
        JButton[] actions = {addButton, removeButton, applyButton, closeButton};
        for (int i = 0; i < actions.length; i++) {
            actions[i].addActionListener(this);
        }

        getContentPane().add(typePanel, BorderLayout.NORTH);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(520, 520);
        setLocationRelativeTo(frame);
    }

    /**
     * Starts the chooser at the cell's current colour; it returns null on cancel, and both callers
     * then leave the colour as it was.
     */
    private Color chooseColor(String color) {
        return JColorChooser.showDialog(this, "Color palette", ColorUtil.str2Color(color));
    }

    /**
     * @return the cluster ids and colours of the table; null after telling the user of a row that
     *         is not a cluster id
     */
    private List createClusterIdList() {
        List list = new ArrayList();
        for (int i = 0; i < clusterIdModel.getRowCount(); i++) {
            try {
                // Surrounding blanks are trimmed, so " 12 " gives 12; a row left empty by Add
                // fails here and stops the whole Apply after one message.
                int id = Integer.parseInt(((String) clusterIdModel.getValueAt(i, 0)).trim());
                list.add(new ClusterId(id, (String) clusterIdModel.getValueAt(i, 1)));
            } catch (NumberFormatException e) {
                MessageManager.showErrorMessage(this, "Input a cluster ID: " + clusterIdModel.getValueAt(i, 0));
                return null;
            }
        }
        return list;
    }

    /**
     * Tests the buttons in a fixed order; with none selected the result is PPM.
     */
    private int getColorType() {
        if (funcCatButton.isSelected()) {
            return RGMColorType.FUNC_CAT;
        } else if (patternButton.isSelected()) {
            return RGMColorType.PATTERN;
        } else if (clusterIdButton.isSelected()) {
            return RGMColorType.CLUSTER_ID;
        }
        return RGMColorType.PPM;
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == addButton) {
            // The new row starts with an empty id and white; Apply refuses it until an id is
            // typed.
            clusterIdModel.addRow(new Object[] {"", "#ffffff"});
        } else if (source == removeButton) {
            // Rows are removed from the highest selected index down, because removing a lower row
            // first would shift the later ones; for selected rows {1, 3}, removing 1 first would
            // move old row 3 to index 2.
            int[] rows = clusterIdTable.getSelectedRows();
            for (int i = rows.length - 1; i >= 0; i--) {
                clusterIdModel.removeRow(rows[i]);
            }
        } else if (source == applyButton) {
            // Committing an open edit first makes the text still being typed part of the model
            // that createClusterIdList reads.
            if (clusterIdTable.isEditing()) {
                clusterIdTable.getCellEditor().stopCellEditing();
            }
            // A null list means the user was already told of a bad row, so nothing is applied
            // below.
            List clusterIdList = createClusterIdList();
            // the categories in use belong to the type the options start with
            FuncCatTbl.getInstance().updateDefaultFuncCat();
            String functionCategoryFilepath = OptionTbl.getInstance().getOptionValues().getFunctionCategoryType();
            // A missing or non-file path stops Apply even when the cluster ids are valid.
            if (functionCategoryFilepath == null || !new File(functionCategoryFilepath).isFile()) {
                MessageManager.showErrorMessage(this, "No function category data.");
            } else if (clusterIdList != null) {
                // The type is written only when the colours are applied, so a failed Apply leaves
                // the condition unchanged.
                rgmCondition.setColorType(getColorType());
                mediator.applyAlignmentListColor(rgmCondition, functionCategoryFilepath,
                        funcCatTable.getFunctionCategoryTableModel().getFuncCatList(), clusterIdList,
                        patternTable.getPatternList());
            }
        } else if (source == closeButton) {
            // Hides the dialog without applying anything.
            setVisible(false);
        }
    }
}

/*
 * Edits category colours on copies: the type chosen in the combo box names a file in the local
 * data directory, loadFuncCatList reads that file into new FuncCat objects for the table, and
 * double-click edits change only those objects. Apply passes the file path and the edited list to
 * the mediator; Restore Default calls the mediator's restore for the file and then rereads it.
 * Selecting rows drives the PPM filter through FuncCatTable, and command sources such as menu
 * items are dispatched through actionPerformed.
 */
package cgdp.recog.funccat;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.menu.SyncPPMSelectItem;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the function categories of a type: their colours can be changed (double-click) and
 * applied, or restored from the server; selecting categories filters the PPM while
 * "Synchronize PPM Filter" is on.
 */
public class FunctionCategoryDialog extends JDialog implements ActionListener {

    private static final ApplicationLogger logger = new ApplicationLogger(FunctionCategoryDialog.class);

    private MediatorImpl mediator;
    private JComboBox typeComboBox;
    private FuncCatTable funcCatTable;
    private JButton applyButton = new JButton("Apply");
    private JButton restoreButton = new JButton("Restore Default");
    private JButton closeButton = new JButton("Close");

    private FunctionCategoryDialog(Frame parent, MediatorImpl mediator) {
        super(parent, "Function Category");
        this.mediator = mediator;

        // The choices are the type files present locally; the selection is then set to the file
        // name of the type in use, and a name not in the list leaves the combo box on its own
        // choice.
        typeComboBox = new JComboBox(FuncCatTbl.getLocalTypeList().toArray());
        typeComboBox.setSelectedItem(FuncCatTbl.getInstance().getFuctionCategoryName());
        // Added only after the initial selection, so setting it fires no load; the table is filled
        // once at the end of construction instead.
        typeComboBox.addActionListener(this);

        funcCatTable = new FuncCatTable(mediator, new ArrayList());
        funcCatTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a double click on a real row opens the colour chooser; rowAtPoint returns
                // -1 below the last row.
                int row = funcCatTable.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) {
                    changeColor((FuncCat) funcCatTable.getFunctionCategoryTableModel().getFuncCatList().get(row));
                }
            }
        });
        // Runs after the mouse listener is attached, filling the table that was created empty.
        loadFuncCatList();

        JMenuBar menuBar = new JMenuBar();
        JMenu filterMenu = new JMenu("Filter");
        filterMenu.add(new SyncPPMSelectItem(this, mediator, "Synchronize PPM Filter", funcCatTable));
        menuBar.add(filterMenu);
        setJMenuBar(menuBar);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(applyButton);
        buttonPanel.add(restoreButton);
        buttonPanel.add(closeButton);
        applyButton.addActionListener(this);
        restoreButton.addActionListener(this);
        closeButton.addActionListener(this);

        getContentPane().add(typeComboBox, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(funcCatTable), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(500, 500);
        setLocationRelativeTo(parent);
    }

    public static FunctionCategoryDialog createFunctionCategoryDialog(Frame parent, MediatorImpl mediator) {
        return new FunctionCategoryDialog(parent, mediator);
    }

    /**
     * Null when the combo box is empty, that is when no type file exists locally; Apply and
     * Restore then do nothing.
     */
    private String getSelectedFilepath() {
        String type = (String) typeComboBox.getSelectedItem();
        return type == null ? null : FuncCatTbl.getTypeFilepath(type, null);
    }

    /** Shows copies of the categories of the selected type. */
    private void loadFuncCatList() {
        // With no selection or a failed read the table is emptied rather than left showing the
        // previous type.
        List list = new ArrayList();
        String filepath = getSelectedFilepath();
        if (filepath != null) {
            try {
                // New objects are built from the file, so colour edits stay in the table until
                // Apply passes them on.
                list = FuncCatTbl.readFuncCatList(filepath);
            } catch (IOException e) {
                logger.warn("Fail to read function category file. " + filepath, e);
                MessageManager.showErrorMessage(this, "Fail to read function category file.");
            }
        }
        funcCatTable.getFunctionCategoryTableModel().setFuncCatList(list);
    }

    private void changeColor(FuncCat funcCat) {
        // The chooser starts from the current colour; cancelling returns null and leaves the
        // category unchanged.
        Color color = JColorChooser.showDialog(this, funcCat.getName(), ColorUtil.str2Color(funcCat.getColor()));
        if (color != null) {
            // setColor notifies nobody, so the table is repainted to show the new colour.
            funcCat.setColor(ColorUtil.color2Str(color));
            funcCatTable.repaint();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Read before dispatch because Apply and Restore both need it.
        String filepath = getSelectedFilepath();
        // Command sources are checked before the dialog's own controls and just run their execute.
        if (source instanceof CommandImpl) {
            ((CommandImpl) source).execute();
        } else if (source == typeComboBox) {
            loadFuncCatList();
        } else if (source == applyButton && filepath != null) {
            mediator.applyFunctionCategoryColor(filepath, funcCatTable.getFunctionCategoryTableModel().getFuncCatList());
        } else if (source == restoreButton && filepath != null) {
            // The table is reloaded afterwards so it shows the file's colours, not the earlier
            // edited copies.
            mediator.restoreFunctionCategoryColor(filepath);
            loadFuncCatList();
        } else if (source == closeButton) {
            setVisible(false);
            dispose();
        }
    }
}

package cgdp.recog.funccat;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.set.cluster.ClusterSetCondition;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Table of function categories (number and name, colour). While the "Synchronize PPM Filter"
 * option is on, the PPM shows only the clusters of the selected categories.
 */
public class FuncCatTable extends JTable {

    private MediatorImpl mediator;
    private FunctionCategoryTableModel model;
    private ClusterSetCondition filterCondition;

    public FuncCatTable(MediatorImpl mediator, List funcCatList) {
        this.mediator = mediator;
        model = new FunctionCategoryTableModel(funcCatList);
        setModel(model);
        // Several categories can be selected, and all of them feed one filter.
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getColumnModel().getColumn(0).setCellRenderer(new FunctionCategoryLabelCellRenderer());
        getColumnModel().getColumn(1).setCellRenderer(new FunctionCategoryColorCellRenderer(false));
        getColumnModel().getColumn(0).setPreferredWidth(300);
    }

    public FunctionCategoryTableModel getFunctionCategoryTableModel() {
        return model;
    }

    /**
     * @return the selected categories
     */
    public List getSelectedFuncCatList() {
        List list = new ArrayList();
        int[] rows = getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            // Selected view rows are used as model indexes without conversion, which holds only
            // while the table is neither sorted nor filtered.
            list.add(model.getFuncCatList().get(rows[i]));
        }
        return list;
    }

    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        // Events during an ongoing selection change are skipped, so a drag selection updates the
        // filter once, when it ends.
        if (e != null && !e.getValueIsAdjusting()) {
            updateFuncCatFilter();
        }
    }

    /**
     * Filters the PPM by the selected categories while synchronizing; otherwise (or with nothing
     * selected) removes the filter set here.
     */
    public void updateFuncCatFilter() {
        // This guards calls made before the constructor has set these fields.
        if (mediator == null || model == null) {
            return;
        }
        List selected = getSelectedFuncCatList();
        if (OptionTbl.getInstance().getOptionValues().getSyncPPMFilter() && !selected.isEmpty()) {
            filterCondition = mediator.setFuncCatFilterCondition("Function Category Filter", selected);
        } else if (filterCondition != null) {
            mediator.removeFuncCatFilter(filterCondition);
            filterCondition = null;
        }
    }
}

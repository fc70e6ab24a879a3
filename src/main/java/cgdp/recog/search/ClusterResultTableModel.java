/*
 * Table model that shows keyword search results as rows of five columns: a checkbox, the cluster
 * ID, the gene name, and two function-category cells. Each row is a KeywordSearchResult from the
 * list handed to setSearchResultList. The checkbox writes straight into that result's selected
 * flag, and getSelectedSearchResultList collects the checked ones. Gene name, description and
 * category values are looked up through ClusterUtil using the stored outgroup flag.
 */
package cgdp.recog.search;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FunctionColorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ClusterResultTableModel extends AbstractTableModel {

    /**
     * The checkbox column has an empty header; the column indexes used below follow this order.
     */
    private static final String[] COLUMNS = { "", "Cluster ID", "Gene Name", "Description", "Function Category" };

    private List searchResultList = new ArrayList();

    /**
     * Passed to every ClusterUtil lookup. The one-argument setSearchResultList leaves it at its
     * previous value, which is false until it is first set.
     */
    private boolean outgroupFlag;

    public ClusterResultTableModel() {
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int columnIndex) {
        return COLUMNS[columnIndex];
    }

    /**
     * Column 0 reports Boolean so JTable draws and edits it as a checkbox. Columns 3 and 4 report
     * FuncCat, the type getValueAt returns for them.
     */
    public Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return Boolean.class;
        }
        if (columnIndex == 1) {
            return String.class;
        }
        if (columnIndex == 2) {
            return String.class;
        }
        if (columnIndex == 3) {
            return FuncCat.class;
        }
        if (columnIndex == 4) {
            return FuncCat.class;
        }
        return super.getColumnClass(columnIndex);
    }

    public int getRowCount() {
        return this.searchResultList.size();
    }

    /**
     * Only the checkbox column is editable; AbstractTableModel returns false for every other cell.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return true;
        }
        return super.isCellEditable(rowIndex, columnIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        KeywordSearchResult searchResult = (KeywordSearchResult) this.searchResultList.get(rowIndex);
        Cluster cluster = searchResult.getCluster();

        if (columnIndex == 0) {
            return new Boolean(searchResult.isSelected());
        }
        if (columnIndex == 1) {
            return cluster.getDisplayClusterId();
        }
        if (columnIndex == 2) {
        	String geneName = ClusterUtil.getGeneName(cluster, this.outgroupFlag);
        	return geneName;
        }
        if (columnIndex == 3) {
        	// Column 3 shows the description, coloured by the function category number.
        	String functionCategoryNo = ClusterUtil.getFunctionCategoryNo(cluster, this.outgroupFlag);
            String description = ClusterUtil.getDescription(cluster, this.outgroupFlag);
       		String funcCatColor = FunctionColorUtil.getFuncCatColorString(functionCategoryNo);
            FuncCat fc = new FuncCat();
            fc.setFunctionCategoryNo(functionCategoryNo);
            fc.setColor(funcCatColor);
            fc.setName(description);
            return fc;
        }
        if (columnIndex == 4) {
        	String functionCategoryNo = ClusterUtil.getFunctionCategoryNo(cluster, this.outgroupFlag);
            String functionCatgegoryName = ClusterUtil.getFunctionCategoryName(cluster, this.outgroupFlag);
            // Column 4 joins the number and the name with a space: number A and name X give "A X",
            // used as both the FuncCat number and its name. The colour is still looked up from the
            // bare number.
            String s = functionCategoryNo + " " + functionCatgegoryName;
       		String funcCatColor = FunctionColorUtil.getFuncCatColorString(functionCategoryNo);
            FuncCat fc = new FuncCat();
            fc.setFunctionCategoryNo(s);
            fc.setColor(funcCatColor);
            fc.setName(s);
            return fc;

        }

        // Any column index past 4 yields null.
        return null;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex ) {
        // Only the checkbox column is stored, and the value must be a Boolean. The flag is written
        // on the shared KeywordSearchResult, so the caller's list sees it too.
        if (columnIndex == 0) {
        	((KeywordSearchResult) this.searchResultList.get(rowIndex)).setSelected(((Boolean) aValue).booleanValue());
            this.fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    public void setSearchResultList(List searchResultList) {
        // The list is kept by reference, so the table rows and the caller share the same result
        // objects.
        this.searchResultList = searchResultList;
        fireTableDataChanged();
    }

    public void setSearchResultList(List searchResultList, boolean outgroupFlag) {
        this.searchResultList = searchResultList;
        this.outgroupFlag = outgroupFlag;
        fireTableDataChanged();
    }

    public List getSelectedSearchResultList() {
        List selectedList = new ArrayList();
        // Walks the rows in list order and keeps the checked ones. This reads the checkbox state,
        // not the table's row selection.
        for (Iterator iter = this.searchResultList.iterator(); iter.hasNext();) {
            KeywordSearchResult keywordSearchResult = (KeywordSearchResult) iter.next();
            if (keywordSearchResult.isSelected()) {
                selectedList.add(keywordSearchResult);
            }
        }
        return selectedList;
    }
}

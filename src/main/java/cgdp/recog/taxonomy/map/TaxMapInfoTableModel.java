/*
 * Adapts a list of TaxMapInfo records to a Swing table, one record per row and nine fixed columns:
 * display key, organism code and locus tag, then name, score and distance for the lower entry and
 * again for the upper entry. Name cells go through the shared TaxMapModel to get display organism
 * names. Numeric cells come back as Double, or as null when TaxMapInfo reports no value. The whole
 * list is replaced through setTaxMapInfoList, which notifies the table, and row indexes can be
 * turned back into records.
 */
package cgdp.recog.taxonomy.map;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * テーブルモデル。
 */
class TaxMapInfoTableModel extends AbstractTableModel
{
    /** Column名。 */
    private static final String[] COLUMN_NAMES = new String[]{"Cluster ID", "Organism", "LocusTag",
            "Lower Name", "Score", "Dist", "Upper Name", "Score", "Dist"};

    
    /**
     * Used only to turn the raw lower and upper names into display organism names in getValueAt.
     */
    private TaxMapModel taxMapModel;
    
    /** TaxMapInfoのList。 */
    private List taxMapInfoList;


    /**
     * コンストラクタ。
     */
    TaxMapInfoTableModel(TaxMapModel taxMapModel)
    {
        // Starting with an empty list means getRowCount returns 0 and the table draws no rows
        // until a list is set.
        taxMapInfoList = new ArrayList();
        this.taxMapModel = taxMapModel;
    }

    /**
     * TaxMapInfoのListを返す。
     * @return TaxMapInfoのList
     */
    public List getTaxMapInfoList()
    {
        return taxMapInfoList;
    }
    
    /**
     * 指定された行のTaxMapInfoを返す。
     * @param rowIndex
     * @return
     * @throws IndexOutOfBoundsException rowIndexが範囲外の場合。
     *          thrown IndexOutOfBoundsException is subclass of RuntimeException
     */
    public TaxMapInfo getTaxMapInfo(int rowIndex)
    {
        // The element is cast to TaxMapInfo, so the list must hold only TaxMapInfo objects or a
        // ClassCastException follows.
        return (TaxMapInfo)taxMapInfoList.get(rowIndex);
    }

    /**
     * 指定された複数の行のTaxMapInfoListを返す。
     * @param rowIndexs
     * @return
     */
    public List getTaxMapInfoList(int[] rowIndexs)
    {
        // Result order follows rowIndexs, and a repeated index adds the same record twice. An
        // empty array gives an empty list, and an index outside the list throws
        // IndexOutOfBoundsException.
        List list = new ArrayList();
        
        for (int i = 0; i < rowIndexs.length; i++)
        {
            list.add(getTaxMapInfoList().get(rowIndexs[i]));
        }
        
        return list;
    }
    
    /**
     * TaxMapInfoのListを設定する。
     * @param taxMapInfoList セットするTaxMapInfoListList
     */
    public void setTaxMapInfoList(List taxMapInfoList)
    {
        // The given list is stored as is, not copied. Later edits made directly to it are not
        // announced by this class, because the event fires only here.
        this.taxMapInfoList = taxMapInfoList;
        // Tells listening tables that every row may have changed, so they re-read the row count
        // and all cells.
        fireTableDataChanged();
    }

    /**
     * Column数を返す。
     * @return Column数
     */
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    /**
     * Column名を返す。
     * @param column column
     * @return Column名
     */
    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];
    }
    
    public Class getColumnClass(int column)
    {
        // Columns 4, 5, 7 and 8 are the score and distance columns, which getValueAt fills with
        // Double or null. Declaring them Double lets the table render and sort them as numbers;
        // every other column is text.
        if (column == 4 || column == 5 || column == 7 || column == 8)
        {
            return Double.class;
        }
        else
        {   
            return String.class;
        }
    }

    /**
     * rowCountを返す。
     * @return rowCount
     */
    public int getRowCount()
    {
        // Row count tracks the current list directly, so setting a longer list through
        // setTaxMapInfoList gives more rows.
        return taxMapInfoList.size();
    }

    /**
     * 指定された位置のtaxMapInfoの値を返す。
     * @param rowIndex rowIndex
     * @param columnIndex columnIndex
     * @return 指定された位置のtaxMapInfoの値
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        TaxMapInfo taxMapInfo = (TaxMapInfo)taxMapInfoList.get(rowIndex);

        if (columnIndex  == 0)
        {
            return taxMapInfo.getDisplayKey();
        }
        else if (columnIndex  == 1)
        {
            return taxMapInfo.getOrganismCode();
        }
        else if (columnIndex  == 2)
        {
            return taxMapInfo.getLocusTag();
        }
        else if (columnIndex  == 3)
        {
            // The lower name is not shown raw; the model maps it to the organism name used for
            // display.
            String name = taxMapInfo.getLowerName();
            return taxMapModel.getDisplayOrganismName(name);
        }
        else if (columnIndex  == 4)
        {
            double score = taxMapInfo.getLowerScore();
            // A missing value is returned as null instead of a Double, so the cell shows nothing
            // instead of a placeholder number.
            if (TaxMapInfo.isNoValue(score))
            {
                return null;
            }
            else
            {
                return new Double(score);
            }
        }
        else if (columnIndex  == 5)
        {
            double value = taxMapInfo.getLowerDist();
            if (TaxMapInfo.isNoValue(value))
            {
                return null;
            }
            else
            {
    	        return new Double(value);
            }
        }
        else if (columnIndex  == 6)
        {
            String name = taxMapInfo.getUpperName();
            return taxMapModel.getDisplayOrganismName(name);
        }
        else if (columnIndex  == 7)
        {
            double score = taxMapInfo.getUpperScore();
            if (TaxMapInfo.isNoValue(score))
            {
                return null;
            }
            else
            {
                return new Double(score);
            }
        }
        else if (columnIndex  == 8)
        {
            double value = taxMapInfo.getUpperDist();
            if (TaxMapInfo.isNoValue(value))
            {
                return null;
            }
            else
            {
    	        return new Double(value);
            }
        }
        
        // Reached only for a column index outside 0 to 8.
        return null;
    }

}

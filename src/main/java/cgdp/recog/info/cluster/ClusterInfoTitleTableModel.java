/*
 * Table model that shows a list of cluster property titles in five columns: name, type, multi
 * flag, location and category. Each row is the list entry at the same index, so row numbers from
 * the table can be used directly as list indices. The list is replaced as a whole by
 * setClusterInfoTitleList, and rows are dropped either by index or by matching titles; each change
 * fires a full table refresh.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.AbstractInfoTableModel;
import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * クラスタのプロパティ定義情報一覧テーブルのモデルクラスです。
 * </p>
 * 
 */
class ClusterInfoTitleTableModel extends AbstractInfoTableModel
{

    /**
     * カラム名称。
     */
    private static final String[] COLUMN_NAMES =
    { "Name", "Type", "Multi", "Location", "Category" };

    /**
     * この{@link ClusterInfoTitleTableModel}が保持するクラスタの情報タイトル一覧。
     */
    private List clusterInfoTitleList = new ArrayList();


    /**
     * 新しいインスタンスを作成します。
     */
    public ClusterInfoTitleTableModel()
    {
    }

    /**
     * クラスタの情報タイトル一覧を設定します。
     * @param clusterInfoTitleList クラスタの情報タイトル一覧
     */
    public void setClusterInfoTitleList(List clusterInfoTitleList)
    {
        // The given list is kept by reference, so later removals here also change the caller's
        // list.
        this.clusterInfoTitleList = clusterInfoTitleList;
        this.fireTableDataChanged();
    }

    /**
     * クラスタの情報タイトル一覧を返却します。
     * @return クラスタの情報タイトル一覧
     */
    public List getClusterInfoTitleList()
    {
        return clusterInfoTitleList;
    }

    /*
     * (非 Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    /*
     * (非 Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex)
    {
        // An index outside 0–4 throws ArrayIndexOutOfBoundsException.
        return COLUMN_NAMES[columnIndex];
    }

    /*
     * (非 Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        return clusterInfoTitleList.size();
    }

    /*
     * (非 Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex)
    {
        // Column 2, "Multi", reports Boolean so it matches the Boolean returned by getValueAt.
        if (columnIndex == 2)
        {
            return Boolean.class;
        }
        else
        {
            return String.class;
        }
    }

    /*
     * (非 Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Every entry must be a ClusterInfoTitle for this cast, while getInfoTitle needs only an
        // AbstractInfoTitle.
        ClusterInfoTitle infoTitle = (ClusterInfoTitle) clusterInfoTitleList.get(rowIndex);
        if (columnIndex == 0)
        {
            return infoTitle.getName();
        }
        else if (columnIndex == 1)
        {
            return infoTitle.getDisplayTypeName();
        }
        else if (columnIndex == 2)
        {
            return new Boolean(infoTitle.isMulti());
        }
        else if (columnIndex == 3)
        {
            return infoTitle.getLocationName();
        }
        else if (columnIndex == 4)
        {
            // The category is the name of the title's info type.
            return ClusterInfoType.type2Name(infoTitle.getInfoType());
        }
        else
        {
            // Not reached for the five defined columns.
            return null;
        }
    }

    /*
     * (非 Javadoc)
     * @see cgdp.recog.info.AbstractInfoTableModel#getInfoTitle(int)
     */
    public AbstractInfoTitle getInfoTitle(int row)
    {
        return (AbstractInfoTitle) clusterInfoTitleList.get(row);
    }

    /**
     * 任意の行の情報タイトルを削除します。
     * @param rows 行番号
     */
    public void remove(int[] rows)
    {
        int len = rows.length;
        // Removal goes from the last index back so earlier indices stay valid. With ascending rows
        // {1, 3}, index 3 goes first, then 1; removing 1 first would shift the entry at 3 to 2.
        for (int i = len - 1; i >= 0; i--)
        {
            int anRow = rows[i];
            clusterInfoTitleList.remove(anRow);
        }

        this.fireTableDataChanged();
    }

    /**
     * 指定された情報タイトルを一覧から削除します。
     * @param doomedSet 削除対象の情報タイトル
     */
    public void remove(Collection doomedSet)
    {
        // Removes every entry equal to a member of the collection.
        clusterInfoTitleList.removeAll(doomedSet);
        this.fireTableDataChanged();
    }

    /**
     * 指定された情報タイトルのテーブル上での行の位置を取得して返します。
     * @param infoTitle 情報タイトル
     */
    public int indexOf(AbstractInfoTitle infoTitle)
    {
        // -1 when the title is not in the list.
        return clusterInfoTitleList.indexOf(infoTitle);
    }

}

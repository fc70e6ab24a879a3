/*
 * Backs the cluster table with three columns and one row for each entry of the list passed to
 * setClusterList. The list is held by reference, and cells are computed on every getValueAt call
 * through ClusterUtil using the stored outgroup flag. The third column yields a FuncCat carrying
 * the category number, colour string and description, which the colour renderer set on that column
 * draws. Both setters fire fireTableDataChanged; the one-argument form keeps the previous flag,
 * which starts as false.
 */
package cgdp.recog.bean;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FunctionColorUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * クラスタ一覧リストテーブルモデルを表します。<br>
 * Clusterをリストに持ち、「Cluster ID」「Gene Name」「Description」のカラムを持ちます。
 */
public class ClusterListTableModel extends AbstractTableModel {

    // カラム属性
    private static final String[] COLUMNS = {
    	"Cluster ID", "Gene Name", "Description"
    };

	// クラスタリスト
    private List clusterList = new ArrayList();
    // アウトグループフラグ
    private boolean outgroupFlag;

    /**
	 * カラムの数を返します。<br>
	 * COLUMNSの要素数を返します。
     *
     * @return カラムの数
     */
    public int getColumnCount() {
    	
    	return COLUMNS.length;
    	
    }

    /**
	 * カラムの名前を返します。<br>
	 * COLUMNSの要素から指定された要素の値を返します。
     *
     * @param columnIndex カラムの位置
     * 
     * @return カラムの名前
     */
    public String getColumnName(int columnIndex) {
    	
    	// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
    	return COLUMNS[columnIndex];
    	
    }

    /**
	 * カラムのクラスを返します。<br>
	 * カラムがDescriptionの場合だけFuncCatを返します。
     *
     * @param columnIndex カラムの位置
     * 
     * @return カラムのクラス
     */
    public Class getColumnClass(int columnIndex) {

    	if(columnIndex == 0) {
    		return String.class;
    	} else if(columnIndex == 1) {
    		return String.class;
    	} else if(columnIndex == 2) {
    		// 機能カテゴリに色をつける
            return FuncCat.class;
    		
    	}

    	// This is reached only for indices other than 0, 1 and 2, and gives Object.
    	return super.getColumnClass(columnIndex);
    	
    }

    /**
	 * カラムの行数を返します。<br>
     * 
     * @return カラムの行数
     */
    public int getRowCount() {
    	
    	// The list starts empty, so a fresh model has no rows.
    	return clusterList.size();
    	
    }

    /**
	 * 指定された位置のカラムの値を返します。<br>
     *
     * @param rowIndex 行の位置
     * @param columnIndex カラムの位置
     * 
     * @return カラムの値
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

    	// クラスタを取得
    	Cluster cluster = (Cluster)clusterList.get(rowIndex);

    	if(columnIndex == 0) {
    		// Cluster ID
    		return cluster.getDisplayClusterId();
    	} else if(columnIndex == 1) {
    		// Gene Name
    		return ClusterUtil.getGeneName(cluster, outgroupFlag);
    	} else if(columnIndex == 2) {
    		// Description

    		// 機能カテゴリ
        	String functionCategoryNo = ClusterUtil.getFunctionCategoryNo(cluster, outgroupFlag);
        	
        	// 説明
        	String desc = ClusterUtil.getDescription(cluster, outgroupFlag);

        	// 色を取得
        	String funcCatColorString = FunctionColorUtil.getFuncCatColorString(functionCategoryNo);

        	// 機能カテゴリ
        	FuncCat funcCat = new FuncCat();
        	// A new FuncCat is built on every call to getValueAt; nothing is cached between
        	// repaints.
        	funcCat.setFunctionCategoryNo(functionCategoryNo);
        	funcCat.setColor(funcCatColorString);
        	funcCat.setName(desc);

    		
            return funcCat;
    	}
    	
    	// Column indices other than 0, 1 and 2 yield null.
    	return null;
    	
    }

	/**
	 * クラスタリストを設定します。
	 * 
	 * @param clusterList クラスタリスト
	 */
    public void setClusterList(List clusterList) {

    	// The list is stored, not copied, so ClusterList can index the same object by row.
    	this.clusterList = clusterList;

    	fireTableDataChanged();
    	
    }

	/**
	 * クラスタリストを設定します。<br>
	 * 
	 * @param clusterList クラスタリスト
	 * @param outgroupFlag アウトグループフラグ
	 */
    public void setClusterList(List clusterList, boolean outgroupFlag) {

    	this.clusterList = clusterList;
    	// The flag affects every later getValueAt, so changing it together with the list keeps the
    	// rows consistent.
    	this.outgroupFlag = outgroupFlag;

    	fireTableDataChanged();
    	
    }

}

/*
 * Two-column table model that lists, for one GeneInfo, each title's name beside that gene's value.
 * setGeneInfo swaps in new data and clearGeneInfo empties it, and both notify table listeners.
 */
package cgdp.recog.info.gene;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class GeneInfoDetailTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = {"Item","Contents"};
	
	private List geneInfoTitleList;
	private GeneInfo geneInfo;
	
	public GeneInfoDetailTableModel() {
		super();
		geneInfoTitleList = new ArrayList();
	}
	
	public void setGeneInfo(List geneInfoTitleList, GeneInfo geneInfo) {
		// The title list is kept by reference, not copied.
		this.geneInfoTitleList = geneInfoTitleList;
		this.geneInfo = geneInfo;
		
		fireTableDataChanged();
	}
	
	public void clearGeneInfo() {
		// This empties the very list passed to setGeneInfo, so the caller's list is emptied too;
		// the row count drops to 0, so no rows remain that would read the null gene.
		geneInfoTitleList.clear();
		geneInfo = null;
		
		fireTableDataChanged();		
	}

	/* (non Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return COLUMNS.length;
	}

	/* (non Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return geneInfoTitleList.size();
	}

	/* (non Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// The row index picks the title; column 0 gives the title name and any other column gives
		// the gene's value for that title.
		GeneInfoTitle geneInfoTitle = (GeneInfoTitle) geneInfoTitleList.get(rowIndex);
		if (columnIndex == 0) {
			return geneInfoTitle.getName();
		} else {
			return getIntValue(geneInfo, geneInfoTitle);
		}
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}
	
	
	/**
	 * 指定した情報からデータを取得する。<br>
	 * 
	 * @param geneInfo 遺伝子プロパティ情報
	 * @param geneInfoTitle 遺伝子プロパティ情報の項目
	 * @return 遺伝子プロパティ
	 */
	private Object getIntValue(GeneInfo geneInfo, GeneInfoTitle geneInfoTitle) {

		Object valueObject = geneInfo.getInfo(geneInfoTitle);
		
		if (valueObject == null) {
			return valueObject;
		}
		
		// 文字列ではなく、数値で扱う。
		if (geneInfoTitle.equals(GeneInfoTitle.TITLE_START) || geneInfoTitle.equals(GeneInfoTitle.TITLE_END) || geneInfoTitle.equals(GeneInfoTitle.TITLE_AA_LEN)) {
			valueObject = new Integer(((Number) geneInfo.getInfo(geneInfoTitle)).intValue());
		}
		
		return valueObject;
	}

	

}

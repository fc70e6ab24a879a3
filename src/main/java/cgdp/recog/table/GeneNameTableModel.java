/*
 * Adapts a list of Gene objects to a two-column table: row i is the i-th list element, column 0
 * shows its organism and any other column its locus tag. Both lookup methods scan from the first
 * row and return the first match, or -1.
 */
package cgdp.recog.table;

import cgdp.recog.data.Gene;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 遺伝子名リストのテーブルモデル。列はオーガニズムコードとローカスタグ(ドメイン番号付き)。
 */
public class GeneNameTableModel extends AbstractTableModel {

	private static final String[] COLUMN_NAMES = new String[] { "Organism", "Gene" };

	/** Gene のリスト */
	private List geneList;

	public GeneNameTableModel(List geneList) {
		// The list is kept by reference, not copied; every element must be a Gene, or the casts in
		// getValueAt and the lookups throw ClassCastException.
		this.geneList = geneList;
	}

	public int getRowCount() {
		return geneList.size();
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public Object getValueAt(int row, int column) {
		Gene gene = (Gene) geneList.get(row);
		return column == 0 ? gene.getOrganism() : gene.getLocusTag();
	}

	/**
	 * @return オーガニズムの最初の行、無い場合は -1
	 */
	public int getRowIndexByOrganism(String organism) {
		for (int i = 0; i < geneList.size(); i++) {
			if (((Gene) geneList.get(i)).getOrganism().equals(organism)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return ローカスタグが一致する最初の行、無い場合は -1
	 */
	public int getRowIndexByGeneName(String geneName) {
		for (int i = 0; i < geneList.size(); i++) {
			if (((Gene) geneList.get(i)).getLocusTag().equals(geneName)) {
				return i;
			}
		}
		return -1;
	}
}

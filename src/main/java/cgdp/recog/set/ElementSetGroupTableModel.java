/*
 * Backs a one-column Swing table that lists the element sets of one ElementSetGroup and puts a "!
 * " prefix on sets the group negates. The row actions toggle negation or remove sets on the group
 * itself, then fire the matching table events so the view repaints.
 */
package cgdp.recog.set;

import java.util.HashSet;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

class ElementSetGroupTableModel extends AbstractTableModel {

    /**
     * Starts with an empty group so getRowCount works before setElementSetGroup is called.
     */
    private ElementSetGroup elementSetGroup = new ElementSetGroup();

    void setElementSetGroup(final ElementSetGroup elementSetGroup) {
        this.elementSetGroup = elementSetGroup;
        fireTableDataChanged();
    }

    ElementSetGroup getElementSetGroup() {
        return elementSetGroup;
    }

    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(final int columnIndex) {
        return null;
    }

    public int getRowCount() {
        return elementSetGroup.getElementSetCount();
    }

    public Object getValueAt(final int rowIndex, final int colIndex) {
        AbstractElementSet eleSet = elementSetGroup.getElementSet(rowIndex);
        String value = "";
        // A negated set named "A" is shown as "! A", and any other set shows its bare name.
        if(elementSetGroup.isNot(eleSet)) value = "! ";
        return value + eleSet.getName();
    }

    public void flipNot(final int[] rowIndices) {
        // Each listed row is toggled once, so a row index listed twice is flipped twice and ends
        // unchanged.
        for(int i = 0; i < rowIndices.length; i ++) {
            AbstractElementSet elementSet = elementSetGroup.getElementSet(rowIndices[i]);
            elementSetGroup.setNotMap(elementSet, !elementSetGroup.isNot(elementSet));
            fireTableCellUpdated(rowIndices[i], 0);
        }
    }

    public void delete(final int[] rowindices) {
        // All rows are turned into sets before any removal, so an earlier deletion cannot shift
        // the indices of later ones.
        Set tgtSets = new HashSet();
        for(int i = 0; i < rowindices.length; i ++) {
            tgtSets.add(elementSetGroup.getElementSet(rowindices[i]));
        }
        elementSetGroup.removeElementSet(tgtSets);

        fireTableDataChanged();
    }
}

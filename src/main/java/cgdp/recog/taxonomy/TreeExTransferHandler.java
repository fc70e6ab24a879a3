package cgdp.recog.taxonomy;

import cgdp.recog.util.StringTool;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drags the organism codes of the genomes under the selected nodes, one per line.
 */
public class TreeExTransferHandler extends TransferHandler {

	public int getSourceActions(JComponent c) {
		// Copy only; a drag never changes the tree.
		return COPY;
	}

	protected Transferable createTransferable(JComponent c) {
		TaxonomyTree tree = (TaxonomyTree) c;
		// With no selection nothing is dragged.
		if (tree.getSelectionPaths() == null) {
			return null;
		}
		// The TreeSet sorts the codes and drops duplicates, so the text comes in a fixed order.
		return new StringSelection(StringTool.conbineStrList(new TreeSet(tree
				.createSelectedOrganismMap().keySet()), "\n"));
	}
}

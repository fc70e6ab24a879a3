/*
 * Fills one label with up to three leading categories from the pie dataset that
 * TaxMapPopulationDataCreater builds from the model. They appear in dataset order as "1. key
 * (count)", separated by two spaces, so the ranking depends on that order. The tooltip repeats the
 * text, in case the label cuts it off.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.MathUtil;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.data.general.PieDataset;

/**
 * Shows the graph categories with the most genes, in order, with their gene counts.
 */
class TopNRankDisplayPanel extends JPanel {

    private static final int TOP_N = 3;

    private JLabel label = new JLabel();

    TopNRankDisplayPanel() {
        super(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    void updateValue(TaxMapModel taxMapModel) {
        PieDataset dataset = new TaxMapPopulationDataCreater(taxMapModel).createPieDataset();
        StringBuffer sb = new StringBuffer();
        // Stops at the item count. An empty dataset leaves empty text.
        for (int i = 0; i < Math.min(TOP_N, dataset.getItemCount()); i++) {
            sb.append(i == 0 ? "" : "  ").append(i + 1).append(". ").append(dataset.getKey(i))
                    .append(" (").append(MathUtil.roundDecimal(dataset.getValue(i).doubleValue(), 2))
                    .append(")");
        }
        label.setText(sb.toString());
        // A null tooltip removes it when there is nothing to show.
        label.setToolTipText(sb.length() == 0 ? null : sb.toString());
    }
}

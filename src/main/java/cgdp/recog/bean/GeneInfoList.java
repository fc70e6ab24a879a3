package cgdp.recog.bean;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoDetailTableModel;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Gene information list: the properties of the gene chosen in the gene name list.
 */
public class GeneInfoList extends JScrollPane
{
    private GeneInfoDetailTableModel tableModel = new GeneInfoDetailTableModel();

    public GeneInfoList(MediatorImpl mediator)
    {
        mediator.register(this);

        // The table is built once on this model, so later updates go only through the model and
        // the view is never replaced.
        setViewportView(new JTable(tableModel));
        setBorder(null);
        setPreferredSize(new Dimension(300, 200));
        setMinimumSize(new Dimension(150, 100));
    }

    /**
     * Shows the given properties of the gene, one row per title.
     */
    public void createGeneInfoList(List geneInfoTitleList, GeneInfo geneInfo)
    {
        tableModel.setGeneInfo(geneInfoTitleList, geneInfo);
    }

    public void clearGeneInfoList()
    {
        tableModel.clearGeneInfo();
    }
}

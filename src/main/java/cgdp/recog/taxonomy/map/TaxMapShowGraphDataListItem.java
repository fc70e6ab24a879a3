/*
 * Opens a data list for a chart dataset by passing the stored frame, cluster table, model, dataset
 * and title to TaxMapFacade.showGraphDataList. The two constructors differ only in whether a
 * cluster table is supplied. setDataset lets the owner replace the dataset after creation, so the
 * next click lists the current data.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.jfree.data.general.Dataset;

// 系統分類樹（性状情報）マップ用JMenuItem
// ＰＰＭのデータリストを表示する
class TaxMapShowGraphDataListItem extends JMenuItem implements CommandImpl {

    private Frame parent;

    /**
     * Stays null when the four-argument constructor is used, and is passed on to the facade as
     * null.
     */
    private ClusterTbl clusterTbl;

    private TaxMapModel taxMapModel;

    private Dataset dataset;

    private String title;

    TaxMapShowGraphDataListItem(ActionListener listener, TaxMapModel taxMapModel, Dataset dataset, String title) {
        super("Show Data List...");
        this.taxMapModel = taxMapModel;
        this.dataset = dataset;
        this.title = title;
        addActionListener(listener);
    }

    TaxMapShowGraphDataListItem(ActionListener listener,
    		ClusterTbl clusterTbl, TaxMapModel taxMapModel, Dataset dataset, String title) {
        super("Show Data List...");
        this.clusterTbl = clusterTbl;
        this.taxMapModel = taxMapModel;
        this.dataset = dataset;
        this.title = title;
        addActionListener(listener);
    }

    /**
     * Only the dataset can change after construction; the title and model stay fixed for the
     * item's lifetime.
     */
    void setDataset(Dataset dataset) {
        this.dataset = dataset;
    }

    public void execute() {
        // All fields are read at click time, so a dataset replaced through setDataset takes effect
        // without rebuilding the menu.
        TaxMapFacade.showGraphDataList(parent, clusterTbl, taxMapModel, dataset, title);
    }
}

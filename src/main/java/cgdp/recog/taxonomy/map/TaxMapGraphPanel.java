/*
 * Shows a JFreeChart property graph for the current TaxMapModel and ClusterTbl, under a title
 * label and next to a combo box that picks which info title is plotted. Callers set the cluster
 * table and model, then call updateValue, which refreshes the title, the combo box, the chart and
 * a newly built popup menu bound to the model. Changing the combo selection writes it back into
 * the model and rebuilds the chart and the data-list dataset. Clicking a category bar turns its
 * column key into an organism code for TaxMapGraphHelper, and RankChangeEvent notifications from
 * other sources trigger a full refresh. A second instance with showView false is built for a
 * separate dialog window.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.data.general.Dataset;

class TaxMapGraphPanel extends JPanel
                       implements ActionListener, ItemListener, ApplicationObserver, ChartMouseListener, TaxMapViewHandler, MouseListener {

    private static final ApplicationLogger logger = new ApplicationLogger(TaxMapGraphPanel.class);

    private static final String VIEW_COMMAND = "VIEW";
    private static final String TITLE = "Property Graph";

    /**
     * Keys of gene info titles that are left out of the combo box. Each title whose getKey() is in
     * this set is skipped in updateInfoTitleComboBox.
     */
    private static final Set REMOVE_TITLE_KEY_SET = new HashSet();
    static {
        REMOVE_TITLE_KEY_SET.add("locustag");
        REMOVE_TITLE_KEY_SET.add("sp");
        REMOVE_TITLE_KEY_SET.add("name");
        REMOVE_TITLE_KEY_SET.add("geneid");
        REMOVE_TITLE_KEY_SET.add("gene");
        REMOVE_TITLE_KEY_SET.add("gi");
        REMOVE_TITLE_KEY_SET.add("protid");
        REMOVE_TITLE_KEY_SET.add("chrid");
        REMOVE_TITLE_KEY_SET.add("chromosome");
        REMOVE_TITLE_KEY_SET.add("type");
    }


    private Frame parent;
    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;
    private TaxMapModel taxMapModel;
    private JLabel titleLabel;
    private InfoTitleComboBox infoTitleComboBox;
    private ChartPanel chartPanel;
    private TaxMapGraphCreater taxMapGraphCreater;


    /**
     * Panel meant for embedding, so its popup menu offers "Show in another window".
     */
    TaxMapGraphPanel(Frame parent, MediatorImpl mediator, TaxMapModel taxMapModel) {
        this(parent, mediator, taxMapModel, true);
    }

    /**
     * Used by createView with showView false, so the copy inside the dialog cannot open yet
     * another window.
     */
    private TaxMapGraphPanel(Frame parent, MediatorImpl mediator, TaxMapModel taxMapModel, boolean showView) {
        this.parent = parent;
        this.mediator = mediator;
        this.taxMapModel = taxMapModel;
        // The showView field initializer runs before this constructor body, so this assignment is
        // the value that createPopupMenu sees.
        this.showView = showView;
        createComponents();
    }

    private void createComponents() {
        titleLabel = new JLabel();
        titleLabel.setFont(TaxMapModel.TITLE_FONT);
        infoTitleComboBox = new InfoTitleComboBox();
        infoTitleComboBox.addItemListener(this);
        // Starts with no chart; updateGraph installs one on each updateValue or combo change.
        chartPanel = new ChartPanel(null);
        chartPanel.addChartMouseListener(this);
        chartPanel.setPreferredSize(new Dimension(400, 170));
        // A plain mouse listener, so mousePressed can refresh the export item with the current
        // model, cluster table and info title before the popup opens.
        chartPanel.addMouseListener(this);
        setLayout(new GridBagLayout());
        add(titleLabel,      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
        add(infoTitleComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,   GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
        add(chartPanel,      new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,       new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * These menu items are assigned only inside createPopupMenu, so updateValue must run before
     * itemStateChanged or mousePressed touch them.
     */
    private TaxMapShowUnassignedGeneItem showUnassignedItem;
    private TaxMapShowHigherRankItem showHigherRankItem;
    private TaxMapDisplayRankModeMenu taxMapDisplayRankModeMenu;
    private TaxMapPropertyGraphOrientationItem taxMapPropertyGraphOrientationItem;
    private TaxMapShowGraphDataListItem taxMapShowGraphDataListItem;
    private TaxMapGraphDataExportItem taxMapGraphDataExportItem;
        /**
         * Builds a fresh set of items on every call and stores them in the fields above, replacing
         * those of the previous menu. The data-list and export items are created with the dataset
         * and info title current at that moment.
         */
        private JPopupMenu createPopupMenu(ChartPanel chartPanel) {
            JPopupMenu menu = new JPopupMenu("Chart:");

            showUnassignedItem = new TaxMapShowUnassignedGeneItem(this);
            // Initial state only; updateValue overwrites both check states from the model right
            // after the menu is attached.
            showUnassignedItem.setSelected(true);
            menu.add(showUnassignedItem);

            showHigherRankItem = new TaxMapShowHigherRankItem(this);
            showHigherRankItem.setSelected(true);
            menu.add(showHigherRankItem);
        
            taxMapDisplayRankModeMenu = new TaxMapDisplayRankModeMenu();
            menu.add(taxMapDisplayRankModeMenu);
            menu.addSeparator();
            taxMapPropertyGraphOrientationItem = new TaxMapPropertyGraphOrientationItem(this);
            menu.add(taxMapPropertyGraphOrientationItem);
            menu.addSeparator();
            taxMapShowGraphDataListItem = new TaxMapShowGraphDataListItem(this, clusterTbl, taxMapModel, createDataset(), "Property graph data list");
            menu.add(taxMapShowGraphDataListItem);
            menu.addSeparator();
            taxMapGraphDataExportItem = new TaxMapGraphDataExportItem(this, parent, taxMapModel, clusterTbl, getInfoTitle());
            menu.add(taxMapGraphDataExportItem);
    
            JMenuItem saveMenuItem = new JMenuItem("Save Image...");
            // Save and print are handled by ChartPanel itself through its own command constants.
            saveMenuItem.setActionCommand(ChartPanel.SAVE_COMMAND);
            saveMenuItem.addActionListener(chartPanel);
            menu.add(saveMenuItem);
    
            // print image item:
            JMenuItem printMenuItem = new JMenuItem("Print...");
            printMenuItem.setActionCommand(ChartPanel.PRINT_COMMAND);
            printMenuItem.addActionListener(chartPanel);
            menu.add(printMenuItem);
    
            // Only panels built with showView true get the item that opens the dialog.
            if(isShowView()) {
                menu.addSeparator();
                JMenuItem viewItem = new JMenuItem("Show in another window");
                viewItem.setActionCommand(VIEW_COMMAND);
                viewItem.addActionListener(this);
                menu.add(viewItem);
            }
            return menu;
        }

        /**
         * Logs any failure and returns null instead of throwing, so the data-list item may receive
         * a null dataset.
         */
        private Dataset createDataset() {
            try {
                return TaxMapFacade.createPropertyGraphDataset(clusterTbl, taxMapModel);
            } catch (Exception e) {
                logger.warn("Fail to create dataset.", e);
                return null;
            }
        }

    private AbstractInfoTitle getInfoTitle() {
        return infoTitleComboBox.getSelectedInfoTitle();
    }


    /**
     * The order matters: the combo box is filled before updateGraph because the graph creator
     * reads the combo selection, and the menu is built before its items are bound to the model and
     * given check states.
     */
    public void updateValue() {
        titleLabel.setText(taxMapModel.getGraphTitle());
        updateInfoTitleComboBox();
        updateGraph();
        chartPanel.setPopupMenu(createPopupMenu(chartPanel));
        taxMapDisplayRankModeMenu.setTaxMapModel(taxMapModel);
        showUnassignedItem.setTaxMapModel(taxMapModel);
        showHigherRankItem.setTaxMapModel(taxMapModel);
        taxMapPropertyGraphOrientationItem.setTaxMapModel(taxMapModel);
        showUnassignedItem.setSelected(taxMapModel.isShowUnassigned());
        showHigherRankItem.setSelected(taxMapModel.isShowHigherRank());
    }

    /**
     * The creator class is chosen from the selected info title, model and cluster table, and its
     * chart replaces the current one.
     */
    private void updateGraph() {
        taxMapGraphCreater = AbstractTaxMapGraphCreater.createTaxMapGraphCreater(getInfoTitle(), taxMapModel, clusterTbl);
        chartPanel.setChart(taxMapGraphCreater.createChart());
    }

    /**
     * The "CFuncCat" cluster title always goes first, ahead of the filtered gene titles. The
     * model's selected info title must be non-null, since it is selected by key.
     */
    private void updateInfoTitleComboBox() {
        // The organism codes mapped in the model decide which gene info titles are offered.
        List geneInfoTitleList = GeneInfoFacade.getGeneInfoTitleList(taxMapModel.getMappingOrganismCodeSet());
        List infoTitleList = new ArrayList();
        for(Iterator it = geneInfoTitleList.iterator(); it.hasNext();) {
            AbstractInfoTitle infoTitle = (AbstractInfoTitle)it.next();
            if(REMOVE_TITLE_KEY_SET.contains(infoTitle.getKey())) {
                continue;
            }
            infoTitleList.add(infoTitle);
        }
        infoTitleList.add(0, ClusterInfoFacade.getInfoTitle("CFuncCat"));

        // The listener is detached while the items are replaced and reselected, so those changes
        // do not run itemStateChanged, which would write into the model and rebuild the graph
        // during the update.
        infoTitleComboBox.removeItemListener(this);
        infoTitleComboBox.updateInfoTitleItems(infoTitleList);
        infoTitleComboBox.setSelectedItem(taxMapModel.getSelectedInfoTitle().getKey());
        infoTitleComboBox.addItemListener(this);
    }

    /**
     * Does not refresh anything; updateValue has to be called afterwards.
     */
    void setTaxMapModel(TaxMapModel taxMapModel) {
        this.taxMapModel = taxMapModel;
    }

    /**
     * Also does not refresh; the table is read later by updateGraph, createDataset and the menu
     * items.
     */
    void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }



    //Viewハンドラー追加
    private boolean showView = true;
    /**
     * Holds the separate dialog once VIEW has created it; null before that and after disposeView.
     */
    private TaxMapViewDialog view;

        /**
         * Builds a second panel that shares this model and cluster table, fills it at 600x400,
         * wraps it in a dialog with this panel as handler and shows it. The caller stores the
         * result with setView.
         */
        public TaxMapViewDialog createView() {
            TaxMapGraphPanel tmp = new TaxMapGraphPanel(parent, mediator, taxMapModel, false);
            tmp.setClusterTbl(clusterTbl);
            tmp.updateValue();
            tmp.setPreferredSize(new Dimension(600, 400));
            TaxMapViewDialog dialog = new TaxMapViewDialog(parent, TITLE, tmp, taxMapModel, this);
            dialog.setVisible(true);
            return dialog;
        }

        /**
         * Does nothing when no dialog exists; clearing the field makes the next VIEW action build
         * a new dialog.
         */
        public void disposeView() {
            if(view == null) return;
            view.dispose();
            view.setVisible(false);
            view = null;
        }

        public TaxMapViewDialog getView() {
            return view;
        }

        public boolean isShowView() {
            return showView;
        }

        public void setView(TaxMapViewDialog view) {
            this.view = view;
        }


    /**
     * Menu items that are CommandImpl instances run their own command. VIEW creates the dialog on
     * first use and shows the stored one on later uses.
     */
    public void actionPerformed(ActionEvent evt) {
        if(evt.getSource() instanceof CommandImpl) {
            ((CommandImpl)evt.getSource()).execute();
        } else if(evt.getActionCommand().equals(VIEW_COMMAND)) {
            TaxMapViewDialog view = getView();
            if(view == null) {
                setView(createView());
                view = getView();
            }
            view.setVisible(true);
        }
    }

    /**
     * arg must be an ApplicationObserverEvent. Events raised by this panel are ignored, and a
     * RankChangeEvent refreshes the panel only while the model reports no other selection.
     */
    public void update(Observable o, Object arg) {
        ApplicationObserverEvent evt = (ApplicationObserverEvent)arg;

        if(evt.getSource() == this) return;

        if(evt instanceof RankChangeEvent) {
            if(taxMapModel.isOtherSelected()) return;

            updateValue();
            repaint();
        }
    }


    public void chartMouseClicked(ChartMouseEvent evt) {
        if(evt.getTrigger().isPopupTrigger()) {
            JPopupMenu menu = createPopupMenu(chartPanel);
        }

        // Only bar clicks matter; clicks on axes, legend or empty space stop here.
        if(evt.getEntity() instanceof CategoryItemEntity == false) return;

        // The column key is a display name, which the model maps back to an organism code before
        // the helper handles it.
        String item = (String)((CategoryItemEntity)evt.getEntity()).getColumnKey();
        String rankValue = taxMapModel.getOrganismCodeByName(item);

// A new helper is built for each click and bound to the current model.
TaxMapGraphHelper helper = new TaxMapGraphHelper(this, mediator);
helper.setTaxMapModel(taxMapModel);
helper.clickRankName(rankValue);
    }

    public void chartMouseMoved(ChartMouseEvent evt) {
        //なんもしない
    }



    /**
     * Saves the new title in the model, redraws the chart and gives the data-list item a dataset
     * built for that title.
     */
    public void itemStateChanged(ItemEvent evt) {
        if(evt.getSource() == infoTitleComboBox) {
            taxMapModel.setSelectedInfoTitle(infoTitleComboBox.getSelectedInfoTitle());
            updateGraph();
            taxMapShowGraphDataListItem.setDataset(createDataset());
        }
    }


    /**
     * Refreshes the export item on every press, so the popup shown afterwards exports the current
     * title and data.
     */
    public void mousePressed(MouseEvent arg0) {
        taxMapGraphDataExportItem.updateValue(taxMapModel, clusterTbl, getInfoTitle());
    }
    public void mouseReleased(MouseEvent arg0) {}
    public void mouseClicked(MouseEvent arg0) {}
    public void mouseEntered(MouseEvent arg0) {}
    public void mouseExited(MouseEvent arg0) {}

}

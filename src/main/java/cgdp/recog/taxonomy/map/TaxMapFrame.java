/*
 * Builds one window per mapping result: the taxonomy tree on the left and, on the right, the
 * population and property graphs above the table of mapped genes. All four views share a single
 * TaxMapModel and register with it as observers. updateValue(Set, List, ClusterTbl) loads the
 * organisms, the cluster and the mapped gene list into the model, rebuilds the menu bar and then
 * calls the short updateValue(), which recomputes the model and refreshes every view. Later model
 * events reach update(): a tree change recomputes everything, while a rank change only refreshes
 * the selection list and the table. exit() unregisters from the mediator and disposes the views.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.observer.ApplicationObserver;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationFrame;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

/**
 * The result of a taxonomic mapping: the taxonomy tree with the genes mapped to its taxa, the
 * gene population and the property graph of the taxa, and the table of the mapped genes of the
 * selected taxon.
 */
public class TaxMapFrame extends ApplicationFrame implements ActionListener, ApplicationObserver {

    private static final ApplicationLogger logger = new ApplicationLogger(TaxMapFrame.class);

    private static final String TITLE = "Taxonomy Mapping";

    private MediatorImpl mediator;
    /**
     * Created when the field is declared, so the constructor can hand the same instance to every
     * panel, the table and the menu items.
     */
    private TaxMapModel taxMapModel = new TaxMapModel();
    private ClusterTbl clusterTbl;
    private TaxTreePanel taxTreePanel;
    private TaxMapPopulationPanel populationPanel;
    private TaxMapGraphPanel graphPanel;
    private TaxMapInfoTable taxMapInfoTable;
    /** the selected node, for the property item */
    private List selectedNodeList = new ArrayList();

    /**
     * @return a new frame; each mapping result is shown in a frame of its own
     */
    public static TaxMapFrame getInstance(Frame parent, MediatorImpl mediator) {
        return new TaxMapFrame(parent, mediator);
    }

    private TaxMapFrame(Frame parent, MediatorImpl mediator) {
        super(TITLE);
        this.mediator = mediator;
        // Closing the window must go through exit(), which unregisters the frame and disposes the
        // views; the default close would skip those steps.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        TaxMapOptionDialog.createInstance(this);

        taxTreePanel = new TaxTreePanel(this, mediator, taxMapModel);
        populationPanel = new TaxMapPopulationPanel(this, mediator);
        populationPanel.setTaxMapModel(taxMapModel);
        graphPanel = new TaxMapGraphPanel(this, mediator, taxMapModel);
        taxMapInfoTable = new TaxMapInfoTable(mediator, taxMapModel);
        // The frame observes the model too, so it receives the tree-change and rank-change events
        // handled in update().
        taxMapModel.addObserver(this);
        taxMapModel.addObserver(taxTreePanel);
        taxMapModel.addObserver(populationPanel);
        taxMapModel.addObserver(graphPanel);

        JScrollPane treeScrollPane = new JScrollPane(taxTreePanel);
        // Scrolls the tree 10 pixels per unit step rather than the default.
        treeScrollPane.getVerticalScrollBar().setUnitIncrement(10);
        JSplitPane graphSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, populationPanel,
                graphPanel);
        // Gives the population graph 300 pixels before the property graph starts.
        graphSplitPane.setDividerLocation(300);
        JSplitPane rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, graphSplitPane,
                taxMapInfoTable);
        // The graphs get 60% of any extra height and the table the remaining 40%.
        rightSplitPane.setResizeWeight(0.6);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScrollPane,
                rightSplitPane);
        // Gives the tree 450 of the initial 1100 pixels of width.
        splitPane.setDividerLocation(450);
        getContentPane().add(splitPane);
        setSize(1100, 700);
        setLocationRelativeTo(parent);
    }

    /**
     * Shows the mapping of the organisms onto the taxonomy of the other organisms shown.
     *
     * @param mappingOrganismCodeSet the organisms whose genes were mapped
     * @param viewOrganismCodeList the organisms shown in the clustering
     */
    public void updateValue(Set mappingOrganismCodeSet, List viewOrganismCodeList,
            ClusterTbl clusterTbl) throws Exception {
        this.clusterTbl = clusterTbl;
        String domClustId = clusterTbl.getClusterId();
        // The tree shows only the organisms that are viewed but not mapped: with viewed [A, B, C]
        // and mapped {B}, the tree set is {A, C}. The copy keeps removeAll from touching the
        // caller's list.
        Set treeOrganismCodeSet = new HashSet(viewOrganismCodeList);
        treeOrganismCodeSet.removeAll(mappingOrganismCodeSet);
        taxMapModel.setDomClustId(domClustId);
        // Stored as a copy, so later changes to the caller's set do not reach the model.
        taxMapModel.setMappingOrganismCodeSet(new HashSet(mappingOrganismCodeSet));
        taxMapModel.setTreeOrganismCodeSet(treeOrganismCodeSet);
        ApplicationPropertyFacade.updateDomClustAccessable(domClustId, taxMapModel);
        taxMapModel.setTaxMapInfoList(TaxMapFacade.getTaxMapInfoList(domClustId,
                mappingOrganismCodeSet, true));

        // The TreeSet sorts the organism names and drops duplicates, so mapping organisms B and A
        // gives the title "Taxonomy Mapping - A, B".
        setTitle(TITLE + " - " + StringTool.conbineStrList(new TreeSet(OrganismUtil
                .createOrganismNameMap(mappingOrganismCodeSet).values()), ", "));
        // Rebuilt on each load so that every radio item starts out matching the model's current
        // modes.
        setJMenuBar(createMenuBar());
        graphPanel.setClusterTbl(clusterTbl);
        taxMapInfoTable.updateValue(clusterTbl);
        // Only runs once the model holds the organisms, the cluster id and the info list set
        // above.
        updateValue();
    }

    /**
     * Maps and scores the genes again with the current options and shows them.
     */
    void updateValue() throws Exception {
        // Recomputes the mapping and scores from the current options, so callers must change the
        // options first and call this afterwards.
        taxMapModel.update();
        // Cleared rather than replaced, because the register-property menu item holds this same
        // list object.
        selectedNodeList.clear();
        taxTreePanel.repaint();
        updateGUI();
    }

    /**
     * Redraws the graphs and the table (e.g. for changed function category colors).
     */
    public void updateGUI() {
        populationPanel.updateValue();
        graphPanel.updateValue();
        updateTable();
    }

    /**
     * Reloading clears the table's selection; its listeners are not told, so the PPM keeps the
     * clusters that the tree or the table selected.
     */
    private void updateTable() {
        // Assumes the table's viewport view is a JTable with a DefaultListSelectionModel; anything
        // else fails with a ClassCastException.
        DefaultListSelectionModel selection = (DefaultListSelectionModel) ((JTable) taxMapInfoTable
                .getViewport().getView()).getSelectionModel();
        ListSelectionListener[] listeners = selection.getListSelectionListeners();
        for (int i = 0; i < listeners.length; i++) {
            selection.removeListSelectionListener(listeners[i]);
        }
        // With no taxon selected, the table lists every mapped gene; otherwise it lists only the
        // genes of the selected taxon.
        taxMapInfoTable.setTaxMapInfoList(taxMapModel.getSelectNode() == null ? taxMapModel
                .getTaxMapInfoList() : taxMapModel.getSelectedTaxMapInfoList());
        // Re-adds the same listeners after the reload, so the next user selection reaches them
        // again.
        for (int i = 0; i < listeners.length; i++) {
            selection.addListSelectionListener(listeners[i]);
        }
    }

    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");
        JMenuItem closeItem = new JMenuItem("Close");
        closeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exit();
            }
        });
        fileMenu.add(closeItem);
        menuBar.add(fileMenu);

        JMenu mappingMenu = new JMenu("Mapping");
        ButtonGroup scoreGroup = new ButtonGroup();
        addRadio(mappingMenu, scoreGroup, new GeneScoreModeItem(this, this, taxMapModel,
                "Gene count on the lower taxon", TaxMapModel.MODE_GENE_COUNT_LOWER),
                taxMapModel.isModeGeneCountLower());
        addRadio(mappingMenu, scoreGroup, new GeneScoreModeItem(this, this, taxMapModel,
                "Gene count on the upper taxon", TaxMapModel.MODE_GENE_COUNT_UPPER),
                taxMapModel.isModeGeneCountUpper());
        addRadio(mappingMenu, scoreGroup, new GeneScoreModeItem(this, this, taxMapModel,
                "Score of the lower taxon", TaxMapModel.MODE_SCORE_LOWER),
                taxMapModel.isModeScoreLower());
        addRadio(mappingMenu, scoreGroup, new GeneScoreModeItem(this, this, taxMapModel,
                "Score of the upper taxon", TaxMapModel.MODE_SCORE_UPPER),
                taxMapModel.isModeScoreUpper());
        mappingMenu.addSeparator();
        ButtonGroup aggregateGroup = new ButtonGroup();
        // Domain counting is the fallback choice: it starts selected only when neither gene
        // aggregation nor best-domain counting is on.
        addRadio(mappingMenu, aggregateGroup, new TaxMapAggregateItem(this, this, taxMapModel,
                TaxMapModel.AGGREGATE_DOMAIN, "Count each domain"), !taxMapModel
                .isAggregateScoring() && !taxMapModel.isAggregateMaxScoreInfo());
        addRadio(mappingMenu, aggregateGroup, new TaxMapAggregateItem(this, this, taxMapModel,
                TaxMapModel.AGGREGATE_GENE, "Count each gene (domains share)"), taxMapModel
                .isAggregateScoring());
        addRadio(mappingMenu, aggregateGroup, new TaxMapAggregateItem(this, this, taxMapModel,
                TaxMapModel.AGGREGATE_MAX_SCORE, "Count the best domain of each gene"), taxMapModel
                .isAggregateMaxScoreInfo());
        mappingMenu.addSeparator();
        // Gets selectedNodeList by reference, so the clearing and adding done in update() and
        // updateValue() are what this item sees.
        mappingMenu.add(new TaxMapAddPropertyItem(this, mediator, this,
                "Register gene property...", selectedNodeList, taxMapModel));
        mappingMenu.add(new TaxMapScoreCalcItem(this, mediator, taxMapModel));
        menuBar.add(mappingMenu);

        JMenu viewMenu = new JMenu("View");
        ButtonGroup barGroup = new ButtonGroup();
        addRadio(viewMenu, barGroup, new TaxTreeBarTypeItem(this, taxMapModel, "Bar",
                TaxMapModel.BAR_NORMAL), taxMapModel.getTreeBarType() == TaxMapModel.BAR_NORMAL);
        addRadio(viewMenu, barGroup, new TaxTreeBarTypeItem(this, taxMapModel, "Ratio bar",
                TaxMapModel.BAR_RATIO), taxMapModel.getTreeBarType() == TaxMapModel.BAR_RATIO);
        // Checked through isCumulative() rather than by comparing the bar type as the two items
        // above do.
        addRadio(viewMenu, barGroup, new TaxTreeBarTypeItem(this, taxMapModel, "Cumulative bar",
                TaxMapModel.BAR_CUMULATIVE), taxMapModel.isCumulative());
        viewMenu.addSeparator();
        viewMenu.add(new SyncPPMFilterItem(this, taxMapModel));
        viewMenu.add(new SyncPPMSelectItem(this, taxMapModel));
        viewMenu.addSeparator();
        viewMenu.add(new TaxMapOptionItem(this, this, taxMapModel));
        menuBar.add(viewMenu);
        return menuBar;
    }

    /**
     * Adding the item to the group before selecting it means only one item per group can end up
     * selected.
     */
    private static void addRadio(JMenu menu, ButtonGroup group, AbstractButton item,
            boolean selected) {
        group.add(item);
        item.setSelected(selected);
        menu.add(item);
    }

    /**
     * Runs the command of a CommandImpl source and ignores any other source.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof CommandImpl) {
            ((CommandImpl) e.getSource()).execute();
        }
    }

    /**
     * Observer.update cannot throw checked exceptions, so a failed recompute is reported in an
     * error dialog and logged instead.
     */
    public void update(Observable o, Object arg) {
        if (arg instanceof TaxTreeChangeEvent) {
            try {
                updateValue();
            } catch (Exception e) {
                String message = "Fail to update the Taxonomy Mapping Information.";
                MessageManager.showErrorMessage(this, message);
                logger.warn(message, e);
            }
        } else if (arg instanceof RankChangeEvent) {
            // After a rank change the list holds at most the one selected node, or nothing when no
            // node is selected.
            selectedNodeList.clear();
            if (taxMapModel.getSelectNode() != null) {
                selectedNodeList.add(taxMapModel.getSelectNode());
            }
            // A rank change only reloads the table, keeping its listeners detached while it does;
            // the model is not recomputed.
            updateTable();
        }
    }

    public void exit() {
        // Unregisters from the mediator first, then releases the views, stops observing the model
        // and disposes the window.
        mediator.removeTaxMapFrame(this);
        taxTreePanel.disposeView();
        populationPanel.disposeView();
        graphPanel.disposeView();
        taxMapModel.deleteObserver(this);
        dispose();
    }
}

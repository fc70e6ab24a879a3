/*
 * Shows keyword-search hits in a tree table, with clusters at the top level and their matching
 * genes beneath them. The window is a single shared instance: createInstance builds it and
 * getInstance returns it. updateValue rebuilds the tree from a SearchResultGroup and syncs the
 * option panel's filter and highlight check boxes. The set-register panel reads the ticked rows
 * back through getSelectedSearchResultList. A single click on a row sends its cluster to the
 * mediator, plus the organism code and locus tag for a gene row, so the other views select the
 * same cluster.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.util.ApplicationFrame;
import cgdp.recog.util.treetable.AbstractTreeTableModel;
import cgdp.recog.util.treetable.JTreeTable;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class GeneSearchResultDialog extends ApplicationFrame implements ActionListener, MouseListener , SearchResultHolder {

    /**
     * Stays null until createInstance runs. Each call of createInstance replaces it with a newly
     * built window, so getInstance returns whichever was created last.
     */
    private static GeneSearchResultDialog RESULT_DIALOG;

    private static final Dimension DIALOG_SIZE = new Dimension(600, 500);

    private MediatorImpl mediator;

    private boolean outgroupFlag;

    private static final String TITLE = "Keyword Search Result";

    private JTreeTable treeTable;

    private SearchResultGroup searchResultGroup;

    private SearchResultDisplayOptionPanel searchResultDisplayOptionPanel;

    private AbstractTreeTableModel treeTableModel;

    private SetRegisterPanel setRegisterPanel;

    private JButton closeButton;

    /**
     * The mediator is stored before init runs because init hands it to the option panel and the
     * register panel as they are built.
     */
    private GeneSearchResultDialog(Frame parent, MediatorImpl mediator) {
        this.mediator = mediator;
        init();
    }


    public static void createInstance(Frame parent, MediatorImpl mediator) {
        RESULT_DIALOG = new GeneSearchResultDialog(parent, mediator);
    }


    public static GeneSearchResultDialog getInstance() {
        return RESULT_DIALOG;
    }


    /**
     * The tree table panel is built before the option panel and the register panel, so treeTable
     * and treeTableModel already exist when the other panels are created.
     */
    private void init() {
        setTitle(TITLE);
        setSize(DIALOG_SIZE);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });

        // create table
        JPanel treeTablePanel = createTreeTablePanel();


        // create gene filter panel
        this.searchResultDisplayOptionPanel = new SearchResultDisplayOptionPanel(this.mediator);
        this.searchResultDisplayOptionPanel.setFilterCheckBoxLabel("Display only matched genes.");
        this.searchResultDisplayOptionPanel.setHighlightCheckBoxLabel("Highlight matched genes.");


        // Receives this window in two argument positions. The class implements SearchResultHolder,
        // whose getSelectedSearchResultList returns the results of the ticked rows.
        setRegisterPanel = new SetRegisterPanel(this, this.mediator, this, 2);


        // create close button
        this.closeButton = new JButton("Close");
        this.closeButton.addActionListener(this);
        // Making Close the default button lets the Enter key close the window the same way as
        // clicking it.
        this.getRootPane().setDefaultButton(this.closeButton);
        
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new GridBagLayout());
        southPanel.add(setRegisterPanel        , new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE      , new Insets(    0, 0, 0, 0), 0, 0));
        southPanel.add(this.closeButton        , new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE      , new Insets(    0,10, 0, 0), 0, 0));

        // composite parts
        getContentPane().setLayout(new GridBagLayout());
        // Only the tree table row has vertical weight 1.0 and BOTH fill, so it takes up all
        // resizing. The option row stays left-aligned with a 5 px inset, and the button row is
        // centred with 10 px above and below.
        getContentPane().add(treeTablePanel                      , new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH      , new Insets(    0, 0, 0, 0), 0, 0));
        getContentPane().add(this.searchResultDisplayOptionPanel , new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST  , GridBagConstraints.NONE        , new Insets(    0, 5, 0, 0), 0, 0));
        getContentPane().add(southPanel                         , new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE      , new Insets(   10, 0,10, 0), 0, 0));

        // Places the window relative to getParent(). With a null component Swing centres the
        // window on the screen instead.
        setLocationRelativeTo(getParent());
    }


    /**
     * Builds the model as a GeneSearchTreeTableModel, which getSelectedSearchResultList relies on
     * when it casts. Column widths follow the model's column order. Column 4, the description
     * column, draws its cells with a FunctionCategoryTableCellRenderer built from the value
     * outgroupFlag holds at that moment.
     */
    private JPanel createTreeTablePanel() {

        this.treeTableModel = new GeneSearchTreeTableModel();

        this.treeTable = new JTreeTable(this.treeTableModel);
        // Hiding the root means every visible row is either a cluster node or a gene node, which
        // the casts in mouseClicked depend on.
        this.treeTable.getTree().setRootVisible(false);
        this.treeTable.addMouseListener(this);
        this.treeTable.setRowHeight(20);

        treeTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        treeTable.getColumnModel().getColumn(1).setPreferredWidth(130);
        treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        treeTable.getColumnModel().getColumn(3).setPreferredWidth(80);

        TableColumn functionCategoryColumn = treeTable.getColumnModel().getColumn(4);
        functionCategoryColumn.setPreferredWidth(290);
        functionCategoryColumn.setCellRenderer(new FunctionCategoryTableCellRenderer(this.outgroupFlag));

        JScrollPane scrollPane = new JScrollPane(this.treeTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        JPanel treeTablePanel = new JPanel();
        treeTablePanel.setLayout(new GridBagLayout());
        treeTablePanel.add(scrollPane         , new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return treeTablePanel;
    }

    /**
     * Returns a bare root when there is no group or the group reports no results. Otherwise it
     * adds one ClusterTreeNode per cluster, in the order of getSearchResultClusterList, each with
     * one GeneTreeNode per result.
     */
    private MutableTreeNode createRoot() {

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");

        if (this.searchResultGroup == null || !this.searchResultGroup.isExistSearchResult()) {
            return root;
        }

        Map clusterResultMap = this.searchResultGroup.getClusterResultMap();

        for (Iterator i = this.searchResultGroup.getSearchResultClusterList().iterator(); i.hasNext();) {
            Cluster cluster = (Cluster)i.next();
            // Every listed cluster is expected to have its own list in the map. The list's size
            // becomes the count on the cluster node: a cluster with three matching genes gets
            // count 3 and three gene children in list order.
            List searchResultList = (List)clusterResultMap.get(cluster);
            ClusterTreeNode clusterNode = new ClusterTreeNode(cluster, searchResultList.size());
            root.add(clusterNode);
            for (Iterator j = searchResultList.iterator(); j.hasNext();) {
                KeywordSearchResult searchResult = (KeywordSearchResult)j.next();
                clusterNode.add(new GeneTreeNode(searchResult));
            }
        }

        return root;
    }


    /**
     * Stores the flag and the group first, because createRoot reads the group. Only then are the
     * tree, the check boxes and the panel status refreshed, in that order.
     */
    public void updateValue(boolean outgroupFlag, SearchResultGroup searchResultGroup) {

        this.outgroupFlag = outgroupFlag;
        this.searchResultGroup = searchResultGroup;
        MutableTreeNode root = createRoot();

        // Replacing the root discards the previous tree, so rows ticked in an earlier result are
        // lost.
        this.treeTableModel.setRoot(root);

        // set matched gene to filter & highlight condition
        setFilterHighlightSearchResult(this.searchResultGroup.isFilterActive(), this.searchResultGroup.isColorActive());

        // Runs after the check boxes have been set, so the panel reports the state taken from the
        // new group.
        this.searchResultDisplayOptionPanel.notifyUpdateStatus();
    }


    /**
     * This setter and the two below it only forward to the option panel's check boxes.
     */
    public void setFilterHighlightSearchResult(boolean isFilter, boolean isHighlight) {
        this.searchResultDisplayOptionPanel.setSelectedFilterHighlight(isFilter, isHighlight);
    }

    public void setHighlightSearchResult(boolean isHighlight) {
        this.searchResultDisplayOptionPanel.setSelectedHighlight(isHighlight);
    }

    public void setFilterSearchResult(boolean isFilter) {
        this.searchResultDisplayOptionPanel.setSelectedFilter(isFilter);
    }

    /**
     * Hides the window, then disposes it. RESULT_DIALOG still refers to this window afterwards.
     */
    private void exit() {
        setVisible(false);
        dispose();
    }


    // implement ActionListener
    public void actionPerformed(ActionEvent e) {
        // The source check limits the action to the Close button.
        if (e.getSource() == this.closeButton) {
            close();
        }
    }

    private void close() {
        exit();
    }

    // implement MouseListener
    public void mouseClicked(MouseEvent mouseEvent) {

        // Only clicks on the tree table itself are handled.
        if (mouseEvent.getSource() != this.treeTable) {
            return;
        }

        // A double click arrives with a count of 2 and is ignored here.
        if (mouseEvent.getClickCount() == 1) {

            int targetRow = this.treeTable.getSelectedRow();

            // A row index of -1 means no row is selected, so there is nothing to forward.
            if (targetRow == -1) {
                return;
            }

            TreePath path = this.treeTable.getTree().getPathForRow(targetRow);
            MutableTreeNode node = (MutableTreeNode) path.getLastPathComponent();

            Cluster cluster = null;
            String organismCode = null;
            String locusTag  = null;
            // For a cluster row, organismCode and locusTag stay null and are passed to
            // selectClusterOnPPM as null.
            if (node instanceof ClusterTreeNode) {
                cluster = ((ClusterTreeNode)node).getCluster();
            } else if (node instanceof GeneTreeNode) {
                // A gene node's parent is the ClusterTreeNode that createRoot added it to.
                cluster = ((ClusterTreeNode) node.getParent()).getCluster();
                GeneTreeNode geneNode = (GeneTreeNode) node;
                organismCode = geneNode.getOrganismCode();
                locusTag  = geneNode.getGeneInformation().getLocusTag();
            }

            // Sends the same cluster to four views in turn. Only the first call also receives the
            // gene's organism code and locus tag.
            this.mediator.selectClusterOnPPM(organismCode, locusTag, cluster);     
            this.mediator.setSelectClusterOnGenomeMap(cluster);
            this.mediator.selectOrthologGroupOnCoreGenome(cluster);
            this.mediator.selectOrthologGroupOnGlobalAlign(cluster);
        }
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}

    public List getSelectedSearchResultList() {
        return ((GeneSearchTreeTableModel)treeTableModel).getSelectedSearchResultList();
    }
}

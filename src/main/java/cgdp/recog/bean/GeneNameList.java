/*
 * Shows the genes of a set of clusters as a scrollable, multi-select table of organism and
 * locus-tag rows, and turns mouse actions on it into requests to the shared MediatorImpl. Until
 * setClusterTbl is called, createGeneNameList builds nothing and only moves the selection of an
 * existing table. A rebuild gathers genes in the view order of organisms, swaps in a new table and
 * selects a row by gene name, or else by organism. Clicks ask the mediator for gene details or a
 * web page, and the popup trigger builds a context menu whose CommandImpl items run through
 * actionPerformed.
 */
package cgdp.recog.bean;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.mgmap.AlignmentItem;
import cgdp.recog.multiplealign.MultipleAlignmentItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.ppm.ClusterSplitItem;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.seq.SeqDownloadItem;
import cgdp.recog.system.OS;
import cgdp.recog.table.GeneNameTableModel;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Gene namelist object.
 */
public class GeneNameList extends JScrollPane implements ActionListener, MouseListener
{
    private static final ApplicationLogger logger = new ApplicationLogger(GeneNameList.class);

    /**
     * Preferred widths in pixels for the table columns by position (50, 80, 80). The loop in
     * createGeneNameList indexes this array by column number, so the table model must not have
     * more than three columns.
     */
    private static int[] COLUMN_SIZE = new int[]{50, 80, 80};

    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;
    /**
     * Cluster set the current table was built from. createGeneNameList compares a new set to it
     * with equals to decide whether to rebuild. clearGeneNameList empties it, so the next
     * non-empty set differs and forces a rebuild.
     */
    private Set clusterSet = new HashSet();
    /**
     * Null until the first rebuild. The selection setters check for this, but getSelectedGene,
     * getSelectedGeneInfoList and createGeneInfoSet use it directly, so they must only be called
     * after a table has been built; the mouse handlers are attached to the table itself.
     */
    private JTable geneListTable;

    public GeneNameList(MediatorImpl mediator)
    {
        this.mediator = mediator;
        mediator.register(this);

        setBorder(null);
        setPreferredSize(new Dimension(300, 200));
        setMinimumSize(new Dimension(150, 100));
    }

    /**
     * Registers ClusterTbl to the program.
     */
    public void setClusterTbl(ClusterTbl clusterTbl)
    {
        this.clusterTbl = clusterTbl;
    }

    /**
     * Creates the gene list from the genes of the given clusters
     * and selects the given gene or organism.
     */
    public void createGeneNameList(String organism, String geneName, Set clusterSet)
    {
        // A rebuild happens only when a ClusterTbl is set and the new set is either empty or null
        // by CollectionUtil.isNull, or not equal to the stored one. For example, passing the same
        // clusters twice rebuilds on the first call and on the second only reselects the given
        // gene or organism.
        if(clusterTbl != null &&
          (CollectionUtil.isNull(clusterSet) ||
          (! this.clusterSet.equals(clusterSet))))
        {
            this.clusterSet = clusterSet;
        }
        else
        {// Suppress gene list update when gene data is not read or "clusterList" has not been updated.
            if(! StringTool.isNull(geneName))
            {
                setGeneSelectionByGeneName(geneName);
            }
            else
            {
                setGeneSelectionByOrganism(organism);
            }
            return;
        }

        // Organisms are visited in the ClusterTbl's view order, so rows come grouped by organism.
        // Within one organism, genes follow the set's iteration order of clusters and then each
        // cluster's own gene list.
        List viewOrganismCodeList = clusterTbl.getViewOrganismCodeList();

        List list = new ArrayList();
        int counter = 0;
        for(Iterator iterator = viewOrganismCodeList.iterator(); iterator.hasNext(); )
        {
            String organismCode = (String)iterator.next();

            // Fresh per organism, so a locus tag is dropped only when it repeats within the same
            // organism. If clusters A and B both list tag X for one organism, X gets one row,
            // while the same tag under another organism still gets its own row.
            Set locusTagSet = new HashSet();
            for(Iterator iterator2 = clusterSet.iterator(); iterator2.hasNext(); )
            {
                Cluster cluster = (Cluster)iterator2.next();

                List geneInformationList = cluster.getGeneInformationList(organismCode);
                // An organism with no genes in this cluster yields null here and adds no rows for
                // that cluster.
                if(geneInformationList == null)
                {
                    continue;
                }

                for(Iterator iterator3 = geneInformationList.iterator(); iterator3.hasNext(); )
                {
                    GeneInformation info = (GeneInformation)iterator3.next();

                    if(locusTagSet.contains(info.getLocusTag()))
                    {// Skip duplicated locus tags.
                        continue;
                    }

                    Gene gene = new Gene();
                    gene.setOrganism(organismCode);
                    gene.setLocusTag(info.getLocusTag());

                    list.add(gene);
                    locusTagSet.add(info.getLocusTag());

                    counter++;
                }
            }
        }

        /* Gene list creation */
        geneListTable = new JTable(new GeneNameTableModel(list));

        // The table and its listener are created anew on each rebuild; the previous table leaves
        // the viewport at setViewportView below.
        geneListTable.addMouseListener(this);
        geneListTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        geneListTable.setRowHeight(20);

        Enumeration enumeration = geneListTable.getColumnModel().getColumns();

        int i = 0;
        // Widths are applied by position, with column i taking COLUMN_SIZE[i].
        for( ; enumeration.hasMoreElements(); i++)
        {
            TableColumn tc = (TableColumn)enumeration.nextElement();
            tc.setPreferredWidth(COLUMN_SIZE[i]);
        }

        setViewportView(geneListTable);

        /* Scrolls to the gene which user selected with mouse click. */
        if(! StringTool.isNull(geneName))
        {
            setGeneSelectionByGeneName(geneName);
        }
        else
        {
            setGeneSelectionByOrganism(organism);
        }
    }

    /**
     * Scrolls the list and displays the first gene of the organism.
     */
    public void setGeneSelectionByOrganism(String organism)
    {
        // Before any table exists, or for an organism with no row (index -1), it does nothing and
        // leaves any current selection as is.
        if(geneListTable == null)
        {
            return;
        }

        GeneNameTableModel tableModel = (GeneNameTableModel)geneListTable.getModel();
        int rowIndex = tableModel.getRowIndexByOrganism(organism);
        if(rowIndex == -1)
        {
            return;
        }

        // Scrolls the row's first-column cell into view, then makes that row the only selected
        // one, replacing any multi-row selection.
        geneListTable.scrollRectToVisible(geneListTable.getCellRect(rowIndex, 0, false));
        geneListTable.setRowSelectionInterval(rowIndex, rowIndex);
    }

    /**
     * Scrolls the list and displays the selected gene.
     */
    public void setGeneSelectionByGeneName(String geneName)
    {
        if(geneListTable == null)
        {
            return;
        }

        GeneNameTableModel tableModel = (GeneNameTableModel)geneListTable.getModel();
        // Same steps as setGeneSelectionByOrganism, but the row is located by gene name in the
        // table model.
        int rowIndex = tableModel.getRowIndexByGeneName(geneName);
        if(rowIndex == -1)
        {
            return;
        }

        geneListTable.scrollRectToVisible(geneListTable.getCellRect(rowIndex, 0, false));
        geneListTable.setRowSelectionInterval(rowIndex, rowIndex);
    }

    /**
     * Clears the gene list.
     */
    public void clearGeneNameList()
    {
        // Removes the table from view but keeps geneListTable, so the selection setters still act
        // on the hidden table until the next rebuild.
        this.setViewportView(null);
        clusterSet.clear();
    }

    public Gene getSelectedGene()
    {
        // getSelectedRow gives the first selected row, so with several rows selected only that one
        // is returned. Null means nothing is selected.
        int row = geneListTable.getSelectedRow();
        if(row == -1)
        {
            return null;
        }

        Gene gene = new Gene();
        gene.setOrganism((String)geneListTable.getValueAt(row, 0));

        String locusTag = (String)geneListTable.getValueAt(row, 1);
        int no = 0;

        // Column 1 may hold a locus tag carrying a domain number. GeneUtil splits it into the bare
        // tag and the number, and genes without one get domain number 0.
        if(GeneUtil.isDomain(locusTag))
        {
            no = GeneUtil.getDomainNo(locusTag);
            locusTag = GeneUtil.removeDomainNo(locusTag);
        }
        gene.setLocusTag(locusTag);
        gene.setDomainNo(no);

        return gene;
    }

    public List getSelectedGeneInfoList()
    {
        List list = new ArrayList();
        int[] selectedRows = geneListTable.getSelectedRows();
        for(int i=0; i<selectedRows.length; i++)
        {
            // Unlike getSelectedGene, the locus tag is passed on exactly as shown, including any
            // domain number.
            String organism = (String)geneListTable.getValueAt(selectedRows[i], 0);
            String locusTag = (String)geneListTable.getValueAt(selectedRows[i], 1);
            GeneInfo info = new GeneInfo(organism, locusTag);
            list.add(info);
        }
        return list;
    }

    public void mouseClicked(MouseEvent e)
    {
        int row = geneListTable.rowAtPoint(e.getPoint());
        if(row == -1)
        {// No row under the mouse.
            return;
        }

        String organism = (String)geneListTable.getValueAt(row, 0);
        String locusTag = (String)geneListTable.getValueAt(row, 1);
        // The domain number is stripped so the mediator and the URL lookup receive the bare locus
        // tag.
        locusTag = GeneUtil.removeDomainNo(locusTag);

        // A left-button click always asks for gene details, and a double click with any button
        // also opens the default URL. A left double click therefore does both, and the first click
        // of that pair has already requested details once.
        if(e.getButton() == MouseEvent.BUTTON1)
        {// View protein information.
            mediator.createGeneInfoList(organism, locusTag);
        }
        if(e.getClickCount() == 2)
        {// View default Web site.
            String url = GeneUrlFacade.getDefaultUrl(clusterTbl, organism, GeneUtil.removeDomainNo(locusTag));
            mediator.viewUrl(url);
        }
    }

    /**
     * Creates <code>Map</code> from {organism}{locus tag} to {@link cgdp.recog.data.GeneInformation}.
     */
    private static Map createGeneInformationMap(Collection clusterList)
    {
        // A later entry with the same organism and locus-tag key overwrites an earlier one, so
        // when two clusters share a gene the last cluster iterated wins. Each organism in a
        // cluster's getSpSet is expected to have a non-null gene information list.
        Map resultMap = new HashMap();
        for(Iterator iterator = clusterList.iterator(); iterator.hasNext(); )
        {
            Cluster cluster = (Cluster)iterator.next();

            for(Iterator iterator2 = cluster.getSpSet().iterator(); iterator2.hasNext(); )
            {
                String organism = (String)iterator2.next();

                List geneInformationList = cluster.getGeneInformationList(organism);
                for(Iterator iterator3 = geneInformationList.iterator(); iterator3.hasNext(); )
                {
                    GeneInformation information = (GeneInformation)iterator3.next();
                    resultMap.put(GeneUtil.createOrganismLocusTagKey(organism, information.getLocusTag()), information);
                }
            }
        }
        return resultMap;
    }

    private Set createGeneInfoSet()
    {
        int[] selectedRows = geneListTable.getSelectedRows();

        // Positions are looked up in the clusters currently selected in the mediator's cluster
        // list, not in the stored clusterSet. Each selected row's organism and displayed locus tag
        // must match a key of that map, because the looked-up GeneInformation is dereferenced
        // directly.
        Map geneInformationMap = createGeneInformationMap(mediator.getSelectClusterOnClusterList());
        Set geneInfoList = new HashSet();

        for(int i=0; i<selectedRows.length; i++)
        {
            String organism = (String)geneListTable.getValueAt(selectedRows[i], 0);
            String locusTag = (String)geneListTable.getValueAt(selectedRows[i], 1);

            GeneInformation information = (GeneInformation)geneInformationMap.get(GeneUtil.createOrganismLocusTagKey(organism, locusTag));

            GeneInfo info = new GeneInfo(organism, locusTag);
            // The gene's start and end positions from GeneInformation are stored as Double values
            // under the start and end titles.
            info.putInfo(GeneInfoTitle.TITLE_START_ON_GENE, new Double(information.getFrom()));
            info.putInfo(GeneInfoTitle.TITLE_END_ON_GENE, new Double(information.getTo()));

            geneInfoList.add(info);
        }

        return geneInfoList;
    }

    // Popup menu
    private void showPopupMenu(MouseEvent e)
    {
        // Reached from mousePressed or mouseReleased depending on the platform. Only the
        // platform's popup trigger over an actual row builds a menu.
        if(! e.isPopupTrigger())
        {
            return;
        }

        int row = geneListTable.rowAtPoint(e.getPoint());
        if(row == -1)
        {
            return;
        }

        JPopupMenu menu = new JPopupMenu();

        // Creates the gene sets for "Multiple Alignment", "Alignment" and "Cluster split" menus.
        Set geneInfoSet = createGeneInfoSet();
        // Both sets come from every selected row, not just the clicked one. Multiple alignment is
        // offered only when the set returned by GeneInfoUtil.adjustUniqueGeneInfo holds at least
        // two genes.
        Set uniqueGeneInfoSet = GeneInfoUtil.adjustUniqueGeneInfo(geneInfoSet);

        /* Hidden menus */
        boolean flag = false;
        // flag records whether anything has been added yet, so a separator goes only between
        // groups and never at the top of the menu.
        if(OptionTbl.getInstance().getOptionValues().isShowHiddenMenu())
        {
            // Alignment
            AlignmentItem item = new AlignmentItem(this, mediator, geneInfoSet);
            menu.add(item);

            if(uniqueGeneInfoSet.size() > 1)
            {
                // Multiple alignment
                MultipleAlignmentItem item2 = new MultipleAlignmentItem(this, mediator, uniqueGeneInfoSet);
                menu.add(item2);
            }
            flag = true;
        }

        /* Menu for sequence download */
        if(flag)
        {
            menu.addSeparator();
        }
        menu.add(new SeqDownloadItem(this, mediator, mediator.getSelectClusterOnClusterList(), geneInfoSet));
        flag = true;

        /* Menu for cluster split */
        List selectedClusterList = clusterTbl.getSelectedClusterList();
        // Cluster split is offered only when exactly one cluster is selected in the ClusterTbl and
        // it is not a merge cluster.
        if(selectedClusterList.size() == 1)
        {
            Cluster cluster = (Cluster)selectedClusterList.get(0);
            if(!cluster.isTypeMergeCluster())
            {
                if(flag)
                {
                    menu.addSeparator();
                }
                menu.add(new ClusterSplitItem(this, mediator, cluster, geneInfoSet));
                flag = true;
            }
        }

        /* Menu for URL */
        String organism = (String)geneListTable.getValueAt(row, 0);
        // URL entries are built from the right-clicked row alone, with its domain number removed,
        // regardless of which rows are selected.
        String locusTag = (String)geneListTable.getValueAt(row, 1);
        locusTag = GeneUtil.removeDomainNo(locusTag);

        List urlMenuList = GeneUrlFacade.createUrlMenuList(this, mediator, clusterTbl, organism, locusTag);
        if(! CollectionUtil.isNull(urlMenuList))
        {
            if(flag)
            {
                menu.addSeparator();
            }
            for(Iterator iterator = urlMenuList.iterator(); iterator.hasNext(); )
            {
                JMenuItem item = (JMenuItem)iterator.next();
                menu.add(item);
            }
        }

        menu.show(geneListTable, e.getX(), e.getY());
    }

    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}

    /**
     * The OS check makes exactly one of mousePressed and mouseReleased call showPopupMenu for a
     * click, so the menu is not built twice.
     */
    public void mousePressed(MouseEvent e)
    {
        if(OS.isWindows())
        {// In Windows, shows popup menu with "mouseReleased".
            return;
        }
        else
        {// In other OS, shows popup menu with "mousePressed".
            showPopupMenu(e);
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        if(OS.isWindows())
        {// In Windows, shows popup menu with "mouseReleased".
            showPopupMenu(e);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // Every source routed here must be a CommandImpl. The event source is cast and its execute
        // is run, and any other source would fail with ClassCastException.
        CommandImpl item = (CommandImpl)e.getSource();
        item.execute();
    }
}

/*
 * Static entry points of the taxonomic mapping. Mapping results live in one tax map file per
 * organism under the selected project and clustering. download fetches either the missing files or
 * all of them from the server and writes them, and getTaxMapInfoList reads the files that exist
 * into one sorted list. The tree helpers prune a taxonomy tree to the shown ranks, index its nodes
 * by key name, and show or hide display nodes by mapping or score. The graph helpers pick a
 * dataset builder by info title, in the same order as the chart factory. They turn any dataset
 * into a table model, which both the data dialog and the text export use.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;
import cgdp.recog.taxonomy.TaxFacade;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * Taxonomic mapping: the mapping results of the organisms (one tax map file per organism in the
 * clustering's directory, read by {@link TaxMapImporter}), the trees and the data of the graphs.
 */
public class TaxMapFacade {

    private static final ApplicationLogger logger = new ApplicationLogger(TaxMapFacade.class);

    /**
     * Key of the info title treated as function categories. Every other title is split by
     * isNumeric instead.
     */
    private static final String FUNC_CAT_KEY = "CFuncCat";

    private TaxMapFacade() {
    }

    // ------------------------------------------------------------------
    // mapping results

    /**
     * Fetches the mapping results of the organisms from the server into their tax map files.
     *
     * @param overwrite whether files already there are fetched again
     * @return whether any gene is mapped
     */
    public static boolean downloadTaxMapInfo(String domClustId, Set organismCodeSet, boolean overwrite)
            throws IOException {
        // This reads back every file of the organisms, including older ones kept when overwrite is
        // off. The result is false only when none of those files holds a mapped gene.
        download(domClustId, organismCodeSet, overwrite);
        return !getTaxMapInfoList(domClustId, organismCodeSet, false).isEmpty();
    }

    private static void download(String domClustId, Set organismCodeSet, boolean overwrite)
            throws IOException {
        Project project = ProjectAccesser.getSelectedProject();
        Set targetSet = new TreeSet();
        for (Iterator it = organismCodeSet.iterator(); it.hasNext();) {
            String code = (String) it.next();
            // Unless overwrite is on, only organisms without a file are fetched. For example, with
            // codes A and B where only A's file exists, only B is fetched.
            if (overwrite || !new File(DataManager.getTaxMapFilepath(project, domClustId, code)).exists()) {
                targetSet.add(code);
            }
        }
        // When there is nothing to fetch, no server call is made at all.
        if (targetSet.isEmpty()) {
            return;
        }
        TaxMapDownloader downloader = new TaxMapDownloader(domClustId, targetSet);
        downloader.execute();
        // A failed download throws before any file is written, so the existing files stay as they
        // were.
        if (downloader.isError()) {
            throw new IOException("Fail to download the taxonomy mapping. " + downloader.getMessage());
        }
        // A buffer is made for each requested code before the results are read. Each fetched
        // organism therefore gets a file even when the server returned no gene for it, and so it
        // is not fetched again while overwrite is off.
        Map textMap = new HashMap();
        for (Iterator it = targetSet.iterator(); it.hasNext();) {
            textMap.put(it.next(), new StringBuffer());
        }
        for (Iterator it = downloader.getTaxMapInfoList().iterator(); it.hasNext();) {
            TaxMapInfo info = (TaxMapInfo) it.next();
            StringBuffer sb = (StringBuffer) textMap.get(info.getOrganismCode());
            // Results for a code that was not requested are dropped.
            if (sb != null) {
                sb.append(info.toLine()).append(FileUtil.LINE_SEPARETOR);
            }
        }
        for (Iterator it = textMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            FileUtil.outputFile(entry.getValue().toString(), DataManager.getTaxMapFilepath(project,
                    domClustId, (String) entry.getKey()));
        }
    }

    /**
     * @param download whether missing tax map files are fetched from the server first
     * @return the mapped genes of the organisms, by organism and locus tag
     */
    static List getTaxMapInfoList(String domClustId, Set organismCodeSet, boolean download)
            throws IOException {
        if (download) {
            // Fetching here never overwrites, so only organisms without a file cost a server call.
            download(domClustId, organismCodeSet, false);
        }
        Project project = ProjectAccesser.getSelectedProject();
        List list = new ArrayList();
        for (Iterator it = organismCodeSet.iterator(); it.hasNext();) {
            String path = DataManager.getTaxMapFilepath(project, domClustId, (String) it.next());
            // An organism with no file yet is skipped, not treated as an error.
            if (!new File(path).isFile()) {
                continue;
            }
            TaxMapImporter importer = new TaxMapImporter(path);
            importer.execute();
            list.addAll(importer.getTaxMapInfoList());
        }
        // Every null entry is taken out before the sort, so the comparator sees only real entries.
        list.removeAll(Collections.singleton(null));
        Collections.sort(list, new TaxMapInfoComapartor());
        return list;
    }

    static void selectClusterOnPPM(List taxMapInfoList, MediatorImpl mediator) {
        mediator.updateSelectedClusterByLocusTag(TaxMapUtil.createGeneInfoList(taxMapInfoList), false);
    }

    // ------------------------------------------------------------------
    // trees

    /**
     * @return the taxonomy tree of the organisms with only the taxa of the ranks the model shows
     *         (and the genomes)
     */
    static TaxonomyTreeNode createTargetTaxonomyTree(List nodeList, Set organismCodeSet,
            TaxMapModel taxMapModel) {
        // The full tree is built first and then pruned in place. The root itself is never removed,
        // so it is returned even if its rank is not shown.
        TaxonomyTreeNode root = TaxFacade.createTaxonomyTree(nodeList, organismCodeSet);
        removeNoShowRank(root, taxMapModel);
        return root;
    }

    private static void removeNoShowRank(TaxonomyTreeNode node, TaxMapModel taxMapModel) {
        // i moves forward only past a kept child. When a child is removed, its children take its
        // place from i on, and position i is checked again, so a chain of hidden ranks collapses
        // fully. For example, a hidden genus G at index 0 with species S1 and S2 becomes S1 at 0
        // and S2 at 1, and S1 is checked next.
        for (int i = 0; i < node.getChildCount();) {
            TaxonomyTreeNode child = (TaxonomyTreeNode) node.getChildAt(i);
            // Genomes and childless taxa stay whatever their rank, so a removed node is always
            // replaced by its children and never simply lost. Each kept child is pruned in turn.
            if (child.isGenome() || child.isLeaf() || taxMapModel.containsShowRank(child.getRank())) {
                removeNoShowRank(child, taxMapModel);
                i++;
                continue;
            }
            node.remove(i);
            int k = i;
            // getChildAt(0) is used each time because insert takes the child out of its old
            // parent, so the removed node's child count drops by one per move.
            while (child.getChildCount() > 0) {
                node.insert((TaxonomyTreeNode) child.getChildAt(0), k++);
            }
        }
    }

    /**
     * @return key name ({@link TaxMapModel#getKeyName}) to node, of the tree
     */
    static Map createTaxonomyTreeNodeMap(TaxonomyTreeNode root) {
        Map map = new HashMap();
        // When nodes share a key name, the later one in preorder overwrites the earlier.
        for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
            TaxonomyTreeNode node = (TaxonomyTreeNode) e.nextElement();
            map.put(TaxMapModel.getKeyName(node), node);
        }
        return map;
    }

    static void showAllNode(DisplayTaxonomyTreeNode root) {
        for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
            DisplayTaxonomyTreeNode node = (DisplayTaxonomyTreeNode) e.nextElement();
            node.setVisibled(true);
            node.setVisibledChild(true);
        }
    }

    /**
     * Hides the nodes that neither are in the set of key names nor have such a node below.
     */
    static void hideNoMappingNode(DisplayTaxonomyTreeNode root, Set keyNameSet) {
        hideNoMappingNode(root, keyNameSet, true);
    }

    private static boolean hideNoMappingNode(DisplayTaxonomyTreeNode node, Set keyNameSet,
            boolean isRoot) {
        // A node counts as mapped if its own key is in the set or any node below it is. The |=
        // still visits every child after a hit, so each subtree gets its visibility set.
        boolean mapping = keyNameSet.contains(TaxMapModel.getKeyName(node));
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            mapping |= hideNoMappingNode((DisplayTaxonomyTreeNode) e.nextElement(), keyNameSet, false);
        }
        // The root is never hidden, even when nothing is mapped.
        if (!isRoot) {
            node.setVisibled(mapping);
        }
        return mapping;
    }

    /**
     * Shows all nodes, then, when the score filter is on, hides those whose total score is below
     * the threshold.
     */
    static void hideMappingNodeByScoreFilter(DisplayTaxonomyTreeNode root, TaxMapModel taxMapModel) {
        // Showing everything first undoes any earlier hiding, so with the filter off the full tree
        // returns.
        showAllNode(root);
        if (!taxMapModel.isEnableScoreFilter()) {
            return;
        }
        for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
            DisplayTaxonomyTreeNode node = (DisplayTaxonomyTreeNode) e.nextElement();
            // Each node is judged on its own total score. A hidden node's children are still
            // checked and set separately, and the root always stays visible.
            if (node != root && taxMapModel.getTotalScore(node) < taxMapModel.getScoreFilterThreshold()) {
                node.setVisibled(false);
            }
        }
    }

    // ------------------------------------------------------------------
    // graph data

    static boolean isFuncCat(AbstractInfoTitle infoTitle) {
        return FUNC_CAT_KEY.equals(infoTitle.getKey());
    }

    static Dataset createGenePopulationDataset(TaxMapModel taxMapModel) {
        return new TaxMapPopulationDataCreater(taxMapModel).createPieDataset();
    }

    static Dataset createPropertyGraphDataset(ClusterTbl clusterTbl, TaxMapModel taxMapModel)
            throws Exception {
        return createDataset(clusterTbl, taxMapModel, taxMapModel.getSelectedInfoTitle());
    }

    private static Dataset createDataset(ClusterTbl clusterTbl, TaxMapModel taxMapModel,
            AbstractInfoTitle infoTitle) throws Exception {
        // The checks run in the same order as in the chart factory, so a title's data matches its
        // graph.
        if (isFuncCat(infoTitle)) {
            return new TaxMapFuncCatDataCreater(taxMapModel, clusterTbl, infoTitle).createDataset();
        } else if (infoTitle.isNumeric()) {
            return new TaxMapGraphNumDataCreater(taxMapModel, infoTitle).createDataset();
        }
        return new TaxMapGraphTextDataCreater(taxMapModel, infoTitle).createDataset();
    }

    private static TableModel createTableModel(Dataset dataset) {
        // The table type follows the dataset type: pie, box-and-whisker, and otherwise the dataset
        // is treated as a category dataset.
        if (dataset instanceof PieDataset) {
            PieDatasetTableModel model = new PieDatasetTableModel();
            model.setPieDataset((PieDataset) dataset);
            return model;
        } else if (dataset instanceof DefaultBoxAndWhiskerCategoryDataset) {
            DefaultBoxAndWhiskerCategoryDatasetTableModel model = new DefaultBoxAndWhiskerCategoryDatasetTableModel();
            model.setDataset((DefaultBoxAndWhiskerCategoryDataset) dataset);
            return model;
        }
        CategoryDatasetTableModel model = new CategoryDatasetTableModel();
        model.setDataset((CategoryDataset) dataset);
        return model;
    }

    /**
     * Shows the data of a graph in a table.
     */
    static void showGraphDataList(Frame parent, ClusterTbl clusterTbl, TaxMapModel taxMapModel,
            Dataset dataset, String title) {
        if (dataset == null) {
            MessageManager.showErrorMessage(parent, "There is no graph data.");
            return;
        }
        // The dialog is not modal, so the main window stays usable while it is open. It is final
        // so the close button's listener can dispose it.
        final JDialog dialog = new JDialog(parent, title);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);
        dialog.getContentPane().add(new JScrollPane(new JTable(createTableModel(dataset))),
                BorderLayout.CENTER);
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        dialog.setSize(500, 400);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    /**
     * Saves the data of the property graph of the title as a tab-separated text file.
     */
    static void exportGraphData(Component parent, TaxMapModel taxMapModel, ClusterTbl clusterTbl,
            AbstractInfoTitle infoTitle) {
        try {
            // Any failure, in building the dataset or in writing the file, ends in a log entry and
            // one error message.
            export(parent, createDataset(clusterTbl, taxMapModel, infoTitle));
        } catch (Exception e) {
            String message = "Fail to save the graph data.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(parent, message);
        }
    }

    /**
     * Saves the gene population as a tab-separated text file.
     */
    static void exportPopulationData(Component parent, TaxMapModel taxMapModel) {
        try {
            // Only IOException is caught here, since building the pie dataset declares no checked
            // exception.
            export(parent, createGenePopulationDataset(taxMapModel));
        } catch (IOException e) {
            String message = "Fail to save the gene population data.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(parent, message);
        }
    }

    private static void export(Component parent, Dataset dataset) throws IOException {
        JFileChooser chooser = new JFileChooser();
        // Cancelling the chooser, or declining to overwrite, returns quietly with nothing written.
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // The overwrite check runs on the path after the extension is added, which is the path
        // actually written.
        String path = FileUtil.addExtension(chooser.getSelectedFile().getAbsolutePath(), ".txt");
        if (!FileUtil.validateOverwrite(parent, path)) {
            return;
        }
        TableModel model = createTableModel(dataset);
        StringBuffer sb = new StringBuffer();
        // The header line starts with '#' and separates column names by tabs. For example, columns
        // A and B give "#A", a tab, then "B".
        for (int c = 0; c < model.getColumnCount(); c++) {
            sb.append(c == 0 ? "#" : "\t").append(model.getColumnName(c));
        }
        sb.append(FileUtil.LINE_SEPARETOR);
        for (int r = 0; r < model.getRowCount(); r++) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                Object value = model.getValueAt(r, c);
                // Null cells are written as empty fields, so every row keeps the same number of
                // tabs.
                sb.append(c == 0 ? "" : "\t").append(value == null ? "" : value.toString());
            }
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        FileUtil.outputFile(sb.toString(), path);
    }
}

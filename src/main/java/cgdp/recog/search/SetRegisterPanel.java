/*
 * Registers the results checked in a search window as a gene set or a cluster set of the currently
 * selected project. Both buttons share actionPerformed, which fetches the checked results from the
 * holder and refuses an empty selection. It then asks the mediator to register either the distinct
 * clusters or a deduplicated gene list. The gene list depends on the type given at construction:
 * the genes found by a gene search, or every gene of the clusters found by a cluster search.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Buttons of a search result window that register the checked results as a gene set or a cluster
 * set of the selected project.
 */
public class SetRegisterPanel extends JPanel implements ActionListener {

    /** Results of a cluster search. */
    private static final int TYPE_CLUSTER = 1;

    private Component parent;

    private MediatorImpl mediator;

    private SearchResultHolder holder;

    private int type;

    private JButton geneSetButton = new JButton("Create gene set...");

    private JButton clusterSetButton = new JButton("Create cluster set...");

    /**
     * @param type 1 for the results of a cluster search, 2 for those of a gene search
     */
    public SetRegisterPanel(Component parent, MediatorImpl mediator, SearchResultHolder holder, int type) {
        this.parent = parent;
        this.mediator = mediator;
        this.holder = holder;
        this.type = type;
        geneSetButton.addActionListener(this);
        clusterSetButton.addActionListener(this);
        setLayout(new GridBagLayout());
        add(geneSetButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(clusterSetButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    public void actionPerformed(ActionEvent e) {
        // The holder is asked at click time, so the set follows the check marks as they are then.
        List resultList = holder.getSelectedSearchResultList();
        // With nothing checked, an error is shown and no set is registered.
        if (resultList.isEmpty()) {
            MessageManager.showErrorMessage(parent, "Check the results to register.");
            return;
        }
        // The project is read on each click, so a set goes into whichever project is selected at
        // that moment.
        String projectName = ProjectAccesser.getSelectedProject().getProjectName();
        if (e.getSource() == geneSetButton) {
            mediator.registerSetByGeneInfo(parent, 14, projectName, createGeneInfoList(resultList));
        } else if (e.getSource() == clusterSetButton) {
            mediator.registerSetByClusterList(parent, 11, projectName, new ArrayList(getClusterSet(resultList)));
        }
    }

    /**
     * Returns distinct clusters in first-seen order; for example, results in clusters A, B, A give
     * [A, B].
     */
    private static Set getClusterSet(List resultList) {
        Set set = new LinkedHashSet();
        for (Iterator it = resultList.iterator(); it.hasNext();) {
            set.add(((KeywordSearchResult) it.next()).getCluster());
        }
        return set;
    }

    /**
     * The genes found, or for clusters found all genes of the clusters.
     */
    private List createGeneInfoList(List resultList) {
        Set keys = new LinkedHashSet();
        List list = new ArrayList();
        // Any type other than TYPE_CLUSTER is handled as a gene search.
        if (type == TYPE_CLUSTER) {
            for (Iterator it = getClusterSet(resultList).iterator(); it.hasNext();) {
                Cluster cluster = (Cluster) it.next();
                for (Iterator sp = cluster.getSpSet().iterator(); sp.hasNext();) {
                    String organismCode = (String) sp.next();
                    List tags = cluster.getLocusTagWithoutDomainList(organismCode);
                    // An organism with no locus tag list for the cluster adds nothing.
                    for (int i = 0; tags != null && i < tags.size(); i++) {
                        add(list, keys, organismCode, (String) tags.get(i));
                    }
                }
            }
        } else {
            for (Iterator it = resultList.iterator(); it.hasNext();) {
                KeywordSearchResult result = (KeywordSearchResult) it.next();
                add(list, keys, result.getOrganismCode(), result.getGeneInformation().getLocusTag());
            }
        }
        return list;
    }

    /**
     * Strips the domain number before keying. Two domains of one gene, or the same gene reached
     * from two clusters, become a single GeneInfo, and the first occurrence keeps its place.
     */
    private static void add(List list, Set keys, String organismCode, String locusTag) {
        GeneInfo info = new GeneInfo(organismCode, GeneUtil.removeDomainNo(locusTag));
        if (keys.add(info.getKey())) {
            list.add(info);
        }
    }
}

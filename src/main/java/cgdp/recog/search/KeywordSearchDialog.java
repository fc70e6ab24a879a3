/*
 * Collects a keyword search from one of two tabs and hands it to the mediator. The Cluster tab
 * turns comma-separated keywords and a target choice into a ClusterSearchExecuter. The Gene tab
 * takes its condition from an embedded GeneSearchPanel and wraps it in a GeneSearchExecuter.
 * createInstance makes the one shared instance, getInstance returns it, and updateValue refreshes
 * the gene tab before it is shown. On Search, check rejects an empty query first; apply then hides
 * the dialog and passes the built search to the mediator.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Keyword search of the shown clusters (by gene name and description, or by function category)
 * or of the genes of the shown organisms (by their properties, on the server or locally).
 */
public class KeywordSearchDialog extends AbstractApplyDialog {

    /**
     * Null until createInstance runs, so getInstance returns null before that.
     */
    private static KeywordSearchDialog instance;

    private MediatorImpl mediator;

    private JTabbedPane tabbedPane = new JTabbedPane();

    private JTextField clusterKeywordField = new JTextField(30);

    private JRadioButton descriptionRadio = new JRadioButton("Gene name / description", true);

    private JRadioButton funcCatRadio = new JRadioButton("Function category");

    private GeneSearchPanel geneSearchPanel;

    private KeywordSearchDialog(Frame parent, MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;
        setTitle("Keyword Search");
        setApplyButtonName("Search");
        setCloseButtonName("Close");

        // The group makes the two target radios exclusive; the description target starts selected.
        ButtonGroup group = new ButtonGroup();
        group.add(descriptionRadio);
        group.add(funcCatRadio);
        JPanel clusterPanel = new JPanel(new GridBagLayout());
        clusterPanel.add(new JLabel("Keywords (comma-separated, all must match)"), new GridBagConstraints(0, 0, 2, 1,
                0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
        clusterPanel.add(clusterKeywordField, new GridBagConstraints(0, 1, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
        clusterPanel.add(descriptionRadio, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
        // Only this radio gets nonzero weights, so it takes up the spare space and keeps the other
        // rows packed at the top left.
        clusterPanel.add(funcCatRadio, new GridBagConstraints(1, 2, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        geneSearchPanel = new GeneSearchPanel(this, null);
        JPanel genePanel = new JPanel(new GridBagLayout());
        genePanel.add(geneSearchPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
        // Order matters: the Cluster tab is added first, so it is index 0, the index
        // isClusterSearch tests for. Swapping the tabs would swap which search the Search button
        // runs.
        tabbedPane.addTab("Cluster", clusterPanel);
        tabbedPane.addTab("Gene", genePanel);

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
        pack();
        setLocationRelativeTo(parent);
    }

    public static void createInstance(Frame parent, MediatorImpl mediator) {
        instance = new KeywordSearchDialog(parent, mediator);
    }

    public static KeywordSearchDialog getInstance() {
        return instance;
    }

    /**
     * @param condition a gene search condition to show, or null to keep the one shown
     * @param organismCodeList the organisms whose genes are searched
     */
    public void updateValue(ClusterTbl clusterTbl, GeneSearchCondition condition, List organismCodeList) {
        setCancel();
        geneSearchPanel.updateValue(organismCodeList, condition);
        // Repacks because the gene panel's preferred size may change once new organisms or a new
        // condition are shown.
        pack();
    }

    private boolean isClusterSearch() {
        return tabbedPane.getSelectedIndex() == 0;
    }

    /**
     * Splits on commas, trims each piece and drops blanks. For example, " heat, ,shock " gives
     * ["heat", "shock"]. An empty field gives an empty list, because splitting "" yields one blank
     * piece.
     */
    private List getClusterKeywordList() {
        List list = new ArrayList();
        String[] keywords = clusterKeywordField.getText().split(",");
        for (int i = 0; i < keywords.length; i++) {
            if (keywords[i].trim().length() != 0) {
                list.add(keywords[i].trim());
            }
        }
        return list;
    }

    /**
     * Blocks the search when the visible tab has nothing to search for: no nonblank keyword on the
     * Cluster tab, or no term set on the Gene tab. The error is shown and false is returned.
     */
    protected boolean check() {
        if (isClusterSearch() ? getClusterKeywordList().isEmpty()
                : !geneSearchPanel.getCondition().isExistCondition()) {
            MessageManager.showErrorMessage(this, "Input a keyword.");
            return false;
        }
        return true;
    }

    /**
     * Builds the search from the visible tab only, ignoring the other tab's inputs. The keyword
     * list is recomputed from the field, so it matches what check just validated.
     */
    protected boolean apply() {
        KeywordSearch search;
        if (isClusterSearch()) {
            search = new ClusterSearchExecuter(new ClusterSearchCondition(getClusterKeywordList(),
                    descriptionRadio.isSelected() ? ClusterSearchCondition.SEARCH_TARGET_GENE_DESCRIPTION
                            : ClusterSearchCondition.SEARCH_TARGET_GENE_FUNCTION_CATEGORY_NO));
        } else {
            search = new GeneSearchExecuter(geneSearchPanel.getCondition());
        }
        // The dialog is hidden before the search is handed to the mediator.
        setVisible(false);
        mediator.executeKeywordSearch(search);
        return true;
    }
}

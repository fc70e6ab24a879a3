package cgdp.recog.search;

import cgdp.recog.data.GeneInformation;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Row of a gene found by a gene search, under the row of its cluster. Its check is kept on the
 * search result.
 */
public class GeneTreeNode extends DefaultMutableTreeNode {

    private KeywordSearchResult searchResult;

    public GeneTreeNode(KeywordSearchResult searchResult) {
        // The locus tag is the node's user object, so the tree shows it as the row text. False
        // makes the row a leaf, and adding a child to it throws.
        super(searchResult.getGeneInformation().getLocusTag(), false);
        this.searchResult = searchResult;
    }

    public KeywordSearchResult getSearchResult() {
        return searchResult;
    }

    public GeneInformation getGeneInformation() {
        return searchResult.getGeneInformation();
    }

    public String getOrganismCode() {
        return searchResult.getOrganismCode();
    }

    public String getGeneName() {
        return searchResult.getGeneName();
    }

    public String getDescription() {
        return searchResult.getDescription();
    }

    public boolean isSelected() {
        return searchResult.isSelected();
    }

    /**
     * The check is stored on the shared search result, not on the node, so rebuilding the tree
     * keeps it.
     */
    public void setSelected(boolean selected) {
        searchResult.setSelected(selected);
    }
}

package cgdp.recog.pattern;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a pattern in the control tree, labelled with the pattern's name.
 */
public class PatternTreeNode extends DefaultMutableTreeNode {

    private Pattern pattern;

    public PatternTreeNode(Pattern pattern) {
        // The label is the name at creation time. Renaming the pattern later does not change this
        // node's text.
        super(pattern.getName());
        this.pattern = pattern;
    }

    public Pattern getPattern() {
        return pattern;
    }

    /**
     * Always a leaf, so a pattern node never shows an expand handle.
     */
    public boolean isLeaf() {
        return true;
    }
}

package cgdp.recog.bean;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane of the tree area ("All", "Selected", "Clustering").
 */
public class TreeTabbedPane extends JTabbedPane
{
    public TreeTabbedPane(MediatorImpl mediator)
    {
        // The pane starts with no tabs. The constructor only registers it with the mediator.
        mediator.register(this);
    }
}

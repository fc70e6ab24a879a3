package cgdp.recog.bean;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane of the information area ("Info", "Annot").
 */
public class InfoTabbedPane extends JTabbedPane
{
    public InfoTabbedPane(MediatorImpl mediator)
    {
        // Registers with the mediator; the constructor adds no tabs.
        mediator.register(this);
    }
}

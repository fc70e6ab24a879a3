package cgdp.recog.bean;

import cgdp.recog.controltree.ControlTree;
import cgdp.recog.controltree.SetTree;
import cgdp.recog.spgroup.SpGroupTree;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows one of the set tree, the control tree and the species group tree, as chosen in the
 * ModePanel (1: Set, 2: Control, 3: Sp Group).
 */
public class TreeOptionPanel extends JPanel
{
    /**
     * The card names are the mode numbers as text, so updateComponents can show a card with
     * String.valueOf(mode). Renumbering the modes means changing these too.
     */
    private static final String SET = "1";
    private static final String CONTROL = "2";
    private static final String SP_GROUP = "3";

    private CardLayout cardLayout = new CardLayout();

    public TreeOptionPanel(Frame parent, MediatorImpl mediator) throws Exception
    {
        setLayout(cardLayout);
        addTree(new SetTree(parent, mediator), SET);
        addTree(new ControlTree(mediator), CONTROL);
        addTree(new SpGroupTree(mediator), SP_GROUP);
        mediator.register(this);
    }

    private void addTree(Component tree, String name)
    {
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setBorder(null);
        add(scrollPane, name);
    }

    /**
     * Shows the tree of the mode (ModePanel.getMode()).
     */
    public void updateComponents(int mode)
    {
        // A mode with no card, anything but 1, 2 or 3, leaves the current card shown, since
        // CardLayout.show does nothing for an unknown name.
        cardLayout.show(this, String.valueOf(mode));
    }

    public void showControlTree()
    {
        cardLayout.show(this, CONTROL);
    }

    public void showSpGroupTree()
    {
        cardLayout.show(this, SP_GROUP);
    }
}

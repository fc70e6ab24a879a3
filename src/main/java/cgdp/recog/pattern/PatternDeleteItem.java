/*
 * Menu item holding the set of patterns given at construction. The listener passed in is attached
 * to its clicks, and execute hands that set to the mediator's removePattern.
 */
package cgdp.recog.pattern;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * Deletes registered patterns.
 */
class PatternDeleteItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Set patternSet;

    PatternDeleteItem(ActionListener listener, MediatorImpl mediator, Set patternSet) {
        super("Delete");
        this.mediator = mediator;
        this.patternSet = patternSet;
        addActionListener(listener);
    }

    public void execute() {
        mediator.removePattern(patternSet);
    }
}

/*
 * Menu item whose execute opens the mediator's pattern edit dialog for the pattern given at
 * construction. Its clicks go to the supplied action listener.
 */
package cgdp.recog.pattern;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Edits a registered pattern.
 */
class PatternEditItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Pattern pattern;

    PatternEditItem(ActionListener listener, MediatorImpl mediator, Pattern pattern) {
        super("Edit Pattern...");
        this.mediator = mediator;
        this.pattern = pattern;
        addActionListener(listener);
    }

    public void execute() {
        mediator.showPatternEditDialog(pattern);
    }
}

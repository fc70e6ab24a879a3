/*
 * Menu item whose execute opens the mediator's pattern register dialog for the pattern given at
 * construction. Its clicks go to the supplied action listener. Unlike the edit item, the class and
 * its constructor are public.
 */
package cgdp.recog.pattern;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Registers a pattern (after editing it in the pattern dialog).
 */
public class PatternRegisterItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Pattern pattern;

    public PatternRegisterItem(ActionListener listener, MediatorImpl mediator, Pattern pattern) {
        super("Register Pattern...");
        this.mediator = mediator;
        this.pattern = pattern;
        addActionListener(listener);
    }

    public void execute() {
        mediator.showPatternRegisterDialog(pattern);
    }
}

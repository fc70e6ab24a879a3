/*
 * Menu item that carries a pattern and attaches the given listener for clicks. Its execute method
 * asks the mediator to open the coefficient calculation dialog for that pattern.
 */
package cgdp.recog.calc;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * <p>Title: CoefCalcItem.java </p>
 */
public class CoefCalcItem  extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Pattern pattern;
    public CoefCalcItem(ActionListener listener, MediatorImpl mediator, Pattern pattern) {
        super("Calculate distance by pattern");
        this.mediator = mediator;
        this.pattern = pattern;
        this.addActionListener(listener);
    }
    public void execute() {
        this.mediator.showCoefCalcDialog(pattern);
    }
}

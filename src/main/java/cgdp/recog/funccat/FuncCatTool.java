/*
 * Toolbar button for the function category dialog: it registers itself with the mediator when
 * built, and its execute asks the mediator to show the dialog.
 */
package cgdp.recog.funccat;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Toolbar button that opens the function category dialog.
 */
public class FuncCatTool extends JButton implements CommandImpl {
    private MediatorImpl mediator;

    public FuncCatTool(ActionListener listener, MediatorImpl mediator) {
        setToolTipText("Function Category");
        setMargin(new Insets(2, 2, 2, 2));
        // Any failure to load the palette icon falls back to a one-letter label so the button
        // still shows something.
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/palette.png")));
        } catch (Exception e) {
            setText("F");
        }
        this.mediator = mediator;
        this.mediator.register(this);
        addActionListener(listener);
    }

    public void execute() {
        mediator.showFunctionCategoryDialog();
    }
}

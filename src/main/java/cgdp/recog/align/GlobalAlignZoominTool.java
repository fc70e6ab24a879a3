/*
 * execute asks the mediator to zoom by the model's zoom-in scale. zoomAfter is called after each
 * zoom and enables the button only while the model has such a scale set. The menu item follows the
 * same rule.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Toolbar button that zooms the genome comparison view in by one step; enabled while the model
 * allows that.
 */
class GlobalAlignZoominTool extends JButton implements CommandImpl, GlobalAlignZoomListener {

    private MediatorImpl mediator;
    private GlobalAlignViewModel globalAlignViewModel;

    GlobalAlignZoominTool(ActionListener listener, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel) {
        setToolTipText("Zoom In");
        setMargin(new Insets(2, 2, 2, 2));
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/zoomIn.png")));
        } catch (Exception e) {
            setText("0");
        }
        addActionListener(listener);
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;
    }

    public void execute() {
        mediator.zoomGlobalAlignView(globalAlignViewModel.getZoominScale());
    }

    public void zoomAfter() {
        setEnabled(globalAlignViewModel.isSetZoominScale());
    }
}

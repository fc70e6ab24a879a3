package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that zooms the genome comparison view out by one step; enabled while the model
 * allows that.
 */
class GlobalAlignZoomoutItem extends JMenuItem implements CommandImpl, GlobalAlignZoomListener {

    private MediatorImpl mediator;
    private GlobalAlignViewModel globalAlignViewModel;

    GlobalAlignZoomoutItem(ActionListener listener, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel) {
        super("Zoom Out");
        addActionListener(listener);
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;
    }

    public void execute() {
        // The model picks the next scale and the mediator applies it; this item changes nothing
        // itself.
        mediator.zoomGlobalAlignView(globalAlignViewModel.getZoomoutScale());
    }

    public void zoomAfter() {
        // Disabled once the model has no further zoom-out scale.
        setEnabled(globalAlignViewModel.isSetZoomoutScale());
    }
}

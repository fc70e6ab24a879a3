package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item converting a gene (or cell) property into a cluster property; enabled by the
 * mediator while a cluster table is shown.
 */
public class ClusterInfoConvertItem extends JMenuItem implements CommandImpl {

  private MediatorImpl mediator;

  public ClusterInfoConvertItem(ActionListener l, MediatorImpl mediator) {
    super("Convert into Cluster Property...");
    setEnabled(false);
    addActionListener(l);
    this.mediator = mediator;
    // Registration comes after the listener is added, so the mediator sees a fully set-up item.
    mediator.register(this);
  }

  public void execute() {
    mediator.showClusterInfoConvertDialog();
  }
}

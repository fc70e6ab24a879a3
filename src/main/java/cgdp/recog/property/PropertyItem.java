package cgdp.recog.property;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item showing the properties (settings) of the open analysis; enabled by the mediator.
 */
public class PropertyItem extends JMenuItem implements CommandImpl {

  private MediatorImpl mediator;

  public PropertyItem(ActionListener l, MediatorImpl mediator) {
    super("Property...");
    // Starts disabled; registering with the mediator lets it switch the item on.
    setEnabled(false);
    addActionListener(l);
    this.mediator = mediator;
    mediator.register(this);
  }

  public void execute() {
    // Command entry point: the mediator opens the property dialog.
    mediator.showPropertyDialog();
  }
}

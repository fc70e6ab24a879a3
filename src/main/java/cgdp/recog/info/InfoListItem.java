package cgdp.recog.info;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item opening the property list of one kind: 1 gene, 2 cluster, 3 cell.
 */
public class InfoListItem extends JMenuItem implements CommandImpl {

  private MediatorImpl mediator;

  private int type;

  public InfoListItem(ActionListener l, MediatorImpl mediator, String text, int type) {
    super(text);
    addActionListener(l);
    this.mediator = mediator;
    this.type = type;
  }

  /**
   * The kind is passed on unchanged: 1 gene, 2 cluster, 3 cell.
   */
  public void execute() {
    mediator.showPropertyListDialog(type);
  }
}

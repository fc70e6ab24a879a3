/*
 * Menu item that carries a fixed organism collection, given at construction, and hands it to the
 * mediator to be selected on the taxonomy trees. The icon is optional decoration.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class TaxonomySelectOrganismItem extends JMenuItem implements CommandImpl {
  private MediatorImpl mediator;
  private Collection spC;

  public TaxonomySelectOrganismItem(ActionListener actionListener,
      MediatorImpl mediator, Collection spC) {
    super("Select Organism");

    // If the icon image cannot be loaded, the exception is swallowed and the item shows only its
    // text.
    try {
      Icon icon = new ImageIcon(JLicenserTool.getResource(
          "cgdp.recog.startup.Startup", "images/organism_select.png"));
      setIcon(icon);
    } catch (Exception e) {
    }

    addActionListener(actionListener);
    this.mediator = mediator;
    this.spC = spC;
  }

  public void execute() {
    // Passes the same collection given to the constructor, so any later change to that collection
    // is seen here.
    mediator.selectOrganismOnTaxonomyTreeBoth(spC);
  }
}

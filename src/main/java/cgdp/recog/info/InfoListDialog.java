/*
 * Modal dialog that shows the property tab of one class (1 gene, 2 cluster, 3 cell) and saves it
 * on OK. updateValue builds a new tab panel on every call, so edits from an earlier showing that
 * were not applied are discarded. It also rebuilds the content pane and fills the tab from the
 * cluster table. apply hands over to the tab's applyChanges.
 */
package cgdp.recog.info;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.cell.CellInfoTabPanel;
import cgdp.recog.info.cluster.ClusterInfoTabPanel;
import cgdp.recog.info.gene.GeneInfoTabPanel;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Lists the property definitions of one kind (1 gene, 2 cluster, 3 cell) in the tab panel of
 * that kind, where they are edited, deleted, uploaded and downloaded. OK saves the changes.
 */
public class InfoListDialog extends AbstractApplyDialog {

  private static final String[] TITLES = {"Gene Property", "Cluster Property", "Cell Property"};

  /** The edit dialog of the dialog shown last. */
  private static InfoEditDialog infoEditDialog;

  private MediatorImpl mediator;

  private AbstractInfoTabPanel infoTabPanel;

  public InfoListDialog(Frame owner, MediatorImpl mediator) {
    super(owner);
    this.mediator = mediator;
    setModal(true);
    setApplyButtonName("OK");
    setCloseButtonName("Cancel");
    // Every new list dialog replaces the shared static edit dialog, so that edit dialog is owned
    // by the list dialog created last.
    infoEditDialog = new InfoEditDialog(this);
  }

  public static InfoEditDialog getInfoEditDialog() {
    return infoEditDialog;
  }

  public void updateValue(int type, ClusterTbl clusterTbl) {
    if (InfoClass.isGene(type)) {
      infoTabPanel = new GeneInfoTabPanel(this, mediator);
    } else if (InfoClass.isCluster(type)) {
      infoTabPanel = new ClusterInfoTabPanel(this, mediator);
    } else {
      infoTabPanel = new CellInfoTabPanel(this, mediator);
    }
    // type must be 1 to 3. Any value other than 1 or 2 gets the cell panel above, but 0 or a value
    // above 3 fails here on the array index.
    setTitle(TITLES[type - 1]);
    getContentPane().removeAll();
    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(infoTabPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
    getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
    infoTabPanel.updateValue(clusterTbl);
    pack();
    setLocationRelativeTo(getParent());
  }

  protected boolean apply() {
    return infoTabPanel.applyChanges();
  }
}

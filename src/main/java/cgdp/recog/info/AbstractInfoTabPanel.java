package cgdp.recog.info;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.util.AbstractControlTabPanel;

import java.awt.Dialog;
import java.util.HashSet;
import java.util.Set;

/**
 * Tab of the property list dialog for one kind of property. It keeps the titles added, edited
 * and deleted since it was shown; the subclass writes them out in updateParameters.
 */
public abstract class AbstractInfoTabPanel extends AbstractControlTabPanel {

  protected Dialog parent;

  protected Set newInfoTitleSet = new HashSet();

  protected Set editInfoTitleSet = new HashSet();

  protected Set deleteInfoTitleSet = new HashSet();

  protected AbstractInfoTabPanel(Dialog parent) {
    super(parent);
    this.parent = parent;
  }

  public abstract void updateValue(ClusterTbl clusterTbl);

  /**
   * Repaints the row of an edited title.
   */
  public abstract void updateTable(AbstractInfoTitle infoTitle);

  /**
   * A title added since the dialog was shown stays only in the new set. So a title is never in
   * both the new and the edited set.
   */
  public void addEditInfoTitle(AbstractInfoTitle infoTitle) {
    if (!newInfoTitleSet.contains(infoTitle)) {
      editInfoTitleSet.add(infoTitle);
    }
  }

  /**
   * Deleting a title added in this session just forgets it. Only a title that existed before is
   * recorded as deleted, and any pending edit of it is dropped.
   */
  public void addDeleteInfoTitle(AbstractInfoTitle infoTitle) {
    editInfoTitleSet.remove(infoTitle);
    if (!newInfoTitleSet.remove(infoTitle)) {
      deleteInfoTitleSet.add(infoTitle);
    }
  }

  /**
   * Checks the input and writes out the changes; called when the dialog is applied.
   */
  boolean applyChanges() {
    // Nothing is written when check fails.
    if (!check()) {
      return false;
    }
    updateParameters();
    return true;
  }
}

package cgdp.recog.info;

import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.util.Iterator;

import javax.swing.JComboBox;

/**
 * Combo box of the places user data can be saved: "Global" and the project names.
 */
public class LocationComboBox extends JComboBox {

  public LocationComboBox() {
    updateLocationConboBox();
  }

  public void updateLocationConboBox() {
    // Clearing first keeps repeated calls from duplicating items. "Global" is always the first
    // item.
    removeAllItems();
    addItem(LocationType.NAME_GLOBAL);
    // The project list is reloaded on every call.
    for (Iterator it = ProjectAccesser.loadProject().iterator(); it.hasNext();) {
      addItem(((Project) it.next()).getProjectName());
    }
  }

  public String getLocationString() {
    return (String) getSelectedItem();
  }
}

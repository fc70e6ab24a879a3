/*
 * Collects what is needed to register a gene set built from core gene results: a set name chosen
 * or typed in an editable combo box, a location, an overwrite or add choice, and the core gene
 * filter options. Callers fill the inputs through updateValue and can then read the results
 * through createGeneSet and createCondition. The location box drives the name list, which is
 * reloaded with global sets plus those of the chosen location. On exit the current filter options
 * are saved as application properties.
 */
package cgdp.recog.align;

import cgdp.recog.info.LocationComboBox;
import cgdp.recog.set.SetComboBox;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.set.gene.GeneSetRegistHelper;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.OverwriteAddOptionPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.List;

import javax.swing.JLabel;

public class CoreGeneSetAddDialog extends AbstractApplyDialog implements ItemListener {
  private static final ApplicationLogger logger = new ApplicationLogger(CoreGeneSetAddDialog.class);

  private static final String TITLE = "Register gene set";

  private SetComboBox setComboBox;

  private LocationComboBox locationComboBox;

  private OverwriteAddOptionPanel overwriteAddOptionPanel;

  private CoreGeneOptionPanel coreGeneOptionPanel;

  /**
   * Built with the same parent as the dialog; it turns the entered name, location, overwrite flag
   * and selected base set into a GeneSet and validates it.
   */
  private GeneSetRegistHelper geneSetRegisterHelper;

  protected CoreGeneSetAddDialog(Dialog parent) {
    super(parent);
    geneSetRegisterHelper = new GeneSetRegistHelper(parent);
    createComponents();
  }

  protected CoreGeneSetAddDialog(Frame parent) {
    super(parent);
    geneSetRegisterHelper = new GeneSetRegistHelper(parent);
    createComponents();
  }

  /**
   * Picks the constructor that matches the parent's window type; any other component, including
   * null, gives a null result, so callers must check it.
   */
  public static CoreGeneSetAddDialog getInstanse(Component parent) {
    CoreGeneSetAddDialog result = null;
    if (parent instanceof Dialog) {
      result = new CoreGeneSetAddDialog((Dialog) parent);
    } else if (parent instanceof Frame) {
      result = new CoreGeneSetAddDialog((Frame) parent);
    }
    return result;
  }

  private void createComponents() {
    setTitle(TITLE);

    setModal(true);
    setResizable(true);

    JLabel nameLable = new JLabel("Name"); //$NON-NLS-1$

    setComboBox = new SetComboBox();
    setComboBox.setEditable(true);

    JLabel locationLabel = new JLabel("Location");
    locationComboBox = new LocationComboBox();
    // The dialog itself listens here, so changing the location reloads the set names for that
    // location.
    locationComboBox.addItemListener(this);

    overwriteAddOptionPanel = new OverwriteAddOptionPanel();

    coreGeneOptionPanel = new CoreGeneOptionPanel();

    this.getContentPane().setLayout(new GridBagLayout());

    // The rows used are 0, 2, 3, 4 and 5; row 1 holds nothing, and GridBagLayout gives an empty
    // row no height, so the gap does not show.
    getContentPane().add(
        nameLable,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 15, 5, 10), 0, 0));
    getContentPane().add(
        setComboBox,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 15), 0, 0));

    getContentPane().add(
        locationLabel,
        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15,
            5, 10), 0, 0));
    getContentPane().add(
        locationComboBox,
        new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 5, 15), 0, 0));

    getContentPane().add(
        overwriteAddOptionPanel,
        new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
            15, 0, 15), 0, 0));

    getContentPane().add(
        coreGeneOptionPanel,
        new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 15, 0, 15), 0, 0));

    getContentPane().add(
        this.getButtonPanel(),
        new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10,
            15, 15, 15), 0, 0));

    // Sizing and centering happen once, after all components are added; updateValue does not call
    // pack again.
    pack();
    setLocationRelativeTo(getParent());
  }

  /**
   * Resets every input before use: a fresh condition with the class defaults is handed to
   * ApplicationPropertyFacade.updateAccessable and then fills the option panel, the location list
   * is rebuilt and preselected, the name list is reloaded, and the overwrite or add panel is set.
   */
  public void updateValue(String selectedLocationString) {
    CoreGeneTargetCondition coreGeneCondition = new CoreGeneTargetCondition();
    ApplicationPropertyFacade.updateAccessable(coreGeneCondition);

    coreGeneOptionPanel.updateValue(coreGeneCondition);

    locationComboBox.updateLocationConboBox();
    locationComboBox.setSelectedItem(selectedLocationString);

    // Called directly as well as from the item listener, so the name list follows the location
    // even when setSelectedItem raises no change event.
    updateSetNameComboBox();

    overwriteAddOptionPanel.updateValue(2);
  }

  private String getSetName() {
    return setComboBox.getSelectedSetName();
  }

  private String getLocationString() {
    return locationComboBox.getLocationString();
  }

  private boolean isOverwrite() {
    return overwriteAddOptionPanel.isOverwrite();
  }

  public CoreGeneTargetCondition createCondition() {
    return coreGeneOptionPanel.createCondition();
  }

  /**
   * The selected entry, if any, is passed as the base set; the cast assumes the name box holds
   * only GeneSet entries, which updateSetNameComboBox loads.
   */
  public GeneSet createGeneSet() {
    GeneSet baseGeneSet = (GeneSet) setComboBox.getSelectedElementSet();
    return geneSetRegisterHelper.createGeneSet(getSetName(), getLocationString(), isOverwrite(), baseGeneSet);
  }

  /**
   * Builds the set from the current inputs and lets the helper validate it against the overwrite
   * choice; a false result is handed back to AbstractApplyDialog.
   */
  protected boolean check() {
    GeneSet geneSet = createGeneSet();
    if (!geneSetRegisterHelper.validateGeneSet(geneSet, isOverwrite())) {
      return false;
    }

    return true;
  }

  protected boolean apply() {
    return true;
  }

  private void updateSetNameComboBox() {
    String locationString = getLocationString();
    List geneSetList = GeneSetFacade.getInstance().getGeneSetListGlobalAndSameLocation(locationString);
    setComboBox.updateValue(geneSetList);
  }

  /**
   * Runs for every item event whose source is the location box, whatever the event's state change
   * is.
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == locationComboBox) {
      updateSetNameComboBox();
    }
  }

  /**
   * The filter options are saved before the superclass exit; a failed save is only logged, so
   * super.exit still runs.
   */
  protected void exit() {
    try {
      ApplicationPropertyFacade.saveProperty(createCondition());
    } catch (IOException e) {
      logger.warn("Fail to save the condition generated the core gene property.", e);
    }
    super.exit();
  }
}

/*
 * Modal dialog that collects the name, optional source file and location for registering a gene
 * set, plus an overwrite-or-add choice. Instances come only from the static factory, which picks a
 * Frame or Dialog owner and builds the components. Callers then call updateValue to fill the
 * location and name lists. Through the item listener, the name list is refreshed whenever the
 * location changes. check validates and confirms duplicates, apply saves the chosen path, and
 * createGeneSet turns the selections into a set.
 */
package cgdp.recog.set.gene;

import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.info.LocationComboBox;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.set.SetComboBox;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileSelectPanel;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.OverwriteAddOptionPanel;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class GeneSetImportDialog extends AbstractApplyDialog implements ItemListener {

	/** logger */
    private static final ApplicationLogger logger
    	 = new ApplicationLogger(GeneSetImportDialog.class);
	
	private static final String TITLE = "Register gene set";

	private static final FileFilter FILE_FITER_GENE_SET 
		= FileFilterFactory.createGeneSetFileWithDirFilter();
    
    private SetComboBox setComboBox;
    
	/**
	 * When false, the file row is hidden and check skips the file validation. updateValue sets it.
	 */
	private boolean displayFileField = true;
	
	private FileSelectPanel fileSelectPanel;
	
	private JLabel fileTitleLabel;
	
	private LocationComboBox locationComboBox;
	
	private OverwriteAddOptionPanel overwriteAddOptionPanel;
    
	/**
	 * Number of selected genes shown in the dialog. A negative value hides the count row.
	 */
	private int setSize = 0;
    
    private GeneSetImportDialog(Frame parent) {
        super(parent);
    }

    private GeneSetImportDialog(Dialog parent) {
        super(parent);
    }

    public static GeneSetImportDialog getInstanse(Component parent) {
    	// The one-argument form passes -1, so no selected-gene count is shown.
    	return getInstanse(parent, -1);
    }

    public static GeneSetImportDialog getInstanse(Component parent, int setSize) {
        // Parents that are neither Frame nor Dialog, including null, yield null, so callers must
        // check the result.
        GeneSetImportDialog instance = null;
        if (parent instanceof Frame) {
	        instance = new GeneSetImportDialog((Frame)parent);
        } else if (parent instanceof Dialog) {
	        instance = new GeneSetImportDialog((Dialog)parent);
        }
        
        if (instance != null) {
            // Assigned before createComponents, because that method decides whether to add the
            // count row.
            instance.setSize = setSize;
        	instance.createComponents();
        }

        return instance;
    }

    private void createComponents() {
        super.setTitle(TITLE);
        super.setModal(true);
        super.setResizable(true);

        //set name
        JLabel setTitleLabel = new JLabel("Name");
        this.setComboBox = new SetComboBox();
        this.setComboBox.setEditable(true);

        //file name
        this.fileTitleLabel = new JLabel("File");
        this.fileSelectPanel = new FileSelectPanel(FILE_FITER_GENE_SET);
        this.fileSelectPanel.setAcceptAllFileFilterUsed(false);
        String userImportDir = OptionTbl.getInstance().getOptionValues().getUserImportDir();
        this.fileSelectPanel.setDefaultPath(userImportDir + "/*");

        //location
        JLabel locationTitle = new JLabel("Location");
        this.locationComboBox = new LocationComboBox();
        this.locationComboBox.addItemListener(this);
        
        JPanel countPanel = new JPanel();
        boolean useCount = false;
        // Zero still shows a count, "Selected genes: 0". Only negative values, such as the
        // factory's -1, hide it.
        if (this.setSize >= 0) {
            countPanel.add(new JLabel("Selected genes: " + this.setSize));
            useCount = true;
        }
        
        this.overwriteAddOptionPanel = new OverwriteAddOptionPanel();
    
        //Add component.
        this.getContentPane().setLayout(new GridBagLayout());
        super.getContentPane().add(setTitleLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        super.getContentPane().add(this.setComboBox,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), 0, 0));
        super.getContentPane().add(this.fileTitleLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        super.getContentPane().add(this.fileSelectPanel,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 0, 0));
        super.getContentPane().add(locationTitle,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
        super.getContentPane().add(this.locationComboBox,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
        if (useCount) {
	        super.getContentPane().add(countPanel,
	                new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
	                        GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        }
        
        super.getContentPane().add(overwriteAddOptionPanel,
                new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        super.getContentPane().add(this.getButtonPanel(),
                new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
        
        // Packing after all rows are added sizes the dialog to fit them, and the dialog is then
        // placed relative to its owner.
        super.pack();
        super.setLocationRelativeTo(super.getParent());
    }
    
    /**
     * @param setSize The setSize to set.
     */
    public void setSize(int setSize) {
        // Only stores the value. The count label is built once in createComponents, so a later
        // call does not change what is shown.
        this.setSize = setSize;
    }
    
    /**
	 * @param selectLocationName 
	 * @param displayFileField
	 */
	public void updateValue(String selectLocationName, boolean displayFileField) {
		
		// The flag and the visibility of the file label and panel change together, so check
		// validates exactly what is shown.
		this.displayFileField = displayFileField;
		
		this.fileTitleLabel.setVisible(displayFileField);
		this.fileSelectPanel.setVisible(displayFileField);
		
		// Locations are reloaded first, so the requested name is selected from current data.
		this.locationComboBox.updateLocationConboBox();
		this.locationComboBox.setSelectedItem(selectLocationName);
		
		// Called explicitly because an unchanged selection fires no item event, and the name list
		// depends on the location.
		this.updateSetNameComboBox();
		
		this.overwriteAddOptionPanel.updateValue(2);
	}
	
	private void updateSetNameComboBox() {
		String  location = this.getLocationString();
		// Offers the global gene sets together with those stored at the current location.
		List setList = GeneSetFacade.getInstance().getGeneSetListGlobalAndSameLocation(location);
		this.setComboBox.updateValue(setList);
	}
	
	private String getSetName() {
		return this.setComboBox.getSelectedSetName();
	}
	
	public String getFilepath() {
		return this.fileSelectPanel.getPath();
	}
	
	private String getLocationString() {
		return this.locationComboBox.getLocationString();
	}
    
	private boolean isOverwrite() {
		return overwriteAddOptionPanel.isOverwrite();
	}
	
	/**
	 * If an existing set is picked in the name box, the result copies it and, unless overwrite is
	 * chosen, is marked for adding. A typed name that matches no set gives a fresh set with that
	 * name, the current location and type 1, marked as new. Each call returns a new object.
	 */
	public GeneSet createGeneSet() {
		
		GeneSet geneSet = new GeneSet();
		
		GeneSet selectedGeneSet = (GeneSet)this.setComboBox.getSelectedElementSet();
		if (selectedGeneSet != null) {
			geneSet.copy(selectedGeneSet);
			if (!this.isOverwrite()) {
				geneSet.addAddList();
			}
			
		} else {
			geneSet.setName(this.getSetName());
			geneSet.setLocation(this.getLocationString());
			geneSet.setSetType(1);
			geneSet.setNew();
		}
		
		return geneSet; 
	}

	/**
	 * Builds a candidate from the current selections and asks the facade for an existing set
	 * judged the same. Null means there is no duplicate.
	 */
	private GeneSet getDuplicateGeneSet() {
		
		GeneSet geneSet = this.createGeneSet();
		return (GeneSet)GeneSetFacade.getInstance().getSameElementSet(geneSet);
	}
	
	@Override
	protected boolean check() {
		
		// Checks run in order: name, then file only when it is shown, then duplicate confirmation.
		// The first failure shows its message and returns false.
		if (StringTool.isNull(this.getSetName())) {
			MessageManager.showErrorMessage(this, "Input name.");			
			return false;
		}
		
		if (this.displayFileField) {
			String filepath = this.getFilepath();
			if (StringTool.isNull(filepath)) {
				MessageManager.showErrorMessage(this, "Input file.");			
				return false;
			}
			
			File file = new File(filepath);
			// isFile rejects directories and missing paths, so a chosen folder fails here.
			if (!file.isFile()) {
				MessageManager.showErrorMessage(this, "Can't read file. " + filepath);
				return false;
			}
		}
		
		// Overwrite check
		if (this.getDuplicateGeneSet() != null) {
			if (isOverwrite()) {
				if (!MessageManager.showConfirmMessage(this,
						new String[]{
				    		"You have already made gene set [" + this.getSetName() + "].",
				    		"Overwrite the gene set [" + this.getSetName() + "]?"})) {
				    return false;
				}
			
			} else {
				if (!MessageManager.showConfirmMessage(this,
						new String[]{
				    		"You have already made gene set [" + this.getSetName() + "].",
				    		"Add selected genes to the gene set [" + this.getSetName() + "]?"})) {
				    return false;
				}
			}
		}		
		return true;
	}

	@Override
	protected boolean apply() {
		//save latest selected file path.
		OptionTbl.getInstance().getOptionValues().setUserImportDir(getFilepath());

		return true;
	}

	public void itemStateChanged(ItemEvent event) {
		// Only location changes refresh the name list, because the available sets depend on the
		// location.
		if (event.getSource() == this.locationComboBox) {
			this.updateSetNameComboBox();
		}
	}
}

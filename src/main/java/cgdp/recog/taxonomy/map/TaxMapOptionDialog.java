/*
 * A modal dialog for taxonomy mapping options: which ranks to show, how many top properties the
 * property graph shows, and the step width and cumulative mode of the taxonomy tree bar. One
 * instance is kept in a static field; createInstance must run before getInstance, and updateValue
 * must load a TaxMapModel before the dialog is applied. updateValue copies model values into the
 * widgets. check validates the top-N field, and apply writes every widget value back into the
 * model, notifies the model's observers with a TaxTreeChangeEvent, and saves the model as
 * application properties. The step slider and its text field are kept in step with each other, and
 * the cumulative check box enables or disables both.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.taxonomy.RankCheckBoxPanel;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RestrictTextField;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TaxMapOptionDialog extends AbstractApplyDialog implements ChangeListener, ActionListener
{
    private static final ApplicationLogger logger = new ApplicationLogger(TaxMapOptionDialog.class);
    
    /**
     * The one shared instance; it stays null until createInstance is called.
     */
    private static TaxMapOptionDialog TAXMAP_OPTION_DIALOG;
    
    private static String TITLE = "Taxonomy Mapping Option";

    
    private RankCheckBoxPanel rankCheckBoxPanel;

    private RestrictTextField maxCountValueField;

    private RestrictTextField cumulativeBarStepTextField;
    
    private JSlider cumulativeBarStepSlider;
    
    private JCheckBox cumulativeCheckBox;
    
    
    private TaxMapModel taxMapModel;  
  
    
    /**
     * Each call builds a new dialog and replaces the one stored before.
     */
    static void createInstance(Frame owerFrame)
    {
        TAXMAP_OPTION_DIALOG = new TaxMapOptionDialog(owerFrame);
    }
    
    /**
     * Returns null if createInstance has not been called yet.
     */
    static TaxMapOptionDialog getInstance()
    {
        return TAXMAP_OPTION_DIALOG;
    }
    
    
    private TaxMapOptionDialog(Frame owerFrame)
    {
        super(owerFrame);

        createComponents();
    }
    
    private void createComponents()
    {
        setTitle(TITLE);
        // Modal, so a caller's setVisible(true) blocks until the dialog is closed.
        setModal(true);
        setResizable(false);
        
        
        rankCheckBoxPanel = new RankCheckBoxPanel();
        rankCheckBoxPanel.setBorder(BorderFactory.createTitledBorder("Display Rank"));
        
        JPanel pgOptionPanel = createPropertyGraphOptionPanel();
        pgOptionPanel.setBorder(BorderFactory.createTitledBorder("Property Graph"));

        JPanel ttOptionPanel = createTaxonomyTreeOptionPanel();
        ttOptionPanel.setBorder(BorderFactory.createTitledBorder("Taxonomy Tree"));
        
        
        getContentPane().setLayout(new GridBagLayout());

        
        getContentPane().add(rankCheckBoxPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15), 0, 0));

        getContentPane().add(pgOptionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15), 0, 0));
        
        getContentPane().add(ttOptionPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15), 0, 0));

        // The button panel comes from AbstractApplyDialog and sits on the last row under the three
        // option panels.
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 15, 10, 15), 0, 0));
        
        // pack sizes the dialog to its contents before it is centred on its owner.
        pack();
        setLocationRelativeTo(getParent());
    }
    

    private JPanel createPropertyGraphOptionPanel()
    {
        JLabel label = new JLabel("Display top # properties");
        maxCountValueField = new RestrictTextField(3);
        maxCountValueField.setRestrict(3);
        
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
        

        panel.add(maxCountValueField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));      
    
        
        return panel;
    }
    
    /**
     * taxonomy tree用のoptionパネルの作成
     * @return
     */
    private JPanel createTaxonomyTreeOptionPanel()
    {
        JLabel label = new JLabel("Step width of a cumulative bar (%)");
        
        cumulativeBarStepTextField = new RestrictTextField(4);
        cumulativeBarStepTextField.setRestrict(4);
        cumulativeBarStepTextField.addActionListener(this);
        
        // The slider covers 0 to 100 percent, with major ticks every 20 and number labels at 0,
        // 20, 40, 60, 80 and 100.
        cumulativeBarStepSlider = new JSlider(0, 100);
        cumulativeBarStepSlider.setPaintTicks(true);
        cumulativeBarStepSlider.setMajorTickSpacing(20);
        // A minor spacing of 0 means no minor ticks are drawn.
        cumulativeBarStepSlider.setMinorTickSpacing(0);
        cumulativeBarStepSlider.addChangeListener(this);
        // タイトルラベル関連
        Hashtable labels = cumulativeBarStepSlider.createStandardLabels(20, 0);
        cumulativeBarStepSlider.setLabelTable(labels);
        cumulativeBarStepSlider.setPaintLabels(true);
        
        cumulativeCheckBox = new JCheckBox();
        cumulativeCheckBox.addActionListener(this);
        
        
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        
        panel.add(label, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));

        panel.add(cumulativeBarStepTextField, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        
        panel.add(cumulativeBarStepSlider, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, 
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));
        
        // The check box goes in column 0, to the left of the label, so it sits first on the row.
        panel.add(cumulativeCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        
        return panel;
    }

    /**
     * Must run before apply, because updateTaxMapModel writes into the model stored here.
     */
    public void updateValue(TaxMapModel taxMapModel)
    {   
        this.taxMapModel = taxMapModel;

        rankCheckBoxPanel.updateValue(taxMapModel.isAllRank(), taxMapModel.getRankSet());
        
        maxCountValueField.setText(String.valueOf(this.taxMapModel.getDisplayMaxValuePropGraph()));
        
        cumulativeBarStepTextField.setText(String.valueOf(this.taxMapModel.getCumulativeBarStep()));
        // The cast drops any fraction, for example a step of 5.0 puts the slider at 5.
        cumulativeBarStepSlider.setValue((int)this.taxMapModel.getCumulativeBarStep());
        cumulativeCheckBox.setSelected(this.taxMapModel.isCumulative());
        
        // The step controls are editable only when cumulative mode is on, matching what the check
        // box handler does later.
        cumulativeBarStepTextField.setEnabled(this.taxMapModel.isCumulative());
        cumulativeBarStepSlider.setEnabled(this.taxMapModel.isCumulative());
    }
    
    /**
     * Steps run in this order: the model is updated first, then observers are notified so they
     * redraw with the new values, then the model is saved. A failed save is reported but the model
     * keeps the new values.
     */
    private void updateTaxMapModel()
    {
        taxMapModel.setAllRank(isAllRank());
        taxMapModel.setRankSet(getShowRankSet());
        taxMapModel.setDisplayMaxValuePropGraph(getMaxCountValue());
        // The step is read from the slider, not from the text field. Text typed into the field
        // counts only after Enter, which moves the slider through actionPerformed.
        taxMapModel.setCumulativeBarStep(getCumulativeBarStepValue());
        taxMapModel.setTreeBarType(getTaxTreeBarType());
      
        TaxTreeChangeEvent event = new TaxTreeChangeEvent(this);
        taxMapModel.nodifyObservers(event);
        
        try
        {
            // Properties are saved under the model's domain cluster id.
            ApplicationPropertyFacade.saveProperty(taxMapModel.getDomClustId(), taxMapModel);
        }
        catch (IOException e)
        {
            String message = "Fail to save the taxonomy mapping option.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(this, message);
        }
    }
    
    
    /**
     * AbstractApplyDialogから呼ばれる。Okボタンを押した時に、OK実行前にチェックする。
     * 
     * @see cgdp.recog.util.AbstractApplyDialog#check()
     */
    protected boolean check()
    {
        
        // Only the top-N field is checked. Empty or non-numeric text, such as "abc", makes
        // parseInt throw, and false is returned after the error message.
        try
        {
            getMaxCountValue();
        }
        catch (NumberFormatException e)
        {
            MessageManager.showErrorMessage(this, "Input [Display top # properties]");
            return false;
        }
        
        return true;
    }

    /**
     * AbstractApplyDialogから呼ばれる。ApplyボタンとOKボタンを押した時に、変更するものを実行する。
     * 
     * @see cgdp.recog.util.AbstractApplyDialog#apply()
     */
    protected boolean apply()
    {
        updateTaxMapModel();
 
        return true;
    }

    
    private boolean isAllRank()
    {
        return rankCheckBoxPanel.isAllRank();
    }
    
    private Set getShowRankSet()
    {
        return rankCheckBoxPanel.getSelectedRankSet();
    }
    
    public int getMaxCountValue()
    {
        // Throws NumberFormatException when the text is not an integer; check relies on that.
        return Integer.parseInt(maxCountValueField.getText());
    }


    /**
     * A slider value of 0 is raised to 1, so the step is never zero. For example, slider 0 gives
     * 1.0 and slider 25 gives 25.0.
     */
    public double getCumulativeBarStepValue()
    {
        int value = cumulativeBarStepSlider.getValue();
        if (value <= 0)
        {
            value = 1;
        }
        
        return value;
    }

    /**
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged(ChangeEvent e)
    {
        if (e.getSource() == cumulativeBarStepSlider)
        {
            // getCumulativeBarStepValue returns a double, so the field shows text such as "20.0",
            // or "1.0" when the slider is at 0.
            cumulativeBarStepTextField.setText(String.valueOf(getCumulativeBarStepValue()));
        }
    }
    
    public boolean isCumulative()
    {
        return cumulativeCheckBox.isSelected();
    }
    
    public int getTaxTreeBarType()
    {
        if (cumulativeCheckBox.isSelected())
        {
            return 3;
        }
        else
        {
            return 1;
        }
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // Enter in the step field moves the slider. JSlider keeps values within 0 to 100, so "150"
        // sets 100. When the slider value changes, stateChanged writes it back as text, so "150"
        // becomes "100.0". Non-numeric text makes parseDouble throw NumberFormatException.
        if (e.getSource() == cumulativeBarStepTextField)
        {
            // テキストには "5.0" のような小数表記が入るため、小数として読む
            cumulativeBarStepSlider.setValue((int)Double.parseDouble(cumulativeBarStepTextField.getText()));
        }
        else if (e.getSource() == cumulativeCheckBox)
        {
            // Toggling cumulative mode enables or disables both step controls together.
            cumulativeBarStepTextField.setEnabled(cumulativeCheckBox.isSelected());
            cumulativeBarStepSlider.setEnabled(cumulativeCheckBox.isSelected());
        }
        else
        {
            // Any other action source, such as the dialog buttons, is left to AbstractApplyDialog.
            super.actionPerformed(e);
        }
    }
    
}

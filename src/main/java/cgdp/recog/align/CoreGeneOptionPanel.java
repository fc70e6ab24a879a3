/*
 * Swing panel that lets the user pick core and non-core gene targets plus their sub-filters, and
 * converts between those checkboxes and a CoreGeneTargetCondition. updateValue copies a
 * condition's seven flags into the boxes, and createCondition copies them back into a new
 * condition. Only the two main boxes and the unique box have this panel as their listener. Each
 * click on them recomputes which sub-option boxes are enabled, so sub-options follow their parent
 * box and the non-core universal and 1vs1 boxes give way to unique.
 */
package cgdp.recog.align;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Core Gene Extraction Option Panel
 */
public class CoreGeneOptionPanel extends JPanel implements ActionListener {
    /**
     * Main core target box; it gates coreUniversalCheckBox and coreOneToOneCheckBox.
     */
    private JCheckBox coreCheckBox;
    /**
     * Main non-core box; it gates the unique box and, through it, the non-core universal and 1vs1
     * boxes.
     */
    private JCheckBox nonCoreCheckBox;
    private JCheckBox coreUniversalCheckBox;
    private JCheckBox coreOneToOneCheckBox;
    private JCheckBox nonCoreUniversalCheckBox;
    private JCheckBox nonCoreUniqueCheckBox;
    private JCheckBox nonCoreOneToOneCheckBox;
    
    /**
     * Package-private, so only code in this package can build the panel; all components are
     * created and laid out here.
     */
    CoreGeneOptionPanel() {
        createComponents();
    }
    
    private void createComponents() {
        //Core genes
        coreCheckBox = new JCheckBox("Core genes");
        coreCheckBox.addActionListener(this);
        coreUniversalCheckBox = new JCheckBox("Universal Only");
        coreOneToOneCheckBox = new JCheckBox("1vs1 Only");
        
        //Non core genes
        nonCoreCheckBox = new JCheckBox("Non-Core genes");
        nonCoreCheckBox.addActionListener(this);
        nonCoreUniversalCheckBox = new JCheckBox("Universal Only");
        nonCoreUniqueCheckBox = new JCheckBox("Unique Only");
        // The unique box needs a listener too, because toggling it switches the non-core universal
        // and 1vs1 boxes on or off.
        nonCoreUniqueCheckBox.addActionListener(this);
        nonCoreOneToOneCheckBox = new JCheckBox("1vs1 Only");
        
        // Brackets wrap the unique box so it reads as a qualifier on the Non-Core title line.
        JLabel leftBracket = new JLabel("(");
        JLabel rightBracket = new JLabel(")");
        
        // Nested row laid out left to right: the non-core box in column 0 takes all spare width,
        // then come '(', the unique box and ')', with a 20 pixel gap before the opening bracket.
        JPanel nonCoreTitlePanel = new JPanel();
        nonCoreTitlePanel.setLayout(new GridBagLayout());
        nonCoreTitlePanel.add(nonCoreCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
        nonCoreTitlePanel.add(leftBracket, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 0), 0, 0));
        nonCoreTitlePanel.add(nonCoreUniqueCheckBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
        nonCoreTitlePanel.add(rightBracket, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
        
        setBorder(BorderFactory.createTitledBorder("Target"));
        setLayout(new GridBagLayout());
        
        // Outer grid: row 0 holds the core box across three columns, row 1 its two sub-options,
        // row 2 the non-core title row and row 3 the non-core sub-options; the left inset of 20
        // indents each sub-option row under its parent.
        add(coreCheckBox, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        add(coreUniversalCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 20, 2, 2), 0, 0));
        add(coreOneToOneCheckBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        add(nonCoreTitlePanel, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));        
        add(nonCoreUniversalCheckBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 20, 2, 2), 0, 0));
        add(nonCoreOneToOneCheckBox, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    }
    
    /**
     * Loads the panel from a stored condition. setSelected does not fire ActionEvents, so the
     * enabled states are refreshed explicitly at the end.
     */
    public void updateValue(CoreGeneTargetCondition cgTargetCondition) {
        coreCheckBox.setSelected(cgTargetCondition.isShowCore());
        coreUniversalCheckBox.setSelected(cgTargetCondition.isShowCoreUniversal());
        coreOneToOneCheckBox.setSelected(cgTargetCondition.isShowCoreOneToOne());
        nonCoreCheckBox.setSelected(cgTargetCondition.isShowNonCore());
        nonCoreUniversalCheckBox.setSelected(cgTargetCondition.isShowNonCoreUniversal());
        nonCoreOneToOneCheckBox.setSelected(cgTargetCondition.isShowNonCoreOneToOne());
        nonCoreUniqueCheckBox.setSelected(cgTargetCondition.isShowNonCoreUnique());
        
        setEnableDisplayElementParts();
    }
    
    /**
     * A sub-option is enabled only while its parent box is checked, and the non-core universal and
     * 1vs1 boxes also need unique unchecked. Disabling a box does not clear its checked state.
     */
    private void setEnableDisplayElementParts() {
        if (coreCheckBox.isSelected()) {
            coreUniversalCheckBox.setEnabled(true);
            coreOneToOneCheckBox.setEnabled(true);
        } else {
            coreUniversalCheckBox.setEnabled(false);
            coreOneToOneCheckBox.setEnabled(false);
        }
        
        if (nonCoreCheckBox.isSelected()) {
            nonCoreUniqueCheckBox.setEnabled(true);
            if (!nonCoreUniqueCheckBox.isSelected()) {
                nonCoreUniversalCheckBox.setEnabled(true);
                nonCoreOneToOneCheckBox.setEnabled(true);
            } else {
                nonCoreUniversalCheckBox.setEnabled(false);
                nonCoreOneToOneCheckBox.setEnabled(false);
            }
        } else {
            nonCoreUniqueCheckBox.setEnabled(false);
            nonCoreUniversalCheckBox.setEnabled(false);
            nonCoreOneToOneCheckBox.setEnabled(false);
        }
    }
    
    public boolean isCore() {
        return coreCheckBox.isSelected();
    }
    
    public boolean isNonCore() {
        return nonCoreCheckBox.isSelected();
    }
    
    /**
     * True when at least one of the two main target boxes is checked; checked sub-options alone do
     * not count.
     */
    public boolean isExistTarget() {
        if (isCore() || isNonCore()) {
            return true;
        }
        return false;
    }
    
    /**
     * Reads every box's selection whether it is enabled or not, so a sub-option that was disabled
     * while checked still sets its flag in the condition.
     */
    public CoreGeneTargetCondition createCondition() {
        CoreGeneTargetCondition condition = new CoreGeneTargetCondition();
        
        condition.setShowCore(coreCheckBox.isSelected());
        condition.setShowCoreOneToOne(coreOneToOneCheckBox.isSelected());
        condition.setShowCoreUniversal(coreUniversalCheckBox.isSelected());
        condition.setShowNonCore(nonCoreCheckBox.isSelected());
        condition.setShowNonCoreOneToOne(nonCoreOneToOneCheckBox.isSelected());
        condition.setShowNonCoreUnique(nonCoreUniqueCheckBox.isSelected());
        condition.setShowNonCoreUniversal(nonCoreUniversalCheckBox.isSelected());
        
        return condition;
    }

    public void actionPerformed(ActionEvent e) { 
        // Only clicks on the three boxes that gate other boxes trigger a refresh.
        if (e.getSource() == coreCheckBox || e.getSource() == nonCoreCheckBox || e.getSource() == nonCoreUniqueCheckBox) {
            setEnableDisplayElementParts();
        }
    }
}

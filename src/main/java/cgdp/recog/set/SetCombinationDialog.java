/*
 * Turns a Venn figure of chosen sets into a set combination condition. Either updateValue fills
 * the form, for a new combination or from an existing condition, and both rebuild the VennModel
 * and figure through updateModel. So updateValue must run before check, createSetCondition or the
 * getters. createElementSetGroupList makes one ElementSetGroup per selected area, spanning every
 * set of the model. check validates those groups and the name against the SetConditionGroup, and
 * createSetCondition builds a cluster or gene condition from a fresh copy of the same groups.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.gene.GeneSetCondition;
import cgdp.recog.set.venn.VennFacade;
import cgdp.recog.set.venn.VennModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import cgdp.recog.util.AbstractApplyDialog;

/**
 * Makes or edits a set combination on the Venn figure of its sets: each selected area becomes
 * one group of the condition (the sets holding the area, the others by their complement), with
 * the area's colour.
 */
public class SetCombinationDialog extends AbstractApplyDialog {

    /**
     * Palette indexed by the number of groups built so far, used only when an area has no colour
     * in the model. The third group (index 2) gets green, and the ninth (index 8) wraps back to
     * red.
     */
    private static final Color[] DEFAULT_COLORS = {Color.red, Color.blue, Color.green,
            Color.orange, Color.magenta, Color.cyan, Color.pink, Color.yellow};

    /**
     * Shared dialog. After the first getInstance call, the parent and mediator passed in later are
     * ignored.
     */
    private static SetCombinationDialog instance;

    private MediatorImpl mediator;

    private JTextField nameField = new JTextField(20);

    private JCheckBox filterCheckBox = new JCheckBox("Filter");

    private JCheckBox colorCheckBox = new JCheckBox("Color");

    private JPanel figurePanel = new JPanel(new BorderLayout());

    /**
     * Set type of every set in the model. It comes from the first sorted set or from the edited
     * condition.
     */
    private int setType;

    private VennModel vennModel;

    private SetConditionGroup setConditionGroup;

    /**
     * Name before editing, handed to the validator. It is null for a new combination.
     */
    private String preName;

    private SetCombinationDialog(Frame parent, MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;
        createComponents();
    }

    public static SetCombinationDialog getInstance(Frame parent, MediatorImpl mediator) {
        if (instance == null) {
            instance = new SetCombinationDialog(parent, mediator);
        }
        return instance;
    }

    /**
     * Lays out the fixed parts once. figurePanel stays empty until updateModel fills it.
     */
    private void createComponents() {
        setTitle("Set Combination");
        setModal(true);
        setApplyButtonName("OK");

        JPanel northPanel = new JPanel(new GridBagLayout());
        northPanel.add(new JLabel("Name"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        northPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10),
                0, 0));
        northPanel.add(filterCheckBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        northPanel.add(colorCheckBox, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        northPanel.add(new JLabel("Click the areas to combine (with Ctrl for more); "
                + "right click to colour or list them."), new GridBagConstraints(0, 1, 4, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 0), 0, 0));

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(northPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10),
                0, 0));
        // Only this row has vertical weight and BOTH fill, so the figure takes any extra space
        // when the dialog is resized.
        getContentPane().add(figurePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10),
                0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10),
                0, 0));
    }

    /**
     * For a new combination of the sets.
     */
    public void updateValue(List targetSetList, SetConditionGroup setConditionGroup,
            ClusterTbl clusterTbl) {
        // Copies before sorting so the caller's list keeps its order. The list must not be empty,
        // since get(0) supplies the set type for all sets.
        List setList = new ArrayList(targetSetList);
        Collections.sort(setList, new ElementSetComparator());
        preName = null;
        nameField.setText("");
        // A new combination starts with both Filter and Color checked.
        filterCheckBox.setSelected(true);
        colorCheckBox.setSelected(true);
        updateModel(((AbstractElementSet) setList.get(0)).getSetType(), setList,
                setConditionGroup, clusterTbl);
    }

    /**
     * For editing the condition.
     */
    public void updateValue(SetCondition setCondition, SetConditionGroup setConditionGroup,
            ClusterTbl clusterTbl) {
        preName = setCondition.getName();
        nameField.setText(setCondition.getName());
        // The checkboxes show whether the edited condition is already held by the filter and
        // colour facades.
        filterCheckBox.setSelected(FilterFacade.getInstance().containsSetCondition(setCondition));
        colorCheckBox.setSelected(ColorFacade.getInstance().containsSetCondition(setCondition));
        List setList = setCondition.getElementSetList();
        updateModel(setCondition.getSetType(), setList, setConditionGroup, clusterTbl);

        // Maps each key to the set object of setList, the list the model was built from. The
        // restored areas are then made of those objects rather than the group's own. A key not in
        // setList puts null into the area.
        Map keySetMap = new HashMap();
        for (Iterator i = setList.iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            keySetMap.put(set.getKey(), set);
        }
        for (Iterator i = setCondition.getElementSetGroupList().iterator(); i.hasNext();) {
            ElementSetGroup group = (ElementSetGroup) i.next();
            Set elementSetSet = new HashSet();
            for (Iterator s = group.getElementSetList().iterator(); s.hasNext();) {
                AbstractElementSet set = (AbstractElementSet) s.next();
                // Only non-negated sets form the area. A group with +A, !B, +C restores area {A,
                // C}.
                if (!group.isNot(set)) {
                    elementSetSet.add(keySetMap.get(set.getKey()));
                }
            }
            vennModel.addSelectedArea(elementSetSet);
            vennModel.setColor(elementSetSet, group.getColor());
        }
    }

    /**
     * Replaces the model, the button panel and the figure, so any previous selection is dropped.
     * pack then sizes the dialog to the new figure.
     */
    private void updateModel(int setType, List setList, SetConditionGroup setConditionGroup,
            ClusterTbl clusterTbl) {
        this.setType = setType;
        this.setConditionGroup = setConditionGroup;
        vennModel = new VennModel(setType, setList);
        SetCombinationControlButtonPanel buttonPanel = new SetCombinationControlButtonPanel(this,
                mediator, vennModel);
        buttonPanel.updateValue(clusterTbl);
        figurePanel.removeAll();
        figurePanel.add(VennFacade.createFigurePanel(this, mediator, vennModel, clusterTbl),
                BorderLayout.CENTER);
        figurePanel.add(buttonPanel, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * @return one group per selected area
     */
    private List createElementSetGroupList() {
        // For sets A, B, C and the selected area {A, C}, this builds the group +A, !B, +C. Every
        // set of the model appears in every group, negated when outside the area.
        List groupList = new ArrayList();
        List setList = vennModel.getElementSetList();
        for (Iterator i = vennModel.getSelectedElementSetSetSet().iterator(); i.hasNext();) {
            Set elementSetSet = (Set) i.next();
            ElementSetGroup group = new ElementSetGroup();
            for (Iterator s = setList.iterator(); s.hasNext();) {
                AbstractElementSet set = (AbstractElementSet) s.next();
                group.addElementSet(set, !elementSetSet.contains(set));
            }
            // A colour set on the area wins. Otherwise the palette entry for this group's position
            // is used.
            Color color = vennModel.getColor(elementSetSet);
            group.setColor(color != null ? color
                    : DEFAULT_COLORS[groupList.size() % DEFAULT_COLORS.length]);
            groupList.add(group);
        }
        return groupList;
    }

    public SetCondition createSetCondition() {
        // The condition class follows setType. The name is trimmed, and a new group list is built
        // on each call.
        SetCondition condition = SetType.isClusterSet(setType)
                ? (SetCondition) new ClusterSetCondition() : new GeneSetCondition();
        condition.setName(nameField.getText().trim());
        for (Iterator i = createElementSetGroupList().iterator(); i.hasNext();) {
            condition.addElementSetGroup((ElementSetGroup) i.next());
        }
        return condition;
    }

    public boolean isAddFilter() {
        return filterCheckBox.isSelected();
    }

    public boolean isAddColor() {
        return colorCheckBox.isSelected();
    }

    protected boolean check() {
        // Validates the trimmed name, preName and a freshly built group list against the condition
        // group, with this dialog as the parent component.
        return new SetConditionValidater().validate(new SetConditionValidateCondition(this,
                nameField.getText().trim(), preName, setType, createElementSetGroupList(),
                setConditionGroup));
    }

    /**
     * Stores nothing. The result is read through createSetCondition, isAddFilter and isAddColor.
     */
    protected boolean apply() {
        return true;
    }
}

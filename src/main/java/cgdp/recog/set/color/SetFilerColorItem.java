/*
 * Menu item working in one of two modes: a new combination for a set type and a candidate
 * element-set list, or editing an existing SetCondition. The mode and the gene-or-cluster set type
 * decide the label. execute opens the mediator's set filter colour dialog with the arguments for
 * that mode.
 */
package cgdp.recog.set.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetType;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

public class SetFilerColorItem extends JMenuItem implements CommandImpl {

	private static final int TYPE_NEW = 1;
	private static final int TYPE_EDIT = 2;

	private MediatorImpl mediator;
	private int setType;
	private List elementSetList;
	private SetCondition setCondition;

	/**
	 * Each constructor sets this mode, and both the label and execute branch on it.
	 */
	private int type = TYPE_NEW;

	public SetFilerColorItem(ActionListener listener, MediatorImpl mediator,
			int setType, List elementSetList) {
		addActionListener(listener);
		this.mediator = mediator;
		this.setType = setType;
		this.elementSetList = elementSetList;

		this.type = TYPE_NEW;

		setText(getLabelText());
	}

	public SetFilerColorItem(ActionListener listener, MediatorImpl mediator,
		SetCondition setCondition) {
		addActionListener(listener);
		this.mediator = mediator;
		// elementSetList stays null in edit mode; only the new-mode path of execute reads it.
		this.setCondition = setCondition;

		this.type = TYPE_EDIT;
		// set type : for label
		setType = setCondition.getSetType();
		setText(getLabelText());
	}

	private String getLabelText() {
		String type;
		if (isNew()) {
			type = "New ";
		} else {
			type = "Edit ";
		}

		String text;
		// Any type that is not a gene set is labelled as a cluster set. For example, edit mode
		// with a condition named X gives "Edit cluster set combination [X]...".
		if (SetType.isGeneSet(setType)) {
			text = type + "gene set combination";
		} else {
			text = type + "cluster set combination";
		}

		if (isEdit()) {
			text = text + " [" + setCondition.getDisplayName() + "]";
		}

		text = text + "...";

		return text;
	}

	public void execute() {
		if (isNew()) {
			mediator.showSetFilterColorDialog(setType, elementSetList);
		} else if(isEdit()){
			mediator.showSetFilterColorDialog(setCondition);
		}
	}

	private boolean isNew(){
		return type == TYPE_NEW;
	}
	
	private boolean isEdit(){
		return type == TYPE_EDIT;
	}
}

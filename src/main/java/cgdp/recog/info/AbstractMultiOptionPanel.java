package cgdp.recog.info;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Radio buttons to choose how a representative value is taken (MultiType).
 */
public abstract class AbstractMultiOptionPanel extends JPanel {

  private int[] types;

  private JRadioButton[] buttons;

  /**
   * types and names are parallel arrays of the same length with at least one entry; otherwise an
   * index goes out of bounds.
   */
  protected AbstractMultiOptionPanel(int[] types, String[] names) {
    this.types = types;
    setLayout(new FlowLayout(FlowLayout.LEFT));
    buttons = new JRadioButton[types.length];
    ButtonGroup group = new ButtonGroup();
    for (int i = 0; i < types.length; i++) {
      buttons[i] = new JRadioButton(names[i]);
      group.add(buttons[i]);
      add(buttons[i]);
    }
    buttons[0].setSelected(true);
  }

  /**
   * Selects the button of the type; a type this panel does not offer selects the first one.
   */
  public void setMultiType(int type) {
    // The first button is selected beforehand so a type not offered still leaves a selection. The
    // group deselects it when a later button matches.
    buttons[0].setSelected(true);
    for (int i = 0; i < types.length; i++) {
      if (types[i] == type) {
        buttons[i].setSelected(true);
      }
    }
  }

  public int getMultiType() {
    for (int i = 0; i < types.length; i++) {
      if (buttons[i].isSelected()) {
        return types[i];
      }
    }
    // Reached only when no button is selected.
    return types[0];
  }
}

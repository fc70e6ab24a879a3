/*
 * A link-style label (blue, underlined, hand cursor) that, on a click while enabled, opens an
 * OK/Cancel dialog for the title currently selected in the combo box. The dialog's panel is filled
 * from that title first, and only OK passes the panel's choices back to the title. With no title
 * selected, a click does nothing.
 */
package cgdp.recog.info;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Link-like label that opens the calculation options (representative value, missing values) of
 * the title selected in a combo box and sets them on that title.
 */
public class InfoOptionLinkLabel extends JLabel {

  private Component parent;

  private InfoTitleComboBox infoTitleComboBox;

  public InfoOptionLinkLabel(String text, Component parent, InfoTitleComboBox infoTitleComboBox) {
    super("<html><u>" + text + "</u></html>");
    this.parent = parent;
    this.infoTitleComboBox = infoTitleComboBox;
    setForeground(Color.BLUE);
    setCursor(new Cursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // This check keeps a disabled label from opening the dialog, even though it still has the
        // mouse listener.
        if (isEnabled()) {
          showOption();
        }
      }
    });
  }

  private void showOption() {
    AbstractInfoTitle title = infoTitleComboBox.getSelectedInfoTitle();
    if (title == null) {
      return;
    }
    CalcOptionPanel panel = new CalcOptionPanel(parent);
    panel.updateValue(title, null, null);
    int ret = JOptionPane.showConfirmDialog(parent, panel, "Option - " + title.getName(),
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    // Cancel and closing the window return other codes, so in those cases the title is left
    // unchanged.
    if (ret == JOptionPane.OK_OPTION) {
      panel.setParameter(title);
    }
  }
}

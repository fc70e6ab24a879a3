/*
 * Toggle button whose execute turns showing gene information on the browser off while it is
 * selected and on while it is not, the inverse of GlobalAlignClickShowGeneInfoButton.
 */
package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class GlobalAlignClickArrangeButton extends JToggleButton implements CommandImpl {

  private GlobalAlignViewModel globalAlignViewModel;

  GlobalAlignClickArrangeButton(ActionListener listener, GlobalAlignViewModel globalAlignViewModel) {
    super();

    setToolTipText("Arrange ortholog at clicking gene.");
    setMargin(new Insets(2, 2, 2, 2));

    ImageIcon fastIcon = null;
    try {
      fastIcon = new ImageIcon(JLicenserTool.getResource(
          "cgdp.recog.startup.Startup", "images/move_arrange_mode.png")); //$NON-NLS-1$
      setIcon(fastIcon);
    } catch (Exception ex) {
      // If loading the icon throws, the button shows the text 0 instead.
      setText("0"); // $NON-NLS-1$
    }
    addActionListener(listener);

    this.globalAlignViewModel = globalAlignViewModel;
  }

  public void execute() {
    // The selection is inverted before it is stored, so selecting this button switches the browser
    // display off.
    globalAlignViewModel.setShowGeneInfoOnBrowser(!isSelected());
  }

}

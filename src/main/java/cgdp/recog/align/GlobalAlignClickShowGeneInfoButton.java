/*
 * Toggle button whose execute copies its selected state into the view model's
 * show-gene-info-on-browser setting; the given listener receives its clicks.
 */
package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class GlobalAlignClickShowGeneInfoButton extends JToggleButton implements CommandImpl {

  private GlobalAlignViewModel globalAlignViewModel;

  GlobalAlignClickShowGeneInfoButton(ActionListener listener, GlobalAlignViewModel globalAlignViewModel) {
    super();

    setToolTipText("Show the gene information at clicking gene.");
    setMargin(new Insets(2, 2, 2, 2));

    ImageIcon fastIcon = null;
    try {
      fastIcon = new ImageIcon(JLicenserTool.getResource(
          "cgdp.recog.startup.Startup", "images/geneinfo.png")); //$NON-NLS-1$
      setIcon(fastIcon);
    } catch (Exception ex) {
      // If loading the icon throws, the button falls back to the text 0.
      setText("0"); // $NON-NLS-1$
    }
    addActionListener(listener);

    this.globalAlignViewModel = globalAlignViewModel;
  }

  public void execute() {
    // Selected means gene information is shown; GlobalAlignClickArrangeButton sets the same flag
    // to the opposite value.
    globalAlignViewModel.setShowGeneInfoOnBrowser(isSelected());
  }

}

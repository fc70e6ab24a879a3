/*
 * A toolbar button that opens the histogram dialog through the mediator. It registers itself with
 * the mediator and starts disabled, so something else has to enable it. execute only forwards to
 * showHistgramDialog.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class HistogramTool extends JButton implements CommandImpl {

  private MediatorImpl mediator;

  public HistogramTool(ActionListener listener, MediatorImpl mediator) {
    setToolTipText("Histogram");
    setMargin(new Insets(2, 2, 2, 2));

    try {
      this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
          "images/histogram.png")));
    } catch (Exception e) {
      // Without the icon the button falls back to the text "0" so it is still visible.
      this.setText("0");
    }

    this.mediator = mediator;
    this.mediator.register(this);
    setEnabled(false);
    addActionListener(listener);
  }

  public void execute() {
    mediator.showHistgramDialog();
  }
}

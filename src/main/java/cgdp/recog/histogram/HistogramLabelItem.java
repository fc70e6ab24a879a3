/*
 * A checkbox menu item that switches histogram data labels on or off. Its checked state starts
 * from the shared condition, and execute writes the new state back into that condition and asks
 * the mediator to redraw the histogram.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class HistogramLabelItem extends JCheckBoxMenuItem implements CommandImpl {

  private MediatorImpl mediator;
  private HistogramCondition condition;

  public HistogramLabelItem(ActionListener listener, MediatorImpl mediator,
      HistogramCondition condition) {
    super("Show value");
    this.mediator = mediator;
    this.condition = condition;

    setSelected(this.condition.isShowDataLable());
    addActionListener(listener);
  }

  public void execute() {
    condition.setShowLable(this.isSelected());
    mediator.updateForHistogram();
  }

}

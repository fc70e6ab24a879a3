/*
 * Toggle button that turns map labels on or off: its state is set from the shared condition, and
 * on click the frame is told the new state. Separate icons mark the off and on states.
 */
package cgdp.recog.mgmap;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

class LabelOnOffTool extends JToggleButton implements CommandImpl {
  private AlignmentFrame alignmentFrame;
  LabelOnOffTool(ActionListener listener, AlignmentFrame alignmentFrame) {
    setToolTipText("Lable ON/OFF");
    setMargin(new Insets(0, 0, 0, 0));
      // Both icons load in one block, so if either fails the button falls back to the text "0".
      try{
      Icon offIcon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/labelOff.png"));
      setIcon(offIcon);
      Icon onIcon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/labelOn.png"));
      setSelectedIcon(onIcon);
      } catch(Exception e){
      setText("0");
    }
    addActionListener(listener);
    this.alignmentFrame = alignmentFrame;
  }
  /**
   * setSelected fires no action event, so syncing from the condition does not call execute or
   * change the map.
   */
  void updateValue(RGMCondition rgmCondition) {
    setSelected(rgmCondition.isShowLabel());
  }
  public void execute() {
    // By the time the listener calls this, the toggle has already flipped, so isSelected gives the
    // state just chosen.
    alignmentFrame.labelOnOff(isSelected());
  }
  public Point getToolTipLocation(MouseEvent e){
    // Tooltip sits at the pointer's x, just below the button.
    return new Point(e.getX(), getSize().height);
  }
}

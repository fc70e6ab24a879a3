/*
 * Toolbar button for the alignment window whose execute opens that window's color dialog. It keeps
 * a reference to the frame and places its tooltip below itself.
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
import javax.swing.JButton;

class AlignmentColorSettingTool extends JButton implements CommandImpl {
  private AlignmentFrame alignmentFrame;
  AlignmentColorSettingTool(ActionListener listener, AlignmentFrame alignmentFrame) {
    setToolTipText("Color Setting");
    setMargin(new Insets(0, 0, 0, 0));
    // On any icon load failure the button shows "0" instead of being blank.
    try{
      Icon icon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/palette.png"));
      setIcon(icon);
    } catch(Exception e){
      setText("0");
    }
    addActionListener(listener);
    this.alignmentFrame = alignmentFrame;
  }
  /**
   * Runs when the frame, as action listener, casts this button to CommandImpl.
   */
  public void execute() {
    alignmentFrame.showColorDialog();
  }
  /**
   * Tooltip sits at the pointer's x, just below the button.
   */
  public Point getToolTipLocation(MouseEvent e){
    return new Point(e.getX(), getSize().height);
  }
}

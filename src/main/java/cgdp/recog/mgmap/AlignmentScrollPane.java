/*
 * Scroll pane that hosts the alignment map and tells the owning frame whenever it is resized, so
 * the map can be redrawn to fit.
 */
package cgdp.recog.mgmap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;

class AlignmentScrollPane extends JScrollPane implements ComponentListener {
  private AlignmentFrame alignmentFrame;
  AlignmentScrollPane(AlignmentFrame alignmentFrame, Component view) {
    super(view);
    this.alignmentFrame = alignmentFrame;
    setBorder(null);
    // Preferred 500x500 sets the frame's size at pack; the 300x300 minimum limits how small
    // layouts make it.
    setPreferredSize(new Dimension(500, 500));
    setMinimumSize(new Dimension(300, 300));
    // The horizontal bar always shows, so the pane keeps the same height whether or not it is
    // needed.
    setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    addComponentListener(this);
  }
  public void componentHidden(ComponentEvent e) {
  }
  public void componentMoved(ComponentEvent e) {
  }
  public void componentShown(ComponentEvent e) {
  }
  /**
   * Each resize asks the frame to redraw; the frame skips it while hidden.
   */
  public void componentResized(ComponentEvent e) {
    alignmentFrame.resizeAlignmentMap();
  }
}

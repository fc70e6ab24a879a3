/*
 * A "Show" button that passes clicks to the given listener and, when run as a command, has its
 * frame show the range.
 */
package cgdp.recog.gmap;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class GenomeMapButton extends JButton implements CommandImpl {
  
  private GenomeMapFrame genomeMapFrame;

  public GenomeMapButton(ActionListener listener, GenomeMapFrame genomeMapFrame) {
    super("Show");
    addActionListener(listener);
    this.genomeMapFrame = genomeMapFrame;
  }

  public void execute() {
    genomeMapFrame.showRange();
  }

}

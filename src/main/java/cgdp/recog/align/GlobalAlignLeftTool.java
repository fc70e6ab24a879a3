/*
 * A toolbar button that shifts the alignment view left: the frame, as its listener, receives the
 * click and calls execute, which forwards to the frame's moveLeft and from there to the panel.
 */
package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;
import cgdp.recog.util.LongClickButton;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

class GlobalAlignLeftTool extends LongClickButton implements CommandImpl {
    private GlobalAlignFrame parent;

    GlobalAlignLeftTool(ActionListener listener,GlobalAlignFrame parent) {
        setToolTipText("Move Left");
        setMargin(new Insets(0,0,0,0));

        // If the icon resource cannot be loaded, the button shows the text "0" instead, so it
        // stays visible and clickable.
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                          "cgdp.recog.startup.Startup",
                          "images/prev2.png")));
        }catch(Exception e) {
            setText("0");
        }

        addActionListener(listener);

        this.parent=parent;
	}//end of constructor

    public void execute() {
        parent.moveLeft();
    }//end of execute()



}//end of class GlobalAlignLeftTool

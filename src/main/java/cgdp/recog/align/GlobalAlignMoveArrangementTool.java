package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * A toggle button for adjust (arrangement) move mode, grouped in the toolbar with the simple-mode
 * toggle. The frame receives its click and calls execute, which passes this button's own selected
 * state to changeMoveMode.
 */
class GlobalAlignMoveArrangementTool extends JToggleButton implements CommandImpl {

    private GlobalAlignFrame globalAlignFrame;

    GlobalAlignMoveArrangementTool(ActionListener listener,GlobalAlignFrame globalAlignFrame) {
        setToolTipText("Adjust mode");
        setMargin(new Insets(2,2,2,2));

        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                          "cgdp.recog.startup.Startup",
                          "images/move_arrange.png")));
        }catch(Exception e) {
            setText("0");
        }

        addActionListener(listener);

        this.globalAlignFrame=globalAlignFrame;
	}//end of constructor

    public void execute() {
        // When this toggle is selected the value is true, so the frame enters adjust mode;
        // re-clicking it while selected repeats true and changeMoveMode returns without work.
        globalAlignFrame.changeMoveMode(isSelected());
    }//end of execute()

}//end of class GlobalAlignMoveArrangementTool

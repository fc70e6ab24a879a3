package cgdp.recog.align;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * A toggle button for simple move mode, the counterpart of the adjust-mode toggle in the same
 * toolbar button group; the frame calls execute when it is clicked.
 */
class GlobalAlignMoveNormalTool extends JToggleButton implements CommandImpl {

    private GlobalAlignFrame globalAlignFrame;

    GlobalAlignMoveNormalTool(ActionListener listener,GlobalAlignFrame globalAlignFrame) {
        setToolTipText("Simple mode");
        setMargin(new Insets(2,2,2,2));

        try {
            setIcon(new ImageIcon(JLicenserTool.getResource(
                          "cgdp.recog.startup.Startup",
                          "images/move_normal.png")));
        }catch(Exception e) {
            setText("0");
        }

        addActionListener(listener);

        this.globalAlignFrame=globalAlignFrame;
	}//end of constructor

    public void execute() {
        // The selected state is negated: selecting this toggle passes false, taking the frame out
        // of adjust mode, since the frame's flag means adjust mode, not simple mode.
        globalAlignFrame.changeMoveMode(!isSelected());
    }//end of execute()

}//end of class GlobalAlignMoveNormalTool

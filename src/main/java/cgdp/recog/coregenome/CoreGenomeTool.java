/*
 * A toolbar button that, when executed as a command, asks the mediator to show the core genome
 * execution dialog. It registers itself with the mediator on construction, and clicks go to the
 * supplied listener.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * クロージャーゲノム ツールバーのボタン
 * 
 */
public class CoreGenomeTool extends JButton implements CommandImpl {

    /**
     * メディエータ
     */
    private MediatorImpl mediator;

    /**
     * コンストラクタ
     * 
     * @param l アクションリスナ
     * @param mediator メディエータ
     */
    public CoreGenomeTool(ActionListener l, MediatorImpl mediator) {
        setToolTipText("Core Genome Alignment(CoreAligner)");
        setMargin(new Insets(2, 2, 2, 2));
        // Created disabled, so clicks have no effect until setEnabled(true) is called on it.
        setEnabled(false);

        try {
            String imagePath = "images/corealign.png";
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", imagePath)));
        } catch (Exception e) {
            // If loading the icon throws, the text "0" keeps the button visible instead.
            setText("0");
        }

        addActionListener(l);
        this.mediator = mediator;
        // The mediator is stored before registration, and this button is passed to it.
        this.mediator.register(this);
    }

    /* (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        mediator.showCoreGenomeExecuteDialog();
    }
}

package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Menu item of Core Genome Alignment dialog.
 */
public class CoreGenomeItem extends JMenuItem implements CommandImpl {
    
    private MediatorImpl mediator;

    /**
     * Constructor.
     * 
     * @param listener target class of this menu. 
     * @param mediator mediator
     */
    public CoreGenomeItem(ActionListener listener, MediatorImpl mediator) {
        super("Core Genome Alignment(CoreAligner)...");
        try {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/corealign.png")));
        } catch(Exception e) { }
        addActionListener(listener);
        // Starts disabled; it is expected to be enabled from outside through the mediator it
        // registers with.
        setEnabled(false);
        
        this.mediator = mediator;
        // Registers with the mediator so it can be enabled or disabled with other components.
        this.mediator.register(this);
    }
    
    /* (non-Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        mediator.showCoreGenomeExecuteDialog();
    }
}

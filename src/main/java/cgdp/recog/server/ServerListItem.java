/*
 * A menu item that, when run as a command, asks the mediator to show the server list dialog. Its
 * click goes to whichever listener was passed to the constructor.
 */
package cgdp.recog.server;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ServerListItem extends JMenuItem implements CommandImpl {
    
    private MediatorImpl mediator;	
    
	public ServerListItem(ActionListener listener, MediatorImpl mediator_) {
		super("Server List...");
		this.addActionListener(listener);
		this.mediator = mediator_;		    
        
	}

	/* 
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		
		mediator.showServerListDialog();
		
	}

}

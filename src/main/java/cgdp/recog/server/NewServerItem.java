/*
 * A menu item that, when run as a command, opens the new-server dialog through the mediator and,
 * if a server comes back, makes it the selected server.
 */
package cgdp.recog.server;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class NewServerItem extends JMenuItem implements CommandImpl {
    
    private MediatorImpl mediator;
    
    public NewServerItem(ActionListener listener, MediatorImpl mediator_) {
        super("New Server...");
        this.addActionListener(listener);
		this.mediator = mediator_;
        
    }

    /* 
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        
        Server newServer = mediator.showNewServerDialog();
        
        // A null result leaves the current server selection unchanged.
        if(newServer != null) {
			mediator.changeSelectServer(newServer);
		}
    }

}

/*
 * A "Change Server" menu that rebuilds its items each time it opens and removes them when it
 * closes. On opening it lists the server table sorted with the selected project's server first.
 * Each server gets a radio item grouped so only one shows as selected, followed by a separator and
 * a Server List item. Clicks reach this menu's actionPerformed, which runs the clicked item as a
 * CommandImpl; for a server item that asks the mediator to switch to that server.
 */
package cgdp.recog.server;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ServerChangeMenu extends JMenu implements MenuListener, ActionListener {
    

    private MediatorImpl mediator;

    public ServerChangeMenu(MediatorImpl mediator_) {
        super("Change Server");
		// The menu listens to its own open and close events so its items can be rebuilt on each
		// opening.
		this.addMenuListener(this);
        this.mediator = mediator_;
    }
    
    /**
     * Radio menu item that selects a server.
     */
    private class ServerMenuItem extends JRadioButtonMenuItem implements CommandImpl {
        
        private MediatorImpl mediator;
        private Server server;
        
        public ServerMenuItem(MediatorImpl mediator_, Server server_) {
            // The item's label is the server URL.
            super(server_.getUrl());
            this.mediator = mediator_;
            this.server = server_;
        }

        /* 
         * @see cgdp.recog.process.CommandImpl#execute()
         */
        public void execute() {
            // Switching is left entirely to the mediator; this item only passes on its server.
            mediator.changeSelectServer(this.server);
		}
    }
    
    /* 
     * @see javax.swing.event.MenuListener#menuCanceled(javax.swing.event.MenuEvent)
     */
    public void menuCanceled(MenuEvent e) {}

    /* 
     * @see javax.swing.event.MenuListener#menuDeselected(javax.swing.event.MenuEvent)
     */
    public void menuDeselected(MenuEvent e) {
        // Clearing the items on close keeps the next menuSelected from adding a second copy of
        // them.
        this.removeAll();
    }

    /* 
     * @see javax.swing.event.MenuListener#menuSelected(javax.swing.event.MenuEvent)
     */
    public void menuSelected(MenuEvent e) {
        // The selected project supplies the server URL that is sorted to the top.
        Project project = ProjectAccesser.getSelectedProject();

        // Servers sorted with the selected project's server first
        ServerTbl stbl = ServerTbl.getInstance();
        // The servers are copied into a new list so that sorting does not reorder the server table
        // itself.
        List serverList = new ArrayList(stbl);
        
        Collections.sort(serverList, new ServerComparator(project.getServerUrl()));
        
        ButtonGroup group = new ButtonGroup();
        Iterator i = serverList.iterator();
        while (i.hasNext()) {
            Server server = (Server) i.next();
            ServerMenuItem item = new ServerMenuItem(mediator,server);
            this.add(item);
            group.add(item);
            item.addActionListener(this);
            // The item is checked when its server matches the URL currently held by AccessServer,
            // which may differ from the project's server placed first.
            item.setSelected(server.equalsServer(AccessServer.getInstance().getServerUrl()));
            // Every server item is disabled while a DomClust result exists, so the server cannot
            // be changed then.
            item.setEnabled(!mediator.isExistDomClustResult());
        }
        this.addSeparator();

        // This menu is the item's listener, so a click on Server List also goes through
        // actionPerformed and its execute.
        this.add(new ServerListItem(this, mediator));
    }

    /* 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Only sources that are commands are run; other events are ignored.
        if (e.getSource() instanceof CommandImpl) {            
            CommandImpl cmd = (CommandImpl) e.getSource(); 
            cmd.execute();
		}
    }
}

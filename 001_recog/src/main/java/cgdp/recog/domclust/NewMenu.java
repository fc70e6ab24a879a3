package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.project.NewProjectItem;
import cgdp.recog.server.NewServerItem;

import java.awt.event.ActionListener;

import javax.swing.JMenu;

/**
 * File &gt; New: a new project or a new server.
 */
public class NewMenu extends JMenu {

    public NewMenu(ActionListener listener, MediatorImpl mediator) {
        super("New");
        add(new NewProjectItem(listener, mediator));
        add(new NewServerItem(listener, mediator));
    }
}

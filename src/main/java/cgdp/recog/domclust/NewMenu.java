package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.NewProjectItem;
import cgdp.recog.server.NewServerItem;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * File &gt; New: a new (empty) analysis, a new project or a new server.
 */
public class NewMenu extends JMenu {

    public NewMenu(ActionListener listener, MediatorImpl mediator) {
        super("New");
        // Items appear in the order added: analysis, then project, then server.
        add(new NewAnalysisItem(listener, mediator));
        add(new NewProjectItem(listener, mediator));
        add(new NewServerItem(listener, mediator));
    }

    /**
     * Closes the open analysis and leaves an empty PPM (Mediator.newAnalysis).
     */
    private static class NewAnalysisItem extends JMenuItem implements CommandImpl {

        private MediatorImpl mediator;

        NewAnalysisItem(ActionListener listener, MediatorImpl mediator) {
            super("New Analysis");
            addActionListener(listener);
            this.mediator = mediator;
        }

        /**
         * Only the mediator is called; the item holds no state of the analysis.
         */
        public void execute() {
            mediator.newAnalysis();
        }
    }
}

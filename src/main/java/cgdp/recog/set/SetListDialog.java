/*
 * Shows a gene or cluster set tab panel, chosen by set type. On OK it runs the panel's check and
 * then applyParameters. The private SetPanel interface lets apply treat both panels alike, and
 * each inner class maps applyParameters to its tab panel's updateParameters.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.cluster.ClusterSetTabPanel;
import cgdp.recog.set.gene.GeneSetTabPanel;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

/**
 * The gene sets (type 1) or cluster sets (type 2) in a list; OK stores the changes made there.
 */
public class SetListDialog extends AbstractApplyDialog {

    private MediatorImpl mediator;

    private SetPanel setPanel;

    public SetListDialog(Frame parent, MediatorImpl mediator) {
        super(parent);
        this.mediator = mediator;
        setModal(true);
        setApplyButtonName("OK");
    }

    public void updateValue(int setType, ClusterTbl clusterTbl) {
        if (SetType.isClusterSet(setType)) {
            setTitle("Cluster Set");
            ClusterPanel panel = new ClusterPanel();
            // Only the cluster panel receives the cluster table.
            panel.updateValue(clusterTbl);
            setPanel = panel;
        } else {
            setTitle("Gene Set");
            GenePanel panel = new GenePanel();
            panel.updateValue();
            setPanel = panel;
        }
        // Each call replaces the content with a new panel, so unapplied edits from an earlier
        // opening are dropped.
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add((Component) setPanel, BorderLayout.CENTER);
        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getParent());
    }

    protected boolean apply() {
        // A failed check returns false before anything is applied.
        if (!setPanel.check()) {
            return false;
        }
        setPanel.applyParameters();
        return true;
    }

    private interface SetPanel {

        boolean check();

        void applyParameters();
    }

    private class GenePanel extends GeneSetTabPanel implements SetPanel {

        GenePanel() {
            super(SetListDialog.this, mediator);
        }

        public void applyParameters() {
            updateParameters();
        }
    }

    private class ClusterPanel extends ClusterSetTabPanel implements SetPanel {

        ClusterPanel() {
            super(SetListDialog.this, mediator);
        }

        public void applyParameters() {
            updateParameters();
        }
    }
}

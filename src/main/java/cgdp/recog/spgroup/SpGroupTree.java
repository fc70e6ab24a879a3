package cgdp.recog.spgroup;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.SpGroupTbl;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of the species groups (groups, then their species). The popup renames or deletes a group
 * and takes species out of their groups.
 */
public class SpGroupTree extends JTree implements ActionListener {

    private MediatorImpl mediator;

    public SpGroupTree(MediatorImpl mediator) {
        super(new DefaultMutableTreeNode("Sp Group"));
        this.mediator = mediator;
        this.mediator.register(this);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
        updateTree();
    }

    /**
     * Rebuilds the tree from the groups of SpGroupTbl.
     */
    public void updateTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Sp Group");
        for (Iterator i = SpGroupTbl.getInstance().getSpGroups().getSpGroupList().iterator(); i.hasNext(); ) {
            SpGroup spGroup = (SpGroup) i.next();
            DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(spGroup);
            Map nameMap = OrganismUtil.createOrganismNameMap(spGroup.getSpList());
            for (Iterator j = spGroup.getSpList().iterator(); j.hasNext(); ) {
                String code = (String) j.next();
                Object name = nameMap.get(code);
                groupNode.add(new DefaultMutableTreeNode(new SpNode(code, name == null ? code : name.toString())));
            }
            root.add(groupNode);
        }
        setModel(new DefaultTreeModel(root));
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath[] paths = getSelectionPaths();
        if (paths == null) {
            return;
        }
        final Set groupSet = new HashSet();
        Map spGroupMap = new LinkedHashMap();
        for (int i = 0; i < paths.length; i++) {
            Object object = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
            if (object instanceof SpGroup) {
                groupSet.add(object);
            } else if (object instanceof SpNode) {
                SpGroup spGroup = (SpGroup) ((DefaultMutableTreeNode) paths[i].getParentPath()
                        .getLastPathComponent()).getUserObject();
                List codes = (List) spGroupMap.get(spGroup);
                if (codes == null) {
                    codes = new ArrayList();
                    spGroupMap.put(spGroup, codes);
                }
                codes.add(((SpNode) object).code);
            }
        }
        JPopupMenu menu = new JPopupMenu();
        if (!groupSet.isEmpty() && spGroupMap.isEmpty()) {
            if (groupSet.size() == 1) {
                menu.add(new SpGroupNameEditItem(this, mediator, (SpGroup) groupSet.iterator().next()));
            }
            menu.add(new CommandItem("Delete Group") {
                public void execute() {
                    mediator.removeSpGroups(groupSet);
                }
            });
        } else if (groupSet.isEmpty() && !spGroupMap.isEmpty()) {
            menu.add(new SpGroupDeleteItem(this, mediator, spGroupMap));
        } else {
            return;
        }
        menu.show(this, e.getX(), e.getY());
    }

    public void actionPerformed(ActionEvent e) {
        ((CommandImpl) e.getSource()).execute();
    }

    public String convertValueToText(Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        Object object = ((DefaultMutableTreeNode) value).getUserObject();
        if (object instanceof SpGroup) {
            return ((SpGroup) object).getName();
        }
        return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    }

    /** A species of a group. */
    private static class SpNode {
        private String code;
        private String name;

        SpNode(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    private abstract class CommandItem extends JMenuItem implements CommandImpl {
        CommandItem(String text) {
            super(text);
            addActionListener(SpGroupTree.this);
        }
    }
}

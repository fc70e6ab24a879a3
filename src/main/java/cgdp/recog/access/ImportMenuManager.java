/*
 * Builds the entries of the import pull-down menu and sends each chosen entry to the mediator.
 * getMenuList creates ImportSubItem entries, each holding a numeric import type and an optional
 * location, and registers this manager as their action listener. actionPerformed runs the chosen
 * item and remembers it for ImportTool to repeat. Five cluster-dependent items are enabled only
 * while a ClusterTbl is set, and setClusterTbl toggles them, so getMenuList must run first because
 * those item fields are created there.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.StringTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class ImportMenuManager implements ActionListener {

	private MediatorImpl mediator;
	
	/**
	 * Null until setClusterTbl is called; whether it is null decides if the cluster-dependent
	 * items are enabled.
	 */
	private ClusterTbl clusterTbl;
	
	private ImportSubItem clusterInfoImportItem;
	private ImportSubItem clusterSetImportItem;
	private ImportSubItem organismSetImportItem;
	private ImportSubItem taxonomyTreeImportItem;
	private ImportSubItem organismDisplaySettingImportItem;
	
	/**
	 * Null until an item is chosen; it is set only after execute returns, so an item whose execute
	 * throws is not recorded.
	 */
	private ImportSubItem lastSelectItem;
	
	public ImportMenuManager(MediatorImpl mediator) {
		this.mediator = mediator;
	}
	
	List getMenuList() {
		List lst = new ArrayList();
		
		//DomClustデータファイル
		lst.add(new ImportSubItem(this, mediator, "DomClust file...", 1, null));
		//DomClustタブデータファイル
		lst.add(new ImportSubItem(this, mediator, "DomClust Tab file...", 17, null));
		//dat アノテーションファイル
		JMenu anno_fileMenu = new JMenu("Gene propety file");

		lst.add(anno_fileMenu);
		
		// "Current Project" entries carry a null location, which is resolved to the selected
		// project only when the entry runs.
		anno_fileMenu.add(new ImportSubItem(this, mediator, "Current Project", 3, null));
				
		anno_fileMenu.add(new ImportSubItem(this, mediator, "Global", 2, "Global"));
		
		// Loaded once and used for both submenus, so the two list the same projects in the same
		// order, each passing its name as the location.
		List projectList = ProjectAccesser.loadProject();
		anno_fileMenu.addSeparator();
		
		for(Iterator i=projectList.iterator(); i.hasNext();) {
			Project project = (Project)i.next();
			anno_fileMenu.add(new ImportSubItem(this, mediator, project.getProjectName(), 3, project.getProjectName()));
		}
		
		//クラスタ情報ファイル
		clusterInfoImportItem = new ImportSubItem(this, mediator, "Cluster propety file", 15, null);
		// Reflects only a table set before the menu was built; later changes arrive through
		// setClusterTbl.
		clusterInfoImportItem.setEnabled((this.clusterTbl != null));
		lst.add(clusterInfoImportItem);
		

		JMenu setImport_fileMenu = new JMenu("Gene set file");
		lst.add(setImport_fileMenu);
		
		setImport_fileMenu.add(new ImportSubItem(this, mediator, "Current Project", 5, null));
		
		setImport_fileMenu.add(new ImportSubItem(this, mediator, "Global", 4, "Global"));
		

		setImport_fileMenu.addSeparator();
		
		for(Iterator i=projectList.iterator(); i.hasNext();) {
			Project project = (Project)i.next();
			setImport_fileMenu.add(new ImportSubItem(this, mediator, project.getProjectName(), 5, project.getProjectName()));
		}
		
		clusterSetImportItem = new ImportSubItem(this, mediator, "Cluster set file...", 7, null);
		clusterSetImportItem.setEnabled((this.clusterTbl != null));
		lst.add(clusterSetImportItem);
		
		//生物種セットイメージ
		organismSetImportItem = new ImportSubItem(this, mediator, "Organism set...", 20, null);
		organismSetImportItem.setEnabled((this.clusterTbl != null));
		lst.add(organismSetImportItem);
		
		//生物種分類ツリー
		taxonomyTreeImportItem = new ImportSubItem(this, mediator, "Taxonomy tree...", 19, null);
		taxonomyTreeImportItem.setEnabled((this.clusterTbl != null));
		lst.add(taxonomyTreeImportItem);
		
		//生物種表示条件
		organismDisplaySettingImportItem = new ImportSubItem(this, mediator, "Organism display setting...", 18, null);
		organismDisplaySettingImportItem.setEnabled((this.clusterTbl != null));
		lst.add(organismDisplaySettingImportItem);
		
		return lst;		
	}
	
	ImportSubItem getLastSelectItem() {
		return lastSelectItem;
	}
	
	void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
		setEnableMenu((this.clusterTbl != null));
	}
	
	private void setEnableMenu(boolean isEnable) {
		clusterInfoImportItem.setEnabled(isEnable);
		clusterSetImportItem.setEnabled(isEnable);
		taxonomyTreeImportItem.setEnabled(isEnable);
		organismSetImportItem.setEnabled(isEnable);
		organismDisplaySettingImportItem.setEnabled(isEnable);
	}
	
	public void actionPerformed(ActionEvent e) {
		// The cast holds for every item built here, since each one registers this manager as its
		// listener.
		ImportSubItem item = (ImportSubItem)e.getSource();
		item.execute();
		lastSelectItem = item;
	}
	
	class ImportSubItem extends JMenuItem implements CommandImpl {
		private MediatorImpl mediator;
		private int importType;
		private String location;
		
		ImportSubItem(ActionListener al, MediatorImpl mediator, String name, int importType, String location) {
			super(name);
			this.mediator = mediator;
			this.importType = importType;
			this.location = location;
			addActionListener(al);
		}
		public void execute() {
			String loc = this.location;
			// A location that StringTool.isNull reports as null becomes the name of the project
			// selected at run time, so "Current Project" follows later project changes.
			if(StringTool.isNull(this.location)) loc = ProjectAccesser.getSelectedProject().getProjectName();
			mediator.importer(importType, loc);
		}
	}
}

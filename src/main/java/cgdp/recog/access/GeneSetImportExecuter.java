/*
 * Registers a gene set, taking one of four paths chosen by the access type given at construction.
 * execute tests that type against the FileAccessType predicates in a fixed order and runs only the
 * first match; a type that matches none does nothing. The file, cluster and gene-info paths show a
 * GeneSetImportDialog and stop if it is canceled, while the add path reuses the gene set passed to
 * the constructor. Each path that goes on runs a GeneSetRegister task under ProgressDialog, whose
 * done callback refreshes the mediator's gene set tree.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetImportDialog;
import cgdp.recog.set.gene.GeneSetRegister;

import java.awt.Component;
import java.util.Collection;
import java.util.List;

public class GeneSetImportExecuter extends AbstractFileAccessExecuter {
	
	
	private int importType;
	
	/**
	 * Read by the cluster, add and gene-info paths, so registerGeneInfoList or setGeneInfoList
	 * must be called before execute reaches them.
	 */
	private List geneInfoList;
	
	/**
	 * Null when built with the four-argument constructor; only the add path reads it.
	 */
	private GeneSet geneSet;
	
	/**
	 * Passes a null gene set, so this form fits every path except add, which calls addAddList on
	 * that set.
	 */
	GeneSetImportExecuter(Component parent, MediatorImpl mediator, String location, int importType) {
		this(parent, mediator, location, null, importType);
	}
	
	GeneSetImportExecuter(Component parent, MediatorImpl mediator, String location, GeneSet gset, int importType) {
		super(parent, mediator, location);
		this.importType = importType;
		this.geneSet = gset;
	}
	
	/**
	 * Builds the list from the cluster list, limited to the selected indices through ClusterUtil.
	 */
	void registerGeneInfoList(List clusterList, Collection selectedIndices) {
		this.geneInfoList = ClusterUtil.getGeneInfoList(clusterList, selectedIndices);
	}
	
	void setGeneInfoList(List list) {
		this.geneInfoList = list;
	}
	
	int getAccessType() {
		return importType;
		
		
	}
	
	public void execute() throws Exception {
		if(FileAccessType.isRegisterByFile(getAccessType())) {
			executeForNewSetFromFile();
		} else if(FileAccessType.isRegisterByClusterList(getAccessType())) {
			executeForNewSetFromCluster();
		} else if(FileAccessType.isAddElement(getAccessType())) {
			executeForAddCluster();
		} else if(FileAccessType.isRegisterByGeneInfo(getAccessType())) {
			executeByGeneInfo();
		}
	}
	
	private void executeForNewSetFromFile() {
		GeneSetImportDialog dialog = GeneSetImportDialog.getInstanse(parent);
		// The flag passed is true unless the access type also counts as register-by-cluster-list.
		dialog.updateValue(location, !FileAccessType.isRegisterByClusterList(getAccessType()));
		dialog.setVisible(true);

		if(dialog.isCanceled()) {
			return;		
		} 
		final GeneSet gset = dialog.createGeneSet();
		final String filePath = dialog.getFilepath();
		GeneSetRegister task = new GeneSetRegister(parent, gset, filePath) {
			public void done() {
				mediator.updateGeneSetTree();
			}
		};
		
		ProgressDialog.executeProgress(parent, mediator, 100, "Register gene set...", false, task);	
	}
	
	private void executeForNewSetFromCluster() {
		//		GeneSetは、インポートするたびに同じData，Displayを持つ新しいインスタンスを生成する。
		GeneSetImportDialog dialog = GeneSetImportDialog.getInstanse(parent, geneInfoList.size());
		dialog.updateValue(location, !FileAccessType.isRegisterByClusterList(getAccessType()));
		dialog.setVisible(true);

		if(dialog.isCanceled()) {
			return;		
		} 
		final GeneSet gset = dialog.createGeneSet();
		GeneSetRegister task = new GeneSetRegister(parent, gset, geneInfoList) {
			public void done() {
				mediator.updateGeneSetTree();
			}
		};
		
		ProgressDialog.executeProgress(parent, mediator, 100, "Register gene set...", false, task);	
	}
	
	private void executeForAddCluster() {
		// No dialog on this path: the existing set gets addAddList before the gene info list is
		// registered into it.
		geneSet.addAddList();
		GeneSetRegister task = new GeneSetRegister(parent, geneSet, geneInfoList) {
			public void done() {
				mediator.updateGeneSetTree();
			}
		};
		
		ProgressDialog.executeProgress(parent, mediator, 100, "Register gene set...", false, task);	
	}
	
	private void executeByGeneInfo() {
		GeneSetImportDialog dialog = GeneSetImportDialog.getInstanse(parent);
		// Only isRegisterByGeneInfo types reach this method from execute, so the flag passed here
		// is always false.
		dialog.updateValue(location, !FileAccessType.isRegisterByGeneInfo(getAccessType()));
		dialog.setVisible(true);

		if(dialog.isCanceled()) {
			return;		
		} 
		final GeneSet gset = dialog.createGeneSet();
		GeneSetRegister task = new GeneSetRegister(parent, gset, geneInfoList) {
			public void done() {
				mediator.updateGeneSetTree();
			}
		};
		
		ProgressDialog.executeProgress(parent, mediator, 100, "Register gene set...", false, task);	
	}
}

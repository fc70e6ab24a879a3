/*
 * Runs as a background process that uploads user-defined gene property values to a server, one
 * property title at a time. For each title it gathers the values for every organism code the title
 * covers, read either from the global store or from the project named by the title's location. It
 * tags each value with its organism code and sends them all together. If the server says the
 * property already exists, it asks the user before resending in replace mode. Titles that fail are
 * gathered for done() to report, and cancelling deletes the titles already uploaded in this run.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 遺伝子プロパティをサーバーにアップロードする。
 *
 */
public class GeneInfoUploadExecuter extends AbstractThreadProcess {
	
	private static final ApplicationLogger logger = 
		new ApplicationLogger(GeneInfoUploadExecuter.class);
	private Component parent;
	private Collection geneInfoTitleC;
	/**
	 * Titles that could not be uploaded; setError fills this set, and both done() and
	 * getUnableUploadInfoTitleSet read it.
	 */
	private Set unableUploadInfoTitleSet = new HashSet();
	/**
	 * When this is false, done() shows no messages and skips the after-runnable.
	 */
	private boolean execDone = true;
	
	public GeneInfoUploadExecuter(Component parent, Collection geneInfoTitleC) {
		this.parent = parent;
		this.geneInfoTitleC = geneInfoTitleC;
	}
	
	public void setExecDone(boolean execDone) {
		this.execDone = execDone;
	}
	
	public void execute(ProgressImpl progress) {
		Set spSet = getOrgnismCodeSet();
		List uploadedTitleList = new ArrayList();
		// The union of organism codes is paired with every title, so 3 codes and 2 titles give 6
		// steps; each pair counts once, including pairs that are skipped.
		progress.setTotal(spSet.size() * geneInfoTitleC.size());
		
		for (Iterator i = geneInfoTitleC.iterator(); i.hasNext(); ) {
			GeneInfoTitle title = (GeneInfoTitle)i.next();
			String location = title.getLocationName();
			List list = new ArrayList();
			
			for (Iterator j = spSet.iterator(); j.hasNext(); ) {
				String sp = (String)j.next();
				
				// Cancellation is checked before each pair. Titles already sent are deleted from
				// the server, and the method returns, so the current title is never uploaded.
				if (progress.isCanceled() == true) {
					setCancel(true);
					deletePropertyFromServer(uploadedTitleList);
					return;
				}
				
				progress.increment();
				
				// The union set can hold codes that belong only to other titles; those pairs are
				// skipped after the progress increment so that the total is still reached.
				if (title.containsOrganismCode(sp) == false) continue;
				try {
					Map infoMap = null;
					// A global location reads values without a project; any other location name is
					// resolved to a project first.
					if (LocationType.isNameGlobal(location)) {
						infoMap = GeneInfoFacade.getUserDefGeneInfoMap(sp);
					}
					else {
						Project project = ProjectAccesser.getProject(location);
						infoMap = GeneInfoFacade.getUserDefGeneInfoMap(project, sp);
					}
					
					if (MapUtil.isNull(infoMap) == true) continue;
					
					ArrayList geneInfoList = new ArrayList(infoMap.values());
					// Each value is stamped with its organism code so that the merged list, which
					// spans several organisms, keeps each value's origin.
					setOrganismCode(geneInfoList, sp);
							
					list.addAll(geneInfoList);
				}
				catch(Exception e) {
					// A load failure for one organism is logged and skipped, so the title may
					// still upload with values from the remaining organisms.
					String message = "Fail to load gene property. sp=" + sp + " property=" + title.getName();
					logger.warn(message, e);
					continue;
				}
			}
	
			// A title with no gathered values is neither uploaded nor marked as failed.
			if (CollectionUtil.isNull(list) == true) continue;
			try {
				GeneInfoUploader uploader = new GeneInfoUploader(title, list, "");
				uploader.execute();
				if (uploader.isErrorAlreadyExist()) {
					String message = "Overwrite [" + title.getName() + "] ?";
					// If the user declines to overwrite, the title is marked as failed and no
					// replace request is sent.
					if (MessageManager.showConfirmMessage(parent, message) == false) {
						setError(title, "Fail to upload gene property. property=" + title.getName());
						continue;	
					}
					
					GeneInfoUploader uploader2 = new GeneInfoUploader(title, list, "replace");
					uploader2.execute();
					if (uploader2.isError()) {
						setError(title, uploader2.getMessage());
					}
				}
				else if (uploader.isError()) {
					setError(title, uploader.getMessage());
				}
				// Only titles with no recorded error are listed as uploaded, so a cancel later
				// deletes only those titles from the server.
				if (unableUploadInfoTitleSet.contains(title) == false) {
					uploadedTitleList.add(title);
				}
			}
			catch(Exception e) {
				setError(title, "Fail to upload gene property. property=" + title.getName());
			}
		}
	}

	/**
	 * Marks a title as not uploaded and logs a warning that names it; done() later lists all
	 * marked titles to the user.
	 */
	private void setError(AbstractInfoTitle title, String message) {
		String errorMessage = "Fail to upload gene property. property=" + title.getName();
		logger.warn(errorMessage);
		unableUploadInfoTitleSet.add(title);
	}
	
	private void setOrganismCode(Collection geneInfoList, String organismCode) {
		for (Iterator i = geneInfoList.iterator();  i.hasNext(); ) {
			GeneInfo info = (GeneInfo)i.next();
			info.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);	
		}
	}
	
	private void deletePropertyFromServer(Collection upladedInfoTitleC) {
		// The rollback covers the organism codes of all titles and runs its delete with a dummy
		// progress component instead of a visible one.
		GeneInfoDeleteRequestExecuter executer =
			new GeneInfoDeleteRequestExecuter(parent, upladedInfoTitleC, getOrgnismCodeSet());
		executer.execute(new DummyProgressComponent());
	}
	
	/**
	 * Collects the organism codes of every title into a single set, so a code shared by several
	 * titles appears only once.
	 */
	private Set getOrgnismCodeSet() {
		Set spSet = new HashSet();
		for (Iterator i = geneInfoTitleC.iterator(); i.hasNext(); ) {
			GeneInfoTitle title = (GeneInfoTitle)i.next();
			spSet.addAll(title.getOrganismCodeSet());
		}
		
		return spSet;
	}
	
	public Set getUnableUploadInfoTitleSet() {
		return unableUploadInfoTitleSet;
	}

	/**
	 * Cancellation suppresses everything, and process-level errors are shown on their own.
	 * Otherwise the titles that failed are warned about, and the after-runnable still runs even
	 * when some titles failed.
	 */
	public void done() {
		if (execDone == false) return;
		if (isCancel() == true) return;
		if (isError() == true) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
		
		if (CollectionUtil.isNull(unableUploadInfoTitleSet) == false) {
			String upload = "The following gene property was not able to be uploaded.";
			String name = InfoUtil.createInfoTitleNameString(this.unableUploadInfoTitleSet);
			String[] messages = { upload, name };
			MessageManager.showWarningMessage(parent, messages);
		}
		
		
		Runnable runnable = getAfterRunnable();
		if (runnable != null) {
			runnable.run();
		}	
	}
}

/*
 * Applies an organism display setting file to an opened analysis in two steps. execute reads the
 * file and lets a fresh OrganismCondition reorder the table's organism list and show or hide its
 * columns. done then refreshes the view from that list, or shows the error instead.
 */
package cgdp.recog.organism;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.util.Map;

/**
 * Reads an organism display setting file (as exported from an {@link OrganismCondition}) and
 * applies it to the organism columns of the analysis.
 */
public class OrganismDisplaySettingFileImporter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(OrganismDisplaySettingFileImporter.class);

	private String filepath;

	private ClusterTbl clusterTbl;

	public OrganismDisplaySettingFileImporter(String filepath, ClusterTbl clusterTbl) {
		this.filepath = filepath;
		this.clusterTbl = clusterTbl;
	}

	public void execute(ProgressImpl progress) {
		try {
			Map propertyMap = ApplicationPropertyFacade.readPropertyFile(this.filepath);
			OrganismCondition condition = new OrganismCondition();
			condition.updateOrganismList(this.clusterTbl.getOrganismList());
			// No project or directory is passed, because updateProperty uses only the property
			// map.
			condition.updateProperty(propertyMap, null, null);
			progress.increment();
		} catch (Exception e) {
			String message = "Fail to read organism display setting file. " + this.filepath;
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

	public void done() {
		if (isError()) {
			MessageManager.showErrorMessage(null, getErrorMessages());
			return;
		}
		this.clusterTbl.updateViewOrganismList();
	}
}

/*
 * Merges the chosen organisms into one column as a background process. execute checks the choice,
 * then reads each member's chromosomes and genes. It renumbers the chromosomes across all members
 * and points the genes at the merged code. It writes both files into the analysis' data directory,
 * and only then merges the column in the table and records and saves the merge. done then stays
 * silent on cancel, shows the error, or refreshes the window and trees.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeExporter;
import cgdp.recog.data.ChromosomeImporter;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneExporter;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Merges organisms of the analysis into one column ({@link MergeOrganism}), writes its chromosome
 * and gene files (the members' ones, chromosomes numbered anew) and saves the merge with the
 * analysis.
 */
public class OrganismMergeExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(OrganismMergeExecuter.class);

	private Component parent;

	private MediatorImpl mediator;

	private ClusterTbl clusterTbl;

	private List organismList;

	public OrganismMergeExecuter(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl,
			Collection organismList) {
		this.parent = parent;
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.organismList = new ArrayList(organismList);
	}

	public void execute(ProgressImpl progress) {
		try {
			// The total counts one step per member, one for writing the files and one for merging.
			// For example, three members give a total of 5.
			progress.setTotal(organismList.size() + 2);
			// validate sets the error message itself, so returning here leaves done to show it.
			if (!validate()) {
				return;
			}
			MergeOrganism merged = new MergeOrganism(organismList);
			String code = merged.getOrganismCode();
			String clusterId = clusterTbl.getClusterId();

			// 染色体、遺伝子ファイルの作成
			List chromosomeList = new ArrayList();
			List geneList = new ArrayList();
			for (Iterator it = organismList.iterator(); it.hasNext();) {
				// A cancel stops before any file is written or the table is changed, and done then
				// returns without a message.
				if (progress.isCanceled()) {
					setCancel(true);
					return;
				}
				progress.increment();
				String memberCode = ((Organism) it.next()).getOrganismCode();
				// idMap maps this member's chromosome ids to the new ids. It is made anew for each
				// member, so one member's ids never take another member's numbers.
				Map idMap = new HashMap();
				ChromosomeImporter importer = new ChromosomeImporter(memberCode);
				importer.execute();
				for (Iterator c = importer.getChromosomeList().iterator(); c.hasNext();) {
					Chromosome chromosome = (Chromosome) c.next();
					// New ids continue across members. If the first member has 2 chromosomes, the
					// second member's first chromosome gets id 3.
					int id = chromosomeList.size() + 1;
					idMap.put(new Integer(chromosome.getId()), new Integer(id));
					chromosomeList.add(new Chromosome(id, code, chromosome.getSeqNo(), chromosome.getLength(),
							chromosome.getShape(), chromosome.getType()));
				}
				GeneTbl geneTbl = new GeneTbl(memberCode);
				geneTbl.read();
				for (Iterator g = geneTbl.values().iterator(); g.hasNext();) {
					Gene gene = (Gene) g.next();
					// A gene whose chromosome id is not among this member's chromosomes keeps its
					// old id.
					Integer id = (Integer) idMap.get(new Integer(gene.getChromId()));
					gene.setOrganism(code);
					if (id != null) gene.setChromId(id.intValue());
					geneList.add(gene);
				}
			}
			// The directory must exist before the two exporters write into it.
			DataManager.createDomClustDataDir(clusterId);
			new ChromosomeExporter(DataManager.getDomClustChromosomeFilePath(clusterId, code), chromosomeList).execute();
			new GeneExporter(DataManager.getDomClustGeneFilePath(clusterId, code), geneList).execute();
			progress.increment();

			// 生物統合の実行
			clusterTbl.mergeOrganism(Collections.singletonList(merged));
			// The merge is recorded only after the table has taken it. It replaces any merge of
			// the same code. The save stores it with the analysis' settings as a ","-joined code
			// list.
			ModifiedOrganismManager.getInstance().addMergeOrganism(merged);
			ApplicationPropertyFacade.saveProperty(clusterId, ModifiedOrganismManager.getInstance());
			progress.increment();
		} catch (Exception e) {
			String message = "Fail to merge organisms. " + OrganismUtil.getOrganismCodeList(organismList);
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

	/**
	 * Two or more plain organisms of one group (ingroup or outgroup) can be merged.
	 */
	private boolean validate() {
		String message = null;
		// With fewer than two organisms the message is already set, so the loop below does not
		// run.
		if (organismList.size() < 2) {
			message = "Select two or more organisms to merge.";
		}
		// The loop stops at the first problem, so only one message is reported.
		for (Iterator it = organismList.iterator(); message == null && it.hasNext();) {
			String code = ((Organism) it.next()).getOrganismCode();
			if (ModifiedOrganismManager.getInstance().getModifiedOrganism(code) != null) {
				message = "Split or merged organisms can't be merged. [" + code + "]";
			} else if (clusterTbl.isOutgroup(code) != clusterTbl.isOutgroup((Organism) organismList.get(0))) {
				message = "Ingroup and outgroup organisms can't be merged.";
			}
		}
		if (message != null) {
			setError(true);
			setErrorMessage(message);
		}
		return message == null;
	}

	public void done() {
		if (isCancel()) {
			return;
		}
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
		// On success the main window is refreshed without clearing its view, and the taxonomy,
		// organism column, pattern and organism set trees are rebuilt.
		mediator.resetMainWindowNotClearView();
		mediator.updateTaxonomyTree();
		mediator.updateOrganismColumnTree();
		mediator.updatePatternTree();
		mediator.updateOrganismSetTree();
	}
}

/*
 * A background process that splits one organism of a cluster table into split organisms, one for
 * each gene search condition, plus an "other" organism that collects the remaining clustered
 * genes. execute runs each search locally and gives each split organism only the locus tags that
 * earlier conditions did not claim. It stores the results in the shared OrganismSplitCondition,
 * builds the gene lists, applies the split to the cluster table, writes chromosome and gene files,
 * and saves properties. done then reports a cancel, an error or an empty result, or refreshes the
 * mediator's trees.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.GeneComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneExporter;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.search.GeneLocalSearchExecuter;
import cgdp.recog.search.GeneSearchCondition;
import cgdp.recog.search.KeywordSearchUtil;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrganismSplitExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(OrganismSplitExecuter.class);

	private Component parent;

	private MediatorImpl mediator;

	private ClusterTbl clusterTbl;

	private OrganismSplitCondition condition;

	/**
	 * Set only once at least one condition yields genes; done uses it to tell "nothing to split"
	 * apart from success.
	 */
	private boolean existSearchResult = false;

	public OrganismSplitExecuter(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, OrganismSplitCondition condition) {
		this.parent = parent;
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.condition = condition;
	}

	public void execute(ProgressImpl progressComponent) {
		try {
			// One step per condition plus four fixed steps (setup, result check, split, files);
			// with 3 conditions the total is 7.
			progressComponent.setTotal(condition.getSearchConditionList().size() + 4);

			//------------------------------------------------------
			// 分割生物コード、依存生物コードの設定
			//------------------------------------------------------
			List parentSplitOrganismList = createSplitOrganismList();
			// The other organism takes the next split number after the split organisms; with 3
			// conditions they are 0, 1 and 2 and other is 3. This number is fixed before any split
			// organism is dropped.
			SplitOrganism otherOrganism = new SplitOrganism(condition.getOrganism(), parentSplitOrganismList.size());
			otherOrganism.setOther(true);
			progressComponent.increment();

			//------------------------------------------------------
			// 検索
			//------------------------------------------------------
			Set removeOrganismSet = new HashSet();
			Set allLocusTagSet = new HashSet();
			Map organismLocusTagSetMap = new HashMap();
			// Advanced exactly once in every branch, so it always points at the split organism
			// created for the current condition.
			int organismIndex = 0;
			for (Iterator iterator = condition.getSearchConditionList().iterator(); iterator.hasNext();) {
				// Cancellation is checked before each search and leaves the table untouched.
				if (progressComponent.isCanceled()) {
					setCancel(true);
					return;
				}
				progressComponent.increment();
				SplitOrganism splitOrganism = (SplitOrganism)(parentSplitOrganismList.get(organismIndex));  // 分割生物
				GeneSearchCondition searchCondition = (GeneSearchCondition)iterator.next();
				// A null or empty condition drops its split organism from the result.
				if (searchCondition != null && searchCondition.isExistCondition()) {
					List conditionItemListList = new ArrayList();
					conditionItemListList.add(searchCondition.getConditionItemList());
					// 検索実行
					GeneLocalSearchExecuter searchExecuter = new GeneLocalSearchExecuter(parent, mediator, this.clusterTbl, clusterTbl.getClusterList(), searchCondition.getOrganismCodeSet(), conditionItemListList);
					// The inner search reports to a dummy component, so only this loop advances
					// the visible progress.
					searchExecuter.execute(new DummyProgressComponent());
					if (searchExecuter.isError()) {
						setError(true);
						setErrorMessages(searchExecuter.getErrorMessages());
						return;
					}
					// 検索結果確認
					List searchClusterList = searchExecuter.getSearchResultList();
					if (CollectionUtil.isNull(searchClusterList)) {
						// 分割結果除外生物
						removeOrganismSet.add(splitOrganism);
						System.err.println(splitOrganism);
						organismIndex++;
						continue;
					}
					// Tags from earlier conditions are removed, so the first matching condition
					// owns a shared gene. If condition 1 finds {A, B} and condition 2 finds {B,
					// C}, split 2 keeps only {C}; had it found only {B}, it would be dropped.
					Set geneLocusTagSet = new HashSet(KeywordSearchUtil.getOrganismLocusTagWithoutDomainList(searchClusterList));
					// 検索結果が重複する場合、除外する
					geneLocusTagSet.removeAll(allLocusTagSet);
					if (CollectionUtil.isNull(geneLocusTagSet)) {
						// 分割結果除外生物
						removeOrganismSet.add(splitOrganism);
						organismIndex++;
						continue;
					}
					organismLocusTagSetMap.put(splitOrganism, geneLocusTagSet);
					allLocusTagSet.addAll(geneLocusTagSet);
					organismIndex++;
				} else {
					// 分割結果除外生物
					removeOrganismSet.add(splitOrganism);
					System.err.println(splitOrganism);
					organismIndex++;
				}
			}
			// When no condition kept any gene, execute returns with existSearchResult false and
			// nothing is changed.
			if (MapUtil.isNull(organismLocusTagSetMap)) {
				return;
			}

			parentSplitOrganismList.removeAll(removeOrganismSet);
			this.existSearchResult = true;
			// The locus tag map must be stored before createOrganismGeneListMap, which reads each
			// split organism's tags back from the condition.
			condition.setSplitOrganismList(parentSplitOrganismList);
			condition.setOrganismLocusTagSetMap(organismLocusTagSetMap);

			Map organismGeneListMap = createOrganismGeneListMap(parentSplitOrganismList, otherOrganism);
			// The other organism is registered only if at least one clustered gene was left over.
			if (!CollectionUtil.isNull((List)organismGeneListMap.get(otherOrganism))) {
				condition.setOtherOrganism(otherOrganism);
			} else {
				condition.setOtherOrganism(null);
			}

			if (progressComponent.isCanceled()) {
				setCancel(true);
				return;
			}
			// Last cancel point; after this the cluster table is changed and files are written.
			progressComponent.increment();

			//------------------------------------------------------
			// 生物分割の実行
			//------------------------------------------------------
			clusterTbl.splitOrganism(condition);
			// The gene lists were built before the split was applied to the cluster table.
			progressComponent.increment();

			//------------------------------------------------------
			// 染色体、遺伝子ファイルの作成
			//------------------------------------------------------
			// フォルダの作成
			DataManager.createDomClustDataDir(clusterTbl.getClusterId());
			createChromosomeFile(parentSplitOrganismList, otherOrganism);
			createGeneFile(organismGeneListMap);

			// 設定情報の保存
			ApplicationPropertyFacade.saveProperty(this.clusterTbl.getClusterId(), ModifiedOrganismManager.getInstance());
			progressComponent.increment();
		} catch (Exception e) {
			String message = "Fail to split organism. " + condition.getOrganismCode();
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

	/**
	 * Copies the parent organism's chromosome file for each split organism and for the other
	 * organism, swapping only the organism code that appears between tabs.
	 */
	private void createChromosomeFile(List parentSplitOrganismList, SplitOrganism otherOrganism) throws Exception {
		// 染色体ファイルの作成
		String headerText = FileUtil.readFile(DataManager.getChromosomeFilePath(this.condition.getOrganismCode()));

		// 分割生物
		for (Iterator iterator = parentSplitOrganismList.iterator(); iterator.hasNext();) {
			SplitOrganism organism = (SplitOrganism)iterator.next();
			// replaceAll treats the search text as a regular expression.
			String text = headerText.replaceAll("\t" + this.condition.getOrganismCode() + "\t",
					"\t" + organism.getOrganismCode() + "\t");
			String chromosomePath = DataManager.getDomClustChromosomeFilePath(clusterTbl.getClusterId(), organism.getOrganismCode());
			FileUtil.outputFile(text, chromosomePath);
		}

		// 依存生物
		{
			// The other organism's chromosome file is written even when no leftover gene made it
			// part of the condition.
			String chromosomePath = DataManager.getDomClustChromosomeFilePath(clusterTbl.getClusterId(), otherOrganism.getOrganismCode());
			String text = headerText.replaceAll("\t" + this.condition.getOrganismCode() + "\t",
					"\t" + otherOrganism.getOrganismCode() + "\t");
			FileUtil.outputFile(text, chromosomePath);
		}
	}

	/**
	 * Reads the parent's gene table and gives each split organism the genes found under its locus
	 * tags, sorted with GeneComparator(2). Every remaining gene that still belongs to a cluster
	 * goes to the other organism. The Gene objects are changed in place to carry the new organism
	 * code.
	 */
	private Map createOrganismGeneListMap(List parentSplitOrganismList, SplitOrganism otherOrganism) throws Exception {
		Map organismGeneListMap = new HashMap();
		// 生物の遺伝子
		GeneTbl geneTbl = new GeneTbl(this.condition.getOrganism());
		geneTbl.read();
		// 遺伝子リストの取得
		List gene_2List = new ArrayList(geneTbl.values());
		Map geneMap = GeneUtil.createGeneMap(gene_2List);

		Set allLocusTagSet = new HashSet();

		// 分割生物
		for (Iterator iterator = parentSplitOrganismList.iterator(); iterator.hasNext();) {
			SplitOrganism organism = (SplitOrganism)iterator.next();
			Set locusTagSet = this.condition.getOrganismLocusTagSet(organism);

			// 分割生物の遺伝子
			List geneList = new ArrayList();

			for (Iterator iterator2 = locusTagSet.iterator(); iterator2.hasNext();) {
				String locusTag = (String)iterator2.next();
				Gene gene = (Gene)geneMap.get(locusTag);
				// Tags with no gene in the map are skipped.
				if (gene == null) {
					continue;
				}
				// 生物名の変更
				gene.setOrganism(organism.getOrganismCode());
				geneList.add(gene);
			}
			Collections.sort(geneList, new GeneComparator(2));
			organismGeneListMap.put(organism, geneList);
			allLocusTagSet.addAll(locusTagSet);
		}

		// 依存生物の遺伝子
		List otherGeneList = new ArrayList();
		for (Iterator iterator2 = gene_2List.iterator(); iterator2.hasNext();) {
			Gene gene = (Gene)iterator2.next();
			// The key is built with the parent's code so it matches the tags gathered from the
			// searches.
			String locusTagWithoutDomainNo = GeneUtil.createOrganismLocusTagKey(otherOrganism.getParentOrganism().getOrganismCode(), gene.getLocusTagWithDomainNo());
			// すでに分割された生物
			if (allLocusTagSet.contains(locusTagWithoutDomainNo)) {
				continue;
			}
			// クラスタに含まれない場合除く
			List clusterList = clusterTbl.getClusterList(gene.getOrganism(), gene.getLocusTag());
			// The cluster lookup runs before setOrganism below, so it still uses the parent
			// organism code.
			if (CollectionUtil.isNull(clusterList)) {
				continue;
			}
			// 生物名の変更
			gene.setOrganism(otherOrganism.getOrganismCode());
			otherGeneList.add(gene);
		}
		Collections.sort(otherGeneList, new GeneComparator(2));
		organismGeneListMap.put(otherOrganism, otherGeneList);

		return organismGeneListMap;
	}

	private void createGeneFile(Map organismGeneListMap) throws Exception {
		for (Iterator iterator = organismGeneListMap.keySet().iterator(); iterator.hasNext();) {
			SplitOrganism splitOrganism = (SplitOrganism)iterator.next();
			List geneList = (List)organismGeneListMap.get(splitOrganism);
			// Organisms with no genes get no gene file.
			if (CollectionUtil.isNull(geneList)) {
				continue;
			}

			String geneFilePath = DataManager.getDomClustGeneFilePath(clusterTbl.getClusterId(), splitOrganism.getOrganismCode());
			GeneExporter exporter = new GeneExporter(geneFilePath, geneList);
			exporter.execute();
		}
	}

	/**
	 * 分割生物の生物コードを取得する。
	 */
	private List createSplitOrganismList() {
		Organism organism = this.condition.getOrganism();
		// 分割生物コードの取得
		List splitOrganismList = new ArrayList();
		// Split numbers run from 0 to one less than the number of conditions, in condition order.
		int splitOrganismno = 0;
		for (int i = 0; i < this.condition.getSearchConditionList().size(); i++) {
			splitOrganismList.add(new SplitOrganism(organism, splitOrganismno));
			splitOrganismno++;
		}
		return splitOrganismList;
	}

	public void done() {
		// Checked in order: cancel shows nothing, then errors, then an empty result; only a
		// successful split refreshes the views.
		if (isCancel()) {
			return;
		}

		if (isError()) {
			MessageManager.showErrorMessage(this.parent, getErrorMessages());
			return;
		}

		if (!this.existSearchResult) {
			MessageManager.showMessage(this.parent, "Organism can't split by this condition.");
			return;
		}

		// 生物ツリー更新
		this.mediator.resetMainWindowNotClearView();
		this.mediator.updateTaxonomyTree();
		this.mediator.updateOrganismColumnTree();
		this.mediator.updatePatternTree();
		this.mediator.updateOrganismSetTree();
	}

}

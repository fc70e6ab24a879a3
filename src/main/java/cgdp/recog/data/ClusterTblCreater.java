package cgdp.recog.data;

import cgdp.recog.color.ColorFacade;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismSetGroup;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.sort.GeneInfoSortConditionGroup;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class that creates cluster table.<br>
 * クラスタ情報を作成するクラス。<br>
 * 
 * 
 */
public class ClusterTblCreater extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(
			ClusterTblCreater.class);

	private String domClustFilepath;
	private String domClustId;
	private String clusterViewId;
	private List ingroupList;
	private List outgroupList;
	private List clusterList;
	private String serverUrl;
	private boolean existHomCluster;
	private String domClustOption;
	private ClusterTbl clusterTbl;
	private ApplicationPropertyConf conf;

	/**
	 * Constructor.<br>
	 * コンストラクタ。<br>
	 * 
	 * @param domClustFilepath
	 *            Filepath of Domain cluster data.<br>
	 *            ドメインクラスタデータファイルのパス。<br>
	 * @param domClustId
	 *            ID of domclust.<br>
	 *            ドメインクラスタID。<br>
	 * @param clusterViewId
	 *            ID of cluster view.<br>
	 *            クラスタビューID。<br>
	 * @param ingroupList
	 *            List of ingroup genome.<br>
	 *            インググループの生物のリスト。<br>
	 * @param outgroupList
	 *            List of outgroup genome.<br>
	 *            アウトググループの生物のリスト。<br>
	 * @param clusterList
	 *            List of Domain cluster data.<br>
	 *            ドメインクラスタデータファイルのリスト。<br>
	 * @param serverUrl
	 *            Server url.<br>
	 *            サーバーのurl。<br>
	 * @param existHomCluster
	 *            Whether exist homolog cluster data.<br>
	 *            ホモログクラスタデータの有無。<br>
	 * @param domClustOption
	 *            domclust option.<br>
	 *            domclustのオプション。<br>
	 * @param conf
	 *            Application property configuration.<br>
	 *            アプリケーション構成設定。<br>
	 */
	public ClusterTblCreater(String domClustFilepath, String domClustId,
			String clusterViewId, List ingroupList, List outgroupList,
			List clusterList, String serverUrl, boolean existHomCluster,
			String domClustOption, ApplicationPropertyConf conf) {
		this.domClustFilepath = domClustFilepath;
		this.domClustId = domClustId;
		this.clusterViewId = clusterViewId;
		this.clusterList = clusterList;
		this.ingroupList = ingroupList;
		this.outgroupList = outgroupList;
		this.serverUrl = serverUrl;
		this.existHomCluster = existHomCluster;
		this.domClustOption = domClustOption;
		this.conf = conf;
	}

	/**
	 * Create the cluster table.<br>
	 * クラスタテーブルを作成する。<br>
	 */
	public void execute(ProgressImpl progress) {

		// All steps run in this order on one table; any exception leaves getClusterTbl() null and
		// only sets the error flag and message.
		try {
			ClusterTbl clusterTbl = new ClusterTbl();
			clusterTbl.setFilepath(domClustFilepath);
			clusterTbl.setClusterId(domClustId);
			clusterTbl.setClusterViewId(clusterViewId);
			clusterTbl.setApplicationPropertyConf(conf);

			// The organism lists must be set before the pattern and group updates that read them
			// further down.
			updateOrganismList(clusterTbl);
			clusterTbl.setServerUrl(serverUrl);
			clusterTbl.setDomClustOption(domClustOption);
			clusterTbl.setExistHomCluster(existHomCluster);
			clusterTbl.setClusterList(clusterList);

			// set max cluster id
			clusterTbl.setMaxClusterId(ClusterUtil.getMaxClusterId(clusterList));

			// sort the cluster list
			final GeneInfoSortConditionGroup conditionGroup = SortConditionFactory
					.createFuncCatGeneNameConditionGroup(2);
			// Sorting runs without a visible progress bar; progress shown to the user comes only
			// from the surrounding process.
			final DummyProgressComponent progressComp = new DummyProgressComponent();

			clusterTbl.sortClusterList(conditionGroup, progressComp);
			// The condition is stored so later re-sorts reuse the function-category/gene-name
			// order just applied.
			clusterTbl.setSortCondition(conditionGroup);

			// register homolog number domain
			GeneInfoFacade.clear();
			GeneInfoFacade.registerNumDomain(clusterList);

			// update cluster info
			ClusterInfoFacade.clear();

			// read and create pattern info for gene label.
			clusterTbl.updatePatternInfo();

			// create pattern group.
			clusterTbl.updatePatternGroup();
			// Must run after updatePatternGroup, and it resets the global organism set group to
			// this table's organisms.
			updateOrganismSetGroup();

			FilterFacade.clearCondition();
			FilterFacade.setClusterTbl(clusterTbl);

			ColorFacade.clearCondition();
			ColorFacade.setClusterTbl(clusterTbl);

			ApplicationPropertyFacade.updateDomClustAccessable(domClustId,
					ModifiedOrganismManager.getInstance());
			// Modified organisms are swapped in, then merged, then split, in that order, before
			// the field condition is read.
			ModifiedOrganismManager.getInstance().replaceOriginalOrganism(
					clusterTbl);
			clusterTbl.mergeOrganism(ModifiedOrganismManager.getInstance()
					.getMergeOrganismList());
			clusterTbl.splitOrganism(ModifiedOrganismManager.getInstance()
					.getSplitOrganismList());

			// update the field of condition.
			updateCondition(clusterTbl);

			// init ppm label condition
			clusterTbl.initPPMLabelConditionGroup();

			// Domain numbers are registered again after the merge and split above, since those
			// change the organisms in the table.
			GeneInfoFacade.clear();
			GeneInfoFacade.registerNumDomain(clusterList);

			// set the order list
			clusterTbl.setViewOrderList();
			clusterTbl.setViewClusterList();
			clusterTbl.setLocusTagClusterMap(updateClusterMap());
			// The field is assigned only when every step succeeded, so callers never see a
			// half-built table.
			this.clusterTbl = clusterTbl;

		} catch (Exception ex) {
			final String errMsg = "Fail to create cluster model.";
			logger.warn(errMsg, ex);
			setError(true);
			setErrorMessage(errMsg);
		}

	}

	public void done() {
		// do nothing
	}

	/**
	 * Create temporary cluster table.<br>
	 * 仮のクラスタ情報を作成する。<br>
	 * 
	 * @param filepath
	 *            The filepath of domclust file.<br>
	 *            ドメインクラスタファイルのファイルパス。<br>
	 * @param domClustId
	 *            Domclust id.<br>
	 *            ドメインクラスタID。<br>
	 * @param clusterViewId
	 *            Cluster view id.<br>
	 *            クラスタビューID。<br>
	 * @param ingroupList
	 *            List of ingroup genome.<br>
	 *            インググループの生物のリスト。<br>
	 * @param outgroupList
	 *            List of outgroup genome.<br>
	 *            アウトググループの生物のリスト。<br>
	 * @param clusterList
	 *            List of cluster.<br>
	 *            クラスタのリスト。<br>
	 * @param existHomCluster
	 *            Whether exist homolog cluster data.<br>
	 *            ホモログクラスタデータの有無。<br>
	 * @return Cluster table.<br>
	 *         クラスタ情報テーブル。<br>
	 */
	public static ClusterTbl createTmpClusterTbl(String filepath,
			String domClustId, String clusterViewId, List ingroupList,
			List outgroupList, List clusterList, boolean existHomCluster) {
		ClusterTbl cTbl = new ClusterTbl();
		cTbl.setFilepath(filepath);
		cTbl.setClusterId(domClustId);
		cTbl.setClusterViewId(clusterViewId);
		// The table gets only the organisms and clusters, with no sorting, patterns or global
		// facade updates.
		updateOrganismList(cTbl, ingroupList, outgroupList);
		cTbl.setExistHomCluster(existHomCluster);
		cTbl.setClusterList(clusterList);
		return cTbl;
	}

	/**
	 * Update the organism list.<br>
	 * 生物リストを更新する。<br>
	 * 
	 * @param clusterTbl
	 *            Cluster table.<br>
	 *            クラスタ情報テーブル。<br>
	 */
	private void updateOrganismList(ClusterTbl clusterTbl) {
		updateOrganismList(clusterTbl, ingroupList, outgroupList);
	}

	/**
	 * Update the organism list.<br>
	 * 生物リストを更新する。<br>
	 * 
	 * @param clusterTbl
	 *            Cluster table.<br>
	 *            クラスタ情報テーブル。<br>
	 * @param ingroupList
	 *            List of ingroup genome.<br>
	 *            インググループの生物のリスト。<br>
	 * @param outgroupList
	 *            List of outgroup genome.<br>
	 *            アウトググループの生物のリスト。<br>
	 */
	private static void updateOrganismList(ClusterTbl clusterTbl,
			List ingroupList, List outgroupList) {

		// Builds the display list first so the organisms carry their display form before they are
		// split into groups.
		final List organismList = createOrganismList(ingroupList, outgroupList);
		clusterTbl.updateOrganismList(organismList);

		List renamedIngroupList = new ArrayList();
		List renamedOutgroupList = new ArrayList();
		for (Iterator iter = organismList.iterator(); iter.hasNext();) {
			Organism organism = (Organism) iter.next();
			// Membership is tested by organism code against the original ingroup code list;
			// anything else, including organisms added by conversion, goes to the outgroup.
			if (ingroupList.contains(organism.getOrganismCode())) {
				renamedIngroupList.add(organism);
			} else {
				renamedOutgroupList.add(organism);
			}
		}
		clusterTbl.setIngroupOrganismList(renamedIngroupList);
		clusterTbl.setOutgroupOrganismList(renamedOutgroupList);
	}

	/**
	 * create organism list<br>
	 * 生物リストを作成する。<br>
	 * 
	 * @param ingroupList
	 *            List of ingroup genome.<br>
	 *            インググループの生物のリスト。<br>
	 * @param outgroupList
	 *            List of outgroup genome.<br>
	 *            アウトググループの生物のリスト。<br>
	 * @return organism list.<br>
	 *         生物リスト。<br>
	 */
	private static List createOrganismList(List ingroupList, List outgroupList) {
		final List organismList = new ArrayList();
		// 2: ingroup type, 3: outgroup type
		organismList.addAll(OrganismUtil.convertDisplayOrganismList(
				OrganismUtil.getOrganismList(ingroupList, 2, false)));
		// A null or empty outgroup list just adds no outgroup organisms.
		if (!CollectionUtil.isNull(outgroupList)) {
			organismList.addAll(OrganismUtil.convertDisplayOrganismList(
					OrganismUtil.getOrganismList(outgroupList, 3, false)));
		}
		return organismList;
	}

	/**
	 * Update the organism group set group.<br>
	 * 生物群グループを更新する。<br>
	 */
	private void updateOrganismSetGroup() {
		OrganismSetGroup.getInstance().clear();
		OrganismSetGroup.getInstance().setOrganismCodeC(getOrganismCodeList());
	}

	/**
	 * Get the list of organism code.<br>
	 * 生物コードリストを取得する。<br>
	 * 
	 * @return Organism code list.<br>
	 *         生物コードリスト。<br>
	 */
	private List getOrganismCodeList() {
		final List codeList = new ArrayList(ingroupList);
		// Unlike createOrganismList, this line needs a non-null outgroupList and throws
		// NullPointerException on null.
		codeList.addAll(outgroupList);
		return codeList;
	}

	/**
	 * Update the field of condition.<br>
	 * <br>
	 * 条件のフィールドを登録する。<br>
	 * 
	 * @param clusterTbl
	 *            Cluster Table.<br>
	 *            クラスタテーブル。<br>
	 */
	private void updateCondition(ClusterTbl clusterTbl) {

		final List accFieldList = clusterTbl.getDomClustAccessableList();
		ApplicationPropertyFacade
				.updateDomClustAccessable(domClustId, accFieldList);
	}

	/**
	 * Save the condition of filter, extract and sort.<br>
	 * フィルタ・抽出・ソートの条件を保存する。<br>
	 * 
	 * @param clusterTbl
	 *            Cluster table.<br>
	 *            クラスタテーブル。<br>
	 * @throws IOException
	 *             File I/O error occurs.<br>
	 *             ファイルI/Oエラーが発生した場合。<br>
	 */
	public static void saveCondition(ClusterTbl clusterTbl) throws IOException {

		// With no table loaded there is nothing to save, so the call does nothing.
		if (clusterTbl == null)
			return;

		final List accessableFieldList = clusterTbl.getDomClustAccessableList();
		ApplicationPropertyFacade.saveProperty(clusterTbl.getClusterId(),
				accessableFieldList);
	}

	/**
	 * Update the map of organism locus tag and cluster.<br>
	 * 生物のlocus tagとクラスタのマップを更新する。<br>
	 * 
	 * @return Map of organism locus tag and cluster.<br>
	 *         生物のlocus tagとクラスタのマップ。<br>
	 */
	private Map updateClusterMap() {
		return updateClusterMap(clusterList, getOrganismCodeList());
	}

	/**
	 * Create the map of organism locus tag and cluster.<br>
	 * 生物のlocus tagとクラスタのマップを作成する。<br>
	 * 
	 * @param clusterList
	 *            List of cluster.<br>
	 *            クラスタのリスト。<br>
	 * @param organismCodeList
	 *            List of organism code.<br>
	 *            生物コードのリスト。<br>
	 * @return Map of organism locus tag and cluster.<br>
	 *         生物のlocus tagとクラスタのマップ。<br>
	 */
	static Map updateClusterMap(List clusterList, List organismCodeList) {
		final Map clusterMap = new HashMap();
		for (Iterator iter = clusterList.iterator(); iter.hasNext();) {
			final Cluster cluster = (Cluster) iter.next();
			for (Iterator spCodeIter = cluster.getSpSet().iterator(); spCodeIter
					.hasNext();) {
				String spCode = (String) spCodeIter.next();

				final List locusTagList = cluster.getLocusTagList(spCode);
				// A species in the set with no locus tag list is skipped.
				if (locusTagList == null) {
					continue;
				}
				for (Iterator locusIter = locusTagList.iterator(); locusIter
						.hasNext();) {
					String locusTag = (String) locusIter.next();

					// A locus tag shared by two clusters maps to whichever cluster comes later in
					// the list.
					clusterMap.put(GeneUtil.createOrganismLocusTagKey(spCode,
							locusTag), cluster);
				}
			}
		}
		return clusterMap;
	}

	/**
	 * Get the cluster table.<br>
	 * クラスタテーブルを取得する。<br>
	 * 
	 * @return Cluster table.<br>
	 *         クラスタテーブル。<br>
	 */
	public ClusterTbl getClusterTbl() {
		return clusterTbl;
	}

}

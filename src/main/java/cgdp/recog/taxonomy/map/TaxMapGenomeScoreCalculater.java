/*
 * Computes a score for each genome in each cluster from taxonomy mapping results and registers the
 * scores as cell info. execute fetches mapping info for the DomClust id and the mapped organisms
 * and groups it by cluster key. For each cluster it runs a RankAddScoreCalculater, adds its
 * parent-rank and rank scores for each tree organism present, and scales the sum to a common
 * maximum. Results accumulate in scoreMap. done must follow execute: it replaces the title's
 * cached cell info with scoreMap and, when a mediator exists, opens a gene coloring dialog over 0
 * to that maximum.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.geneinfo.GeneColorCondition;
import cgdp.recog.color.geneinfo.GeneColorConditionFactory;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.AbstractDomClustImporter;
import cgdp.recog.domclust.DomClustListImporter;
import cgdp.recog.info.cell.CellInfo;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.info.cell.CellInfoUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p> タイトル: TaxMapGenomeScoreCalculater </p>
 * <p> 説明: 解析結果としてのゲノムスコアを計算する </p>
 */
public class TaxMapGenomeScoreCalculater extends AbstractThreadProcess
{
	private static final ApplicationLogger logger = new ApplicationLogger(TaxMapGenomeScoreCalculater.class);
	
	//Mediator
	private MediatorImpl mediator;
	
	private Component parent;
	private ClusterTbl clusterTbl;
	private String domClustId;
	private Set mappingOrganismCodeSet = new HashSet();
	private Set targetOrganismCodeSet = new HashSet();
	
	private List clusterList;
	private CellInfoTitle cellInfoTitle;
	
	/**
	 * Maps a cluster info key to a map from organism code to a CellInfo holding one Float under
	 * cellInfoTitle. execute fills it, and done and getScoreMap read it.
	 */
	private Map scoreMap = new HashMap();
	
	public TaxMapGenomeScoreCalculater(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, String domClustId, Set mappingOrganismCodeSet, Set targetOrganismCodeSet, CellInfoTitle cellInfoTitle, List clusterList)
	{
		this.parent = parent;
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.domClustId = domClustId;
		this.mappingOrganismCodeSet = mappingOrganismCodeSet;
		this.targetOrganismCodeSet = targetOrganismCodeSet;
		this.clusterList = clusterList;
		this.cellInfoTitle = cellInfoTitle;
	}
	
	public void execute(ProgressImpl progress)
	{
		try
		{
			// The total is the cluster count, and each cluster is incremented once, including
			// clusters skipped for lack of mapping results.
			progress.setTotal(clusterList.size());
			
			//[属・種マッピング]要求
			List taxMapInfoList = TaxMapFacade.getTaxMapInfoList(domClustId, mappingOrganismCodeSet, true);
			
			// The model carries only the mapping and tree organism sets, and its tree set decides
			// which organisms are scored below.
			TaxMapModel taxMapModel = createTaxMapModel();
			
			//<clusterID, mappingInfoList>
			Map clusterIdTaxMapInfoListMap = TaxMapUtil.createClusterIdTaxMapInfoListMap(taxMapInfoList, clusterTbl);
			
			//全クラスター共通の最大スコアに合わせて正規化
			double normalizeScore = getMaxScore();
			
			for (Iterator iter = clusterList.iterator(); iter.hasNext(); )
			{
				if (progress.isCanceled())
				{
					setCancel(true);
					return;
				}
				
				progress.increment();
				
				Cluster cluster = (Cluster)iter.next();
				
				// The same key looks up the cluster's mapping results and keys its entry in
				// scoreMap, and it depends on the title's info type.
				String clusterId = CellInfoUtil.getClusterInfoKey(cluster, cellInfoTitle.getInfoType());
				
				//[属・種マッピング]結果
				List taxMapInfoListByCluster = (List)clusterIdTaxMapInfoListMap.get(clusterId);
				
				if (CollectionUtil.isNull(taxMapInfoListByCluster))
				{
					//[属・種マッピング]結果が存在しない
					//プログレスだけ進めループを継続して次のクラスターへ
					continue;
				}
				
				// A failure in one cluster is logged here and the loop moves on to the next, so
				// only the outer IOException sets the error flag.
				try
				{
					//スコア計算機
					RankAddScoreCalculater scoreCalc = createRankAddScoreCalculater(taxMapModel, taxMapInfoListByCluster);
					
					//スコア計算
					scoreCalc.execute(progress);
					
					//科スコア
					Map familyScoreMap = scoreCalc.getParentRankScoreMap();
					//属スコア
					Map genusScoreMap = scoreCalc.getRankScoreMap();
					
					//各生物種のスコアを計算
					for (Iterator iter2 = taxMapModel.getTreeOrganismCodeSet().iterator(); iter2.hasNext(); )
					{
						String organismCode = (String)iter2.next();
						
						//クラスターに存在しない生物種は処理しない
						if (!cluster.containsSp(organismCode))
						{
							continue;
						}
						
						//属・種マッピングした生物種はNGとする
						if (mappingOrganismCodeSet.contains(organismCode))
						{
							continue;
						}
						
						//属・科スコア
						Double familyScore = (Double)familyScoreMap.get(organismCode);
						Double genusScore = (Double)genusScoreMap.get(organismCode);
						
						// Sums whichever of the two scores exist. For example, family 2.0 plus
						// genus 3.0 gives 5.0, one alone gives its own value, and neither leaves
						// the organism without an entry.
						double score = 0;
						boolean flag = false;
						if (familyScore != null)
						{
							score += familyScore.doubleValue();
							flag = true;
						}
						if (genusScore != null)
						{
							score += genusScore.doubleValue();
							flag = true;
						}
						
						//科・属でスコアを一つも登録していないgenomeChipはNULL
						if (!flag)
						{
							continue;
						}
						
						//cluster別にscore算出
						Map genomeMap = (Map)scoreMap.get(clusterId);
						if (genomeMap == null)
						{
							genomeMap = new HashMap();
							scoreMap.put(clusterId, genomeMap);
						}
						
						//cluster別にmax Scoreが違うので調整
						score = score * normalizeScore / getMaxScoreByCluster(cluster);
						
						CellInfo cellInfo = new CellInfo();
						// The double score is narrowed to Float when stored.
						Float value = new Float(score);
						cellInfo.putInfo(cellInfoTitle, value);
						genomeMap.put(organismCode, cellInfo);
					}
				}
				catch (Exception e)
				{
					logger.warn("Fail to calculate the score with the taxonomy mapping results. Cluster ID:" + clusterId, e);
				}
			}
		}
		catch (IOException e)
		{
			String errorMessage = "Fail to calculate the score with the taxonomy mapping results.";
			
			logger.warn(errorMessage, e);
			setError(true);
			setErrorMessage(errorMessage);
		}
	}
	
	/**
	 * 正規化のための最大スコアを取得
	 */
	private int getMaxScore()
	{
		int max = 0;
		
		for (Iterator iter = clusterList.iterator(); iter.hasNext(); )
		{
			Cluster cluster = (Cluster)iter.next();
			
			max = Math.max(max, getMaxScoreByCluster(cluster));
		}
		
		return max;
	}
	
	/**
	 * クラスター別にmax Score(マッピング生物種の遺伝子数の合計)を取得
	 */
	private int getMaxScoreByCluster(Cluster cluster)
	{
		int max = 0;
		for (Iterator iter = mappingOrganismCodeSet.iterator(); iter.hasNext(); )
		{
			String organismCode = (String)iter.next();
			max = max + cluster.getGeneCount(organismCode);
		}
		
		return max;
	}
	
	/**
	 * A cancelled run registers nothing. After an error the message is shown, and registration
	 * still proceeds with whatever scoreMap holds.
	 */
	public void done()
	{
		if (isCancel())
		{
			return;
		}
		
		if (isError())
		{
			MessageManager.showErrorMessage(parent, getErrorMessages());
		}
		
		//登録済みスコア削除
		CellInfoFacade.removeCachedInfo(cellInfoTitle);
		
		//今回計算したスコア登録
		CellInfoFacade.addCellInfo(getScoreMap(), cellInfoTitle);
		
		if (mediator != null)
		{
			//オーガニズムコードSet
			Set organismCodeSet = new HashSet(mappingOrganismCodeSet);
			organismCodeSet.addAll(targetOrganismCodeSet);
			
			// The color range runs from 0.0 to getMaxScore(), the same scale that execute
			// normalizes scores to.
			GeneColorCondition condition = GeneColorConditionFactory.createGeneColorCondition(organismCodeSet, cellInfoTitle, 2, 0.0, getMaxScore());
			
			//染色条件ダイアログ
			mediator.showGeneInfoColorDialog(parent, organismCodeSet, condition);
		}
	}
	
	/**
	 * The calculator uses the model's gene score mode, with forward child calculation on and
	 * forward parent calculation off.
	 */
	private RankAddScoreCalculater createRankAddScoreCalculater(TaxMapModel taxMapModel, List taxMapInfoList)
	{
		RankAddScoreCalculater calc = new RankAddScoreCalculater(taxMapInfoList, taxMapModel, taxMapModel.getGeneScoreMode());
		calc.setCalcForwardChild(true);//differenceScoreの順方向へ
		calc.setCalcForwardParent(false);//differenceScoreの逆方向へ
		return calc;
	}
	
	private TaxMapModel createTaxMapModel()
	{
		TaxMapModel taxMapModel = new TaxMapModel();
		taxMapModel.setMappingOrganismCodeSet(mappingOrganismCodeSet);
		taxMapModel.setTreeOrganismCodeSet(targetOrganismCodeSet);
		return taxMapModel;
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	public Map getScoreMap()
	{
		return scoreMap;
	}
	
	/**
	 * Manual run with no parent, mediator or cluster table; only execute is called, so done never
	 * registers the scores. Arguments (optional): the DomClust file, the mapped organism code.
	 */
	public static void main(String[] args)
	{
		try
		{
			String path = args.length > 0 ? args[0] : "C:\\Documents and Settings\\user\\RECOG\\project\\Metagenome\\cluster_20091224.dclst";
			
			AbstractDomClustImporter importer = DomClustListImporter.createDomClustImporter(path);
			importer.execute();
			
			List clusterList = importer.getClusterList();
			
			List organismCodeList = importer.getOrganismCodeList();
			
			String domClustId = importer.getDomClustId();
			
			List smallClusterList = importer.getClusterList();
			
			Set mappingOrganismCodeSet = new HashSet();
			mappingOrganismCodeSet.add(args.length > 1 ? args[1] : "OP1");
			
			Set targetOrganismCodeSet = new HashSet(organismCodeList);
			// Target organisms are every organism in the file except the mapped ones.
			targetOrganismCodeSet.removeAll(mappingOrganismCodeSet);
			
			CellInfoTitle cellInfoTitle = CellInfoTitle.createInfoTitle("Test", "Test", 1, "Test");
			cellInfoTitle.setCategory(4);
			cellInfoTitle.setInfoType(3);
			
			TaxMapGenomeScoreCalculater calculater = new TaxMapGenomeScoreCalculater(null,
			                                                                         null /*mediator*/,
			                                                                         null,
			                                                                         domClustId,
			                                                                         mappingOrganismCodeSet,
			                                                                         targetOrganismCodeSet,
			                                                                         cellInfoTitle,
			                                                                         smallClusterList);
			
			calculater.execute(new DummyProgressComponent());
			Map map = calculater.getScoreMap();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

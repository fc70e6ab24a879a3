/*
 * Builds a per-gene property from taxonomy mapping results held in a TaxMapModel and saves it as
 * gene info in a background process. execute runs in three progress steps. First,
 * createGeneInfoSet folds every TaxMapInfo into one GeneInfo per organism code and locus tag, and
 * collects each distinct mapped rank name into a list under the condition's info title. Then the
 * genes are grouped by organism code and saved under the title's location name, with columns for
 * organism code, locus tag and the property. done reports only errors, in the parent component.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoRegister;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaxMapGenePropertyCreater extends AbstractThreadProcess
{
	private static final ApplicationLogger logger = new ApplicationLogger(TaxMapGenePropertyCreater2.class);
	
	private Component parent;
	private TaxMapPropertyCondition condition;
	private TaxMapModel taxMapModel;
	
	public TaxMapGenePropertyCreater(Component parent, TaxMapPropertyCondition condition, TaxMapModel taxMapModel)
	{
		this.parent = parent;
		this.condition = condition;
		this.taxMapModel = taxMapModel;
	}

	public void execute(ProgressImpl progress)
	{
		try
		{
			progress.setTotal(3);
			
			// Cancellation is checked only once the whole set is built, so a cancel during
			// building still stops the run before anything is saved.
			Set set = createGeneInfoSet();
			
			if (progress.isCanceled())
			{
				setCancel(true);
				return;
			}
			
			progress.increment();//1
			
			GeneInfoTitle infoTitle = (GeneInfoTitle)condition.getInfoTitle();
			
			// The column order passed to saveGeneInfo is organism code, locus tag, then the
			// mapping property itself.
			List titleList = new ArrayList();
			titleList.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
			titleList.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
			titleList.add(infoTitle);
			
			progress.increment();//2
			
			Map map = GeneInfoUtil.createOrganismCodeGeneInfoListMap(set);
			
			// The title is given every organism code that received a value before the save uses
			// its location name.
			infoTitle.addAllOrganismCode(map.keySet());
			
			GeneInfoRegister.saveGeneInfo(infoTitle.getLocationName(), titleList, map);
			
			progress.increment();//3
		}
		catch (Exception e)
		{
			// Any exception in the steps above is logged and flagged here, and done shows the
			// message to the user.
			String errorMessage = "Fail to save core gene's property.";
			
			logger.warn(errorMessage, e);
			
			setError(true);
			setErrorMessage(errorMessage);
		}
	}

	private Set createGeneInfoSet()
	{
		Map map = new HashMap();
		
		for (Iterator iter = taxMapModel.getTaxMapInfoList().iterator(); iter.hasNext(); )
		{
			TaxMapInfo taxMapInfo = (TaxMapInfo)iter.next();
			
			String organismCode = taxMapInfo.getOrganismCode();
			// The locus tag goes through GeneUtil.removeDomainNo before it is keyed, so entries
			// whose tags it maps to the same value share one GeneInfo.
			String locusTag = GeneUtil.removeDomainNo(taxMapInfo.getLocusTag());
			
			String key = GeneUtil.createOrganismLocusTagKey(organismCode, locusTag);
			
			GeneInfo geneInfo = (GeneInfo)map.get(key);
			
			if (geneInfo == null)
			{
				geneInfo = new GeneInfo();
				
				geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
				geneInfo.putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER, locusTag);
				
				map.put(key, geneInfo);
			}
			
			// The existing list for the title is extended and written back, and duplicates are
			// skipped. For example, two entries of one gene that map to the same rank name leave a
			// single value.
			List list = geneInfo.getMultiInfo(condition.getInfoTitle());
			
			String mappingRankName = getMappingRankName(taxMapInfo);
			
			if (!list.contains(mappingRankName))
			{
				list.add(mappingRankName);
			}
			
			geneInfo.putMultiInfo(condition.getInfoTitle(), list);
		}
		
		return new HashSet(map.values());
	}
	
	/**
	 * Picks the lower or upper rank name according to condition.isTargetLower, then converts it
	 * with getDisplayOrganismName. Only an empty upper name becomes "root"; a lower name is passed
	 * on unchanged.
	 */
	private String getMappingRankName(TaxMapInfo taxMapInfo)
	{
		String mappingRankName = null;
		if (condition.isTargetLower())
		{
			mappingRankName = taxMapInfo.getLowerName();
		}
		else
		{
			mappingRankName = taxMapInfo.getUpperName();
			if (StringTool.isNull(mappingRankName))
			{
				mappingRankName = "root";
			}
		}
		return taxMapModel.getDisplayOrganismName(mappingRankName);
	}

	public void done()
	{
		if (isCancel())
		{
			return;
		}
		
		if (isError())
		{
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
	}
}

/*
 * Saves a taxonomy mapping property for genes, built from a list of taxonomy tree nodes rather
 * than from every mapping record. For each node, TaxMapUtil turns the model's TaxMapInfo list for
 * that node into GeneInfo objects. Each object is stamped with the node's name under the
 * condition's info title and gathered into one set. execute then groups the set by organism code
 * and saves it with organism code, locus tag and property columns, reporting progress in three
 * steps. The static createTaxMapGeneInfoTitle builds a title suitable for this property.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoRegister;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaxMapGenePropertyCreater2 extends AbstractThreadProcess
{
	private static final ApplicationLogger logger = new ApplicationLogger(TaxMapGenePropertyCreater2.class);
	
	private Component parent;
	private TaxMapPropertyCondition condition;
	private List nodeList;
	private TaxMapModel taxMapModel;
	
	public TaxMapGenePropertyCreater2(Component parent, TaxMapPropertyCondition condition, List nodeList, TaxMapModel taxMapModel)
	{
		this.parent = parent;
		this.condition = condition;
		this.nodeList = nodeList;
		this.taxMapModel = taxMapModel;
	}

	public void execute(ProgressImpl progress)
	{
		try
		{
			progress.setTotal(3);
			
			Set set = createGeneInfoSet();
			
			// The set is built in full before this cancel check, so a cancel only prevents
			// grouping and saving.
			if (progress.isCanceled())
			{
				setCancel(true);
				return;
			}
			
			progress.increment();//1
			
			GeneInfoTitle infoTitle = (GeneInfoTitle)condition.getInfoTitle();
			
			List titleList = new ArrayList();
			titleList.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
			titleList.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
			titleList.add(infoTitle);
			
			progress.increment();//2
			
			Map map = GeneInfoUtil.createOrganismCodeGeneInfoListMap(set);
			
			infoTitle.addAllOrganismCode(map.keySet());
			
			GeneInfoRegister.saveGeneInfo(infoTitle.getLocationName(), titleList, map);
			
			progress.increment();//3
		}
		catch (Exception e)
		{
			// Any failure while building, grouping or saving is logged and flagged, and done shows
			// the message in the parent.
			String errorMessage = "Fail to save core gene's property.";
			
			logger.warn(errorMessage, e);
			
			setError(true);
			setErrorMessage(errorMessage);
		}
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

	private Set createGeneInfoSet()
	{
		Set geneInfoSet = new HashSet();
		
		for (Iterator iter = nodeList.iterator(); iter.hasNext(); )
		{
			TaxonomyTreeNode mappingNode = (TaxonomyTreeNode)iter.next();
			
			List taxMapInfoList = taxMapModel.getTaxMapInfoList(mappingNode);
			
			List geneInfoList = TaxMapUtil.createGeneInfoList(taxMapInfoList);
			
			//mappingNodeの名前を登録
			for (Iterator iter2 = geneInfoList.iterator(); iter2.hasNext(); )
			{
				GeneInfo geneInfo = (GeneInfo)iter2.next();
				
				// The node name is written with putInfo as one value, not appended to a
				// multi-valued list.
				geneInfo.putInfo(condition.getInfoTitle(), mappingNode.getName());
				
				// A HashSet keeps a GeneInfo only once per its equals, even if the same object
				// comes from several nodes.
				geneInfoSet.add(geneInfo);
			}
		}
		
		return geneInfoSet;
	}

	/**
	 * Passes the name as both of the first two arguments, together with 2 and "Global", then marks
	 * the title multi-valued and editable before returning it.
	 */
	public static GeneInfoTitle createTaxMapGeneInfoTitle(String name)
	{
		GeneInfoTitle infoTitle = GeneInfoTitle.createGeneInfoTitle(name, name, 2, "Global");
		infoTitle.setMulti(true);
		infoTitle.setEditable(true);
		
		return infoTitle;
	}
}

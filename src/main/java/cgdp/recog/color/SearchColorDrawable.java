/*
 * Colors cells and labels by keyword search results. The active flag lives in the table's search
 * result group, and switching it goes through the mediator's highlight methods instead of the base
 * class. A cluster-type search fills matching cells entirely with the search color. A gene-type
 * search paints the matched genes' share of the cell from the top in the search color and the rest
 * in the organism's blank color. drawPPMLabel splits the tag labels along the same boundary.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.organism.Organism;
import cgdp.recog.search.SearchCondition;
import cgdp.recog.util.CollectionUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class SearchColorDrawable extends AbstractColorDrawable{

	SearchColorDrawable(MediatorImpl mediator) {
		super(mediator, 34);
	}
	
	private static final String TITLE = "Keyword search";
	
	
	public String getNodeLabel() {
		SearchCondition cond = clusterTbl.getSearchCondition();
		String label = TITLE;
		if(cond != null)
			label += "["+cond.getLabel()+"]";
		return label;
	}
	
	
	/**
	 * super is not called; the state is read back through isColorActive from the search result
	 * group.
	 */
	public void setColorActive(boolean active) {
		if(active)
			mediator.highlightBySearchResult();
		else
			mediator.clearHighlightBySearchResult();
	}
	
	
	public boolean isColorActive() {
		return clusterTbl.getSearchResultGroup().isColorActive();
	}
	
	
	public boolean isEnableDraw(Cluster cluster, Organism org) {
		return isSearchResultCluster(cluster, org.getOrganismCode());
	}
	
	
	/**
	 * Returns false whenever search highlighting is disabled; otherwise cluster-type searches test
	 * the cluster alone and gene-type searches test the cluster for this organism.
	 */
	private boolean isSearchResultCluster(Cluster cluster, String organismCode) {
		if(!clusterTbl.isEnableHighlightSearchResult())
			return false;
		boolean is_search_result;
		if(clusterTbl.isSearchTypeCluster()) {
			is_search_result = clusterTbl.containsSearchResult(cluster);
		} else {
			is_search_result = clusterTbl.containsSearchResultOrganism(cluster, organismCode);
		}
		return is_search_result;
	}

	
	/**
	 * Returns the color painted first: the blank color when nothing matched, otherwise the search
	 * color.
	 */
	public Color drawPPMCell(
			Graphics2D g,
			double x,
			double y,
			double w,
			double h, 
			Cluster c, 
			Organism organism,
			Map domain_id_set){
		Color color = Color.black;
		String organism_code = organism.getOrganismCode();
		List locus_tag_list = clusterTbl.getSearchResultLocusTagList(c, organism_code);
		if(CollectionUtil.isNull(locus_tag_list)) {   // No search result in this cluster
			color = ColorFacade.getInstance().getBlankColor(organism_code);
			g.setColor(color);
			g.fill(new Rectangle2D.Double(x, y, w, h));
		} else if(clusterTbl.isSearchTypeCluster()) {  // Search result is Cluster
			color = getSearchResultColor();
			g.setColor(color);
			g.fill(new Rectangle2D.Double(x, y, w, h));
		} else {  // Search result is Gene
			List gene_list = c.getGeneInformationList(organism_code);
			// Only the counts are compared; when every gene matched, the cell is filled whole
			// instead of as a full band plus an empty one.
			if(gene_list.size() == locus_tag_list.size()){
				color = getSearchResultColor();
				g.setColor(color);
				g.fill(new Rectangle2D.Double(x, y, w, h));
			}else{
				// e.g. h=50, 5 genes and 2 matches give a 20-high search band on top and a 30-high
				// blank band below.
				double height = (h / gene_list.size()) * locus_tag_list.size();
				double remain_height = h - height;
				color = getSearchResultColor();
				g.setColor(color);
				g.fill(new Rectangle2D.Double(x, y, w, height));
				g.setColor(ColorFacade.getInstance().getBlankColor(organism_code));
				g.fill(new Rectangle2D.Double(x, y + height, w, remain_height));
			}
		}
		return color;
	}
	
	
	public boolean isSyncEnable(){
		return (false);
	}

	/**
	 * With gene-type highlighting, matched tags are centred in a top band and the remaining tags
	 * (all tags minus every matched one) in the band below, offset by the top band's height.
	 * Otherwise the whole list is centred on labelBaseY.
	 */
	public void drawPPMLabel(Graphics2D g, Cluster cluster, Organism org, double labelWidth, double cellHeight, double cellOutgroupHeight, double labelRightX, double cellY, double cellOutgroupY, int labelBaseY, Color color) {
		String orgCode = org.getOrganismCode();
		FontMetrics metrics = g.getFontMetrics();
		List locus_tag_list = cluster.getLocusTagList(orgCode);
		if(clusterTbl.isSearchTypeGene() && clusterTbl.isEnableHighlightSearchResult()) {
			List search_locus_tag_list = clusterTbl.getSearchResultLocusTagList(cluster, orgCode);
			// When every tag matched, one centred block is drawn, the same as the unsplit case.
			if(locus_tag_list.size() == search_locus_tag_list.size()){
				drawLocusTag(g, labelRightX, labelBaseY-(locus_tag_list.size()-1)*metrics.getAscent()/2, labelWidth, locus_tag_list, color);
			}else{
				List remain_locus_tag_list = new ArrayList(locus_tag_list);
				remain_locus_tag_list.removeAll(search_locus_tag_list);
				double cell_height = getCellHeight(cellHeight, cellOutgroupHeight, orgCode);
				double height = (cell_height / locus_tag_list.size()) * search_locus_tag_list.size();
				double remain_height = cell_height - height;
				// Both bands are placed from the cell top for the organism; the top and the heights
				// depend on outgroup status.
				double cell_y = clusterTbl.isOutgroup(orgCode) ? cellOutgroupY : cellY;
				int y = (int)(cell_y + height/2 - (search_locus_tag_list.size()-1) * metrics.getAscent()/2.0  + metrics.getDescent());
				int remain_y = (int)(cell_y + remain_height/2 - (remain_locus_tag_list.size()-1) * metrics.getAscent()/2.0  + metrics.getDescent() + height);
				drawLocusTag(g, labelRightX, y, labelWidth, search_locus_tag_list, color);
				drawLocusTag(g, labelRightX, remain_y, labelWidth, remain_locus_tag_list, color);
			}
		} else {
			drawLocusTag(g, labelRightX, labelBaseY-(locus_tag_list.size()-1)*metrics.getAscent()/2, labelWidth, locus_tag_list, color);
		}
	}
	
	
	/**
	 * Outgroup organisms use their own cell height.
	 */
	private double getCellHeight(double cellHeight, double cellOutgroupHeight, String organismCode) {
		if(clusterTbl.isOutgroup(organismCode))
			return cellOutgroupHeight;
		else
			return cellHeight;
	}


	/**
	 * The lookup uses the exact locus tag string, so a match needs the same tag the search result
	 * list holds; tags not found get the organism's blank color.
	 */
	public Color getColor(Cluster c, String orgCode, String locusTag) {
		
		List list = clusterTbl.getSearchResultLocusTagList(c, orgCode);
		if(new HashSet(list).contains(locusTag)) {
			return getSearchResultColor();
		} else {
			return ColorFacade.getInstance().getBlankColor(orgCode);
		}
	}
	
}

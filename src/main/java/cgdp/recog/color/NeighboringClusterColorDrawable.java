/*
 * Paints the cells and labels for the neighboring-cluster coloring. clusterTbl groups a cluster's
 * locus tags for one organism by neighbor-group id, and each group id maps to a color through
 * NeighborClustPPMColor. One group fills the whole cell. Several groups split the cell into
 * horizontal bands sized by their tag counts, and drawPPMLabel centres each group's tags on the
 * same bands. If gene highlighting is on, a group holding a tag whose domain id is a key of the
 * passed map gets a dashed red outline. Turning the coloring on re-runs neighbor clustering when
 * the condition asks for it.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.neighbor.NeighborClustPPMColor;
import cgdp.recog.neighbor.NeighboringClustCondition;
import cgdp.recog.neighbor.NeighboringClustExecuter;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.GeneUtil;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class NeighboringClusterColorDrawable extends AbstractColorDrawable {
	private static final String TITLE = "Neighboring cluster";
	
	
	static final AlphaComposite ac = AlphaComposite.getInstance(
			AlphaComposite.SRC_IN, 0.5f);
	/**
	 * Width of the highlight outline, also used to inset the outline rectangle so the stroke stays
	 * inside the cell.
	 */
	static final float line_width = 3.0f;
	/**
	 * Dashed 10-on, 3-off pattern with butt caps, so dash ends are not extended past the drawn
	 * length.
	 */
	static final Stroke stroke = new BasicStroke(
			line_width,
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER,
			10.0f,
			new float[]{10,3},
			0.0f);
	
	
	NeighboringClusterColorDrawable(MediatorImpl mediator) {
		super(mediator, 35);
	}
	
	
	/**
	 * Appends the condition's own label in brackets when a condition is set, otherwise returns the
	 * bare title.
	 */
	public String getNodeLabel() {
		NeighboringClustCondition cond = clusterTbl.getNeighboringClustCondition();
		String label = TITLE;
		if(cond != null)
			label += "["+cond.getLabel()+"]";
		return (label);
	}
	
	
	/**
	 * The organism is not consulted; drawing depends only on a cluster being present and the table
	 * enabling neighboring clusters.
	 */
	public boolean isEnableDraw(Cluster cluster, Organism org) {
		if(clusterTbl == null)
			return false;
		if(cluster == null)
			return false;
		return clusterTbl.isEnableNeighboringCluster();
	}
	
	
	/**
	 * Returns the first group's color, or black when the group map is empty; in that case the loop
	 * draws nothing.
	 */
	public Color drawPPMCell(
			Graphics2D g,
			double x,
			double y,
			double w,
			double h, 
			Cluster c, 
			Organism organism,
			Map domain_id_set) {
		Color color = Color.black;
		String organism_code = organism.getOrganismCode();
		Map groups = clusterTbl.getNeighborGroupLocusTagMap(c, organism_code);
		// A single group colors the full cell without checking how many genes it covers.
		if(groups.size() == 1) {
			color = NeighborClustPPMColor.getColor(
					((Integer)groups.keySet().iterator().next()).intValue(),
					organism_code);
			g.setColor(color);
			if (clusterTbl.isHilightNeighboringGene() && 
					includeLocusTag(c.getLocusTagList(organism_code), domain_id_set)){
				fill3DRect(g, (int)x, (int)y, (int)w, (int)h);
			}else{
				g.fill(new Rectangle2D.Double(x, y, w, h));
			}
		} else {
			// Band height per gene; e.g. h=40 with 4 genes and groups {1:[a,b,c], 2:[d]} gives
			// gh=10 and bands of 30 and 10 stacked from y.
			double gh = h / c.getGeneInformationList(organism_code).size();
			double start = y;
			boolean is_first = true;
			for(Iterator it = groups.keySet().iterator(); it.hasNext();) {
				int id = ((Integer)it.next()).intValue();
				List locus_tag_list = (List)groups.get(new Integer(id));
				double height = gh * locus_tag_list.size();
				Color tmp = NeighborClustPPMColor.getColor(id, organism_code);
				// The returned color is whichever group the map's iteration yields first.
				if(is_first) {
					color = tmp;
					is_first = false;
				}
				g.setColor(tmp);
				if (clusterTbl.isHilightNeighboringGene() && 
				   includeLocusTag(locus_tag_list, domain_id_set)){
					// The height is taken as floor(start+height) minus floor(start) so truncated
					// integer bands meet exactly: start=12.5 and height=10.3 give 22-12=10.
					fill3DRect(
						g,
						(int)x,
						(int)start,
						(int)w,
						(int)(Math.floor(start+height) - Math.floor(start)));
				}else{
					g.fill(new Rectangle2D.Double(x, start, w, height));
				}
				// Each band starts where the previous one ended, so the order of the bands follows
				// the map's key order.
				start += height;
			}
		}
		return (color);
	}
	
	
	/**
	 * Returns true at the first non-null tag that GeneUtil reports as a domain and whose domain
	 * id, with the domain number removed, is a key of the map; an empty list gives false.
	 */
	private boolean includeLocusTag(List locustaglist, Map set){
		for (int i=0; i<locustaglist.size(); i++){
			String ltag = (String)locustaglist.get(i);
			if (ltag != null && GeneUtil.isDomain(ltag)){
				String domain_id = GeneUtil.removeDomainNo(ltag);
				if (set.containsKey(domain_id)){
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Colors a single gene by the neighbor-group id of its gene information.
	 */
	public Color getColor(Cluster c, String orgCode, String locusTag) {
		GeneInformation gi = c.getGeneInformation(orgCode, locusTag);
		return(NeighborClustPPMColor.getColor(clusterTbl.getNeighborGroupId(gi),orgCode));
	}
	
	
	/**
	 * With one group, the whole tag block is raised by half an ascent per extra line around baseY
	 * (integer division: 3 tags and ascent 10 give baseY-10). Otherwise each group's tags are
	 * centred in that group's band.
	 */
	public void drawPPMLabel(Graphics2D g,
			Cluster c, 
			Organism org,
			double clusterRectWidth, 
			double cellHeight, 
			double cellOutgroupHeight, 
			double labelBorderRightX, 
			double cellY, 
			double cellOutgroupY, 
			int baseY, 
			Color color) {
		String orgCode = org.getOrganismCode();
		FontMetrics metrics = g.getFontMetrics();
		List locus_tag_list = c.getLocusTagList(orgCode);
		Map groups = clusterTbl.getNeighborGroupLocusTagMap(c, orgCode);
		if(groups.size() == 1) {
			drawLocusTag(g, 
					labelBorderRightX, 
					baseY-(locus_tag_list.size()-1)*metrics.getAscent()/2, 
					clusterRectWidth, 
					locus_tag_list, 
					color);
		} else
		{
			List gi_list = c.getGeneInformationList(orgCode);
			// Outgroup organisms use their own cell height and top, matching the band layout of
			// the cell.
			double dh = (clusterTbl.isOutgroup(orgCode) ? cellOutgroupHeight
			                                            : cellHeight)
			            / gi_list.size();
			double start_y = (clusterTbl.isOutgroup(orgCode) ? cellOutgroupY
			                                                 : cellY);
			for(Iterator it = groups.keySet().iterator(); it.hasNext();) {
				int id = ((Integer)it.next()).intValue();
				List locus_tag_list2 = (List)groups.get(new Integer(id));
				double height = dh * locus_tag_list2.size();
				// Baseline is the band centre, raised half an ascent per extra line and lowered by
				// the descent; e.g. start_y=0, height=30, 2 tags, ascent 10, descent 3 gives
				// 0+15-5+3=13.
				drawLocusTag(
						g, 
						labelBorderRightX, 
						(int)(start_y + height/2 - (locus_tag_list2.size()-1) * metrics.getAscent()/2.0  + metrics.getDescent()), 
						clusterRectWidth, 
						locus_tag_list2, 
						color);
				start_y += height;
			}
		}
	}
	
	
	public boolean isSyncEnable() {
		return (false);
	}
	
	
	/**
	 * The previous state is read before super changes it, so recalculation runs only on an
	 * off-to-on switch. The flag is cleared before re-executing so later activations do not repeat
	 * it.
	 */
	public void setColorActive(boolean active) {
		
		boolean cur_active = isColorActive();
		
		super.setColorActive(active);
		NeighboringClustCondition clust = clusterTbl.getNeighboringClustCondition();
		if(active && !cur_active && clust.isNeededRecalc()) {
			clust.setNeededRecalc(false);
			NeighboringClustExecuter.reexecuteNeighborClustering(null, 
					clusterTbl.isExistNeighboringCluster(),
					clusterTbl.getNeighboringClustCondition(),
					mediator);
		}
	}
	
	
	
	/**
	 * Fills the rectangle, then outlines it with the dashed red stroke inset by half the line
	 * width, and restores the caller's color and stroke.
	 */
	private static void fill3DRect(Graphics2D g, int x, int y, int width, int height){
		Color org_col = g.getColor();
		Stroke org_stroke = g.getStroke();
		
		g.fillRect(x,y,width,height);
		
		g.setStroke(stroke);
		g.setColor(Color.red);
		g.drawRect(
				(int)(x+1.5f), 
				(int)(y+1.5f), 
				(int)(width-line_width), 
				(int)(height-line_width));
		
		g.setColor(org_col);
		g.setStroke(org_stroke);
	}
	
	 
	/**
	 * Packs the complemented channels into a 0xRRGGBB int with no alpha bits.
	 */
	protected static int getNewRGB(Color color) { 
		return (
				(getComplement(color.getRed())   << 16) + 
				(getComplement(color.getGreen()) << 8)  + 
				getComplement(color.getBlue())
				);
	} 


	/**
	 * Moves a channel halfway toward the far end of 0..255: 200 becomes 200-100=100, and 50
	 * becomes 50+round(102.5)=153.
	 */
	private static int getComplement(int color){
		return (
				color + 
				(int)Math.round(((color >= 128) ? (0 - color) : 
					                              (255 - color)) / 2.0)
				);
	}
}

/*
 * Colors cells and labels by one user-defined set condition, which owns the display name, active
 * flag and sync flag. A SuperCluster is matched through its first sub-cluster. A cluster set fills
 * the whole cell with the condition's color or the blank color. A gene set maps each color to
 * locus tags and stacks bands sized by tag count, and drawPPMLabel centres each color's tags in
 * its band.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.organism.Organism;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.gene.GeneSetCondition;
import cgdp.recog.util.GeneUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SetColorDrawable extends AbstractColorDrawable{
	/**
	 * Casts below assume a ClusterSetCondition when isClusterSet is true and a GeneSetCondition
	 * when isGeneSet is true.
	 */
	private SetCondition setCondition;
	
	SetColorDrawable(MediatorImpl mediator, int size, SetCondition sc) {
		super(mediator, size);
		setCondition = sc;
	}
	
	public SetCondition getSetCondition() {
		return (setCondition);
	}
	
	public String getNodeLabel() {
		return (setCondition.getDisplayName());
	}
	
	public void setColorActive(boolean active) {
		setCondition.setColorActive(active);
	}
	
	public boolean isColorActive() {
		return (setCondition.isColorActive());
	}
	
	/**
	 * For a SuperCluster only the first sub-cluster is tested, so it needs at least one
	 * sub-cluster.
	 */
	public boolean isEnableDraw(Cluster cluster, Organism org) {
		if(cluster == null)
			return false;
		if(!setCondition.isColorActive())
			return false;
		Cluster c = cluster;
		if(cluster instanceof SuperCluster)
			c = (Cluster)(((SuperCluster)cluster).getSubClusterList().get(0));
		return setCondition.containsByColorCondition(c, org.getOrganismCode());
	}

	/**
	 * Matching uses the resolved sub-cluster c2, while the color map and the gene count come from
	 * the cell's own cluster c.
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
		Cluster c2 = c;
		if(c2 instanceof SuperCluster)
			c2 = (Cluster)(((SuperCluster)c2).getSubClusterList().get(0));
		if(setCondition.isClusterSet()) {
			ClusterSetCondition cond = (ClusterSetCondition)setCondition;
			if(cond.isMatch(c2)) {
				color = ((ClusterSetCondition)setCondition).getColor(c2, organism_code);
				g.setColor(color);
				g.fill(new Rectangle2D.Double(x, y, w, h));
			} else {
				color = ColorFacade.getInstance().getBlankColor(organism_code);
				g.setColor(color);
				g.fill(new Rectangle2D.Double(x, y, w, h));
			}
		} else if(setCondition.isGeneSet()) {
			GeneSetCondition cond = (GeneSetCondition)setCondition;
			if(cond.containsByColorCondition(c2, organism_code)) {
				Map map = cond.getColorLocusTagMap(organism_code, c.getLocusTagList(organism_code));
				// An empty color map draws nothing and leaves black as the result.
				if(!map.isEmpty()) {
					// One color covering every gene fills the cell. Otherwise bands are stacked:
					// h=40, 4 genes and {red:[a,b], blue:[c]} give 20 red then 10 blue.
					if(map.size() == 1 && ((List)map.values().iterator().next()).size() == c.getGeneInformationList(organism_code).size()) {
						color = (Color)map.keySet().iterator().next();
						g.setColor(color);
						g.fill(new Rectangle2D.Double(x, y, w, h));
					} else {
						double gh = h / c.getGeneInformationList(organism_code).size();
						double start = y;
						boolean is_first = true;
						for(Iterator it = map.keySet().iterator(); it.hasNext();) {
							Color tmp = (Color)it.next();
							if(is_first) {
								color = tmp;
								is_first = false;
							}
							double height = gh * ((List)map.get(tmp)).size();
							g.setColor(tmp);
							g.fill(new Rectangle2D.Double(x, start, w, height));
							start += height;
						}
					}
				}
			} else {
				color = ColorFacade.getInstance().getBlankColor(organism_code);
				g.setColor(color);
				g.fill(new Rectangle2D.Double(x, y, w, h));
			}
		}
		return color;
	}

	public boolean isSyncEnable() {
		return (setCondition.isSyncEnable());
	}

	/**
	 * Gene sets are queried with the domain number stripped from the tag, and a null result falls
	 * back to the organism's blank color.
	 */
	public Color getColor(Cluster c, String orgCode, String locusTag) {
		Color color = null;
		if(setCondition.isClusterSet()) {
			color = ((ClusterSetCondition)setCondition).getColor(c, orgCode);
		} else {
			color = ((GeneSetCondition)setCondition).isMatchColor(orgCode, GeneUtil.removeDomainNo(locusTag));
		}
		if(color == null)
			color = ColorFacade.getInstance().getBlankColor(orgCode);
		return color;
	}
	
	/**
	 * Only gene sets with set coloring enabled split the labels. One color gives a single block
	 * centred on labelBaseY; several colors centre each color's tags in a band of dh per tag,
	 * using outgroup height and top for outgroup organisms.
	 */
	public void drawPPMLabel(Graphics2D g, Cluster cluster, Organism org, double labelWidth, double cellHeight, double cellOutgroupHeight, double labelRightX, double cellY, double cellOutgroupY, int labelBaseY, Color color) {
		String orgCode = org.getOrganismCode();
		FontMetrics metrics = g.getFontMetrics();
		List locus_tag_list = cluster.getLocusTagList(orgCode);
		if(clusterTbl.isEnableSetColor() && setCondition.isGeneSet()) {
			Map map = ((GeneSetCondition)setCondition).getColorLocusTagMap(orgCode, cluster.getLocusTagList(orgCode));
			// Unlike the cell, this test does not check that the single color covers every gene.
			if(map.size() == 1) {
				drawLocusTag(g, labelRightX, labelBaseY-(locus_tag_list.size()-1)*metrics.getAscent()/2, labelWidth, locus_tag_list, color);
			} else {
				List gi_list = cluster.getGeneInformationList(orgCode);
				double dh = (clusterTbl.isOutgroup(orgCode) ? cellOutgroupHeight : cellHeight) / gi_list.size();
				double start_y = clusterTbl.isOutgroup(orgCode) ? cellOutgroupY : cellY;
				for(Iterator it = map.keySet().iterator(); it.hasNext();) {
					Color col = (Color)it.next();
					List locus_tag_list2 = (List)map.get(col);
					double height = dh * locus_tag_list2.size();
					drawLocusTag(g, labelRightX, (int)(start_y + height/2 - (locus_tag_list2.size()-1) * metrics.getAscent()/2.0  + metrics.getDescent()), labelWidth, locus_tag_list2, color);
					start_y += height;
				}
			}
		} else {
			drawLocusTag(g, labelRightX, labelBaseY-(locus_tag_list.size()-1)*metrics.getAscent()/2, labelWidth, locus_tag_list, color);
		}
	}
}

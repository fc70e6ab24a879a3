/*
 * Color drawable of type 931 that paints every cell plain white and reports no cell color. It
 * still writes the cluster's locus tags for each organism over that cell, using the inherited
 * contrast rule.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.organism.Organism;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

class BlankColorDrawable
extends AbstractColorDrawable
{
	private final static Color BACKGROUND_COLOR = Color.white;
	
	BlankColorDrawable(MediatorImpl mediator)
	{
		super(mediator, 931);
	}
	
	//------ Implements ColorDrawable ------
	public Color drawPPMCell(Graphics2D g,
			double cellX, double cellY, double cellWidth, double cellHeight,
			Cluster _cluster, Organism _org, Map colorInfo)
	{
		g.setColor(BACKGROUND_COLOR);
		g.fill(new Rectangle2D.Double(cellX, cellY, cellWidth, cellHeight));
		
		return BACKGROUND_COLOR;
	}
	
	public void drawPPMLabel(Graphics2D g, Cluster _cluster, Organism _org, double cellWidth, double cellHeight, double leftTopX, double cellX, double cellY, double worldHeight, int pxToWorldPosY, Color blankColor)
	{
		String orgCode = _org.getOrganismCode();
		FontMetrics fontMetrics = g.getFontMetrics();
		List locusTagList = _cluster.getLocusTagList(orgCode);
		// Centers the block of tags on pxToWorldPosY. With three tags and ascent 12, the first
		// line starts 12 above it. Because of int division, two tags with ascent 11 start 5 above.
		drawLocusTag(g, cellX, pxToWorldPosY - fontMetrics.getAscent() * (locusTagList.size() - 1) / 2,
					cellWidth, locusTagList, blankColor);
	}
	
	
	public Color getColor(Cluster _c, String _orgCode, String clusterInfoType)
	{
		return getColor();
	}
	
	/**
	 * Returns null for every cluster and organism; the white fill comes from drawPPMCell instead.
	 */
	public Color getColor()
	{
		return null;
	}
	
	public static Color getBackgroundColor()
	{
		return BACKGROUND_COLOR;
	}

	public String getNodeLabel()
	{
		return "Blank";
	}
	
	public boolean isEnableDraw(Cluster _clc, Organism _org)
	{
		return true;
	}
	
	/**
	 * This drawable is never reported as sync-enabled.
	 */
	public boolean isSyncEnable()
	{
		return false;
	}

}

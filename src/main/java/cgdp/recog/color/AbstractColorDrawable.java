/*
 * Abstract base for color drawables. It stores the mediator, the cluster table, a numeric type
 * code and an on/off flag, and resolves colors from the shared option values. Each color getter
 * re-reads OptionTbl on every call, so option changes show on the next draw. The border line color
 * is the exception: it is read once, at construction. Subclasses use drawLocusTag to write
 * centered locus-tag lines in black or white, whichever contrasts with the cell color.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

abstract class AbstractColorDrawable
implements ColorDrawable
{
	protected MediatorImpl mediator;
	protected ClusterTbl clusterTbl;
	
	private int type = -1;
	private boolean active = true;

	/**
	 * Fixed when the object is built; later changes to the border-line option do not reach an
	 * existing instance.
	 */
	protected Color borderLineColor;
	
	AbstractColorDrawable(MediatorImpl mediator, int type)
	{
		this.mediator = mediator;
		
		setType(type);
		init();
	}
	
	private void init()
	{
		borderLineColor = ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getBorderLineColorString());
	}
	
	/**
	 * Must be called before getBackgroundCellColor, which reads clusterTbl without a null check.
	 */
	public void setClusterTbl(ClusterTbl clusterTbl)
	{
		this.clusterTbl = clusterTbl;
	}

	public Color getOutergroupColor()
	{
		return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getOutergroupColorString());
	}
	
	public Color getOutgroupAsIngroupColor()
	{
		return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getOutgroupIngroupColorString());
	}
	
	public boolean isShowOutgroupAsIngroup()
	{
		return OptionTbl.getInstance().getOptionValues().isOutgroupAsIngroupFlag();
	}
	
	public Color getSearchResultColor()
	{
		return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getSearchResultColorString());
	}
	
	//GeneCount Color
	public Color getGeneCountCellColor()
	{
		return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getGeneCountColor());
	}
	
	public boolean isShowGeneCountColor()
	{
		return OptionTbl.getInstance().getOptionValues().isGeneCountColorFlag();
	}
	
	public int getThresholdGeneCount()
	{
		return OptionTbl.getInstance().getOptionValues().getGeneCountColorMinCount();
	}
	
	public Color getBackgroundCellColor(Organism _org)
	{
		return getBackgroundCellColor(_org.getOrganismCode());
	}
	
	public Color getBackgroundCellColor(String _orgCode)
	{
		OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
		Color colorI = getIngroupColor();
		Color colorO = ColorUtil.str2Color(optionValues.getOutgroupColorString());
		
		// Both colors are parsed, but the outgroup one is returned only for organism codes the
		// cluster table marks as outgroup.
		return clusterTbl.isOutgroup(_orgCode)? colorO: colorI;
	}
	
	protected Color getIngroupColor()
	{
		return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getIngroupColorString());
	}
	
	public Color getSelectLine1Color()
	{
		return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getSelectLine1ColorString());
	}
	
	public Color getSelectLine2Color()
	{
		return ColorUtil.str2Color(OptionTbl.getInstance().getOptionValues().getSelectLine2ColorString());
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public void setColorActive(boolean b)
	{
		active = b;
	}
	
	public boolean isColorActive()
	{
		return active;
	}
	
	public void flipColorActive()
	{
		// Toggles the flag: true becomes false and false becomes true.
		setColorActive(isColorActive()? false: true);
	}

	protected void drawLocusTag(Graphics2D g, double x, double y, double width,
			List locusTagList, Color cellColor)
	{
		FontMetrics fontMetrics = g.getFontMetrics();
		Color labelColor = getLabelColor(x + 1, y + 1, cellColor);
		g.setColor(labelColor);
		
		// Each tag gets its own line, and y moves down by the font ascent each time. A list of
		// three tags starts at y and ends two ascents lower.
		for(int i=0; i<locusTagList.size(); i++)
		{
			// Each tag is passed to StringTool.adjustStringForDraw with the cell width before its
			// centered x is computed.
			String makedStr = StringTool.adjustStringForDraw(fontMetrics, (String)locusTagList.get(i),
					(int)width, false);
			g.drawString(makedStr, (int)getDrawLabelStartX(fontMetrics, x, width, makedStr), (int)y);
			y += fontMetrics.getAscent();
		}
		
	}

	protected double getDrawLabelStartX(FontMetrics fontMetrics, double rectX, double width, String makedStr)
	{
		// Centers the text in the cell. With rectX 10, width 40 and a 21-pixel string the result
		// is 10 + 20 - 10 = 20, because stringWidth / 2 is integer division.
		return rectX + width / 2 - fontMetrics.stringWidth(makedStr) / 2;
	}

	private Color getLabelColor(Color baseColor)
	{
		float[] hsb = new float[3];
		Color.RGBtoHSB(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), hsb);
		
		// black when brightness is at least the saturation
		float l = hsb[1];
		
		// Pure red has saturation 1 and brightness 1, so its label is black. Navy (0, 0, 128) has
		// saturation 1 and brightness about 0.5, so its label is white. White has saturation 0, so
		// its label is black.
		return (hsb[2] >= l)? Color.black: Color.white;
	}
	
	private Color getColor(int x, int y, BufferedImage image)
	{
		if(x < 0 ||
				x >= image.getWidth() ||
				y < 0 ||
				y >= image.getHeight())
		{
			return Color.black;
		}
		
		return new Color(image.getRGB(x, y));
	}
	
	private Color getLabelColor(double rectX, double rectY, Color cellColor)
	{
		Color labelColor = getLabelColor(cellColor);
		
		return labelColor;
	}
	
	/**
	 * By default labels are reported as disabled and no label color is returned.
	 */
	public boolean isEnablePPMLabel()
	{
		return false;
	}
	
	public Color getPPMLabelColor(Cluster cluster, int clusterIndex)
	{
		return null;
	}
}

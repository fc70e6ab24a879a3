/*
 * Draws a global alignment view onto a Graphics2D. Each visible organism gets one horizontal
 * genome line. The genes of each alignment group are drawn as shapes on those lines, with
 * connectors between a group's genes on successive organisms, optional locus-tag labels, and a
 * frame with the scale and organism names. beforeDraw must run before draw or drawFrame whenever
 * size or zoom changes, because it writes the name-column width, horizontal scale, per-organism
 * line Y list and total height into the GlobalAlignContext that every drawing method reads. The
 * position manager supplies scroll offset, visible X limits and start X per organism, and the view
 * model decides which organisms, groups and display modes apply.
 */
package cgdp.recog.align;

import cgdp.recog.color.ColorDrawable;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.Chromosome;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.process.ThreadCancelListener;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.Range;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Implements Cloneable so clone can produce a renderer whose context, view model and position
 * manager are separate copies.
 */
class GlobalAlignRenderer implements Cloneable{

	private static final ApplicationLogger logger = new ApplicationLogger(GlobalAlignRenderer.class);

	
	/**
	 * Supplies the organisms, groups and display flags. A clone gets its own copy of it.
	 */
	private GlobalAlignViewModel globalAlignViewModel;
	/**
	 * Obtained from the position manager in the constructor, so the renderer and the manager read
	 * and write the same context object.
	 */
	private GlobalAlignContext globalAlignContext;
	/**
	 * Reinitialised at the start of every draw with the number of groups to be shown.
	 */
	private GradientColor gradientColor;
	private GlobalAlignPositionManager globalAlignPositionManager;
	/**
	 * Built over the same view model, context and manager. clone rebuilds it so it draws from the
	 * copies.
	 */
	private GlobalAlignScaleRenderer scaleRenderer;

	/**
	 * Order matters: the manager comes from the view model and the context from the manager. The
	 * scale renderer is created last because it needs all three.
	 */
	GlobalAlignRenderer(GlobalAlignViewModel globalAlignViewModel){
		this.globalAlignViewModel = globalAlignViewModel;
		this.gradientColor = new GradientColor();
		this.globalAlignPositionManager = this.globalAlignViewModel.getGlobalAlignPositionManager();
		this.globalAlignContext = this.globalAlignPositionManager.getGlobalAlignContext();
		this.scaleRenderer = new GlobalAlignScaleRenderer(this.globalAlignViewModel,this.globalAlignContext,this.globalAlignPositionManager);
	}
	

	/**
	 * Uses a size scale of 1, i.e. screen-sized output.
	 */
	void beforeDraw(Graphics2D graphics){
		beforeDraw(graphics, 1);
	}
	/**
	 * Fills the shared context in dependency order; calcHeight reads the genome line Y list, so it
	 * must come after that list is stored. Example: align draw width 800 over a scale length of
	 * 400000 gives 0.002 px per base; with zoom 2 and sizeScale 1 the stored scaleX is 0.004.
	 */
	void beforeDraw(Graphics2D graphics,double sizeScale){
		this.globalAlignContext.setOrganismNameWidth(calcOrganismNameSize(graphics));
		this.globalAlignContext.setScaleX(getGenomeScaleX()*this.globalAlignViewModel.getZoomScale()*sizeScale);
		this.globalAlignContext.setGenomeLineStartYList(this.globalAlignPositionManager.calcGenomeLineStartY(graphics.getFontMetrics()));
		this.globalAlignContext.setDrawHeight(calcHeight());
	}
	
	/**
	 * Measures the names in the context's name font, then restores the caller's font before
	 * measuring the sample location text. drawOrganismName draws the location under the name in
	 * that restored font, so the column fits whichever is wider.
	 */
	private double calcOrganismNameSize(Graphics2D graphics) {
		Font font = graphics.getFont();
		graphics.setFont(this.globalAlignContext.createFont());
		double nameWidth = getOrganismViewModel().calcOrganismNameWidth(graphics);
		graphics.setFont(font);
		return Math.max(nameWidth, graphics.getFontMetrics().stringWidth("(0000000-0000000 +)"));
	}

	/**
	 * Drawing order is genome lines, then genes and connectors, then labels, so labels stay on
	 * top. The canceller is only consulted between groups in drawOrthologLines. Antialiasing is
	 * reset to the default value afterwards, not to whatever the caller had set.
	 */
	void draw(Graphics2D graphics,ThreadCancelListener listener) {
		this.gradientColor.initColor(this.globalAlignViewModel.getTargetShowGlobalAlignGroupCount());
		
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setFont(graphics.getFont().deriveFont(this.globalAlignContext.getLabelFontSize()));
		double offsetX = this.globalAlignPositionManager.getOffsetX();
		// All following coordinates are genome-space X positions; shifting by the scroll offset
		// scrolls the view. The same amount is added back before returning.
		graphics.translate(-offsetX, 0);
		
		long t1 = System.currentTimeMillis();
		
		if(this.globalAlignViewModel.isAdjustMode()){
			drawGenomeLineForAdjustMode(graphics);
		}else{
			drawGenomeLineForSimpleMode(graphics);
		}
		long t2 = System.currentTimeMillis();
		drawOrthologLines(graphics,listener);
		long t3 = System.currentTimeMillis();
		drawLabel(graphics);
		long t4 = System.currentTimeMillis();

		graphics.translate(offsetX, 0);
		
		
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}

	/**
	 * Draws the selected groups over an existing image, in cyan with width 3. The translation also
	 * subtracts alignStartX, so the shift here differs from the one in draw by that amount.
	 */
	void drawSelectedOrthologLines(Graphics2D graphics) {
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		double offset = this.globalAlignPositionManager.getOffsetX()-this.globalAlignContext.getAlignStartX();
		graphics.translate(-offset ,0);
		// One map is shared across all selected groups and is passed through to
		// drawOrthologGroupLine, where it is only queried.
		HashMap tmp = new HashMap();
		List viewOrganismList = getOrganismViewModel().getViewOrganismList();
		List genomeLineStartYList = this.globalAlignContext.getGenomeLineStartYList();
		for( Iterator it = this.globalAlignViewModel.getSelectedGlobalAlignGroupSet().iterator(); it.hasNext();){
			GlobalAlignGroup group = (GlobalAlignGroup)it.next();
			drawSelectOrthologLine(graphics, group, viewOrganismList, genomeLineStartYList, tmp);
		}
		graphics.translate(offset ,0);
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}
	
	/**
	 * Draws the scale and the organism names.
	 * @param graphics
	 */
	void drawFrame(Graphics2D graphics){
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		drawScale(graphics);
		drawOrganismName(graphics);
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}

	private void drawScale(Graphics2D graphics) {
		this.scaleRenderer.draw(graphics);
	}

	/**
	 * Lays each organism's chromosomes end to end as separately coloured segments, starting from
	 * the organism's line start X. A segment that runs past the genome end is split, and its
	 * remainder is redrawn from the genome start. kyokuXPos is the running X at which the next
	 * chromosome begins.
	 */
	private void drawGenomeLineForSimpleMode(Graphics2D graphics){
		List viewOrganismList = getOrganismViewModel().getViewOrganismList();
		double maxGenomeXPos = this.globalAlignPositionManager.getDrawLimitRight();
		double minGenomeXPos = this.globalAlignPositionManager.getDrawLimitLeft();
		List genomeLineStartYList = this.globalAlignContext.getGenomeLineStartYList();

		for(int i=0;i<viewOrganismList.size();i++){
			double genomeYPos = ((Double)genomeLineStartYList.get(i)).doubleValue();
			Organism organism = (Organism)viewOrganismList.get(i);
			double lengthByOrganism = getGlobalAlign().getAllChromosomeLengthByOrganism(organism.getOrganismCode());
			double genomeLineWidth = globalAlignContext.calcGenomeLineWidth(lengthByOrganism);
			double genomeStartXPos = this.globalAlignPositionManager.getGenomeLineStartX_new(organism.getOrganismCode());
			double genomeEndXPos = genomeStartXPos+genomeLineWidth;
System.err.println("## "+genomeStartXPos+" "+genomeEndXPos);			
			List chromsomeList = getGlobalAlign().getChromosomeList(organism.getOrganismCode());
			Chromosome mainChrom = (Chromosome)chromsomeList.get(0);
			// calcGenomeLineWidth(0) is added as the initial offset before the first chromosome.
			double kyokuXPos = genomeStartXPos + globalAlignContext.calcGenomeLineWidth(0);
			for(int j=0;j<chromsomeList.size();j++){
				Chromosome chrom = (Chromosome)chromsomeList.get(j);
				double width = globalAlignContext.calcGenomeLineWidth(chrom.getLength());
				double lineStartX = kyokuXPos; 
				double lineEndX= kyokuXPos+width; 
				// A segment lying wholly left of the visible area is not drawn, but the running X
				// still advances (by one extra pixel) so later chromosomes stay in place. If it
				// straddles the genome end, the next start is the wrapped end.
				if(lineStartX < minGenomeXPos && lineEndX < minGenomeXPos){
					if(lineStartX <= genomeEndXPos && lineEndX > genomeEndXPos){
						kyokuXPos=(lineEndX - genomeEndXPos)+genomeStartXPos+1;
					}else{
						kyokuXPos=lineEndX+1;
					}
					continue;
				}
				System.err.println("##pos="+i+" "+j+" "+lineStartX+" "+lineEndX+"; "+genomeEndXPos);
				// The colour depends on the chromosome's index and the chromosome count, so
				// neighbouring segments differ.
				graphics.setColor(getGenomeLineColor(j,chromsomeList.size()));
				
				// The +1 lets a segment that overshoots the genome end by at most one pixel be
				// drawn unwrapped. Example: start 100, end 500, segment 450 to 550 draws 450 to
				// 500 and then 100 to 150, and the next chromosome starts at 150.
				if(lineStartX <= genomeEndXPos && lineEndX > genomeEndXPos+1){
					// the chromosome crosses the genome end: draw up to the end, then the rest wrapped from the start
					double adjustedStartX = (int)GlobalAlignPositionManager.adjustPointForIncludeDrawArea(lineStartX, minGenomeXPos, maxGenomeXPos);
					double firstEndX = genomeEndXPos;
					// The first piece is skipped only when both of its ends lie on the same side
					// outside the visible limits.
					if((lineStartX < minGenomeXPos && firstEndX < minGenomeXPos) || (lineStartX > maxGenomeXPos && firstEndX > maxGenomeXPos)){
					}else{
						// The +2 and -2 insets leave a small gap between neighbouring chromosomes.
						// The vertical ticks mark segment ends at the same inset.
						graphics.drawLine((int)adjustedStartX+2,(int)genomeYPos,(int)firstEndX+2,(int)genomeYPos);
					}
					double wrapStartX = genomeStartXPos;
					double wrapEndX = lineEndX - genomeEndXPos + genomeStartXPos;
					if((wrapStartX < minGenomeXPos && wrapEndX < minGenomeXPos) || (wrapStartX > maxGenomeXPos && wrapEndX > maxGenomeXPos)){
					}else{
						graphics.drawLine((int)wrapStartX,(int)genomeYPos,(int)wrapEndX-2,(int)genomeYPos);
						graphics.drawLine((int)wrapStartX,(int)genomeYPos,(int)wrapEndX-2,(int)genomeYPos);
					}
					// A start tick is drawn only when the adjusted start equals the real start and
					// lies within the limits, so clipped ends get no tick.
					if(lineStartX == adjustedStartX && adjustedStartX >= minGenomeXPos && adjustedStartX <= maxGenomeXPos){
						graphics.drawLine((int)adjustedStartX+2,(int)genomeYPos+2,(int)adjustedStartX+2,(int)genomeYPos-2);
					}
					if(wrapEndX >= minGenomeXPos && wrapEndX >= minGenomeXPos && wrapEndX <= maxGenomeXPos){
						graphics.drawLine((int)wrapEndX-2,(int)genomeYPos+2,(int)wrapEndX-2,(int)genomeYPos-2);
					}
					kyokuXPos = wrapEndX;
				}else{
					// Ordinary segment: both ends are passed through the draw-area adjustment, and
					// end ticks are drawn only where an end was left unchanged.
					double adjustedStartX = GlobalAlignPositionManager.adjustPointForIncludeDrawArea(lineStartX, minGenomeXPos, maxGenomeXPos);
					double adjustedEndX = GlobalAlignPositionManager.adjustPointForIncludeDrawArea(lineEndX, minGenomeXPos, maxGenomeXPos);
					// This branch advances by the width alone, with no extra pixel.
					kyokuXPos += width;
					graphics.drawLine((int)adjustedStartX+2,(int)genomeYPos,(int)adjustedEndX-2,(int)genomeYPos);
					if(lineStartX == adjustedStartX)graphics.drawLine((int)adjustedStartX+2,(int)genomeYPos+2,(int)adjustedStartX+2,(int)genomeYPos-2);
					if(lineEndX == adjustedEndX)graphics.drawLine((int)adjustedEndX-2,(int)genomeYPos+2,(int)adjustedEndX-2,(int)genomeYPos-2);
				}
			}
		}
	}
	
	/**
	 * Adjust mode draws only the main chromosome of each organism, as one black line clipped to
	 * the visible limits.
	 */
	private void drawGenomeLineForAdjustMode(Graphics2D graphics){
		List viewOrganismList = getOrganismViewModel().getViewOrganismList();
		double maxGenomeXPos = this.globalAlignPositionManager.getDrawLimitRight();
		double minGenomeXPos = this.globalAlignPositionManager.getDrawLimitLeft();
		List genomeLineStartYList = this.globalAlignContext.getGenomeLineStartYList();
		graphics.setColor(Color.black); 
		
		for(int i=0;i<viewOrganismList.size();i++){
			Organism organism = (Organism)viewOrganismList.get(i);
			Chromosome mainChrom = getGlobalAlign().getMainChromosome(organism.getOrganismCode());
			double mainChromosomeLength = mainChrom.getLength();
			double mainChromosomeWidth = globalAlignContext.calcGenomeLineWidth(mainChromosomeLength);
			double organismTotalLength = getGlobalAlign().getAllChromosomeLengthByOrganism(organism.getOrganismCode());
			double kyokuHaba =0;
			// For a circular main chromosome the line is shifted right by half the length of the
			// other chromosomes. Example: total 5,000,000 and main 4,000,000 give a shift equal to
			// the width of 500,000 bases.
			if(mainChrom.isCircular()){
				kyokuHaba=(organismTotalLength - mainChromosomeLength)/2;
			}
			double genomeStartXPos = this.globalAlignPositionManager.getGenomeLineStartX(organism.getOrganismCode()) + globalAlignContext.calcGenomeLineWidth(kyokuHaba);
			double genomeEndXPos = genomeStartXPos+mainChromosomeWidth;
System.err.println("##"+genomeStartXPos+" "+genomeEndXPos+" "+minGenomeXPos+" "+maxGenomeXPos);
			double pos1 = minGenomeXPos;
			double pos2 = maxGenomeXPos;
			// A circular line is drawn inset with end ticks only if it fits entirely in view;
			// otherwise it spans the whole visible range. A linear line clips each end on its own.
			if(mainChrom.isCircular()){
				if(genomeStartXPos >= minGenomeXPos && genomeEndXPos <= maxGenomeXPos){
					pos1=genomeStartXPos+2;
					pos2=genomeEndXPos-2;
				}
			}else{
				if(genomeStartXPos >= minGenomeXPos)pos1=genomeStartXPos+2;
				if(genomeEndXPos <= maxGenomeXPos)pos2=genomeEndXPos - 2;
			}
			double genomeYPos = ((Double)genomeLineStartYList.get(i)).doubleValue();
			graphics.drawLine((int)pos1,(int)genomeYPos,(int)pos2,(int)genomeYPos);
			// Ticks appear only at ends that kept their inset genome position rather than being
			// replaced by a limit.
			if(pos1 == (genomeStartXPos + 2))graphics.drawLine((int)pos1,(int)genomeYPos+2,(int)pos1,(int)genomeYPos-2);
			if(pos2 == (genomeEndXPos - 2))graphics.drawLine((int)pos2,(int)genomeYPos+2,(int)pos2,(int)genomeYPos-2);
		}
	}

	/**
	 * Chooses a colour cycle of period 2 for an even count, 3 for an odd multiple of 3, and 5
	 * otherwise, so consecutive chromosomes never share a colour. Example: 9 chromosomes cycle
	 * black, red, blue; 7 cycle through all five colours.
	 */
	private Color getGenomeLineColor(int pos, int chromosomeCount) {
		if(chromosomeCount%2==0){
			if(pos%2==0){
				return Color.black;
			}else{
				return Color.red;
			}
		}else if(chromosomeCount%3==0){
			if(pos%3==0){
				return Color.black;
			}else if(pos%3==1){
				return Color.red;
			}else{
				return Color.blue;
			}
		}else{
			if(pos%5==0){
				return Color.black;
			}else if(pos%5==1){
				return Color.red;
			}else if(pos%5==2){
				return Color.blue;
			}else if(pos%5==3){
				return Color.green;
			}else{
				return Color.magenta;
			}
		}
	}

	/**
	 * Drawn in untranslated coordinates at the left margin, so names stay fixed while the
	 * alignment scrolls. The name uses the context font; the location line below it uses the
	 * caller's font and is drawn only in zoom-out scale mode.
	 */
	void drawOrganismName(Graphics2D graphics){
		Font font = graphics.getFont();
		List viewOrganismList = getOrganismViewModel().getViewOrganismList();
		List genomeLineStartYList = this.globalAlignContext.getGenomeLineStartYList();
		double marginLeft = this.globalAlignContext.getMarginLeft();
		for(int i=0;i<viewOrganismList.size();i++){
			
			double genomeYPos = ((Double)genomeLineStartYList.get(i)).doubleValue();
			Organism organism = (Organism)viewOrganismList.get(i);		
			String str = getOrganismViewModel().getDisplayOrganisnName(organism);
			graphics.setFont(this.globalAlignContext.createFont());
			// The colour set for the name is also used for the location line.
			graphics.setColor(getOrganismNameFontColor(organism));
			graphics.drawString(str,(float)(marginLeft),(float)genomeYPos);
			graphics.setFont(font);
			if(this.globalAlignViewModel.isSetZoomoutScale())graphics.drawString(getLocationString(organism),(float)(marginLeft),(float)(genomeYPos+this.globalAlignContext.getFontSize()));
		}
	}

	private Color getOrganismNameFontColor(Organism organism) {
		Color color = Color.black;
		if(this.globalAlignViewModel.isReferenceOrganism(organism.getOrganismCode())){
			color = Color.red;
		}
		return color;
	}
	
	/**
	 * Builds text such as "(120000-180000 +)" from the organism's current view range and the
	 * strand of its main chromosome.
	 */
	private String getLocationString(Organism organism) {
		Range range = this.globalAlignPositionManager.getViewRange(organism.getOrganismCode());
		Chromosome mainChromosome = getGlobalAlign().getMainChromosome(organism.getOrganismCode());
		return "("+range.getX1()+"-"+range.getX2()+" "+getGenomeStrandString(mainChromosome.getId()) + ")";
	}
	
	private String getGenomeStrandString(int chromID) {
		return this.globalAlignViewModel.isReverseGenome(chromID) ? "-" : "+";
	}

	/**
	 * Iterates over a copy of the group list so the view model's list is not traversed directly
	 * while drawing. Cancellation is checked before each group.
	 */
	private void drawOrthologLines(Graphics2D graphics,ThreadCancelListener listener) {
		List viewOrganismList = getOrganismViewModel().getViewOrganismList();
		List genomeLineStartYList = this.globalAlignContext.getGenomeLineStartYList();
		int count=0;
		HashMap tmp = new HashMap();
		Iterator iterator=new ArrayList(this.globalAlignViewModel.getViewGlobalAlignGroupList()).iterator();
		while(iterator.hasNext() &&  !listener.isCancel()){
			GlobalAlignGroup group = (GlobalAlignGroup)iterator.next();
			Color color=null;
			// Only core groups that are shown take a gradient colour, one value per such group in
			// list order. Other groups pass null and rely on the non-core colour or the colour
			// rules in getGeneColor.
			if(group.isCore() && globalAlignViewModel.isShowGene(group))color = this.gradientColor.getGradientColor();
			drawOrthologLine(graphics, group, viewOrganismList, genomeLineStartYList, color, this.globalAlignContext.getNonCoreColor(), 1, tmp);
			count++;
		}
	}
	
	/**
	 * Walks the organisms from top to bottom. prePoints holds the gene centre points of the last
	 * organism that contained the group, so connectors join consecutive containing organisms and
	 * skip organisms without it. When lines are hidden for the group, prePoints is emptied so
	 * nothing connects.
	 */
	private void drawOrthologLine(Graphics2D graphics, GlobalAlignGroup group, List organismList, List genomeLineStartYList, Color color,Color nonCoreColor, int lineWidth, Map tmp) {
		List prePoints = new ArrayList();
		for(int i=0;i<organismList.size();i++){
			double organismStartYPos = ((Double)genomeLineStartYList.get(i)).doubleValue();
			Organism organism = (Organism)organismList.get(i);
			if(group.containsOrganism(organism.getOrganismCode()) && globalAlignViewModel.isShowGene(group)){
				List elementList = group.getAlignElementList(organism.getOrganismCode());
				boolean showOrthologLine = this.globalAlignViewModel.isShowOrthologLine(group);
				List pointList = drawOrthologGroupLine(graphics,group,elementList,organismStartYPos,prePoints,color,nonCoreColor,lineWidth,tmp,showOrthologLine,false);
				if(showOrthologLine){
					prePoints = pointList;	
				}else{
					prePoints = new ArrayList();
				}
			}
		}
	}

	/**
	 * Same walk as drawOrthologLine, but every containing organism is drawn regardless of
	 * isShowGene. Lines are always on, colours are null, the width is 3 and the selected flag is
	 * set, so getGeneColor yields cyan.
	 */
	private void drawSelectOrthologLine(Graphics2D graphics, GlobalAlignGroup group, List organismList, List genomeLineStartYList, Map tmp) {
		ArrayList prePoints = new ArrayList();
		for(int i=0;i<organismList.size();i++){
			double organismStartYPos = ((Double)genomeLineStartYList.get(i)).doubleValue();
			Organism organism = (Organism)organismList.get(i);
			if(group.containsOrganism(organism.getOrganismCode())){
				List elementList = group.getAlignElementList(organism.getOrganismCode());
				List points = new ArrayList();
				points.addAll(drawOrthologGroupLine(graphics,group,elementList,organismStartYPos,prePoints,null,null,3,tmp,true,true));
				prePoints = (ArrayList)points;
			}
		}
	}

	/**
	 * For each element of one organism, computes its pixel span and Y. When lines are on, it
	 * connects the element's centre to every point from the previous organism, then draws the gene
	 * shape. It returns this organism's centre points for the next call.
	 */
	private List drawOrthologGroupLine(Graphics2D graphics, GlobalAlignGroup group, List elementList, double startYPos, List prePoints, Color color, Color nonCoreColor, int lineWidth, Map tmp, boolean isShowLine, boolean isSelected) {
		List points = new ArrayList();
		double maxGenomeXPos = this.globalAlignPositionManager.getDrawLimitRight();
		double minGenomeXPos = this.globalAlignPositionManager.getDrawLimitLeft();

			Iterator it=elementList.iterator();
			while(it.hasNext()){
				GlobalAlignElement element = (GlobalAlignElement)it.next();
				Organism organism = element.getOrganism();
				// In adjust mode, genes off the main chromosome are skipped, matching the single
				// line drawn by drawGenomeLineForAdjustMode.
				if(globalAlignViewModel.isAdjustMode() && !getGlobalAlign().isMainChromosome(organism.getOrganismCode(),element.getChromID())){
					continue;
				}
				double genomeStartXPos = this.globalAlignPositionManager.getGenomeLineStartX(organism.getOrganismCode());
				double viewCenterPos = element.getViewPosition();
				// The span runs from centre minus half the length to centre plus half. Example:
				// centre 1000, length 300 gives 850 to 1150.
				double viewStartPos = viewCenterPos-element.getLength()/2.0;
				double viewEndPos = viewCenterPos+element.getLength()/2.0;
				Chromosome chrom = getGlobalAlign().getChromosome(organism.getOrganismCode(), element.getChromID());
				// On a circular chromosome, a start past the end is treated as wrapping through
				// the origin: the chromosome length is added to the end. Example: length
				// 4,000,000, start 3,999,900 and end 50 become 3,999,900 to 4,000,050.
				if(viewStartPos > viewEndPos && chrom.getShape().equals("circular")){
System.err.println("#STARTX:"+viewStartPos+"; endX: "+viewEndPos+":shape="+chrom.getShape());
					viewEndPos=viewEndPos + chrom.getLength();
					// A span longer than half the chromosome is dropped entirely: no connector, no
					// point and no shape.
					if(viewEndPos - viewStartPos +1 > chrom.getLength()*0.5)continue;
				} 
				
				int x1 = (int)(genomeStartXPos+ globalAlignContext.calcX(viewStartPos));
				int x2 = (int)(genomeStartXPos+ globalAlignContext.calcX(viewEndPos));
				int y1 = (int)globalAlignPositionManager.getGeneStartY(element,startYPos);
				int y2 = (int)(startYPos+globalAlignContext.getGeneHeight()/2.0);
				if(isShowLine){
					int pointHalfHeight = (int)(this.globalAlignContext.getGeneHeight()/2.0);
					int ltXPos=(x1+x2)/2;
					// The connector endpoint is the horizontal centre of the gene at the middle of
					// its height.
					int ltYPos=y1+pointHalfHeight;
					Point point = new Point(ltXPos,ltYPos);
					Iterator preIt =prePoints.iterator();
					while(preIt.hasNext()){
						Point preP = (Point)preIt.next();
						
						// A connector is skipped when both of its endpoints lie outside the
						// visible X limits.
						if((ltXPos > maxGenomeXPos || ltXPos < minGenomeXPos) && (preP.x > maxGenomeXPos || preP.x < minGenomeXPos))continue;

						
						// Slope used to slide a clipped endpoint along the connector. The gene
						// height is subtracted because the connector runs between gene edges, not
						// between centres.
						double dy = ((Math.abs(ltYPos-preP.y)-this.globalAlignContext.getGeneHeight())/Math.abs(ltXPos-preP.x));
						double prePos1 =(int) GlobalAlignPositionManager.adjustPointForIncludeDrawArea(preP.x,minGenomeXPos,maxGenomeXPos);
						double prePos2 = preP.y;
						// If the previous point was moved by the draw-area adjustment, its Y is
						// moved down by distance times slope. The limit used depends on which side
						// the current point lies.
						if(prePos1!=preP.x){
							if(ltXPos < preP.x){
								prePos2= prePos2 + (int)(Math.abs(preP.x-maxGenomeXPos)*dy);
							}else{
								prePos2= prePos2 + (int)(Math.abs(preP.x-minGenomeXPos)*dy);
							}
						}
						
						double prePos3 = (int)GlobalAlignPositionManager.adjustPointForIncludeDrawArea(ltXPos,minGenomeXPos,maxGenomeXPos);
						double prePos4 = point.y;
						// The same correction for the current point, moving up because the
						// connector ends at the top of this gene.
						if(prePos3!=ltXPos){
							if(ltXPos < preP.x){
								prePos4= prePos4 - (int)(Math.abs(minGenomeXPos - ltXPos)*dy );
							}else{
								prePos4= prePos4 - (int)(Math.abs(maxGenomeXPos - ltXPos)*dy );
							}
						}
						int cx1=(int)prePos1;
						// The connector runs from the lower edge of the previous organism's gene
						// to the upper edge of this one.
						int cy1=(int)(prePos2+pointHalfHeight);
						int cx2=(int)prePos3;
						int cy2=(int)(prePos4-pointHalfHeight);
						// Keys already in the map are skipped only when the context enables
						// efficient drawing.
						if(tmp.containsKey(createDrawShapeKey(cx1,cy1,cx2,cy2)) && this.globalAlignContext.isDrawEfficient())continue;
						// The stroke is saved and restored so the width-3 stroke of selected lines
						// does not leak into later drawing.
						Stroke tmpStroke = graphics.getStroke();
						
						Color color2 = getOrthologGroupLineColor(group,element,color,nonCoreColor,isSelected);
						// A null colour suppresses the connector. For example, a core group that
						// is not shown passes a null gradient colour.
						if(color2!=null){
							graphics.setColor(color2);
							graphics.setStroke(new BasicStroke(lineWidth)); 
							if(color2.getRed() == 255)System.err.println("line:"+color2.getRed()+" "+cx1+" "+cy1+" "+cx2+" "+cy2);
							graphics.drawLine(cx1,cy1,cx2,cy2);
							graphics.setStroke(tmpStroke);
						}
					}
					// The point is recorded even when its connector was skipped, so the next
					// organism still connects to it.
					points.add(point);
				}
				if(x1 <= maxGenomeXPos || x2 >= minGenomeXPos){
					if(element.getLength() < 0){
						System.err.println("###"+element.getLocusTag()+" "+viewStartPos+" "+viewEndPos+"; "+x1+" "+x2+" "+y1+" "+y2+"; "+maxGenomeXPos+" "+minGenomeXPos);
					}
					Color geneColor = getGeneColor(group, element,color,nonCoreColor, isSelected);		
					// In abstract mode, a simple box or line is drawn only if the start X is
					// within the visible limits, filled and outlined in the gene colour.
					if(this.globalAlignViewModel.isViewAbstract()){
						if(GlobalAlignPositionManager.containsRange(x1,minGenomeXPos,maxGenomeXPos)){
							if(!tmp.containsKey(createDrawShapeKey(x1, y1, x2, y2)) || !this.globalAlignContext.isDrawEfficient()){
								graphics.setColor(geneColor);
								Shape shape = getAbstractGeneShape(x1, y1, x2, y2,lineWidth);
								if(geneColor!=null){
									graphics.fill(shape);
									graphics.draw(shape);
								}
							}
						}
					}else{
						// In detail mode the shape comes back null when it is clipped away. The
						// fill needs a colour, but the border is drawn in the context's border
						// colour either way.
						Shape shape2 = getGeneDetailGeneShape(element, x1, y1, x2, minGenomeXPos, maxGenomeXPos, lineWidth, genomeStartXPos);
						if(shape2!=null){
							if(!tmp.containsKey(createDrawShapeKey(x1, y1, x2, y2)) || !this.globalAlignContext.isDrawEfficient()){
								if(geneColor!=null){
									graphics.setColor(geneColor);
									graphics.fill(shape2);
								}
								graphics.setColor(this.globalAlignContext.getGeneBorderColor());
								graphics.draw(shape2);
							}	
						}
					}
				}
			}
		return points;
	}
	
	/**
	 * Precedence: selected is cyan; PPM mode asks ColorFacade for the cluster's primary colour for
	 * this organism and locus tag; otherwise core groups get the passed colour, RNA groups dark
	 * blue and the rest the non-core colour. Core is tested first, so a core RNA group gets the
	 * core colour.
	 */
	private Color getGeneColor(GlobalAlignGroup group,GlobalAlignElement element, Color color,Color nonCoreColor,boolean isSelected) {
		Color color2;
		if(isSelected){
			color2 = Color.cyan;
		}else if(this.globalAlignViewModel.isColorPPM()){
			color2 = ColorFacade.getInstance().getPrimaryColor(group.getCluster(),element.getOrganism(),element.getLocusTag());
		}else{
			color2=nonCoreColor;
			if(group.isCore()){
				color2=color;
			}else if(group.isRna()){
				color2 = Color.blue.darker();
			}
		}
		return color2;
	}
	
	/**
	 * Same rules as getGeneColor, except that in PPM mode the connector takes the gene's own
	 * colour as returned by getGeneColor.
	 */
	private Color getOrthologGroupLineColor(GlobalAlignGroup group,GlobalAlignElement element, Color color, Color nonCoreColor, boolean isSelected) {
		Color color2;
		if(isSelected){
			color2 = Color.cyan;
		}else if(this.globalAlignViewModel.isColorPPM()){
			color2 = Color.lightGray;
			color2 = getGeneColor(group, element, color, nonCoreColor, isSelected);
		}else{
			color2=nonCoreColor;
			if(group.isCore()){
				color2=color;
			}else if(group.isRna()){
				color2 = Color.blue.darker();
			}
		}
		return color2;
	}
	
	/**
	 * Example: (10, 20, 30, 40) gives "10:20:30:40".
	 */
	private String createDrawShapeKey(int x1,int y1,int x2,int y2){
		return x1+":"+y1+":"+x2+":"+y2;
	}
	
	/**
	 * Places locus tags without overlap by greedy row packing. For each row key it keeps a list of
	 * the rightmost X used in each row. A label goes into the first row whose last X lies left of
	 * the label start; if no row is free, the label is not drawn. The font metrics are captured
	 * from the label font set in draw.
	 */
	private void drawLabel(Graphics2D graphics) {
		if(!this.globalAlignViewModel.isShowLocusTagForView())return;
		final FontMetrics fm = graphics.getFontMetrics();
		graphics.setColor(Color.black);
		
		new GlobalAlignElementLoopExecuter(this.globalAlignPositionManager){
			
			private double genomeLineY;
			private Map labelMaxXMap;
			// Very negative so that every row starts out free.
			private final static double INITPOS = -1e20;
			
			protected void init(){
				this.labelMaxXMap = getGlobalAlignPositionManager().initLabelMaxXMap(INITPOS);
			}
			
			protected void beforeGlobalAlignElement(Organism organism){
				// Looks up this organism's genome line Y by its index in the organism view model.
				this.genomeLineY = ((Double)GlobalAlignRenderer.this.getGlobalAlignContext().getGenomeLineStartYList().get(GlobalAlignRenderer.this.getOrganismViewModel().indexOfOrganism(organism.getOrganismCode()))).doubleValue();
			}
			
			protected boolean loopGlobalAlignElement(GlobalAlignElement element, int viewStartX,int viewEndX){
				// Rows are tracked separately for each key the position manager derives from the
				// element.
				String key = GlobalAlignRenderer.this.globalAlignPositionManager.createLabelRowKey(element);
				List rowList = (List)this.labelMaxXMap.get(key);
				for(int i=0;i<rowList.size();i++){
					double lastDrawPos = ((Double)rowList.get(i)).doubleValue();
System.err.println("***000:"+lastDrawPos+" "+viewStartX+" "+element.getLocusTag());
					// Example: row 0 last X is 100 and the label starts at 90, so row 0 is taken.
					// Row 1 is still at INITPOS, so the label goes there, and with a text width of
					// 40 row 1 becomes 90 + 40 + 2 = 132.
					if(lastDrawPos < viewStartX ){
						double lastPos = viewStartX+fm.stringWidth(element.getLocusTag())+2 ;
						rowList.set(i, new Double(lastPos));
System.err.println("******:"+lastPos+" "+viewStartX+" "+element.getLocusTag());
						int labelStartY= (int)GlobalAlignRenderer.this.getLabelStartY(element,this.genomeLineY,i);
						graphics.drawString(element.getLocusTag(), viewStartX, labelStartY);
						break;
					}
				}
				return true;
			}

		}.execute();
	}

	private double getLabelStartY(GlobalAlignElement element, double genomeLineY, int row) {
		double geneHeight = this.globalAlignPositionManager.getGeneHeightFromGenomeLine();
		
		int labelStartY;
		if(this.globalAlignViewModel.isViewAbstract()){
			labelStartY = (int)(genomeLineY - geneHeight - (row * this.globalAlignContext.getLabelRowHeight()));
		}else if(this.globalAlignViewModel.isDirectionPosition(element)){
			labelStartY = (int)(genomeLineY - geneHeight - (row * this.globalAlignContext.getLabelRowHeight()));
		}else{
			labelStartY = (int)(genomeLineY + geneHeight + ((row+1) * this.globalAlignContext.getLabelRowHeight()));
		}
		return labelStartY;
	}

	/**
	 * A one-pixel-wide gene at width 1 becomes a vertical line. Otherwise it becomes a rectangle
	 * from x1 that is at least lineWidth wide, so selected genes (width 3) stay visible. Example:
	 * x1 = x2 = 50 with width 3 gives a rectangle 3 wide.
	 */
	private Shape getAbstractGeneShape(double x1, double y1, double x2, double y2,int lineWidth) {
		 Shape shape;
		if(x1==x2 && lineWidth == 1){
			shape =  new Line2D.Double(x1,y1,x1,y2);
		}else{
			lineWidth = (int) Math.max(Math.abs(x2-x1), lineWidth);
			shape =  new Rectangle2D.Double(x1, y1,lineWidth,Math.abs(y2-y1));
		}
		return shape;
	}

	/**
	 * maxPx1 receives the caller's left limit and minPx2 its right limit. stPos and edPos are the
	 * gene ends after the draw-area adjustment. A null result means both ends landed on the same
	 * limit.
	 */
	private Shape getGeneDetailGeneShape(GlobalAlignElement element,double px1, double py1, double px2, double maxPx1, double minPx2, int paintWidth, double genomeStartXPos) {
		int stPos = (int)GlobalAlignPositionManager.adjustPointForIncludeDrawArea(px1,maxPx1,minPx2);
		int edPos = (int)GlobalAlignPositionManager.adjustPointForIncludeDrawArea(px2,maxPx1,minPx2);
		if(stPos==edPos && (stPos==(int)maxPx1 || stPos==(int)minPx2))return null;
		
		// A gene of at most one pixel becomes a small triangle. With an arrow, it reaches 5 px
		// right for direction-position genes and 5 px left otherwise. Raising py1 by the direction
		// height minus the gene height keeps the triangle's bottom level with normal genes.
		if(Math.abs(px1-px2) <=1){
			
			if(element.isShowArrow()){
				if(this.globalAlignViewModel.isDirectionPosition(element))py1 = py1 - (int)(this.globalAlignContext.getGeneDirectionHeight() - this.globalAlignContext.getGeneHeight());
				double py2=(int)(py1+this.globalAlignContext.getGeneDirectionHeight());
				if(this.globalAlignViewModel.isDirectionPosition(element)){
					GeneralPath path = new GeneralPath();
					path.moveTo(stPos,(float)py1);
					path.lineTo(edPos + 5.0f,py2);
					path.lineTo(stPos,py2);
					path.closePath();
					return path;
				}else{
					GeneralPath path = new GeneralPath();
					path.moveTo(stPos - 5.0f,(float)py1);
					path.lineTo(edPos,(float)py1);
					path.lineTo(stPos,py2);
					path.closePath();
					return path;
				}
			}else{
				double py2=(int)(py1+this.globalAlignContext.getGeneHeight());
				GeneralPath path = new GeneralPath();
				path.moveTo(stPos,(float)py1);
				path.lineTo(edPos - 5.0f,(float)py1);
				path.lineTo(edPos - 5.0f,py2);
				path.closePath();
				return path;
			}
		}
		
		
		// The arrow width comes from the context based on the pixel length. A zero width, or an
		// element without an arrow, falls through to a plain rectangle over the unadjusted span.
		double geneLength = Math.abs(px2 - px1);
		double arrowHeight = this.globalAlignContext.getGeneDirectionWidth(geneLength);
		
		double py2=(int)(py1+this.globalAlignContext.getGeneHeight());

		if(arrowHeight != 0 && element.isShowArrow()){
			if(this.globalAlignViewModel.isDirectionPosition(element)){
				// The arrowhead starts at px and ends at a tip on the bottom edge at px2. Its back
				// edge reaches up to the bottom minus the direction height. Exon genes are handled
				// before the off-screen check in this branch, but after it in the other.
				double px = px2 - arrowHeight;
				if(element.isExon()) return drawIntronExonGene(element,py1,py2,genomeStartXPos);
				// The arrowhead starts beyond the adjusted right end, so only the body is visible
				// and a plain box is drawn instead.
				if(px > edPos)return getAbstractGeneShape(stPos,py1,edPos,py2,paintWidth);
				double py = py2 - this.globalAlignContext.getGeneDirectionHeight();				
				GeneralPath path = new GeneralPath();
				path.moveTo((float)px2,py2);
				path.lineTo((float)px,(float)py);
				path.lineTo((float)px,(float)py1);
				path.lineTo(stPos,(float)py1);
				path.lineTo(stPos,py2);
				path.closePath();
				return path;
			}else{
				double px = px1 + arrowHeight;
				// Mirror case: the arrowhead ends before the adjusted left end, so a plain box is
				// returned, even for exon genes.
				if(px < stPos)return getAbstractGeneShape(stPos,py1,edPos,py2,paintWidth);
				if(element.isExon()) return drawIntronExonGene(element,py1,py2,genomeStartXPos);
				
				double py = py1 + this.globalAlignContext.getGeneDirectionHeight();
				GeneralPath path = new GeneralPath();
				path.moveTo((float)px1,(float)py1);
				path.lineTo((float)px,(float)py);
				path.lineTo((float)px,py2);
				path.lineTo(edPos,py2);
				path.lineTo(edPos,(float)py1);
				path.closePath();
				return path;
			}
			
		}else{
			// Uses the unadjusted ends, so any part outside the visible limits is left to the
			// graphics clip.
			return new Rectangle2D.Double(px1, py1,px2 - px1,this.globalAlignContext.getGeneHeight());
		}
	}

	/**
	 * Builds one outline for a multi-exon gene. edPos here carries the gene's bottom Y, not an X.
	 * The first pass traces one long edge of each exon box, and intron gaps are pulled inward by
	 * the intron margin to form thinner bands. Corner points for the opposite edge are pushed on a
	 * stack and popped afterwards, so the outline comes back along that edge in reverse and
	 * closes.
	 */
	private Shape drawIntronExonGene(GlobalAlignElement element, double baseYPos, double edPos, double genomeStartXPos) {
		int intronMargin = (int)this.globalAlignContext.getIntronMargin(); 
		float intronPos1;
		float intronPos2;
		float mainPos1;
		float mainPos2;
		List alignRangeList;
		if(this.globalAlignViewModel.isDirectionPosition(element)){
			intronPos1 = (float)(baseYPos + intronMargin);
			intronPos2 = (float)(edPos - intronMargin); 
			mainPos1 = (float)baseYPos;
			mainPos2 = (float)edPos; 
			alignRangeList = element.getAdjustReverseLocationList(this.globalAlignViewModel);
		}else{
			// For other genes the two edges swap and the range list is reversed in place, so the
			// outline is traced from the other end.
			intronPos1 = (float)(edPos - intronMargin);
			intronPos2 = (float)(baseYPos + intronMargin); 
			mainPos1 = (float)edPos;
			mainPos2 = (float)baseYPos; 
			alignRangeList = element.getAdjustReverseLocationList(this.globalAlignViewModel);
			Collections.reverse(alignRangeList);
		}			
		GeneralPath path = new GeneralPath();
		
		// An empty range list makes get(0) throw IndexOutOfBoundsException.
		GlobalAlignRange range = (GlobalAlignRange)alignRangeList.get(0);
		int x1 = getIntronExsonPosition(element,range.getX1ByDirection(this.globalAlignViewModel),genomeStartXPos);
		int x2 = getIntronExsonPosition(element,range.getX2ByDirection(this.globalAlignViewModel),genomeStartXPos);
		Stack pointStack = new Stack();
		
		
		// Integer.MIN_VALUE marks that no exon has been traced yet, so the first exon starts the
		// path with moveTo.
		int prePos2 = Integer.MIN_VALUE;
		
		for(int i=0;i<alignRangeList.size();i++){
			range = (GlobalAlignRange)alignRangeList.get(i);
			x1 = getIntronExsonPosition(element,range.getX1ByDirection(this.globalAlignViewModel),genomeStartXPos);
			x2 = getIntronExsonPosition(element,range.getX2ByDirection(this.globalAlignViewModel),genomeStartXPos);
			
			if(prePos2 == Integer.MIN_VALUE){
				path.moveTo(x1, mainPos1);
			}else{
				path.lineTo(prePos2,intronPos2);
				path.lineTo(x1,intronPos2);
				pointStack.push(new Point2D.Float(prePos2,intronPos1));
				pointStack.push(new Point2D.Float((float)x1,intronPos1));
			}
			// Example, direction-position with exons 100 to 140 and 160 to 200: the forward edge
			// runs (100,bottom), (140,bottom), (140,bottom-m), (160,bottom-m), (160,bottom),
			// (200,bottom). The stack holds the matching top-edge points.
			path.lineTo(x1,mainPos2);
			path.lineTo(x2,mainPos2);
			pointStack.push(new Point2D.Float((float)x1,mainPos1));			
			pointStack.push(new Point2D.Float((float)x2,mainPos1));
			prePos2 = x2;
		}
		// The arrow width is computed from the last exon's pixel length only, not the whole gene.
		double px1 = x1;
		double px2 = x2;
		
		double geneLength = Math.abs(px2 - px1);
		double arrowHeight = this.globalAlignContext.getGeneDirectionWidth(geneLength);
		if(this.globalAlignViewModel.isDirectionPosition(element)){

			float px = (float)(x2 - arrowHeight);
			path.lineTo(px,(float)(mainPos2 - this.globalAlignContext.getGeneDirectionHeight()));
			// The last pushed corner is moved to the arrowhead's base X, so the return edge starts
			// from the back of the head.
			Point2D.Float pp = (Point2D.Float)pointStack.peek();
			pp.setLocation(px,pp.y);
		}else{

			float px =(float)(x2 + arrowHeight);
			path.lineTo(px,(float)(mainPos2 + this.globalAlignContext.getGeneDirectionHeight()));
			Point2D.Float pp = (Point2D.Float)pointStack.peek();
			pp.setLocation(px,pp.y);
		}
		
		int stackSize = pointStack.size();
		for(int i=0;i<stackSize;i++){
			Point2D.Float point = (Point2D.Float)pointStack.pop();
			path.lineTo(point.x,point.y);
		}
		path.closePath();
		return path;
	}
	
	/**
	 * x is an offset in bases from the element's start. Example: centre 1000, length 300 and x =
	 * 50 give base 900 before scaling and shifting by the genome start X.
	 */
	private int getIntronExsonPosition(GlobalAlignElement element,int x,double genomeStartXPos) {
		return (int)(genomeStartXPos + this.globalAlignContext.calcX(element.getViewPosition() - element.getLength()/2.0+x));
	}

	private GlobalAlign getGlobalAlign(){
		return this.globalAlignViewModel.getGlobalAlign();
	}
	
	private OrganismViewModel getOrganismViewModel(){
		return this.globalAlignViewModel.getOrganismViewModel();
	}
	
	/**
	 * Pixels per base at zoom 1, before beforeDraw applies the zoom and size factors.
	 */
	private double getGenomeScaleX(){
		return this.globalAlignContext.getAlignDrawWidth()/this.globalAlignPositionManager.getScaleLength();
	}

	GlobalAlignContext getGlobalAlignContext(){
		return this.globalAlignContext;
	}
	
	double getDrawWidth(){
		return this.globalAlignContext.getDrawWidth();
	}
	
	double getDrawHeight(){
		return this.globalAlignContext.getDrawHeight();
	}

	double getAlignStartX(){
		return this.globalAlignContext.getAlignStartX();
	}

	/**
	 * The index depends on abstract mode, which the position manager takes into account.
	 */
	int indexOfOrganism(int organismCode) {
		return this.globalAlignPositionManager.indexOfOrganism(organismCode,this.globalAlignViewModel.isViewAbstract());
	}
	
	boolean isOrganismTitleX(Point point) {
		return this.globalAlignContext.isOrganismTitleX(point);
	}

	/**
	 * Height is the last line's Y plus the arrow height, one side's label rows and the bottom
	 * margin. Example: 300 + 12 + 3 × 10 + 20 = 362. An empty Y list makes get(-1) throw.
	 */
	double calcHeight(){
		List genomeLineStartYList = this.globalAlignContext.getGenomeLineStartYList();
		double lastY = ((Double)genomeLineStartYList.get(genomeLineStartYList.size()-1)).doubleValue();
		lastY += this.globalAlignContext.getGeneDirectionHeight();
		lastY += (this.globalAlignContext.getLabelRowHeight() * this.globalAlignPositionManager.getGenomeLineOneSideLabelCount());
		lastY += this.globalAlignContext.getMarginBottom();
		return lastY;
	}
	
	/**
	 * Hit test: the click X is converted into view coordinates by adding the scroll offset, and
	 * ranges for the organism are scanned in list order. A hit needs the X inside the range and
	 * the click on the element's side of its genome line: above it for direction-position
	 * elements, below otherwise. The scan stops at the first range for which less is true, which
	 * relies on the list's order. Null means no hit or no map entry.
	 */
	GlobalAlignElement getGlobalAlignElement(String organismCode,int clickXPos,int clickYPos) {
		List list = (List)this.globalAlignViewModel.getSelectableAreaMap().get(organismCode);
		if(list==null)return null;
		int viewClickXPos = (int)(clickXPos + this.globalAlignPositionManager.getOffsetX());
		int organismIndex = getOrganismViewModel().indexOfOrganismCode(organismCode);
		double orgYPos = this.globalAlignContext.getGenomeLineStartY(organismIndex);
		for(Iterator it=list.iterator();it.hasNext();){
			GlobalAlignRange range = (GlobalAlignRange)it.next();
			if(range.contains(viewClickXPos)){
				GlobalAlignElement element = range.getGlobalAlignElement();
				if((globalAlignViewModel.isDirectionPosition(element) && orgYPos > clickYPos) || (!globalAlignViewModel.isDirectionPosition(element) && orgYPos < clickYPos)){
					return range.getGlobalAlignElement();
				}
			}else if(range.less(viewClickXPos)){
				break;
			}
		}
		return null;
	}
	

	void moveLeft() {
		this.globalAlignPositionManager.moveLeft();
	}
	void moveRight(){
		this.globalAlignPositionManager.moveRight();
	}
	/**
	 * Ignored unless zoom-out scale mode or adjust mode is on.
	 */
	void moveCenter(Set groupSet){
		if(!this.globalAlignViewModel.isSetZoomoutScale() && !this.globalAlignViewModel.isAdjustMode())return;
		this.globalAlignPositionManager.moveCenter(groupSet);
	}
	void zoom(double originalScaleZoomRate) {
		this.globalAlignPositionManager.zoom(originalScaleZoomRate);
	}

	void changeCentralPosition(GlobalAlignGroup group,GlobalAlignElement element){
		this.globalAlignPositionManager.changeCentralPosition(group,element);
	}

	/**
	 * After the width changes, the view model is told the genome length now drawn and the new
	 * width so the detail display follows.
	 */
	void setDrawWidth(double width) {
		this.globalAlignContext.setDrawWidth(width);
		this.globalAlignViewModel.updateDetailDisplay(this.globalAlignPositionManager.getDrawGenomeLength(),this.globalAlignContext.getDrawWidth());
	}
	/**
	 * The height set here is overwritten by calcHeight on the next beforeDraw.
	 */
	void setDrawSize(double width, double height) {
		this.globalAlignContext.setDrawWidth(width);
		this.globalAlignContext.setDrawHeight(height);
		this.globalAlignViewModel.updateDetailDisplay(this.globalAlignPositionManager.getDrawGenomeLength(),this.globalAlignContext.getDrawWidth());
	}
	/**
	 * Copies the manager's current clickable ranges into the view model, where
	 * getGlobalAlignElement reads them.
	 */
	void updateSelectableAreaMap() {
		this.globalAlignViewModel.setSelectableAreaMap(this.globalAlignPositionManager.getSelectableAreaMap());
	}

	
	
	/**
	 * These setters let clone relink the copied renderer to its own context, model and manager.
	 */
	private void setGlobalAlignContext(GlobalAlignContext globalAlignContext) {
		this.globalAlignContext = globalAlignContext;
	}
	private void setGlobalAlignViewModel(GlobalAlignViewModel globalAlignViewModel) {
		this.globalAlignViewModel = globalAlignViewModel;
	}
	private GlobalAlignPositionManager getGlobalAlignPositionManager() {
		return this.globalAlignPositionManager;
	}
	private void setGlobalAlignPositionManager(GlobalAlignPositionManager globalAlignPositionManager) {
		this.globalAlignPositionManager = globalAlignPositionManager;
	}

	
	
	/**
	 * The context and view model are cloned, and the position manager is re-linked to those
	 * copies, so the clone can change its zoom or position without touching the original. The
	 * gradient is shared with the original; the scale renderer is made anew on the copies. If
	 * cloning is not supported this returns the same renderer.
	 */
	protected Object clone(){
		try{	
			GlobalAlignRenderer renderer = (GlobalAlignRenderer)super.clone();

			GlobalAlignContext context = (GlobalAlignContext)this.globalAlignContext.clone();
			GlobalAlignViewModel model = (GlobalAlignViewModel)this.globalAlignViewModel.clone();
			renderer.setGlobalAlignContext(context);
			renderer.setGlobalAlignViewModel(model);
			// super.clone copies fields shallowly, so at this point the copy still returns the
			// original's manager, which is then cloned and relinked to the copied context and
			// model.
			GlobalAlignPositionManager manager = (GlobalAlignPositionManager)renderer.getGlobalAlignPositionManager().clone();
			manager.setGlobalAlignContext(context);
			manager.setGlobalAlignViewModel(model);
			renderer.setGlobalAlignPositionManager(manager);
			renderer.scaleRenderer = new GlobalAlignScaleRenderer(model, context, manager);

			return renderer;
		}catch(CloneNotSupportedException e){
			return this;
		}
	}
	
	/**
	 * Orders groups whose primary colour drawable for the reference organism is labelled "Base
	 * Color" before all others. Every other pair compares equal, so a stable sort keeps their
	 * existing order.
	 */
	class GroupListComparator implements Comparator<GlobalAlignGroup>{
		Organism ref_organism;
	
		GroupListComparator(Organism ref_organism){
			this.ref_organism = ref_organism;
		}
	
		@Override
		public int compare(GlobalAlignGroup g1, GlobalAlignGroup g2) {
			ColorDrawable cd_1 = ColorFacade.getInstance().getPrimaryColorDrawable(g1.getCluster(), ref_organism);
			ColorDrawable cd_2 = ColorFacade.getInstance().getPrimaryColorDrawable(g2.getCluster(), ref_organism);
			if (cd_1.getNodeLabel().equals("Base Color") && !cd_2.getNodeLabel().equals("Base Color")){
				return -1;
			} else if (cd_2.getNodeLabel().equals("Base Color") && !cd_1.getNodeLabel().equals("Base Color")){
				return 1;
			} else{
				return 0;
			}
		}
	}
}

package cgdp.recog.align;

import cgdp.recog.data.Chromosome;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.Range;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Places the genomes and genes of the genome comparison view.
 * <p>
 * All organisms share one axis in bases whose 0 is the middle of the view at zoom 1; the view
 * shows the part from the model's start position, {@link #getScaleLength()} divided by the zoom
 * long. Each organism's genome line starts at its line origin on that axis, and the view
 * position of a gene is its distance from there. In simple mode all chromosomes are laid end to
 * end and centred. In adjust mode only the main chromosome is shown, moved by its central
 * position so that the genes of a chosen group line up; a circular chromosome is centred on the
 * central position and wraps round.
 */
class GlobalAlignPositionManager implements Cloneable {

    /** Part of the shown length that one move goes. */
    private static final double MOVE_RATE = 0.25;
    /** Space between the areas of two organisms. */
    private static final double ORGANISM_SPACE = 16;

    private GlobalAlignViewModel globalAlignViewModel;
    private GlobalAlignContext globalAlignContext = new GlobalAlignContext();
    /** organism code -> line origin on the shared axis (Double) */
    private Map lineOriginMap = new HashMap();
    /** organism code -> the shown elements ordered by view position */
    private Map viewElementListMap = new HashMap();
    private double rowHeight;

    GlobalAlignPositionManager(GlobalAlignViewModel globalAlignViewModel) {
        this.globalAlignViewModel = globalAlignViewModel;
    }

    GlobalAlignContext getGlobalAlignContext() {
        return globalAlignContext;
    }

    void setGlobalAlignContext(GlobalAlignContext globalAlignContext) {
        this.globalAlignContext = globalAlignContext;
    }

    void setGlobalAlignViewModel(GlobalAlignViewModel globalAlignViewModel) {
        this.globalAlignViewModel = globalAlignViewModel;
    }

    GlobalAlignViewModel getGlobalAlignViewModel() {
        return globalAlignViewModel;
    }

    private GlobalAlign getGlobalAlign() {
        return globalAlignViewModel.getGlobalAlign();
    }

    private List getViewOrganismList() {
        return globalAlignViewModel.getOrganismViewModel().getViewOrganismList();
    }

    static double adjustPointForIncludeDrawArea(double x, double min, double max) {
        // Clamps x into [min, max].
        return Math.max(min, Math.min(max, x));
    }

    static boolean containsRange(double x, double min, double max) {
        // Both ends are inclusive.
        return min <= x && x <= max;
    }

    // ---------------------------------------------------------------------------------------
    // the axis
    // ---------------------------------------------------------------------------------------

    /**
     * @return the bases shown at zoom 1: the longest main chromosome in adjust mode, the longest
     *         genome in simple mode
     */
    double getScaleLength() {
        // Starting at 1 keeps the length above 0, even with no shown organisms, because it is
        // divided by the zoom and used as the view width.
        double length = 1;
        for (Iterator it = getViewOrganismList().iterator(); it.hasNext();) {
            String code = ((Organism) it.next()).getOrganismCode();
            Chromosome main = getGlobalAlign().getMainChromosome(code);
            if (globalAlignViewModel.isAdjustMode() && main != null) {
                length = Math.max(length, main.getLength());
            } else {
                length = Math.max(length, getGlobalAlign().getAllChromosomeLengthByOrganism(code));
            }
        }
        return length;
    }

    /** @return the bases shown at the current zoom */
    double getDrawGenomeLength() {
        // For example, a scale length of 4,000,000 at zoom 2 shows 2,000,000 bases.
        return getScaleLength() / globalAlignViewModel.getZoomScale();
    }

    double getOffsetX() {
        return globalAlignContext.calcX(globalAlignViewModel.getStartPosition());
    }

    double getDrawLimitLeft() {
        return getOffsetX();
    }

    double getDrawLimitRight() {
        return getOffsetX() + globalAlignContext.getAlignDrawWidth();
    }

    double getLineOrigin(String organismCode) {
        Double origin = (Double) lineOriginMap.get(organismCode);
        // An organism not yet placed has its line origin at 0.
        return origin == null ? 0.0 : origin.doubleValue();
    }

    double getGenomeLineStartX(String organismCode) {
        return globalAlignContext.calcX(getLineOrigin(organismCode));
    }

    /** Start of the line of all chromosomes laid end to end. */
    double getGenomeLineStartX_new(String organismCode) {
        return getGenomeLineStartX(organismCode);
    }

    /** Distance of a chromosome's position from the main chromosome's central point in adjust mode. */
    private double getBase(Chromosome chromosome) {
        // In adjust mode the central position of a linear chromosome is counted from its middle,
        // and that of a circular one from its start.
        return chromosome.isCircular() ? 0.0 : chromosome.getLength() / 2.0;
    }

    /** @return the position counted in the direction the chromosome is shown */
    private double orient(double position, Chromosome chromosome) {
        // A reversed chromosome counts from its far end. Applying this twice gives back the
        // position, so toMainPosition can undo it.
        return globalAlignViewModel.isReverseGenome(chromosome.getId()) ? chromosome.getLength() - position : position;
    }

    void initGenomeLineStartPositionMap() {
        lineOriginMap.clear();
        for (Iterator it = getGlobalAlign().getOrganismList().iterator(); it.hasNext();) {
            String code = ((Organism) it.next()).getOrganismCode();
            double total = getGlobalAlign().getAllChromosomeLengthByOrganism(code);
            Chromosome main = getGlobalAlign().getMainChromosome(code);
            // Simple mode centres the whole genome on 0. A 5,000,000-base genome starts at
            // -2,500,000.
            double origin = -total / 2.0;
            if (globalAlignViewModel.isAdjustMode() && main != null && !main.isCircular()) {
                // For a linear main chromosome, the origin is chosen so that its view position
                // equals its oriented position. For example, with length 1,000,000 and central
                // position 100,000, the origin is -600,000, and the gene at oriented 600,000 lies
                // at axis 0. A circular main chromosome keeps the simple origin, and its wrapping
                // goes into the view positions instead.
                origin = -getBase(main) - globalAlignViewModel.getCentralPosition(code, main.getId());
            }
            lineOriginMap.put(code, new Double(origin));
        }
    }

    /**
     * Places every gene of every organism and keeps the shown ones of each shown organism in
     * order of their view position.
     */
    void updateViewPosition() {
        initGenomeLineStartPositionMap();
        boolean adjust = globalAlignViewModel.isAdjustMode();
        for (Iterator it = getGlobalAlign().getOrganismList().iterator(); it.hasNext();) {
            String code = ((Organism) it.next()).getOrganismCode();
            List chromosomeList = getGlobalAlign().getChromosomeList(code);
            Chromosome main = getGlobalAlign().getMainChromosome(code);
            Map offsetMap = new HashMap();
            double offset = 0;
            // These are the offsets of the chromosomes laid end to end, in list order. With
            // lengths 3,000,000 and 200,000, the second starts at 3,000,000.
            for (Iterator c = chromosomeList.iterator(); c.hasNext();) {
                Chromosome chromosome = (Chromosome) c.next();
                offsetMap.put(new Integer(chromosome.getId()), new Double(offset));
                offset += chromosome.getLength();
            }
            double origin = getLineOrigin(code);
            for (Iterator g = getGlobalAlign().getGlobalAlignGroupList().iterator(); g.hasNext();) {
                GlobalAlignGroup group = (GlobalAlignGroup) g.next();
                for (Iterator e = group.getAlignElementList(code).iterator(); e.hasNext();) {
                    GlobalAlignElement element = (GlobalAlignElement) e.next();
                    Chromosome chromosome = getGlobalAlign().getChromosome(code, element.getChromID());
                    double position = orient(element.getPosition(), chromosome);
                    // Non-main chromosomes get end-to-end positions even in adjust mode.
                    if (adjust && chromosome == main) {
                        element.setViewPosition(calcAxisPosition(code, main, position) - origin);
                    } else {
                        // The element's chromosome must be in the organism's chromosome list, or
                        // this lookup fails.
                        element.setViewPosition(((Double) offsetMap.get(new Integer(chromosome.getId()))).doubleValue() + position);
                    }
                }
            }
        }
        viewElementListMap.clear();
        for (Iterator it = getViewOrganismList().iterator(); it.hasNext();) {
            String code = ((Organism) it.next()).getOrganismCode();
            List list = globalAlignViewModel.getGlobalAlignElementList(code, globalAlignViewModel.getViewGlobalAlignGroupList());
            Collections.sort(list, new GlobalAlignElementComparator());
            viewElementListMap.put(code, list);
        }
    }

    /**
     * @return where an oriented position of the main chromosome lies on the shared axis in
     *         adjust mode
     */
    private double calcAxisPosition(String organismCode, Chromosome main, double position) {
        double v = position - getBase(main) - globalAlignViewModel.getCentralPosition(organismCode, main.getId());
        if (main.isCircular()) {
            double length = main.getLength();
            // This wraps v into [-length/2, length/2). With a length of 1,000, 700 becomes -300
            // and -600 becomes 400.
            v = v - Math.floor((v + length / 2.0) / length) * length;
        }
        return v;
    }

    List getViewGlobalAlignElementList(String organismCode) {
        List list = (List) viewElementListMap.get(organismCode);
        return list == null ? new ArrayList() : list;
    }

    /**
     * Turns the chromosomes as the model's arrangement type asks: each chromosome is shown
     * reversed when most genes of its core groups run against the reference genome's gene, or
     * against the direction most genomes give the group.
     */
    void reverseGenome() {
        Set reverseSet = new HashSet();
        // Positive arrangement reverses nothing and clears any earlier reversal.
        if (!globalAlignViewModel.isDirArrangePositive()) {
            List groups = new ArrayList();
            for (Iterator it = globalAlignViewModel.getViewGlobalAlignGroupList().iterator(); it.hasNext();) {
                GlobalAlignGroup group = (GlobalAlignGroup) it.next();
                if (group.isCore()) {
                    groups.add(group);
                }
            }
            // With no core groups shown, every shown group votes.
            if (groups.isEmpty()) {
                groups = globalAlignViewModel.getViewGlobalAlignGroupList();
            }
            String reference = globalAlignViewModel.getReferenceOrganismCode();
            boolean byReference = globalAlignViewModel.isDirArrangeReferenceGenome();
            Map voteMap = new HashMap();
            for (Iterator it = groups.iterator(); it.hasNext();) {
                GlobalAlignGroup group = (GlobalAlignGroup) it.next();
                int direction = byReference ? getDirection(group, Collections.singletonList(reference))
                        : getDirection(group, globalAlignViewModel.getViewOrganismCodeList());
                // A group whose direction is 0 has no genes in the deciding organisms and casts no
                // votes.
                for (Iterator o = globalAlignViewModel.getViewOrganismCodeList().iterator(); direction != 0 && o.hasNext();) {
                    String code = (String) o.next();
                    // In reference mode the reference genome does not vote, so it is never
                    // reversed.
                    if (byReference && code.equals(reference)) {
                        continue;
                    }
                    for (Iterator e = group.getAlignElementList(code).iterator(); e.hasNext();) {
                        GlobalAlignElement element = (GlobalAlignElement) e.next();
                        Integer chromId = new Integer(element.getChromID());
                        int vote = voteMap.containsKey(chromId) ? ((Integer) voteMap.get(chromId)).intValue() : 0;
                        // Each gene adds 1 when it runs with the group's direction and -1
                        // otherwise. A chromosome is reversed only when its total is negative, so
                        // a tie keeps it as it is.
                        voteMap.put(chromId, new Integer(vote + ((element.isPositive() ? 1 : -1) == direction ? 1 : -1)));
                    }
                }
            }
            for (Iterator it = voteMap.keySet().iterator(); it.hasNext();) {
                Object chromId = it.next();
                if (((Integer) voteMap.get(chromId)).intValue() < 0) {
                    reverseSet.add(chromId);
                }
            }
        }
        globalAlignViewModel.setReverseChromIdSet(reverseSet);
    }

    /**
     * @return 1 or -1, the direction most genes of the group in the organisms have, 0 when they
     *         have none
     */
    private int getDirection(GlobalAlignGroup group, List organismCodeList) {
        int sum = 0;
        boolean exist = false;
        for (Iterator o = organismCodeList.iterator(); o.hasNext();) {
            for (Iterator e = group.getAlignElementList((String) o.next()).iterator(); e.hasNext();) {
                sum += ((GlobalAlignElement) e.next()).isPositive() ? 1 : -1;
                exist = true;
            }
        }
        // An even split counts as direction 1.
        return !exist ? 0 : (sum >= 0 ? 1 : -1);
    }

    void changeCoordinateGenePositionByChangeAdjustMode(boolean adjustMode) {
        updateViewPosition();
        // After a mode change, the view is centred on axis 0.
        globalAlignViewModel.setStartPosition(-getDrawGenomeLength() / 2.0);
    }

    // ---------------------------------------------------------------------------------------
    // moves
    // ---------------------------------------------------------------------------------------

    void moveLeft() {
        // With 2,000,000 bases shown, one move goes 500,000.
        globalAlignViewModel.setStartPosition(globalAlignViewModel.getStartPosition() - getDrawGenomeLength() * MOVE_RATE);
    }

    void moveRight() {
        globalAlignViewModel.setStartPosition(globalAlignViewModel.getStartPosition() + getDrawGenomeLength() * MOVE_RATE);
    }

    /**
     * Keeps the middle of the view while the zoom changes to the given magnification.
     */
    void zoom(double zoomScale) {
        // For example, start -1,000,000 with 2,000,000 shown gives a centre of 0. Zooming until
        // 1,000,000 are shown then puts the start at -500,000.
        double center = globalAlignViewModel.getStartPosition() + getDrawGenomeLength() / 2.0;
        globalAlignViewModel.setZoomScale(zoomScale);
        globalAlignViewModel.setStartPosition(center - getDrawGenomeLength() / 2.0);
        globalAlignViewModel.updateDetailDisplay(getDrawGenomeLength(), globalAlignContext.getDrawWidth());
    }

    /** Moves the view so that the element is in its middle. */
    private void moveCenter(GlobalAlignElement element) {
        // A point on the shared axis is the organism's line origin plus the element's view
        // position.
        double axisPosition = getLineOrigin(element.getOrganismCode()) + element.getViewPosition();
        globalAlignViewModel.setStartPosition(axisPosition - getDrawGenomeLength() / 2.0);
    }

    /**
     * Moves the view to the gene of the groups in the reference genome, or else in the first shown
     * organism that has one.
     */
    void moveCenter(Set groupSet) {
        List codes = new ArrayList(globalAlignViewModel.getViewOrganismCodeList());
        // The code is removed before being put first, so the reference is not searched twice.
        codes.remove(globalAlignViewModel.getReferenceOrganismCode());
        codes.add(0, globalAlignViewModel.getReferenceOrganismCode());
        for (Iterator c = codes.iterator(); c.hasNext();) {
            List list = getViewGlobalAlignElementList((String) c.next());
            for (Iterator it = list.iterator(); it.hasNext();) {
                GlobalAlignElement element = (GlobalAlignElement) it.next();
                if (groupSet.contains(element.getGlobalAlignGroup())) {
                    moveCenter(element);
                    return;
                }
            }
        }
    }

    /**
     * In adjust mode lines up the genes of the group: the central position of each organism's
     * main chromosome becomes its gene of the group (the given element for its organism). Then the
     * element is moved to the middle of the view.
     */
    void changeCentralPosition(GlobalAlignGroup group, GlobalAlignElement element) {
        if (group == null || element == null) {
            return;
        }
        if (globalAlignViewModel.isAdjustMode()) {
            for (Iterator it = getGlobalAlign().getOrganismList().iterator(); it.hasNext();) {
                String code = ((Organism) it.next()).getOrganismCode();
                Chromosome main = getGlobalAlign().getMainChromosome(code);
                // The clicked organism uses the given element. The other organisms use their first
                // element of the group on the main chromosome.
                GlobalAlignElement target = code.equals(element.getOrganismCode()) ? element : null;
                for (Iterator e = group.getAlignElementList(code).iterator(); target == null && e.hasNext();) {
                    GlobalAlignElement candidate = (GlobalAlignElement) e.next();
                    if (main.equalsChromId(candidate.getChromID())) {
                        target = candidate;
                    }
                }
                // An organism whose chosen gene is not on its main chromosome keeps its central
                // position.
                if (target != null && main.equalsChromId(target.getChromID())) {
                    // This makes calcAxisPosition give 0 for the target, lining up every chosen
                    // gene at axis 0.
                    globalAlignViewModel.setCentralPosition(code, main.getId(), orient(target.getPosition(), main) - getBase(main));
                }
            }
            // View positions depend on the central positions, so they are placed again here. In
            // simple mode the view only moves.
            updateViewPosition();
        }
        moveCenter(element);
    }

    /**
     * @return the positions of the reference genome shown for the organism: on its main
     *         chromosome in adjust mode, on its chromosomes laid end to end in simple mode
     */
    Range getViewRange(String organismCode) {
        double start = globalAlignViewModel.getStartPosition();
        double end = start + getDrawGenomeLength();
        Chromosome main = getGlobalAlign().getMainChromosome(organismCode);
        if (!globalAlignViewModel.isAdjustMode() || main == null) {
            double total = getGlobalAlign().getAllChromosomeLengthByOrganism(organismCode);
            double origin = getLineOrigin(organismCode);
            // Casting to int truncates. The range is clamped to [1, total length].
            return new Range((int) Math.max(1, start - origin), (int) Math.min(total, end - origin));
        }
        return new Range(toMainPosition(organismCode, main, start), toMainPosition(organismCode, main, end));
    }

    /**
     * @return the position on the main chromosome that lies at the point of the shared axis in
     *         adjust mode
     */
    int toMainPosition(String organismCode, Chromosome main, double axisPosition) {
        double length = main.getLength();
        // This undoes calcAxisPosition. A circular chromosome wraps into [0, length); a linear one
        // is clamped to its ends before the orientation is undone.
        double position = axisPosition + getBase(main) + globalAlignViewModel.getCentralPosition(organismCode, main.getId());
        if (main.isCircular()) {
            position = position - Math.floor(position / length) * length;
        } else {
            position = Math.max(0, Math.min(length, position));
        }
        position = orient(position, main);
        return (int) Math.max(1, Math.min(length, position));
    }

    // ---------------------------------------------------------------------------------------
    // rows
    // ---------------------------------------------------------------------------------------

    int getGenomeLineOneSideLabelCount() {
        // No label rows are kept when the labels are hidden.
        return globalAlignViewModel.isShowLocusTagForView() ? globalAlignViewModel.getMaxLabelRowCount() : 0;
    }

    /** Distance from the genome line to the far edge of the genes. */
    double getGeneHeightFromGenomeLine() {
        if (globalAlignViewModel.isViewAbstract()) {
            return globalAlignContext.getGeneHeight() / 2.0 + 2;
        }
        return globalAlignContext.getGeneDirectionHeight() + 2;
    }

    /**
     * @return the y of each shown organism's genome line, leaving room above and below the line
     *         for its genes and labels and for the organism name and place written at its left
     */
    List calcGenomeLineStartY(FontMetrics fontMetrics) {
        double oneSide = getGeneHeightFromGenomeLine()
                + getGenomeLineOneSideLabelCount() * globalAlignContext.getLabelRowHeight();
        double text = fontMetrics.getHeight() * 2;
        // A row is as high as the larger of the two sides of genes and labels or two text lines,
        // plus the space between organisms. For example, a side of 20 with text of 30 gives a row
        // of 56.
        rowHeight = Math.max(oneSide * 2, text) + ORGANISM_SPACE;
        double y = globalAlignContext.getMarginTop() + Math.max(oneSide, fontMetrics.getAscent());
        List list = new ArrayList();
        for (int i = 0; i < getViewOrganismList().size(); i++) {
            list.add(new Double(y + i * rowHeight));
        }
        return list;
    }

    /**
     * @return the row of the organism whose area holds the y, -1 when none
     */
    int indexOfOrganism(int y, boolean isViewAbstract) {
        List list = globalAlignContext.getGenomeLineStartYList();
        for (int i = 0; i < list.size(); i++) {
            // The rows are rowHeight apart, so each y matches at most one line, and the first
            // match is taken. rowHeight is the one from the last calcGenomeLineStartY.
            if (Math.abs(y - ((Double) list.get(i)).doubleValue()) <= rowHeight / 2.0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the top of the gene: on the line in the abstract view, else above the line for a gene
     *         drawn pointing right and below it for one pointing left
     */
    double getGeneStartY(GlobalAlignElement element, double genomeLineY) {
        if (globalAlignViewModel.isViewAbstract()) {
            return genomeLineY - globalAlignContext.getGeneHeight() / 2.0;
        }
        if (globalAlignViewModel.isDirectionPosition(element)) {
            return genomeLineY - 1 - globalAlignContext.getGeneHeight();
        }
        return genomeLineY + 1;
    }

    /** Labels of the genes of one organism on one side of the line share rows. */
    String createLabelRowKey(GlobalAlignElement element) {
        if (globalAlignViewModel.isViewAbstract()) {
            return element.getOrganismCode();
        }
        // These suffixes must match the row keys made in initLabelMaxXMap.
        return element.getOrganismCode() + (globalAlignViewModel.isDirectionPosition(element) ? "+" : "-");
    }

    /**
     * @return for each row key, the right end of the last label of each label row, all the given
     *         value
     */
    Map initLabelMaxXMap(double initValue) {
        Map map = new HashMap();
        // All three keys are made for each organism, so a lookup never misses in either view mode.
        String[] sides = {"", "+", "-"};
        for (Iterator it = globalAlignViewModel.getViewOrganismCodeList().iterator(); it.hasNext();) {
            String code = (String) it.next();
            for (int s = 0; s < sides.length; s++) {
                List rows = new ArrayList();
                for (int i = 0; i < globalAlignViewModel.getMaxLabelRowCount(); i++) {
                    rows.add(new Double(initValue));
                }
                map.put(code + sides[s], rows);
            }
        }
        return map;
    }

    /**
     * @return organism code -> the areas of the genes shown, in panel x plus the offset, ordered
     *         by their left end
     */
    Map getSelectableAreaMap() {
        final Map map = new HashMap();
        final int alignStartX = (int) globalAlignContext.getAlignStartX();
        new GlobalAlignElementLoopExecuter(this) {
            protected boolean loopGlobalAlignElement(GlobalAlignElement element, int viewStartX, int viewEndX) {
                List list = (List) map.get(element.getOrganismCode());
                if (list == null) {
                    list = new ArrayList();
                    map.put(element.getOrganismCode(), list);
                }
                // Each area is at least 1 pixel wide, so a gene narrower than a pixel can still be
                // picked.
                list.add(new GlobalAlignRange(viewStartX + alignStartX, Math.max(viewStartX + 1, viewEndX) + alignStartX, element));
                return true;
            }
        }.execute();
        for (Iterator it = map.values().iterator(); it.hasNext();) {
            Collections.sort((List) it.next(), new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((GlobalAlignRange) o1).getX1() - ((GlobalAlignRange) o2).getX1();
                }
            });
        }
        return map;
    }

    /**
     * @return the x range of the element in the drawing, before the offset is taken off
     */
    double[] getElementX(GlobalAlignElement element) {
        double length = element.getLength();
        if (length < 0) {
            // The chromosome length is added to a negative element length before drawing.
            length += getGlobalAlign().getChromosome(element.getOrganismCode(), element.getChromID()).getLength();
        }
        double startX = getGenomeLineStartX(element.getOrganismCode());
        // The gene is centred on its view position.
        return new double[] {startX + globalAlignContext.calcX(element.getViewPosition() - length / 2.0),
                startX + globalAlignContext.calcX(element.getViewPosition() + length / 2.0)};
    }

    protected Object clone() {
        try {
            // The copy is shallow: it shares the model, context and maps with this manager.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }
}

package cgdp.recog.coregenome;

import cgdp.recog.observer.ApplicationObservable;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Model of the core genome view: the alignment, its condition, the zoom scale, the ortholog
 * groups shown on the main view (the first one and how many; the alignment is circular), the
 * selected groups and the pending settings of the genome comparison view.
 */
public class CoreGenomeViewModel {

    /**
     * Must stay sorted smallest first: zoom in takes the first larger scale and zoom out the last
     * smaller one.
     */
    private static final List ZOOM_SCALE_LIST = Arrays.asList(new Double[] { new Double(0.25),
            new Double(0.5), new Double(0.75), new Double(1.0), new Double(1.5), new Double(2.0) });

    private GenomeAlign genomeAlign;

    private CoreGenomeAlignmentCondition condition;

    private ApplicationObservable observable;

    private CoreCommonParamDTO coreCommonParamDTO;

    private CoreGenomeSearch coreGenomeSearch = new CoreGenomeSearch(this);

    private double zoomScale = 1.0;

    private int viewOrthologGroupStartIndexOnMain;

    /**
     * Starts at 1; the getter caps it at the group count.
     */
    private int viewOrthologGroupCountOnMain = 1;

    /** ids of the selected ortholog groups */
    private Set selectedOrthologGroupIdSet = new HashSet();

    /** per group, the shown organisms connected to the next group; null when to be counted */
    private int[] connectionDepths;

    /**
     * Takes over the alignment, condition and first group of another model (the view settings of
     * this one stay).
     */
    public void copy(CoreGenomeViewModel model) {
        this.genomeAlign = model.genomeAlign;
        this.condition = model.condition;
        this.viewOrthologGroupStartIndexOnMain = model.viewOrthologGroupStartIndexOnMain;
        this.coreCommonParamDTO = null;
        this.coreGenomeSearch = new CoreGenomeSearch(this);
        this.selectedOrthologGroupIdSet = new HashSet();
        this.connectionDepths = null;
    }

    public GenomeAlign getGenomeAlign() {
        return genomeAlign;
    }

    public void setGenomeAlign(GenomeAlign genomeAlign) {
        this.genomeAlign = genomeAlign;
        // Connection depths depend on the alignment, so they are counted again on the next call.
        this.connectionDepths = null;
    }

    public CoreGenomeAlignmentCondition getCondition() {
        return condition;
    }

    public void setCondition(CoreGenomeAlignmentCondition condition) {
        this.condition = condition;
        // Connection depths depend on the shown organisms of the condition, so they are counted
        // again on the next call.
        this.connectionDepths = null;
    }

    /**
     * @return a copy of the condition holding the first group of the main view
     */
    public CoreGenomeAlignmentCondition createCoreGenomeAlignmentCondition() {
        CoreGenomeAlignmentCondition c = condition.copy();
        // Scrolling moves the model's start index but not the condition's, so the current one is
        // put into the copy.
        c.setViewOrthologGroupStartIndexOnMain(viewOrthologGroupStartIndexOnMain);
        return c;
    }

    public boolean equalsReferenceOrganism(Organism organism) {
        // Expects the condition to have a reference organism.
        return getReferenceOrganism().equalsOrganism(organism);
    }

    public boolean equalsOrthologGroupLabelType(int labelType) {
        return condition.getOrthologGroupLabelType() == labelType;
    }

    public boolean equalsWindowSize(int windowSize) {
        return condition.getWindowSize() == windowSize;
    }

    public Organism getReferenceOrganism() {
        return condition.getReferenceOrganism();
    }

    /**
     * @return the codes of all organisms of the alignment
     */
    public List getOrganismCodeList() {
        return OrganismUtil.getOrganismCodeList(genomeAlign.getOrganismList());
    }

    public List getViewOrganismList() {
        return condition.getViewOrganismList();
    }

    public List getViewOrganismCodeList() {
        return OrganismUtil.getOrganismCodeList(getViewOrganismList());
    }

    public void setObservable(ApplicationObservable observable) {
        this.observable = observable;
    }

    /**
     * Notifies the panels; a change of the first group is applied to this model first.
     */
    public void nodifyObservers(ApplicationObserverEvent evt) {
        // The start index is set, and wrapped, before the observers run, so they read the new
        // value.
        if (evt instanceof CoreGenomeChangeStartIndexEvent) {
            setViewOrthologGroupStartIndexOnMain(((CoreGenomeChangeStartIndexEvent) evt).getStartIndex());
        }
        // Without an observable, the start index still changes in the model.
        if (observable != null) {
            observable.notifyObservers(evt);
        }
    }

    public CoreCommonParamDTO getCoreCommonParamDTO() {
        return coreCommonParamDTO;
    }

    public void setCoreCommonParamDTO(CoreCommonParamDTO coreCommonParamDTO) {
        this.coreCommonParamDTO = coreCommonParamDTO;
    }

    public void clearCoreCommonParamDTO() {
        this.coreCommonParamDTO = null;
    }

    public CoreGenomeSearch getCoreGenomeSearch() {
        return coreGenomeSearch;
    }

    // ------------------------------------------------------------------
    // zoom

    /**
     * @return the zoom scales (Double), smallest first
     */
    public List getZoomScaleList() {
        return ZOOM_SCALE_LIST;
    }

    public double getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(double zoomScale) {
        this.zoomScale = zoomScale;
    }

    /**
     * The next larger scale, or the current one at the top (2.0), which canZoomin reads as no. A
     * scale not in the list also works: 0.6 gives 0.75.
     */
    public double getZoominScale() {
        for (Iterator it = ZOOM_SCALE_LIST.iterator(); it.hasNext();) {
            double scale = ((Double) it.next()).doubleValue();
            if (scale > zoomScale) {
                return scale;
            }
        }
        return zoomScale;
    }

    /**
     * The next smaller scale: 1.0 gives 0.75, and 0.25 stays 0.25.
     */
    public double getZoomoutScale() {
        double result = zoomScale;
        for (Iterator it = ZOOM_SCALE_LIST.iterator(); it.hasNext();) {
            double scale = ((Double) it.next()).doubleValue();
            if (scale < zoomScale) {
                result = scale;
            }
        }
        return result;
    }

    public boolean canZoomin() {
        // An exact comparison is enough, because the result is either a list value or zoomScale
        // itself.
        return getZoominScale() != zoomScale;
    }

    public boolean canZoomout() {
        return getZoomoutScale() != zoomScale;
    }

    // ------------------------------------------------------------------
    // ortholog groups on the main view

    public int getOrthologGroupSize() {
        return genomeAlign.getOrthologGroupSize();
    }

    /**
     * @param index any index; the alignment is circular
     */
    public OrthologGroup getOrthologGroup(int index) {
        return genomeAlign.getOrthologGroup(normalizeIndex(index));
    }

    private int normalizeIndex(int index) {
        int size = getOrthologGroupSize();
        // Wraps any index, negatives too: with size 10, -1 gives 9 and 23 gives 3. With no groups
        // it returns 0.
        return size == 0 ? 0 : (index % size + size) % size;
    }

    public int getViewOrthologGroupStartIndexOnMain() {
        return viewOrthologGroupStartIndexOnMain;
    }

    public void setViewOrthologGroupStartIndexOnMain(int index) {
        this.viewOrthologGroupStartIndexOnMain = normalizeIndex(index);
    }

    /**
     * @return the number of groups the main view shows (at most all groups)
     */
    public int getViewOrthologGroupCountOnMain() {
        // Capped so a circular view never shows a group twice.
        return Math.min(viewOrthologGroupCountOnMain, getOrthologGroupSize());
    }

    public void setViewOrthologGroupCountOnMain(int count) {
        this.viewOrthologGroupCountOnMain = count;
    }

    /**
     * @return the first group that puts the group of the index in the middle of the main view
     */
    public int calcStartOrthologGroupIndexByCenterIndex(int centerIndex) {
        // For example, with 9 groups shown, centre 20 gives start 16; the result wraps like any
        // index.
        return normalizeIndex(centerIndex - getViewOrthologGroupCountOnMain() / 2);
    }

    /**
     * Puts the group of the index (none when -1) in the middle of the main view.
     */
    public void moveViewOrthologGroupStartIndexForCenter(int index) {
        if (index >= 0) {
            setViewOrthologGroupStartIndexOnMain(calcStartOrthologGroupIndexByCenterIndex(index));
        }
    }

    /**
     * @return true when the group of the index is on the main view
     */
    boolean isViewOrthologGroup(int index) {
        // Counts forward around the circle from the first shown group. For example, with 100
        // groups, start 95 and 10 shown, index 2 is 7 steps on, so it is shown.
        return normalizeIndex(index - viewOrthologGroupStartIndexOnMain) < getViewOrthologGroupCountOnMain();
    }

    public void moveLeft() {
        // Goes through nodifyObservers, so 0 - 1 wraps to the last group and the panels are told.
        nodifyObservers(new CoreGenomeChangeStartIndexEvent(this, viewOrthologGroupStartIndexOnMain - 1));
    }

    public void moveRight() {
        nodifyObservers(new CoreGenomeChangeStartIndexEvent(this, viewOrthologGroupStartIndexOnMain + 1));
    }

    // ------------------------------------------------------------------
    // selection and connections

    public Set getSelectedOrthologGroupIdSet() {
        return selectedOrthologGroupIdSet;
    }

    public void setSelectedOrthologGroupIdSet(Set selectedOrthologGroupIdSet) {
        // Copied, so an immutable set such as Collections.singleton can be passed and the caller's
        // set is not shared.
        this.selectedOrthologGroupIdSet = new HashSet(selectedOrthologGroupIdSet);
    }

    /**
     * Has the connection depths counted again.
     */
    public void setUpdateConnectionDepth(boolean updateConnectionDepth) {
        // false leaves the cached depths as they are.
        if (updateConnectionDepth) {
            connectionDepths = null;
        }
    }

    /**
     * @return the number of shown organisms whose gene of the group goes on into the next group
     */
    public int getConnectionDepth(int index) {
        // Counted once for all groups and cached until the alignment, the condition or
        // setUpdateConnectionDepth(true) clears the cache.
        if (connectionDepths == null) {
            List codes = getViewOrganismCodeList();
            // Indexed by the raw group index; the lookup below wraps the index asked for.
            int[] depths = new int[getOrthologGroupSize()];
            for (int i = 0; i < depths.length; i++) {
                OrthologGroup group = genomeAlign.getOrthologGroup(i);
                for (Iterator it = codes.iterator(); it.hasNext();) {
                    OrthologSpNode node = group.getOrthologSpNode((String) it.next());
                    if (node != null && node.isConnected()) {
                        depths[i]++;
                    }
                }
            }
            connectionDepths = depths;
        }
        return connectionDepths[normalizeIndex(index)];
    }
}

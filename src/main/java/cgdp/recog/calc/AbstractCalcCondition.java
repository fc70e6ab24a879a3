/*
 * Base for calculation conditions that look up per-organism property values. Gene info is keyed by
 * locus tag and cell info by cluster, each kept in a map keyed by organism code. The info title
 * decides whether gene or cell data is read and whether a value comes back as one item or a list.
 * loadInfo fills the maps through the facades when the profile is a gene property, getters read
 * values for a cluster, and setters create missing map entries on demand. setInfoTitle must be
 * called before isGene, isCell or any value access, because those dereference the title directly.
 */
package cgdp.recog.calc;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AbstractMultiValueCondition;
import cgdp.recog.info.cell.CellInfo;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: AbstractCalcCondition.java </p>
 */
public abstract class AbstractCalcCondition extends AbstractMultiValueCondition implements CalcCondition {
    /**
     * Profile code interpreted by CoefType to decide pattern versus gene-property mode; it stays 1
     * until setProfile is called.
     */
    private int profile = 1;
    
    private AbstractInfoTitle infoTitle;

    // 遺伝子、属性の情報マップ
    /** 生物種コードごとのgeneInfoMapを保持 */
    private Map organismGeneInfoMap = new HashMap();
    /**
     * Maps organism code to a map of Cluster to CellInfo. setOrganismCellInfoMap replaces it by
     * reference, so later setCellInfoMap and setCellInfoValue calls write into the caller's map.
     */
    private Map organismCellInfoMap = new HashMap();

    /**
     * Distance type code; getDistName turns it into a display name through CoefType.
     */
    private int distType;

    public int getProfile() {
        return profile;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public boolean isPattern() {
        return isPattern(getProfile());
    }

    public static boolean isPattern(int profile) {
        return CoefType.isPattern(profile);
    }

    public boolean isGeneProperty() {
        return CoefType.isGeneProperty(getProfile());
    }

    public void setInfoTitle(AbstractInfoTitle infoTitle) {
        this.infoTitle = infoTitle;
    }
    
    public int getDistType() {
        return distType;
    }
    
    public String getDistName() {
        return CoefType.getTypeDistanceKey2NameForHClust(getDistType());
    }
    
    public void setDistType(int distType) {
        this.distType = distType;
    }

    /**
     * Replaces any map already stored for the same organism code.
     */
    public void setGeneInfoMap(String organismCode, Map geneInfoMap) {
        this.organismGeneInfoMap.put(organismCode, geneInfoMap);
    }

    public Map getGeneInfoMap(String organismCode) {
        return (Map)this.organismGeneInfoMap.get(organismCode);
    }

    public void setOrganismCellInfoMap(Map organismCellInfoMap) {
        this.organismCellInfoMap = organismCellInfoMap;
    }
    private Map getOrganismCellInfoMap() {
        return this.organismCellInfoMap;
    }
    public Map getCellInfoMap(String organismCode) {
        return (Map)getOrganismCellInfoMap().get(organismCode);
    }

    public void setCellInfoMap(String organismCode, Map cellInfoMap) {
        this.organismCellInfoMap.put(organismCode, cellInfoMap);
    }

    /**
     * Returns null when MapUtil.isNull rejects the organism's map or when the cluster has no
     * entry.
     */
    public CellInfo getCellInfo(String organismCode, Cluster cluster) {
        Map cellInfoMap = getCellInfoMap(organismCode);
        if (MapUtil.isNull(cellInfoMap)) {
            return null;
        }

        CellInfo cellInfo = (CellInfo)cellInfoMap.get(cluster);
        if (cellInfo == null) {
            return null;
        }
        return cellInfo;
    }

    /**
     * A cluster counts only if its CellInfo exists and holds an entry for the current title.
     */
    public boolean containsOrganismInCellInfo(String organismCode, Cluster cluster) {
        CellInfo cellInfo = getCellInfo(organismCode, cluster);
        if (cellInfo == null) {
            return false;
        }
        return cellInfo.containsTitle(getInfoTitle());
    }


    public GeneInfo getGeneInfo(String organismCode, String locusTag) {
        Map geneInfoMap = getGeneInfoMap(organismCode);
        if (MapUtil.isNull(geneInfoMap)) {
            return null;
        }
        return (GeneInfo)geneInfoMap.get(locusTag);
    }
    public boolean containsLocusTag(String organismCode,
            String locusTag) {
        GeneInfo geneInfo = this.getGeneInfo(organismCode, locusTag);
        if (geneInfo == null) {
            return false;
        }
        return geneInfo.containsTitle(getInfoTitle());
   }

    /**
     * Yields an empty list when the gene has no info, whereas getCellInfoValue yields null in the
     * matching case.
     */
    public List getGeneInfoValue(String organismCode, String locusTag) {
        GeneInfo geneInfo = getGeneInfo(organismCode, locusTag);
        if (geneInfo == null) {
            return new ArrayList();
        }
        return getValueList(geneInfo);
    }

    public List getCellInfoValue(String organismCode, Cluster cluster) {
        CellInfo cellInfo = getCellInfo(organismCode, cluster);
        if (cellInfo == null) {
            return null;
        }
        return getValueList(cellInfo);
    }

    /**
     * For gene titles, the values of every locus tag the cluster has for the organism (domains
     * excluded) are concatenated. Two locus tags under a single-valued title give a two-element
     * list, and tags without GeneInfo add nothing. For cell titles the cluster's list is returned,
     * or null when it has no CellInfo. A title that is neither gene nor cell gives an empty list.
     */
    public List getInfoValueList(String organismCode, Cluster cluster) {
        List valueList = new ArrayList();
        if (isGene()) {
            List locusTagList =
                cluster.getLocusTagWithoutDomainList(organismCode);
            if (!CollectionUtil.isNull(locusTagList)) {
                for (Iterator iterator = locusTagList.iterator();
                    iterator.hasNext();) {
                    String locusTag = (String)iterator.next();
                    valueList.addAll(getGeneInfoValue(organismCode, locusTag));
                }
            }
        }
        else if (isCell()) {
            CellInfo cellInfo = getCellInfo(organismCode, cluster);
            if (cellInfo == null) {
                return null;
            }
            valueList = getValueList(cellInfo);
        }
        return valueList;
    }

    /**
     * A multi title returns the list from getMultiInfo as is. Otherwise a one-element list wraps
     * whatever getInfo returns for the title.
     */
    private List getValueList(AbstractInfo info) {
        List valueList;
        if (getInfoTitle().isMulti()) {
            valueList = info.getMultiInfo(getInfoTitle());
        }
        else {
            valueList = new ArrayList();
            Object value = info.getInfo(getInfoTitle());
            valueList.add(value);
        }
        return valueList;
    }

    /**
     * Creates the organism map and the GeneInfo when absent. The value is stored as a Float, so
     * the double is narrowed to float precision.
     */
    public void setGeneInfoValue(String organismCode, String locusTag, double value) {
        Map geneInfoMap = getGeneInfoMap(organismCode);
        if (MapUtil.isNull(geneInfoMap)) {
            geneInfoMap = new HashMap();
            organismGeneInfoMap.put(organismCode, geneInfoMap);
        }
        GeneInfo geneInfo = (GeneInfo)geneInfoMap.get(locusTag);
        if (geneInfo == null) {
            geneInfo = new GeneInfo();
            geneInfoMap.put(locusTag, geneInfo);
        }

        geneInfo.putInfo(getInfoTitle(), new Float(value));
    }

    /**
     * Mirrors setGeneInfoValue, but keyed by cluster in the cell map and likewise narrowed to
     * Float.
     */
    public void setCellInfoValue(String organismCode, Cluster cluster, double value) {
        Map cellInfoMap = getCellInfoMap(organismCode);
        if (MapUtil.isNull(cellInfoMap)) {
            cellInfoMap = new HashMap();
            this.organismCellInfoMap.put(organismCode, cellInfoMap);
        }
        CellInfo cellInfo = (CellInfo)cellInfoMap.get(cluster);
        if (cellInfo == null) {
            cellInfo = new CellInfo();
            cellInfoMap.put(cluster, cellInfo);
        }
        cellInfo.putInfo(getInfoTitle(), new Float(value));
    }

    public AbstractInfoTitle getInfoTitle() {
        return this.infoTitle;
    }

    public boolean isGene() {
        return infoTitle.isGene();
    }
    public boolean isCell() {
        return infoTitle.isCell();
    }

    public int indexOfElement(Object object) {
        return getInfoTitle().indexOfElement(object);
    }

    /**
     * Always reports ascending order.
     */
    public boolean isAsc() {
        return true;
    }

    /**
     * Does nothing unless the profile is a gene property. Otherwise it builds a locus-tag map
     * (gene title) or a cluster map (cell title) for the organism, replacing any map stored
     * earlier.
     */
    public void loadInfo(String organismCode, List clusterList)
        throws Exception {

        if (!isGeneProperty()) {
            return;
        }

        if (isGene()) {
            Map geneInfoMap =
                GeneInfoFacade.createGeneInfoMap(clusterList, organismCode,
                getInfoTitle());
            setGeneInfoMap(organismCode, geneInfoMap);
        }
        else if (isCell()) {
            Map clusterCellInfoMap = CellInfoFacade.createClusterCellInfoMap(
                organismCode, clusterList, (CellInfoTitle)getInfoTitle());
            setCellInfoMap(organismCode, clusterCellInfoMap);

        }
    }
}

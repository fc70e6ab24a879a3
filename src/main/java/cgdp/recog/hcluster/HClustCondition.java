/*
 * Holds the settings for one phylogenetic pattern clustering run, with defaults set in the
 * constructor. getQuery turns them into a parameter string, and getQueryHash digests that string
 * together with the execution server and port. The same settings feed a display map for the UI and
 * are saved to, and restored from, project properties through getPropertyList and updateProperty.
 * As a sort condition the class compares only its own clustering settings, and it hands cluster
 * info, gene sort and sort-key lists to a template phylogenetic pattern condition from
 * SortConditionFactory. Distance type, profile and info title are inherited state from
 * AbstractCalcCondition.
 */
package cgdp.recog.hcluster;

import cgdp.recog.calc.AbstractCalcCondition;
import cgdp.recog.calc.CoefType;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoClass;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoCalcCondition;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.project.Project;
import cgdp.recog.server.EnvType;
import cgdp.recog.sort.InfoSortCondition;
import cgdp.recog.sort.SortCondition;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.Digest;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the state used here comes from AbstractCalcCondition rather than from this class: the
 * int distance type, the profile, the info title, and the isPattern and isGeneProperty tests.
 */
public class HClustCondition extends AbstractCalcCondition implements InfoSortCondition, ApplicationPropertyAccessable {

    private static final ApplicationLogger logger = new ApplicationLogger(HClustCondition.class);

    /**
     * Used as the value of TYPE_DISTANCE.
     */
    static final String NO_PHPAT_CLUSTER_PREFIX = "N";
    /**
     * isLocal(String) compares a server name against this value.
     */
    static final String EXEC_SERVER_LOCAL = "Local";
    static final int EXEC_SERVER_PORT_LOCAL = 0;

    /**
     * These labels become the row keys of the map built by createDisplayOptionMap.
     */
    private static final String NAME_NAME = "Name";
    private static final String NAME_EXECUTE = "Execute";
    private static final String NAME_TARGET = "Target";
    private static final String NAME_MIN_EXIST = "Minimum number of organisms";
    private static final String NAME_CUTOFF = "Cut off(%)";
    private static final String NAME_MISS_DIST_RATIO = "Miss Dist Ratio(%)";
    private static final String NAME_PROBCUT = "Probability Cutoff(%)";
    private static final String NAME_DISTTYPE = "Type of Distance";
    private static final String NAME_PROFILE = "Profile";
    private static final String NAME_PROPERTY = "Property";

    /**
     * These strings are stored in modeCluster and sent as the mode_cluster query value, so they
     * also feed the query hash.
     */
    private static final String MODE_CLUSTER_CLUSTER = "cluster";
    private static final String MODE_CLUSTER_SUBCLUSTER = "subcluster";

    /**
     * The constructor applies these defaults, and calcMissDist gives 1 / 0.9 = 1.11, capped to 1.
     */
    private static final int DEFAULT_MIN_EXIST = 3;
    public static final double DEFAULT_CUTOFF = 1d;
    public static final double DEFAULT_MISS_DIST_RATIO = 0.9d;
    public static final double DEFAULT_PROBABILITY_CUTOFF = 1d;
    public static final String TYPE_DISTANCE = NO_PHPAT_CLUSTER_PREFIX;
    private static final String DEFAULT_MODE_CLUSTER = MODE_CLUSTER_SUBCLUSTER;
    private static final boolean DEFAULT_DO_COMPRESS = true;
    /**
     * No setter exists for scale or doCompress, so every instance keeps these defaults.
     */
    private static final int DEFAULT_SCALE = 10000;

    /**
     * This identifier is sent as SRC_CLUST_TAB_ID. equalsSortCondition and getHashCode call
     * methods on it, so it must be set before those are used.
     */
    private String domClustId;

    private String execServer;
    private int execPort;
    private String domClustName;
    private int minExist;
    private double cutoff;
    private double missDistRatio;
    private double probabilityCutoff;
    private String modeCluster;
    /**
     * Left at the int default 0 by the constructor until a setter runs; EnvType decides whether a
     * value counts as server or local.
     */
    private int execEnv;
    private boolean targetFilteredClusterList;
    private boolean useCache;
    private boolean doCompress;
    private int scale;
    private boolean restruct;

    /**
     * The constructor does not set execEnv, execServer, execPort or domClustId, so callers must
     * set them before getQuery, getQueryHash or the comparison methods are used.
     */
    public HClustCondition() {
        this.minExist = DEFAULT_MIN_EXIST;
        this.cutoff = DEFAULT_CUTOFF;
        this.missDistRatio = DEFAULT_MISS_DIST_RATIO;
        this.probabilityCutoff = DEFAULT_PROBABILITY_CUTOFF;
        this.modeCluster = DEFAULT_MODE_CLUSTER;
        this.targetFilteredClusterList = false;
        this.useCache = true;

        this.doCompress = DEFAULT_DO_COMPRESS;
        this.scale = DEFAULT_SCALE;
        this.restruct = true;

    }

    /**
     * Stores 2, which isServer and isLocal interpret through EnvType.
     */
    public void setExecEnvServer() {
        execEnv = 2;
    }

    /**
     * Stores 1, which isServer and isLocal interpret through EnvType.
     */
    public void setExecEnvLocal() {
        execEnv = 1;
    }

    public void setExecEnv(int execEnv) {
        this.execEnv = execEnv;
    }

    public int getExecEnv() {
        return execEnv;
    }

    public boolean isServer() {
        return EnvType.isServer(execEnv);
    }

    public boolean isLocal() {
        return EnvType.isLocal(execEnv);
    }

    public static boolean isServer(int execEnv) {
        return EnvType.isServer(execEnv);
    }

    public static boolean isLocal(int execEnv) {
        return EnvType.isLocal(execEnv);
    }

    /**
     * The server name must be non-null. The check is an exact, case-sensitive match against
     * EXEC_SERVER_LOCAL.
     */
    public static boolean isLocal(String execServer) {
        return execServer.equals(EXEC_SERVER_LOCAL);
    }

    public String getDomClustId() {
        return domClustId;
    }

    public void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }

    public String getExecServer() {
        return execServer;
    }

    public void setExecServer(String execServer) {
        this.execServer = execServer;
    }

    public int getExecPort() {
        return execPort;
    }

    public void setExecPort(int execPort) {
        this.execPort = execPort;
    }

    public String getDomClustName() {
        return domClustName;
    }

    public void setDomClustName(String domClustName) {
        this.domClustName = domClustName;
    }

    public int getMinExist() {
        return minExist;
    }

    public void setMinExist(int minExist) {
        this.minExist = minExist;
    }

    public double getCutoff() {
        return cutoff;
    }

    public void setCutoff(double cutoff) {
        this.cutoff = cutoff;
    }

    public double getMissDistRatio() {
        return missDistRatio;
    }

    /**
     * Divides cutoff by the ratio and caps the result at 1. For example, cutoff 0.5 and ratio 0.9
     * give 0.556, while the defaults 1 and 0.9 give 1.11, which is capped to 1. A ratio of 0 with
     * a positive cutoff yields Infinity, which is also capped to 1; a ratio of 0 with a cutoff of
     * 0 yields NaN, which passes through uncapped.
     */
    public double calcMissDist() {
        double result = getCutoff() / getMissDistRatio();
        if (result > 1) {
            result = 1d;
        }
        return result;
    }

    public void setMissDistRatio(double missDistRatio) {
        this.missDistRatio = missDistRatio;
    }

    public String getModeCluster() {
        return modeCluster;
    }

    /**
     * Any string is accepted here. With a value other than the two mode constants, both
     * isModeCluster and isModeSubCluster return false.
     */
    public void setModeCluster(String modeCluster) {
        this.modeCluster = modeCluster;
    }

    /**
     * This overload takes no argument and sets cluster mode, unlike the String overload above.
     */
    public void setModeCluster() {
        this.modeCluster = MODE_CLUSTER_CLUSTER;
    }

    public void setModeSubCluster() {
        this.modeCluster = MODE_CLUSTER_SUBCLUSTER;
    }

    public boolean isModeCluster() {
        return MODE_CLUSTER_CLUSTER.equals(modeCluster);
    }

    public boolean isModeSubCluster() {
        return MODE_CLUSTER_SUBCLUSTER.equals(modeCluster);
    }

    /**
     * Returns 2 for cluster mode and 1 for every other mode, including an unrecognised one. The
     * value is saved as HClustClusterMode and passed to SortConditionFactory.
     */
    public int getInoutType() {
        return isModeCluster() ? 2 : 1;
    }

    public double getProbabilityCutoff() {
        return probabilityCutoff;
    }

    public void setProbabilityCutoff(double probabilityCutoff) {
        this.probabilityCutoff = probabilityCutoff;
    }

    /**
     * Converts the inherited int distance type to its string key through CoefType; setTypeDistance
     * performs the reverse conversion.
     */
    public String getTypeDistance() {
        return CoefType.getTypeDistanceKey2TypeForHClust(getDistType());
    }

    public int getTypeDistanceForHClust() {
        return getDistType();
    }

    public void setTypeDistance(String typeDistance) {
        this.setDistType(CoefType.getTypeDistanceForHClust(typeDistance));
    }

    String getTypeDistanceName() {
        return CoefType.getTypeDistanceKey2NameForHClust(getDistType());
    }

    private String getProfileName() {
        if (isPattern()) {
            return "Phylogenetic pattern";
        } else {
            return "Property";
        }
    }

    private String getExecEnvName() {
        if (isLocal()) {
            return "local";
        } else {
            return "server";
        }
    }

    private String getClusterModeName() {
        if (isModeCluster()) {
            return "Cluster";
        } else {
            return "Sub Cluster";
        }
    }

    public boolean isTargetFilteredClusterList() {
        return targetFilteredClusterList;
    }

    void setTargetFilteredClusterList(boolean targetFilteredClusterList) {
        this.targetFilteredClusterList = targetFilteredClusterList;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * A LinkedHashMap keeps insertion order, so the rows display in the order they are put here.
     * The Property row appears only for gene-property profiles and always comes before the
     * distance type. The minimum organism count is boxed as a Double like the other numbers.
     */
    public Map createDisplayOptionMap() {

        Map map = new LinkedHashMap();
        map.put(NAME_NAME, getLabel());
        map.put(NAME_EXECUTE, getExecEnvName());
        map.put(NAME_TARGET, getClusterModeName());
        map.put(NAME_MIN_EXIST, new Double(getMinExist()));
        map.put(NAME_CUTOFF, new Double(getCutoff()));
        map.put(NAME_MISS_DIST_RATIO, new Double(getMissDistRatio()));
        map.put(NAME_PROBCUT, new Double(getProbabilityCutoff()));
        map.put(NAME_PROFILE, getProfileName());
        if (isGeneProperty()) {
            map.put(NAME_PROPERTY, getInfoTitle().getName());
        }
        map.put(NAME_DISTTYPE, getTypeDistanceName());
        return map;
    }

    public boolean isDoCompress() {
        return doCompress;
    }

    public int getScale() {
        return scale;
    }

    public boolean isRestruct() {
        return restruct;
    }

    public void setRestruct(boolean restruct) {
        this.restruct = restruct;
    }

    /**
     * Builds key=value pairs joined by '&' in a fixed order, without encoding. With the defaults
     * it starts
     * "SRC_CLUST_TAB_ID=<id>&min_exist=3&cutoff=1.0&missdist_ratio=0.9&mode_cluster=subcluster&probcut=1.0&disttype=".
     * Any change to the keys, their order or number formatting changes the hash that getQueryHash
     * derives from this string.
     */
    public String getQuery() {
        StringBuffer buf = new StringBuffer();

        buf.append("SRC_CLUST_TAB_ID");
        buf.append("=");
        buf.append(getDomClustId());
        buf.append("&");
        buf.append("min_exist");
        buf.append("=");
        buf.append(getMinExist());
        buf.append("&");
        buf.append("cutoff");
        buf.append("=");
        buf.append(getCutoff());
        buf.append("&");
        buf.append("missdist_ratio");
        buf.append("=");
        buf.append(getMissDistRatio());
        buf.append("&");
        buf.append("mode_cluster");
        buf.append("=");
        buf.append(getModeCluster());
        buf.append("&");
        buf.append("probcut");
        buf.append("=");
        buf.append(getProbabilityCutoff());
        buf.append("&");
        buf.append("disttype");
        buf.append("=");
        buf.append(getTypeDistance());

        // Only a gene-property profile adds the property key and its class, so pattern runs with
        // the same numbers produce the same query.
        if (isGeneProperty()) {
            buf.append("&");
            buf.append("property");
            buf.append("=");
            buf.append(getInfoTitle().getKey());
            buf.append("&");
            buf.append("property_class");
            buf.append("=");
            buf.append(getInfoTitle().getCls());
        }
        return buf.toString();

    }

    /**
     * Adds the configured server, port and environment of this instance to the query before
     * hashing.
     */
    public String getQueryHash() {
        return getQueryHash(getQuery(), getExecServer(), getExecPort(), isLocal(), isTargetFilteredClusterList());
    }

    // The filtered-list flag only takes part in the hash for local execution.
    public static String getQueryHash(String query, String execServer, int execPort, boolean isLocal, boolean targetFilteredClusterList) {
        // The parts are concatenated without separators before the MD5 digest. If MD5 is
        // unavailable, a warning is logged and null is returned, so callers must handle a null
        // hash.
        try {
            StringBuffer buf = new StringBuffer();
            buf.append(query);
            buf.append(execServer);
            buf.append(execPort);
            if (isLocal) {
                buf.append(targetFilteredClusterList);
            }
            return Digest.createMD5Hash(buf.toString());
        } catch (NoSuchAlgorithmException ex) {
            logger.warn("Fail to create phylopad query hash.", ex);
            return null;
        }
    }

    public String getLabel() {
        return "Phylogenetic pattern clustering (PhyloPatClust)";
    }

    public boolean containsInfo(AbstractInfoTitle infoTitle) {
        return false;
    }

    /**
     * Two conditions are equal when they share the cluster id, numeric cutoffs, distance type,
     * mode and environment. Server, port, profile, info title and the cache and filter flags are
     * not compared. The doubles are compared with ==, so values that differ in the last bit count
     * as different.
     */
    public boolean equalsSortCondition(SortCondition sortCondition) {

        if (sortCondition == null) {
            return false;
        }

        if (sortCondition instanceof HClustCondition) {
            HClustCondition condition = (HClustCondition) sortCondition;
            // A null domClustId on this instance makes the equals call throw.
            return this.getDomClustId().equals(condition.getDomClustId()) && this.getMinExist() == condition.getMinExist() && this.getCutoff() == condition.getCutoff()
                    && this.getMissDistRatio() == condition.getMissDistRatio() && this.getProbabilityCutoff() == condition.getProbabilityCutoff()
                    && this.getTypeDistance().equals(condition.getTypeDistance()) && this.getModeCluster().equals(condition.getModeCluster())
                    && this.getExecEnv() == condition.getExecEnv();
        } else {
            return false;
        }

    }

    /**
     * Combines the same eight fields that equalsSortCondition compares, using the usual
     * multiply-by-31 scheme, so equal conditions give equal codes.
     */
    public int getHashCode() {
        int result = 1;
        result = (result * 31) + this.getDomClustId().hashCode();
        result = (result * 31) + new Integer(this.getMinExist()).hashCode();
        result = (result * 31) + new Double(this.getCutoff()).hashCode();
        result = (result * 31) + new Double(this.getMissDistRatio()).hashCode();
        result = (result * 31) + new Double(this.getProbabilityCutoff()).hashCode();
        // new Integer(String) parses the distance type key, so a non-numeric key throws
        // NumberFormatException here.
        result = (result * 31) + new Integer(this.getTypeDistance()).hashCode();
        result = (result * 31) + this.getModeCluster().hashCode();
        result = (result * 31) + new Integer(this.getExecEnv()).hashCode();
        return result;
    }

    @Override
    public int indexOfElement(Object element) {
        // For gene-property profiles the position comes from the info title. Otherwise every
        // element gets 0, so elements do not differ in order.
        if (isGeneProperty()) {
            return getInfoTitle().indexOfElement(element);
        } else {
            return 0;
        }

    }

    @Override
    public boolean isAsc() {
        return true;
    }

    /**
     * Each call builds a new template condition for the current inout type, so a later mode change
     * is reflected in the result.
     */
    public ClusterInfoCalcCondition getClusterInfoCalcCondition() {
        return SortConditionFactory.createTemplatePhpatCondition(getInoutType()).getClusterInfoCalcCondition();
    }

    public List getGeneInfoSortConditionList() {
        return SortConditionFactory.createTemplatePhpatCondition(getInoutType()).getGeneInfoSortConditionList();
    }

    public String getOrganismCode() {
        return null;
    }

    public List getSortKeyList() {
        return SortConditionFactory.createTemplatePhpatCondition(getInoutType()).getSortKeyList();
    }

    public boolean isNeededLoadCellInfo() {
        return false;
    }

    public boolean isNeededLoadClusterInfo() {
        return true;
    }

    public boolean isNeededLoadGeneInfo() {
        return false;
    }

    public int getSortType() {
        return 6;
    }

    public String getSortName() {
        return "Phylogenetic pattern clustering (PhyloPatClust)";
    }

    public String getCategory() {
        return "HClust";
    }

    /**
     * Each setting is saved as a string under the HClust category, and updateProperty reads the
     * same keys back. The cluster id, server, port and restruct flag are not saved. The two
     * info-title entries are written only when a title exists.
     */
    public List getPropertyList(Project project, String arg) {
        List propertyList = new ArrayList();
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustExecEnv", String.valueOf(getExecEnv())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustClusterMode", String.valueOf(getInoutType())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustMinExist", String.valueOf(getMinExist())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustCutOff", String.valueOf(getCutoff())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustMissDistRatio", String.valueOf(getMissDistRatio())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustProbCutOff", String.valueOf(getProbabilityCutoff())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustProfile", String.valueOf(getProfile())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustDist", String.valueOf(getDistType())));
        AbstractInfoTitle infoTitle = getInfoTitle();
        if (infoTitle != null) {
            propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustInfoTitleKey", infoTitle.getKey()));
            propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustInfoCls", String.valueOf(infoTitle.getCls())));
        }

        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustFilterClusterOnly", String.valueOf(isTargetFilteredClusterList())));
        propertyList.add(ApplicationProperty.createProjectProperty(getCategory(), "HClustUseCache", String.valueOf(isUseCache())));
        return propertyList;
    }

    public int getPropertyType() {
        return 2;
    }

    /**
     * Each key is applied on its own, and a value that fails to parse is ignored, leaving the
     * current setting in place. Profile and distance type are restored before the info-title
     * block, so the isGeneProperty check there already sees the restored profile.
     */
    public void updateProperty(Map propertyMap, Project project, String userId) {
        if (propertyMap.containsKey("HClustExecEnv")) {
            try {
                setExecEnv(Integer.parseInt((String)propertyMap.get("HClustExecEnv")));
            } catch (Exception ex) {
            }
        }
        if (propertyMap.containsKey("HClustClusterMode")) {
            try {
                // ClusterMode.isBaseCluster decides between cluster and sub-cluster mode, so any
                // other stored number falls back to sub-cluster.
                if (ClusterMode.isBaseCluster(Integer.parseInt((String)propertyMap.get("HClustClusterMode")))) {
                    setModeCluster();
                } else {
                    setModeSubCluster();
                }
            } catch (Exception ex) {
            }
        }

        if (propertyMap.containsKey("HClustMinExist")) {
            try {
                setMinExist(Integer.parseInt((String)propertyMap.get("HClustMinExist")));
            } catch (Exception ex) {
            }
        }
        if (propertyMap.containsKey("HClustCutOff")) {
            try {
                setCutoff(Double.parseDouble((String)propertyMap.get("HClustCutOff")));
            } catch (Exception ex) {
            }
        }
        if (propertyMap.containsKey("HClustMissDistRatio")) {
            try {
                setMissDistRatio(Double.parseDouble((String)propertyMap.get("HClustMissDistRatio")));
            } catch (Exception ex) {
            }
        }
        if (propertyMap.containsKey("HClustProbCutOff")) {
            try {
                setProbabilityCutoff(Double.parseDouble((String)propertyMap.get("HClustProbCutOff")));
            } catch (Exception ex) {
            }
        }
        if (propertyMap.containsKey("HClustProfile")) {
            try {
                setProfile(Integer.parseInt((String)propertyMap.get("HClustProfile")));
            } catch (Exception ex) {
            }
        }
        if (propertyMap.containsKey("HClustDist")) {
            try {
                setDistType(Integer.parseInt((String)propertyMap.get("HClustDist")));
            } catch (Exception ex) {
            }
        }
        if (propertyMap.containsKey("HClustInfoTitleKey") && propertyMap.containsKey("HClustInfoCls") && isGeneProperty()) {
            try {
                String key = (String)propertyMap.get("HClustInfoTitleKey");
                int cls = Integer.parseInt((String)propertyMap.get("HClustInfoCls"));
                AbstractInfoTitle infoTitle = null;
                // The class number chooses the gene or cell lookup. For any other class, or a key
                // that finds no title, the current title is kept.
                if (InfoClass.isGene(cls)) {
                    infoTitle = GeneInfoFacade.getGeneInfoTitle(key);
                } else if (InfoClass.isCell(cls)) {
                    infoTitle = CellInfoFacade.getCellInfoTitle(key);
                }
                if (infoTitle != null) {
                    setInfoTitle(infoTitle);
                }
            } catch (Exception ex) {
                // If restoring the title fails with an exception, the profile is reset to 1.
                setProfile(1);
            }
        }

        if (propertyMap.containsKey("HClustFilterClusterOnly")) {
            try {
                String isFilterClusterOnly = (String)propertyMap.get("HClustFilterClusterOnly");
                // new Boolean(String) gives true only for "true" in any letter case. Any other
                // text, or null, gives false.
                setTargetFilteredClusterList(new Boolean(isFilterClusterOnly).booleanValue());
            } catch (Exception ex) {
            }
        }
        // This block is not inside a try, so a non-String value here throws a ClassCastException
        // out of updateProperty.
        if (propertyMap.containsKey("HClustUseCache")) {
            String isUseCache = (String)propertyMap.get("HClustUseCache");
            setUseCache(new Boolean(isUseCache).booleanValue());
        }
    }
}

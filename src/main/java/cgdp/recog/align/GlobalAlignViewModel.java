/*
 * Keeps the display state of the whole-genome alignment view: which alignment groups and ortholog
 * lines are visible, the zoom and origin of the coordinate view, per-chromosome center positions,
 * reversed chromosome ids, the selected groups, and scale, color and print options. Visibility
 * flows through updateAlignGroupStatus, which has the GlobalAlign recompute group status for the
 * shown organisms, rebuilds the visible group list with Base Color groups first, and recounts the
 * visible core groups. Center positions live in two maps from organism code to chromosome id: a
 * working map and a saved copy, which saveCentralPosition and recoverCentralPosition copy between.
 * A GlobalAlignPositionManager built around this model carries out genome reversal and placement,
 * and initGlobalAlignViewModel runs the full setup once a GlobalAlign has been set. Settings are
 * exchanged as project properties under GCV keys and through a CoreCommonParamDTO.
 */
package cgdp.recog.align;

import cgdp.recog.color.ColorDrawable;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.coregenome.CoreCommonParamDTO;
import cgdp.recog.data.Chromosome;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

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
 * Globalアラインメント（全ゲノム比較図）のViewによる操作のモデルクラス。
 *
*/
public class GlobalAlignViewModel
    implements ApplicationPropertyAccessable, Cloneable
{
    // /////////////////////////////////////////////
        // declaration - static
        // /////////////////////////////////////////////
        /** Core遺伝子を表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_CORE = true;
        /** Non-Core遺伝子を表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_NON_CORE = true;
        /** RNAを表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_RNA = true;
        /** Core遺伝子のオーソログ線を表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_CORE_LINE = true;
        /** Non-Core遺伝子のオーソログ線を表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_NON_CORE_LINE = true;
        /** Unversalコア遺伝子を表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_CORE_UNIVERSAL = true;
        /** (Coreのみ) 1対1対応のコア遺伝子を表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_CORE_ONE_TO_ONE = true;
        /** (Non-Coreのみ) Universalノンコア遺伝子を表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_NON_CORE_UNIVERSAL = false;
        /** (Non-Coreのみ) 1対1対応のNon-Core遺伝子を表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_NON_CORE_ONE_TO_ONE = true;
        /** (Non-Coreのみ) Unique遺伝子を表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_NON_CORE_UNIQUE = true;
        /** アラインメントグループのDirArrangeTypeのデフォルト */
        private static final int DEFAULT_DIR_ARRANG_TYPE = 2;

        /** (座標系のみ) Zoomのデフォルト値 */
        private static final double DEFAULT_ZOOM_SCALE = 1.0;
        /** 座標系の原点のデフォルト値 */
        private static final double DEFAULT_START_POSITION = 0.0;

        /** LocusTagラベルを表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_LOCUS_TAG = false;

        /** 座標系の原点を調整するかのデフォルト設定 */
        private static final boolean DEFAULT_ADJUST_MODE = true;

        /** (座標系のみ) ブラウザーで情報を表示するかのデフォルト設定 */
        private static final boolean DEFAULT_SHOW_GENE_INFO_ON_BROWSER = false;

        /** 解析画面のみ) 遺伝子情報等をうまく表示するかのデフォルト設定 */
        private static final boolean DEFAULT_DETAIL_DISPLAY = false;

        /** (座標系のみ) Zoom時の拡大率のデフォルト値 */
        private static final double DEFAULT_ZOOM_SCALE_INTERVAL = 2.0;

        /** LocusTagのラベルの最大行数のデフォルト */
        private static final int MAX_LABEL_ROW_COUNT = 1;

        /** 座標系表示タイプのデフォルト */
        private static final int DEFAULT_SCALE_TYPE = 1;

        /** (座標系のみ) Zoom時の最小の倍率 */
        private static final double MIN_ZOOM_SCALE = 1.0;

        /** (座標系のみ) Zoom時の最大倍率 */
        private static final double MAX_ZOOM_SCALE = 4096.0;

        /** 対象表示遺伝子のRatio */
        private static final double THRESHOLD_DETAIL_DISPLAY = 0.005;

    // /////////////////////////////////////////////
    // declaration - member variable
    // /////////////////////////////////////////////
    private GlobalAlignPositionManager globalAlignPositionManager;
    /**
     * Supplies the group list, organism list, chromosome lists and main chromosomes that the
     * update methods here read. It stays null until setGlobalAlign is called, so
     * initGlobalAlignViewModel and the list and position methods need it set first.
     */
    private GlobalAlign globalAlign;
    /**
     * Created once in the constructor and never reassigned. The view organism list, the
     * strain-in-name flag and the organism name type are read and written through it. Its view
     * organism code list decides which organisms updateAlignGroupStatus and the group sort
     * consider.
     */
    private OrganismViewModel organismViewModel;
    private String domClustId;
    /** リファレンスゲノム */
    private Organism referenceOrganism;

    /**
     * The display flags from here down are read by one or more of isShowGene, isShowOrthologLine
     * and getGlobalAlignElementList. All ten are written to and read back from project properties
     * under their GCV keys.
     */
    private boolean showCore = DEFAULT_SHOW_CORE;// Core遺伝子を表示するかの設定
    private boolean showNonCore = DEFAULT_SHOW_NON_CORE;// Non-Core遺伝子を表示するかの設定
    private boolean showRna = DEFAULT_SHOW_RNA;// RNAを表示するかの設定
    private boolean showCoreLine = DEFAULT_SHOW_CORE_LINE;// Core遺伝子のオーソログ線を表示するかの設定
    private boolean showNonCoreLine = DEFAULT_SHOW_NON_CORE_LINE;// Non-Core遺伝子のオーソログ線を表示するかの設定
    private boolean showCoreUniversal = DEFAULT_SHOW_CORE_UNIVERSAL;// (Core
                                                                    // gene)
                                                                    // Universalコア遺伝子を表示するかの設定
    private boolean showCoreOneToOne = DEFAULT_SHOW_CORE_ONE_TO_ONE;// (Core
                                                                    // gene)
                                                                    // 1対1対応のコア遺伝子を表示するかの設定

    private boolean showNonCoreUniversal = DEFAULT_SHOW_NON_CORE_UNIVERSAL;// (Non-Core)
                                                                            // Universal遺伝子を表示するかの設定
    private boolean showNonCoreOneToOne = DEFAULT_SHOW_NON_CORE_ONE_TO_ONE;// (Non-Core
                                                                            // gene)
                                                                            // 1対1対応のオソログ線を表示するかの設定
    private boolean showNonCoreUnique = DEFAULT_SHOW_NON_CORE_UNIQUE;// (Non-Core)
                                                                        // Unique遺伝子を表示するかの設定

    // /////////////////////////////////////////////
    // 配置順 アラインメントタイプ
    // /////////////////////////////////////////////
    private int dirArrangeType = DEFAULT_DIR_ARRANG_TYPE;

    // /////////////////////////////////////////////
    // 座標系でのみ使用するフラグ ここから
    // /////////////////////////////////////////////
    private boolean showLocusTag = DEFAULT_SHOW_LOCUS_TAG;
    /**
     * Number of core groups that pass isShowGene. It is recomputed by
     * updateTargetGlobalAlignGroupCount whenever updateAlignGroupStatus runs, and stays 0 until
     * then.
     */
    private int targetShowGlobalAlignGroupCount;

    /**
     * Current magnification. The zoom helpers keep proposed values within 1.0 to 4096.0, but
     * setZoomScale stores whatever it is given.
     */
    private double zoomScale = DEFAULT_ZOOM_SCALE;// 座標系のズーム環境を想定
    /**
     * Factor applied per zoom step: with the default 2.0, a zoom of 8.0 steps to 16.0 on zoom in
     * and to 4.0 on zoom out.
     */
    private double zoomScaleInterval = DEFAULT_ZOOM_SCALE_INTERVAL;
    /**
     * Origin of the coordinate view. initStartPosition sets it to minus half the manager's scale
     * length, so position 0 falls in the middle of the scale.
     */
    private double startPosition = DEFAULT_START_POSITION;
    /** (座標系で使用) key はOrganismのcode、Valueはlist（中身はリストRange）。 */
    private Map selectableAreaMap = new HashMap();// <String(organism code),List<GlobalAlignRange>>
    /** 選択しているアラインメントグループのセット */// <(GlobalAlignGroup) the set>
    private Set selectedGlobalAlignGroupSet = new HashSet();

    /** (座標系のみ) 座標系の原点を調整するかの設定 */

    private boolean adjustMode = DEFAULT_ADJUST_MODE;

    /**
     * (座標系で使用) ２次元マップ。<br>
     * - 1次元目のKey はゲノムのORGANISM CODE (String)、<br>
     * - 2次元目のKey は染色体ID (Integer)<br>
     * - 要素は座標系の中心座標(Double)
     */

    private Map centralPositionMap = new HashMap();

    /**
     * Saved copy of centralPositionMap with the same organism code to chromosome id to center
     * layout. saveCentralPosition overwrites it from the working map and recoverCentralPosition
     * copies it back, copying each inner map so that edits to one map never reach the other.
     */
    private Map baseCentralPositionMap = new HashMap();

    /** (座標系のみ) ブラウザーで情報を表示する設定 */
    private boolean showGeneInfoOnBrowser = DEFAULT_SHOW_GENE_INFO_ON_BROWSER;

    /** 詳細情報の表示 */
    private boolean detailDisplay = DEFAULT_DETAIL_DISPLAY;

    /*************************************************************************************
     * <p>
     * 現在、座標系のみで使用。<br>
     * 本来はゲノムごとに保持すべき<br>
     * 逆向きの染色体IDの集合 （HashSet型）
     *************************************************************************************/
    private Set reverseChromIdSet = new HashSet();
    private HashMap isReverseChrom = new HashMap();

    private GlobalAlignGroup referenceGlobalAlignGroup;

    /**
     * (座標系) 選択しているアライメントエレメント
     */
    private GlobalAlignElement referneceGlobalAlignElement;
    /** 座標系表示タイプ */
    private int scaleType = DEFAULT_SCALE_TYPE;

    // /////////////////////////////////////////////
    // 座標系でのみ使用するフラグ ここまで
    // /////////////////////////////////////////////
    // /////////////////////////////////////////////
    // カラータイプ
    // /////////////////////////////////////////////
    private int colorType = 1;

    /** 座標系のZoom用リスナーリスト */// <(GlobalAlignZoomListener) zoomListeners>
    private List zoomListeners = new ArrayList();

    /** アライメントラベルの最大行数 */
    private int maxLabelRowCount = MAX_LABEL_ROW_COUNT;

    // /////////////////////////////////////////////
    // 複数のパラメータを設定する設定DTO
    // /////////////////////////////////////////////
    private CoreCommonParamDTO coreCommonParamDTO;

    /** 表示しているアラインメントグループリスト */// <(GlobalAlignGroup) the list>
    private List viewGlobalAlignGroupList = new ArrayList();

    /** 印刷するサイズ　true:自動 false:指定 */
    private boolean printZoomAuto = true;

    /** 印刷の指定のサイズのズーム値 */
    private double printZoomSpecValue = 1.0;

    // /////////////////////////////////////////////
    // define - inner class
    // /////////////////////////////////////////////
    /**
     * 表示するリストのソート順序を表すComparatorクラス。
     *
    */
    class GroupListComparator
        implements Comparator<GlobalAlignGroup>
    {
        /**
         * Reference organism handed to ColorFacade for every color lookup; it is fixed when the
         * comparator is built.
         */
        Organism ref_organism;

        GroupListComparator(Organism ref_organism)
        {
            this.ref_organism = ref_organism;
        }

        /**
         * Ranks a group whose primary color drawable has the node label "Base Color" ahead of one
         * that does not, and treats every other pair as equal. Collections.sort is stable, so
         * groups that compare equal keep the order they had before sorting; only the Base Color
         * partition is moved. Each call asks ColorFacade for two drawables.
         */
        public int compare(GlobalAlignGroup group1, GlobalAlignGroup group2)
        {
            ColorDrawable cd1 = ColorFacade.getInstance().getPrimaryColorDrawable(group1.getCluster(),
                                                                                this.ref_organism);
            ColorDrawable cd2 = ColorFacade.getInstance().getPrimaryColorDrawable(group2.getCluster(),
                                                                                this.ref_organism);

            // Example: labels (Base Color, Red) give -1 and (Red, Base Color) give 1, while (Base
            // Color, Base Color) and (Red, Blue) both give 0. equals is called on each drawable's
            // label, so a null label throws NullPointerException here.
            if (cd1.getNodeLabel().equals("Base Color") && !cd2.getNodeLabel().equals("Base Color"))
            {
                return -1;
            } else if (cd2.getNodeLabel().equals("Base Color") && !cd1.getNodeLabel().equals("Base Color"))
            {
                return 1;
            } else
            {
                return 0;
            }
        }
    }

    // /////////////////////////////////////////////
        // constructor
        // /////////////////////////////////////////////
        /**
     * コンストラクタ。
     *
     */
        public GlobalAlignViewModel()
        {
            // The organism view model is created before the position manager, and the manager
            // receives this model itself as its constructor argument. globalAlign and the
            // reference organism are still null at this point.
            this.organismViewModel = new OrganismViewModel();
            this.globalAlignPositionManager = new GlobalAlignPositionManager(this);
        }

        /**
     * get GlobalAlignPositionManager instance.
     *
     * @return
     */
        public GlobalAlignPositionManager getGlobalAlignPositionManager()
        {
            return this.globalAlignPositionManager;
        }

        /**
     * Returns the GlobalAlign Instance.
     *
     * @return globalAlign
     */
        public GlobalAlign getGlobalAlign()
        {
            return this.globalAlign;
        }

        /**
     * Set the GlobalAlign Instance.
     *
     * @param globalAlign
     */
        public void setGlobalAlign(GlobalAlign globalAlign)
        {
            // Only stores the reference. The center maps, visible list and count derived from it
            // are rebuilt only by initGlobalAlignViewModel or updateAlignGroupStatus.
            this.globalAlign = globalAlign;
        }

    // /////////////////////////////////////////////
    // communicate method
    // /////////////////////////////////////////////
    /**
     * Initialize the GlobalAlignViewModel.
     *
     */
    void initGlobalAlignViewModel()
    {
        // Runs the setup in this order. First the working and saved center maps, then group
        // status, the visible group list and the core count, then genome reversal and placement,
        // and last the manager's genome line start positions and the start position taken from the
        // scale length. globalAlign must be set beforehand, because initCentralPositionList and
        // updateAlignGroupStatus dereference it without a null check.
        initCentralPositionList();

        // 重複社の存在などからグローバルグラフの状態を更新
        updateAlignGroupStatus();

        // ゲノムの表示位置更新
        updateViewPosition();
        // /////////////////////////////////////////////
        // ここから座標系でのみ使用する初期化処理
        // /////////////////////////////////////////////

        this.globalAlignPositionManager.initGenomeLineStartPositionMap();
        // Runs after the manager's genome line start position map has been initialized, so the
        // scale length read inside initStartPosition is taken after that step.
        this.initStartPosition();
    }

    /**
     * (座標系のみ使用) initialize the start positon of the coordinate system.<br>
     * <p>
     * ramp from the center.
     */
    void initStartPosition()
    {
        // Centers the view on the origin: a scale length of 10000 gives a start position of -5000.
        // It goes through setStartPosition, so each call also prints the value to standard error.
        this.setStartPosition(-this.globalAlignPositionManager.getScaleLength() / 2.0);
    }

    /**
     * Returns an organism set.
     *
     * @return
     */
    OrganismViewModel getOrganismViewModel()
    {
        return this.organismViewModel;
    }

    private List getViewOrganismList()
    {
        return this.organismViewModel.getViewOrganismList();
    }

    /**
     * Set an organism set.
     *
     * @param organismList
     */
    public void setViewOrganismList(List organismList)
    {
        // Only the organism view model changes here. The visible group list and core count reflect
        // the new organisms once updateAlignGroupStatus runs, since that method reads the view
        // organism code list.
        this.organismViewModel.setViewOrganismList(organismList);
    }

    /**
     * Get the view organism code list.
     *
     */
    public List getViewOrganismCodeList()
    {
        return this.organismViewModel.getViewOrganismCodeList();
    }

    private boolean isAddStrainToName()
    {
        return this.organismViewModel.isAddStrainToName();
    }

    private void setAddStrainToName(boolean addStrainToName)
    {
        this.organismViewModel.setAddStrainToName(addStrainToName);
    }

    private int getOrganismNameType()
    {
        return this.organismViewModel.getOrganismNameType();
    }

    /**
     *
     * @param organismNameType
     */
    private void setOrganismNameType(int organismNameType)
    {
        this.organismViewModel.setOrganismNameType(organismNameType);
    }

    // /////////////////////////////////////////////
    //
    // /////////////////////////////////////////////
    public String getDomClustId()
    {
        return this.domClustId;
    }

    /**
     * Set a dom clust ID.
     *
     * @param domClustId
     */
    public void setDomClustId(String domClustId)
    {
        this.domClustId = domClustId;
    }

    // /////////////////////////////////////////////
    // 表示設定の状態
    // /////////////////////////////////////////////
    public boolean isShowCore()
    {
        return this.showCore;
    }

    /**
     * Consensus gene is set to be displayed.
     *
     * @param showCore
     */
    public void setShowCore(boolean showCore)
    {
        this.showCore = showCore;
    }

    public boolean isShowNonCore()
    {
        return this.showNonCore;
    }

    /**
     * Not consensus gene is set to be displayed.
     *
     * @param showNonCore
     */
    public void setShowNonCore(boolean showNonCore)
    {
        this.showNonCore = showNonCore;
    }

    public boolean isShowRna()
    {
        return this.showRna;
    }

    public void setShowRna(boolean showRna)
    {
        this.showRna = showRna;
    }

    public boolean isShowCoreLine()
    {
        return this.showCoreLine;
    }

    public void setShowCoreLine(boolean showCoreLine)
    {
        this.showCoreLine = showCoreLine;
    }

    public boolean isShowNonCoreLine()
    {
        return this.showNonCoreLine;
    }

    public void setShowNonCoreLine(boolean showNonCoreLine)
    {
        this.showNonCoreLine = showNonCoreLine;
    }

    public boolean isShowCoreUniversal()
    {
        return this.showCoreUniversal;
    }

    public void setShowCoreUniversal(boolean showCoreUniversal)
    {
        this.showCoreUniversal = showCoreUniversal;
    }

    public boolean isShowCoreOneToOne()
    {
        return this.showCoreOneToOne;
    }

    public void setShowCoreOneToOne(boolean showCoreOneToOne)
    {
        this.showCoreOneToOne = showCoreOneToOne;
    }

    public boolean isShowNonCoreUniversal()
    {
        return this.showNonCoreUniversal;
    }

    public void setShowNonCoreUniversal(boolean showNonCoreUniversal)
    {
        this.showNonCoreUniversal = showNonCoreUniversal;
    }

    public boolean isShowNonCoreOneToOne()
    {
        return this.showNonCoreOneToOne;
    }

    public void setShowNonCoreOneToOne(boolean showNonCoreOneToOne)
    {
        this.showNonCoreOneToOne = showNonCoreOneToOne;
    }

    public boolean isShowNonCoreUnique()
    {
        return this.showNonCoreUnique;
    }

    public void setShowNonCoreUnique(boolean showNonCoreUnique)
    {
        this.showNonCoreUnique = showNonCoreUnique;
    }

    public void setDirArrangeType(int dirArrangeType)
    {
        this.dirArrangeType = dirArrangeType;
    }

    public int getDirArrangeType()
    {
        return this.dirArrangeType;
    }

    /**
     * Return the array direction of displaying the alignment group.
     *
     * @return if direction type , true
     */
    public boolean isDirArrangePositive()
    {
        // The three arrangement checks each pass the stored type to DirArrangeType. The stored
        // type can also come from the GCVDirArrangeType property through updateProperty.
        return DirArrangeType.isPositive(getDirArrangeType());
    }

    /**
     * Return the the array direction of displaying the alignment group is consensus ortholog.
     *
     * @return if direction type is consensus ortholog, true
     */
    public boolean isDirArrangeConsensusOrtholog()
    {
        return DirArrangeType.isConsensusOrtholog(getDirArrangeType());
    }

    /**
     * Return the the array direction of displaying the alignment group is reference genome.
     *
     * @return if direction type is reference genome, true
     */
    public boolean isDirArrangeReferenceGenome()
    {
        return DirArrangeType.isReffernceGenome(getDirArrangeType());
    }

    /**
     * Return the the view locus tag label
     * @return
     */
    public boolean isShowLocusTagForView()
    {
        // True only when all three conditions hold: the locus tag flag is on, detail display is
        // active, and the label row limit is not zero. With the flag off by default, tags stay
        // hidden until a setter or property turns it on and updateDetailDisplay has set detail
        // display.
        return (isShowLocusTag()) &&
                isShowLocusTagForZoom() &&
                getMaxLabelRowCount() != 0;
    }

    /**
     * Return the the locus tag label at present zoom status (general method)
     * @return
     */
    private boolean isShowLocusTagForZoom()
    {
        // Zoom-dependent part of the locus tag rule. It reads only the detailDisplay field, which
        // updateDetailDisplay sets from the ratio of two zoom values.
        return isDetailDisplay();
    }

    public boolean isShowLocusTag()
    {
        return this.showLocusTag;
    }

    public void setShowLocusTag(boolean showLocusTag)
    {
        this.showLocusTag = showLocusTag;
    }

    // /////////////////////////////////////////////
    // 表示リスト関連のupdate
    // /////////////////////////////////////////////
    /**
     * Update the drawing group list.
     *
     */
    private void updateViewGlobalAlignGroupList()
    {
        // The list is rebuilt from scratch, so groups hidden by a changed flag drop out and newly
        // allowed groups come back. The list object itself is kept, so callers holding it from
        // getViewGlobalAlignGroupList see the new contents.
        this.viewGlobalAlignGroupList.clear();

        // Walks the GlobalAlign's full group list in its current order, which
        // processAfterUpdateOrganism may have sorted. The stable sort that follows keeps that
        // order within each color partition.
        for (Iterator iter = this.globalAlign.getGlobalAlignGroupList().iterator(); iter.hasNext();)
        {
            GlobalAlignGroup alignGroup = (GlobalAlignGroup)iter.next();

            // check the display setting.
            if (!isShowGene(alignGroup))
            {
                continue;
            }
            this.viewGlobalAlignGroupList.add(alignGroup);
        }

        // respecification order to Alignment to align group.
        this.updateViewGlobalAlignGroupListOrder();
    }

    /**
     * Display order to draw the target list.<br>
     * Groups whose primary color is "Base Color" are placed first.
     *
     */
    public void updateViewGlobalAlignGroupListOrder()
    {
        // Sorts the visible list in place so that Base Color groups come first. The reference
        // organism is read at call time, so calling this again after a reference change reorders
        // by the new reference's colors.
        Organism ref_org = this.getReferenceOrganism();
        Collections.sort(this.viewGlobalAlignGroupList, new GroupListComparator(ref_org));
    }

    /**
     * Returns whether it is displayed gene.<br>
     *<br>
     * - Core/Non-Core displays the settings<br>
     * - unique character of the setting is reflected<br>
     *
     * @param globalAlignGroup
     * @return Core gene, if an element of the Non-Core gene , true .
     * @return RNA, if an element of the RNA , true .
     */
    public boolean isShowGene(GlobalAlignGroup globalAlignGroup)
    {

        // Rules are checked in order, and the first that matches hides the group: core with core
        // hidden, non-core with non-core hidden, RNA with RNA hidden, then the unique filter. A
        // group that matches several categories is hidden if any of its matching flags is off.
        if (!isShowCore() && globalAlignGroup.isCore())
        {
            return false;
        }

        if (!isShowNonCore() && globalAlignGroup.isNonCore())
        {
            return false;
        }

        if (!isShowRna() && globalAlignGroup.isRna())
        {
            return false;
        }

        // With non-core shown and the non-core unique filter on, a non-core group stays visible
        // only if it is unique. Example with both defaults true: a non-core group whose isUnique
        // is false returns false, while one whose isUnique is true reaches the final true. Groups
        // that are not non-core are unaffected.
        if (isShowNonCore() && globalAlignGroup.isNonCore() && isShowNonCoreUnique() && !globalAlignGroup.isUnique())
        {
            return false;
        }

        // Reached by every group that no hiding rule matched, including groups that are neither
        // core, non-core nor RNA.
        return true;
    }

    /**
     *
     * @return Core may be synchronous gene on condition that display settings to determine whether the line can be displayed.
     * @return If Non-Core, 1: 1 display setting of determining whether the orthologous line. let Non-Core gene of OneToOne if line is all displayed.
     */
    public boolean isShowOrthologLine(GlobalAlignGroup globalAlignGroup)
    {
        // A core group's line is drawn only if core lines are on and the group passes every active
        // core filter. With the defaults, where the universal and one-to-one filters are both on,
        // a core group needs isUniversal and isOneToOne both true. Turning a filter off removes
        // that requirement.
        if (globalAlignGroup.isCore())
        {
            if (!isShowCoreLine())
            {
                return false;
            }
            if (this.isShowCoreUniversal() && !globalAlignGroup.isUniversal())
            {
                return false;
            }
            if (this.isShowCoreOneToOne() && !globalAlignGroup.isOneToOne())
            {
                return false;
            }
        }
        // Non-core groups face up to four checks: the line switch, universal, unique and
        // one-to-one. The defaults leave the universal filter off and the other three on, so a
        // non-core group's line shows only when the group is unique and one-to-one.
        if (globalAlignGroup.isNonCore())
        {
            if (!isShowNonCoreLine())
            {
                return false;
            }
            if (this.isShowNonCoreUniversal() && !globalAlignGroup.isUniversal())
            {
                return false;
            }
            if (this.isShowNonCoreUnique() && !globalAlignGroup.isUnique())
            {
                return false;
            }
            if (this.isShowNonCoreOneToOne() && !globalAlignGroup.isOneToOne())
            {
                return false;
            }
        }

        // Groups that are neither core nor non-core skip both blocks and get true. This method
        // does not consult isShowGene, so whether the group itself is drawn is decided separately.
        return true;
    }

    /**
     *
     * @return Consensus has been displayed to the number of gene
     */
    public int getTargetShowGlobalAlignGroupCount()
    {
        return this.targetShowGlobalAlignGroupCount;
    }

    /**
     * Set the number of target display alignment group.
     * <p>
     * Counts the core groups that pass the display settings.<br>
     */
    private void updateTargetGlobalAlignGroupCount()
    {
        // Counts over the full group list with the same isShowGene rule used for the view list.
        // When both are rebuilt together, as in updateAlignGroupStatus, the count equals the
        // number of core groups in the view list. With core hidden, every core group fails
        // isShowGene and the count is 0.
        int showCount = 0;

        for (Iterator iter = this.globalAlign.getGlobalAlignGroupList().iterator(); iter.hasNext();)
        {
            GlobalAlignGroup alignGroup = (GlobalAlignGroup)iter.next();

            // 表示オプションは考慮
            if (!isShowGene(alignGroup))
            {
                continue;
            }
            if (alignGroup.isCore())
            {
                showCount++;
            }
        }

        this.targetShowGlobalAlignGroupCount = showCount;
    }

    // /////////////////////////////////////////////
    // ゲノムの表示位置に関するupdate
    // /////////////////////////////////////////////
    /**
     * Update the display position.
     *
     */
    void updateViewPosition()
    {
        // Runs the manager's reverseGenome step before its updateViewPosition step.
        // recoverCentralPosition and updatePositionForChangeReferenceGenome both reuse this pair.
        this.globalAlignPositionManager.reverseGenome();
        this.globalAlignPositionManager.updateViewPosition();
    }

    GlobalAlignGroup getReferenceGlobalAlignGroup()
    {
        return this.referenceGlobalAlignGroup;
    }

    void setReferenceGlobalAlignGroup(GlobalAlignGroup globalAlignGroup)
    {
        this.referenceGlobalAlignGroup = globalAlignGroup;
    }

    // /////////////////////////////////////////////
    // select element
    // /////////////////////////////////////////////
    /**
     * Returns the reference gene.
     *
     * @return
     */
    public GlobalAlignElement getReferneceGlobalAlignElement()
    {
        return this.referneceGlobalAlignElement;
    }

    /**
     * Set the reference gene.
     *
     *
     * @param referneceGlobalAlignElement
     */
    public void setReferneceGlobalAlignElement(GlobalAlignElement referneceGlobalAlignElement)
    {
        this.referneceGlobalAlignElement = referneceGlobalAlignElement;
    }

    /**
     * Returns the view global align element list for each organism code.
     *
     * @return
     */
    List getViewGlobalAlignElementList(String organismCode)
    {
        return this.globalAlignPositionManager.getViewGlobalAlignElementList(organismCode);
    }

    // /////////////////////////////////////////////
    // zoom 操作
    // /////////////////////////////////////////////
    public void setZoomScale(double zoomScale)
    {
        // Applies no clamping and sends no listener notification. The bounded values come from
        // getZoominScale or getZoomoutScale, and notifyZoom is a separate call.
        this.zoomScale = zoomScale;
    }

    /**
     *
     * @return zoom ins, if it is possible, true.
     */
    public boolean isSetZoominScale()
    {
        // Zoom in is allowed while the next step stays at or below 4096. With interval 2.0, zoom
        // 2048 gives 4096 and returns true, while zoom 4096 gives 8192 and returns false.
        return (this.getZoomScale() * this.getZoomScaleInterval()) <= MAX_ZOOM_SCALE;
    }

    /**
     *
     * @return zoom out, if it is possible, true.
     */
    public boolean isSetZoomoutScale()
    {
        // Zoom out is allowed while the next step stays at or above 1.0. With interval 2.0, zoom 2
        // gives 1 and returns true, while zoom 1.5 gives 0.75 and returns false. At the default
        // zoom of 1.0 this is false, which also makes isLeftCoordinate false.
        return (this.getZoomScale() / this.getZoomScaleInterval()) >= MIN_ZOOM_SCALE;
    }

    public double getZoomScale()
    {
        return this.zoomScale;
    }

    public double getZoomScaleInterval()
    {
        return this.zoomScaleInterval;
    }

    public void setZoomScaleInterval(double zoomScaleInterval)
    {
        this.zoomScaleInterval = zoomScaleInterval;
    }

    /**
     * Return the upper limit when it exceeds the upper limit at zoom in * set magnification.<br>
     * @return
     */
    public double getZoominScale()
    {
        double scale = this.getZoomScale() * this.getZoomScaleInterval();
        // Clamps the proposed value: zoom 3000 with interval 2.0 would be 6000 and becomes 4096.
        // The result therefore never exceeds the maximum, even when isSetZoominScale is false.
        if (scale > MAX_ZOOM_SCALE) scale = MAX_ZOOM_SCALE;
        return scale;
    }

    /**
     * Return the lower limit when if it becomes less than the lower limit in zoom out / set magnification.<br>
     *
     * @return
     */
    public double getZoomoutScale()
    {
        double scale = this.getZoomScale() / this.getZoomScaleInterval();
        // Clamps at the minimum: zoom 1.5 with interval 2.0 would be 0.75 and becomes 1.0. An
        // interval of 0 makes the double quotient positive infinity, which is not below the
        // minimum and is returned as is.
        if (scale < MIN_ZOOM_SCALE) scale = MIN_ZOOM_SCALE;
        return scale;
    }
    // /////////////////////////////////////////////
    // panel location operation
    // ////////////////////////////////////////////
    /**
     * Return the origin of the currently coordinates.
     *
     * @return
     */
    public double getStartPosition()
    {
        return this.startPosition;
    }

    /**
     * Return the start position of the chromosome, shifted by its central position relative to the reference's main chromosome.
     *
     * @return
     */
    public double getViewStartPosition(String organismCode, int chromId)
    {
        // Offsets the chromosome by its center relative to the center of the reference organism's
        // main chromosome, so a chromosome with the same center as that main chromosome starts
        // exactly at startPosition. Example: start -5000, chromosome center 1200 and reference
        // main center 200 give -5000 + 1000 = -4000. A reference organism and center map entries
        // for both lookups are required, otherwise the lookups or the unboxing throw.
        double ref_collect = getMainCentralPosition(this.getReferenceOrganism().getOrganismCode());
        double central = getCentralPosition(organismCode, chromId);
        return this.getStartPosition() + (central - ref_collect);
    }

    /**
     * Set the starting position of the currently drawing.
     *
     * @param startPosition
     */
    public void setStartPosition(double startPosition)
    {
        // Every call writes the new value to standard error before storing it, and no range check
        // is applied.
        System.err.println("STARTPOS:" + startPosition);
        this.startPosition = startPosition;
    }

    // /////////////////////////////////////////////
    // Assignment operation
    // ////////////////////////////////////////////
    public Map getSelectableAreaMap()
    {
        return this.selectableAreaMap;
    }

    public void setSelectableAreaMap(Map selectableAreaMap)
    {
        // Replaces the map itself, so the caller's map becomes the live lookup table for
        // getGlobalAlignElement.
        this.selectableAreaMap = selectableAreaMap;
    }

    /**
     * 指定に含まれるエレメントを取得する。
     *
     * @param organismCode
     *            ゲノムのコード
     * @param position
     *            ゲノム座標系でのポジション
     * @return
     */
    public GlobalAlignElement getGlobalAlignElement(String organismCode, int position)
    {
        List rangeList = ((List)this.selectableAreaMap.get(organismCode));
        // An organism code with no entry in the map returns null straight away.
        if (rangeList == null) return null;

        for (Iterator iter = rangeList.iterator(); iter.hasNext();)
        {
            GlobalAlignRange range = (GlobalAlignRange)iter.next();
            // Ranges are scanned in list order, and the element of the first range containing the
            // position is returned. The loop also ends at the first range whose less(position) is
            // true, returning null without checking later ranges, so the result depends on the
            // order in which the list was filled.
            if (range.contains(position))
            {
                return range.getGlobalAlignElement();
            }
            if (range.less(position))
            {
                break;
            }
        }
        return null;
    }

    public void setShowGeneInfoOnBrowser(boolean showGeneInfo)
    {
        this.showGeneInfoOnBrowser = showGeneInfo;
    }

    public boolean isShowGeneInfoOnBrowser()
    {
        return this.showGeneInfoOnBrowser;
    }

    // /////////////////////////////////////////////
    // OBSERVABLE PATTEN (to view model)
    // /////////////////////////////////////////////
    public void addZoomListener(GlobalAlignZoomListener listener)
    {
        // Listeners are kept in an ArrayList, so a listener added twice is notified twice, and
        // removeZoomListener drops only one occurrence per call.
        this.zoomListeners.add(listener);
    }

    public void removeZoomListener(GlobalAlignZoomListener listener)
    {
        this.zoomListeners.remove(listener);
    }

    public void notifyZoom()
    {
        // Calls zoomAfter on each listener in registration order and changes no zoom state itself.
        // A listener that adds or removes listeners inside zoomAfter makes the ArrayList iterator
        // throw ConcurrentModificationException.
        for (Iterator iter = this.zoomListeners.iterator(); iter.hasNext();)
        {
            GlobalAlignZoomListener listener = (GlobalAlignZoomListener)iter.next();
            listener.zoomAfter();
        }
    }

    // /////////////////////////////////////////////
    // Element display sample / change / drop miscellaneous
    // ////////////////////////////////////////////

    /**
     * Abstract display or not to.
     *
     */
    public boolean isViewAbstract()
    {
        // The abstract view and the detail view are exact opposites, both read from the
        // detailDisplay flag.
        return !this.isDetailDisplay();
    }

    /**
     * Detail display or not to.
     *
     */
    public boolean isViewGeneDetail()
    {
        return this.isDetailDisplay();
    }

    // /////////////////////////////////////////////
    // method
    // ////////////////////////////////////////////
    // 最初の設定時のみ.
    void initCentralPositionList()
    {
        // Both maps are cleared and rebuilt for every organism in the GlobalAlign, not only the
        // organisms shown, so later lookups for any organism code in that list find an entry.
        this.centralPositionMap.clear();
        this.baseCentralPositionMap.clear();

        List orgList = getGlobalAlign().getOrganismList();
        for (Iterator iter = orgList.iterator(); iter.hasNext();)
        {
            Organism organism = (Organism)iter.next();
            String org_code = organism.getOrganismCode();
            List chromosomeList = this.globalAlign.getChromosomeList(org_code);

            // One inner map per organism, keyed by Integer chromosome id. Every chromosome,
            // circular or linear, starts with center 0.0.
            Map idMap = new HashMap();
            // MAIN基準にするので、基本的にはセントラル位置で分岐はいらない。
            for (Iterator chr_ite = chromosomeList.iterator(); chr_ite.hasNext();)
            {
                Chromosome chromosome = (Chromosome)chr_ite.next();

                if (chromosome.isCircular())
                {
                    idMap.put(new Integer(chromosome.getId()), new Double(0.0));
                } else
                { // 中心座標は全て０
                    idMap.put(new Integer(chromosome.getId()), new Double(0.0));
                }
            }

            this.centralPositionMap.put(org_code, idMap);
            // The saved map gets its own copy of the inner map, so setCentralPosition on the
            // working map leaves the saved value at 0.0 until saveCentralPosition runs.
            this.baseCentralPositionMap.put(org_code, new HashMap(idMap));
        }
    }

    /**
     * 保存しているセントラル位置のクリア.
     */
    private void clearBaseCentralPositionList()
    {
        this.baseCentralPositionMap.clear();
    }

    /**
     * 保存.
     * <p>
     *
     */
    void saveCentralPosition()
    {
        // Clearing first means organisms no longer in the working map also vanish from the saved
        // map.
        this.clearBaseCentralPositionList();

        for (Iterator iter = this.centralPositionMap.keySet().iterator(); iter.hasNext();)
        {
            String org_code = (String)iter.next();
            Map centrals = ((Map)this.centralPositionMap.get(org_code));
            // Each inner map is copied, so later setCentralPosition calls leave the snapshot
            // unchanged. Example: after a save, setting a center to 300 leaves the saved value at
            // its old number until the next save.
            this.baseCentralPositionMap.put(org_code, new HashMap(centrals));
        }
    }

    /**
     * セントラル位置のセット.
     * <p>
     *
     */
    void setCentralPosition(String organismCode, int chromId, double center)
    {
        ((Map)this.centralPositionMap.get(organismCode)).put(new Integer(chromId), new Double(center));
    }

    /**
     * trace用のprint
     *
     */
    void printCentralPositions()
    {
        // Trace output to standard error listing each organism code with its chromosome-to-center
        // map, in HashMap iteration order.
        System.err.println("**** CentralPositions");
        for (Iterator iter = this.centralPositionMap.keySet().iterator(); iter.hasNext();)
        {
            String org_cod = (String)iter.next();
            System.err.println(org_cod + ": " + this.centralPositionMap.get(org_cod));
        }

    }

    /**
     * 座標位置情報のリカバー
     * ビューポジションもリカバーする.
     *
     */
    void recoverCentralPosition()
    {
        // Replaces the working contents with copies of the saved inner maps, so the two maps do
        // not alias afterwards. Positions are then recomputed through updateViewPosition, which
        // also reruns genome reversal.
        this.centralPositionMap.clear();

        for (Iterator iter = this.baseCentralPositionMap.keySet().iterator(); iter.hasNext();)
        {
            String org_code = (String)iter.next();
            Map centrals = (Map)this.baseCentralPositionMap.get(org_code);
            this.centralPositionMap.put(org_code, new HashMap(centrals));
        }

        this.updateViewPosition();
    }
    
    /**
     * 保存しているセントラル位置のセット
     * @param organismCode
     * @param chromId
     * @param center
     */
    void setBaseCentralPosition(String organismCode, int chromId, double center)
    {
        ((Map)this.baseCentralPositionMap.get(organismCode)).put(new Integer(chromId), new Double(center));
    }
    
    /**
     * 染色体座標の変更.
     *
     * @param organismCode
     */
    void changeChromosomePosition(String organismCode, int chromId)
    {
        this.getGlobalAlign().changeChromosomePosition(organismCode, chromId);
    }

    /**
     * セントラル位置の取得.
     * <p>
     *
     * @param organismCode
     * @param chromId
     */
    double getCentralPosition(String organismCode, int chromId)
    {
        // Casts and unboxes the stored Double. An organism code missing from the map, or a
        // chromosome id missing from its inner map, throws NullPointerException instead of
        // returning a default.
        return (Double)(((Map)this.centralPositionMap.get(organismCode)).get(new Integer(chromId)));
    }


    /**
     * セントラル位置の取得.
     * <p>
     * 調整モードでは0を返す
     * @param organismCode
     * @param chromId
     */
    double getCentralViewPosition(String organismCode, int chromId)
    {
        // In adjust mode every chromosome is treated as centered at 0.0, whatever its stored
        // center. Otherwise the working value is returned, with the same lookup rules as
        // getCentralPosition.
        if (this.isAdjustMode()) return 0.0;
        return this.getCentralPosition(organismCode, chromId);
    }

    /**
     * 染色体の最左マップ座標
     * @param chromosome
     * @return
     */
    double leftMostCoodinate(Chromosome chromosome)
    {
        // Circular chromosomes report half their length and linear ones 0.0. Example: a circular
        // chromosome of length 4,000,000 gives 2,000,000.0. The cast to double happens before the
        // division, so a length of 5 gives 2.5 rather than 2.
        if (chromosome.isCircular())
        {
            return ((double)chromosome.getLength()) / 2.0;
        } else
        {
            return 0.0;
        }
    }

    /**
     * オリジナルセンタ位置
     * @param organismCode
     * @param chromId
     * @return
     */
    double getBaseCentralPosition(String organismCode, int chromId)
    {
        // Reads the saved snapshot rather than the working map, with the same missing-entry
        // behavior as getCentralPosition.
        return (Double)((Map)this.baseCentralPositionMap.get(organismCode)).get(new Integer(chromId));
    }

    /**
     * MAIN染色体位置
     * @param organismCode
     * @return
     */
    private double getMainCentralPosition(String organismCode)
    {
        // An organism without a main chromosome counts as centered at 0.0. Otherwise the working
        // center of its main chromosome is returned.
        Chromosome mainChr = this.getGlobalAlign().getMainChromosome(organismCode);
        if (mainChr == null)
        {
            return 0.0;
        } else
        {
            return getCentralPosition(organismCode, mainChr.getId());
        }
    }

    /**
     * メイン位置をセット
     * @param organismCode
     * @param position
     */
    private void setMainCentralPosition(String organismCode, double position)
    {
        // Does nothing for an organism without a main chromosome.
        Chromosome mainChr = this.getGlobalAlign().getMainChromosome(organismCode);
        if (mainChr == null)
        {
            return;
        } else
        {
            setCentralPosition(organismCode, mainChr.getId(), position);
            return;
        }
    }

    /**
     * オリジナルセントラル
     * @param organismCode
     * @return
     */
    private double getOriginalPosition(String organismCode, int chromId)
    {
        // Same lookup as getBaseCentralPosition, on the saved snapshot.
        return (Double)((Map)this.baseCentralPositionMap.get(organismCode)).get(new Integer(chromId));
    }

    /**
     * Saved center of the organism's main chromosome, or 0.0 when the organism has none.
     */
    private double getMainOriginalPosition(String organismCode)
    {
        Chromosome mainChr = this.getGlobalAlign().getMainChromosome(organismCode);
        if (mainChr == null)
        {
            return 0.0;
        } else
        {
            return getOriginalPosition(organismCode, mainChr.getId());
        }
    }

    /**
     * リファレンスゲノム変更に伴う表示位置の更新
     */
    void updatePositionForChangeReferenceGenome()
    {
        // Requires a reference organism, since its organism code is read first.
        String ref_org_code = this.getReferenceOrganism().getOrganismCode();

        double base_pos = getMainOriginalPosition(ref_org_code);// ofMainのbase
        double now_pos = getMainCentralPosition(ref_org_code);// ofMainのcurrent
        double move = now_pos - base_pos;

        // updateViewPosition calls reverseGenome again before placing the genomes, so the
        // manager's reversal step runs twice per call here.
        this.globalAlignPositionManager.reverseGenome();
        updateViewPosition();
    }

    /**
     * list of global align elements for the specified organism code.<br>
     * <p>
     *
     * @param organismCode
     *            ゲノムのコード
     * @return エレメントのリスト (<(GlobalAlignElement) the list>)
     */
    List getGlobalAlignElementList(String organismCode, List groupList)
    {
        // The main chromosome is looked up once per call and used only in adjust mode. There, an
        // organism without a main chromosome makes the equalsChromId call throw as soon as a group
        // has an element for it.
        Chromosome mainChr = this.getGlobalAlign().getMainChromosome(organismCode);

        List elementList = new ArrayList();

        for (Iterator iter = groupList.iterator(); iter.hasNext();)
        {

            GlobalAlignGroup alignGroup = (GlobalAlignGroup)iter.next();

            // 各グループごとにリストを作成
            List list = new ArrayList();

            // Outside adjust mode, all of the organism's elements in the group are taken. In
            // adjust mode, only elements whose chromosome id matches the main chromosome are kept.
            if (!isAdjustMode())
            {
                list.addAll(alignGroup.getAlignElementList(organismCode));
            } else
            {
                for (Iterator iter3 = alignGroup.getAlignElementList(organismCode).iterator(); iter3.hasNext();)
                {
                    GlobalAlignElement element = (GlobalAlignElement)iter3.next();
                    if (isAdjustMode() && mainChr.equalsChromId(element.getChromID()))
                    {
                        list.add(element);
                    }
                }
            }

            // A group's elements are added once for every category among core, non-core and RNA
            // that the group belongs to and whose flag is on. A group in none of them, or with all
            // its matching flags off, contributes nothing. The unique filter from isShowGene is
            // not applied here.
            if (this.isShowCore() && alignGroup.isCore())
            {
                elementList.addAll(list);
            }
            if (this.isShowNonCore() && alignGroup.isNonCore())
            {
                elementList.addAll(list);
            }
            if (this.isShowRna() && alignGroup.isRna())
            {
                elementList.addAll(list);
            }
        }

        return elementList;
    }

    /**
     * 表示用アラインメントグループリストを取得.
     *
     * @return 表示しているアラインメントグループ (viewGlobalAlignGroupList
     *         (<(GlobalAlignGroup) the list>))。
     */
    List getViewGlobalAlignGroupList()
    {
        // Returns the live list, whose contents change whenever updateViewGlobalAlignGroupList or
        // updateViewGlobalAlignGroupListOrder runs.
        return this.viewGlobalAlignGroupList;
    }

    // /////////////////////////////////////////////
    // (アライメントグループ) 対応遺伝子 選択関連
    // ////////////////////////////////////////////
    /**
     * 選択しているアラインメントグループリストのクリア.
     *
     */
    void clearSelectGlobalAlignGroup()
    {
        this.selectedGlobalAlignGroupSet.clear();
    }

    /**
     * アラインメントグループの選択
     *
     * @param globalAlignGroup
     *            選択するアラインメントグループ
     */
    void setSelectGlobalAlignGroup(GlobalAlignGroup globalAlignGroup)
    {
        // The selection is replaced, never extended: afterwards the set holds exactly the given
        // group.
        this.clearSelectGlobalAlignGroup();
        this.selectedGlobalAlignGroupSet.add(globalAlignGroup);
    }

    /**
     * 選択しているアラインメントグループのセットをセット.
     *
     * @param set
     *            選択するアラインメントグループのセット
     */
    void setSelectGlobalAlignGroupSet(Set set)
    {
        // Copies the members of the given set into the existing set after clearing it; the
        // caller's set object is not kept.
        this.clearSelectGlobalAlignGroup();
        this.selectedGlobalAlignGroupSet.addAll(set);
    }

    /**
     * 選択されているグループセットの取得.
     *
     * @return 選択されているグループセット (selectedGlobalAlignGroupSet (<(GlobalAlignGroup)
     *         the set>))
     */
    public Set getSelectedGlobalAlignGroupSet()
    {
        // Returns the live set, so changes made through it change the selection directly.
        return this.selectedGlobalAlignGroupSet;
    }

    boolean isExistSelectedGlobalAlignGroup()
    {
        return !this.selectedGlobalAlignGroupSet.isEmpty();
    }

    /**
     * get the reference organism of this view model.
     *
     * @return
     */
    Organism getReferenceOrganism()
    {
        return this.referenceOrganism;
    }

    String getReferenceOrganismCode()
    {
         return this.getReferenceOrganism().getOrganismCode();
    }
    
    void setReferenceOrganism(Organism organism)
    {
        this.referenceOrganism = organism;
    }

    void setReferenceOrganismCode(String organismCode)
    {
        // An unknown organism code leaves the current reference untouched rather than clearing it.
        Organism ref_organism = this.organismViewModel.getOrganism(organismCode);
        if (ref_organism != null)
        {
            this.setReferenceOrganism(ref_organism);
        }
    }

    /**
     * Sorts the GlobalAlign's own group list in place with an AlignGroupComparator built from the
     * reference organism code, the current view organism codes and the GlobalAlign, so a reference
     * organism must be set. The view list is not rebuilt here; updateByCoreCommonParamDTO follows
     * this call with updateAlignGroupStatus.
     */
    void processAfterUpdateOrganism()
    {
        // reference organism code を持ち、これを基準としてソート
        Collections.sort(this.getGlobalAlign().getGlobalAlignGroupList(), new AlignGroupComparator(
                                                                                                this.referenceOrganism.getOrganismCode(),
                                                                                                this.organismViewModel.getViewOrganismCodeList(),
                                                                                                this.getGlobalAlign()));
    }

    boolean isReferenceOrganism(String org_code)
    {
        // Compares organism codes with equals, so a null argument gives false. A reference
        // organism must be set.
        return (this.getReferenceOrganism().getOrganismCode().equals(org_code));
    }
    

    /**
     * ラこのタイミングで、観測値が再設定される。
     */
    void updateAlignGroupStatus()
    {
        // 指定の生物種リストを元にして、アラインメントグループのステータス（コア＆ノンコア＆under）を再決定
        this.getGlobalAlign().updateAlignGroupStatus(this.getOrganismViewModel().getViewOrganismCodeList());

        // check the global contig status, to re-create the display list.
        this.updateViewGlobalAlignGroupList();

        // check the global contig status, to reset the target number to be displayed.
        this.updateTargetGlobalAlignGroupCount();
    }

    /**
     * アラインメントラベルの最大行数を返す
     *
     * @return アラインメントラベルの最大行数
     */
    int getMaxLabelRowCount()
    {
        return this.maxLabelRowCount;
    }

    /**
     * アラインメントラベルの最大行数を設定する
     *
     * @param count
     *            アラインメントラベルの最大行数
     */
    void setMaxLabelRowCount(int count)
    {
        // Any int is accepted. A value of 0 turns locus tag labels off through
        // isShowLocusTagForView, and updateProperty can set the value from the GCVMaxLabelRowCount
        // property.
        this.maxLabelRowCount = count;
    }

    public boolean isAdjustMode()
    {
        return this.adjustMode;
    }

    /**
     * Only the flag changes. Converting coordinates for the new mode is a separate call to
     * changeCoordinateGenePositionByChangeAdjustMode.
     */
    public void setAdjustMode(boolean b)
    {
        this.adjustMode = b;
    }

    //
    // *** NORMAL inner method start *********************************
    //

    //
    // *** keep window control start ********************
    //

    /**
     * 各ORganism & GenomeのMAIN染色体IDを"基準 = 0"とした位置座標への変更
     *
     * @param adjustableMode
     */
    void changeCoordinateGenePositionByChangeAdjustMode(boolean adjustableMode)
    {
        this.globalAlignPositionManager.changeCoordinateGenePositionByChangeAdjustMode(adjustableMode);
    }

    //
    // *** 設定パラメータの親側間通信 start ***************************
    //

    void setCoreCommonParamDTO(CoreCommonParamDTO coreCommonParamDTO)
    {
        this.coreCommonParamDTO = coreCommonParamDTO;
    }

    /**
     * 設定の更新.
     * <p>
     *
     * 現在のスレッドで即時実行される
     * @return trueなら実際に更新が発生
     */
    boolean updateByCoreCommonParamDTO()
    {
        // Without a pending DTO nothing happens and false is returned; clearCoreCommonParamDTO
        // returns the model to that state.
        if (this.coreCommonParamDTO == null) return false;

        // The DTO's isUpdate check receives the current reference, view organisms, strain flag and
        // name type. Only when it returns true are the DTO's values copied in; otherwise the
        // method returns false and changes nothing.
        if (this.coreCommonParamDTO.isUpdate(this.getReferenceOrganism(),
                                             this.getViewOrganismList(),
                                             this.isAddStrainToName(),
                                             this.getOrganismNameType()))
        {
            // update済のフラグを立てる。
            this.coreCommonParamDTO.setFinish(true);
            // 親画面からの変更
            this.setReferenceOrganism(this.coreCommonParamDTO.getReferenceOrganism());
            // The reference and view organisms are stored before the sort and status update below,
            // because both of those read the reference code and the view organism code list.
            this.setViewOrganismList(this.coreCommonParamDTO.getViewOrganismList());
            this.setAddStrainToName(this.coreCommonParamDTO.isAddStrainToName());
            this.setOrganismNameType(this.coreCommonParamDTO.getOrganismNameType());

            // 編集終了
            this.processAfterUpdateOrganism();
            // Rebuilds group status, the visible list and the core count from the new organism set
            // after the group list has been re-sorted, so the view list inherits the new order.
            this.updateAlignGroupStatus();
            return true;
        }

        return false;
    }

    public CoreCommonParamDTO createCoreCommonParamDTO()
    {
        // Builds a new DTO carrying the current reference organism and a separate organism view
        // model holding the current naming options and view organisms.
        CoreCommonParamDTO dto = new CoreCommonParamDTO();
        dto.setReferenceOrganism(getReferenceOrganism());
        dto.setOrganismViewModel(createOrganismViewModel());

        return dto;
    }

    private OrganismViewModel createOrganismViewModel()
    {
        OrganismViewModel viewModel = new OrganismViewModel();
        viewModel.setAddStrainToName(this.isAddStrainToName());
        viewModel.setOrganismNameType(this.getOrganismNameType());
        // The view organism list is copied into a new ArrayList, so adding or removing organisms
        // in the DTO's model leaves this model's list unchanged; the Organism objects themselves
        // are shared.
        viewModel.setViewOrganismList(new ArrayList(this.getViewOrganismList()));

        return viewModel;
    }

    void clearCoreCommonParamDTO()
    {
        this.coreCommonParamDTO = null;
    }



    /**
     * HashSet型で引数で渡されたクラスタのオーソロググループセットを返す。
     * @param cluster
     * @return
     */
    Set getOrthologGroupSetByCluster(Set cluster)
    {
        return this.getGlobalAlign().getOrthologGroupSetByCluster(cluster);
    }

    /**
     * HashSet型のコア遺伝子セットを返す。
     * @return
     */
    public Set getCoreOrthologGroupSet()
    {
       return this.getGlobalAlign().getCoreOrthologGroupSet();
    }

    /**
     * HashSet型で引数のオーソロググループセットに対応したGlobalAlignGroupセットを返す。
     * @param cluster
     * @return
     */
    Set getGlobalAlignGroupSetByCluster(Set cluster)
    {
        return this.getGlobalAlign().getGlobalAlignGroupSetByCluster(cluster);
    }

    //
    // *** DLOAM関連 start ***************************
    //
    void updateDetailDisplay(double prevZoom, double currZoom)
    {
        // Ratioで判定
        this.detailDisplay = (currZoom / prevZoom) > THRESHOLD_DETAIL_DISPLAY;// local値（実Pxじゃなくて相対比較で決めちゃえ）
    }

    /**
     * Holds the outcome of updateDetailDisplay, which sets it to whether currZoom / prevZoom
     * exceeds 0.005. Example: going from 4096 to 16 gives 0.0039 and turns detail off, while going
     * from 2 to 1 gives 0.5 and turns it on. With prevZoom 0, a positive currZoom gives infinity,
     * which is true; 0 over 0 gives NaN, which is false.
     */
    private boolean isDetailDisplay()
    {
        return this.detailDisplay;
    }

    //
    // ** REVERSE系
    //
    void setReverseChromIdSet(Set set)
    {
        // Stores the given set itself, so later updateReverseChromIdSet calls modify the caller's
        // set as well.
        this.reverseChromIdSet = set;
    }

    /**
     * reverse.
     *
     * @param reverseMap
     */
    void updateReverseChromIdSet(Map reverseMap)
    {
        // Merges the map into the set: ids mapped to true are added, ids mapped to false are
        // removed, and ids absent from the map keep their state. Keys must be Integer and values
        // Boolean, or the casts throw. The full set is printed afterwards.
        for (Iterator iter = reverseMap.keySet().iterator(); iter.hasNext();)
        {
            Integer chromId = (Integer)iter.next();
            if (((Boolean)reverseMap.get(chromId)).booleanValue())
            {
                this.reverseChromIdSet.add(chromId);
            } else
            {
                this.reverseChromIdSet.remove(chromId);
            }
        }

        // チェック
        printReverseChromIdSet();
    }

    /**
     * Trace output to standard error, one chromosome id per line in HashSet order.
     */
    void printReverseChromIdSet()
    {
        System.err.println("### Reverse chromosomes");
        for (Iterator iter = reverseChromIdSet.iterator(); iter.hasNext();)
        {
            Integer chromId = (Integer)iter.next();
            System.err.println(chromId);
        }
    }

    boolean containsReverseChromId(int chromId)
    {
        // Membership is by chromosome id only, so the same id used by two organisms shares one
        // reversed state.
        return this.reverseChromIdSet.contains(new Integer(chromId));
    }

    /**
     * 引数のElementが
     * Positionタイプが"+"なのに、逆転連結の"-"染色体（逆配置）
     * もしくは反対側"-"が逆転染色体に入っていたらfalse<br>
     * @param element
     * @return
     */
    boolean isDirectionPosition(GlobalAlignElement element)
    {
        // True when a positive element lies on a chromosome not in the reversed set, or when a
        // negative element lies on one that is in it; the other two combinations give false.
        // Example: a negative element on reversed chromosome 3 returns true.
        if (element.isPositive())
        {
            return !this.containsReverseChromId(element.getChromID());
        } else
        {
            return this.containsReverseChromId(element.getChromID());
        }
    }

    boolean isReverseGenome(int chromId)
    {
        return (this.containsReverseChromId(chromId));
    }

    //
    // *** ウィンドウ表示関連 *************************
    //
    int getScaleType()
    {
        return this.scaleType;
    }

    /**
     * 表示オプション　コンセンサスかレファレンスか
     *
     * @param scaleType
     *            置く値は「ＧｌｏｂａｌＡｌｉｇｎＳｃａｌｅＴｙｐｅ」
     */
    void setScaleType(int scaleType)
    {
        this.scaleType = scaleType;
    }

    /**
     * コンセンサス表示か。
     * @return　コンセンサス表示ならtrue.
     */
    boolean isScaleCenter()
    {
        return GlobalAlignScaleType.isCenter(this.getScaleType());
    }

    /**
     * レファレンス表示か。
     * @return　レファレンス表示ならtrue.
     */
    boolean isScaleReferenceGenome()
    {
        return GlobalAlignScaleType.isReferenceGenome(this.getScaleType());
    }

    //
    // *** カラータイプ関連 *************************
    //
    int getColorType()
    {
        return this.colorType;
    }

    /**
     *
     * @param colorType
     *            値は「GlobalAlignColorType」
     */
    void setColorType(int colorType)
    {
        this.colorType = colorType;
    }

    /**
     * RefGenomeのワンカラーか。
     * @return　ワンカラーならtrue.
     */
    boolean isColorRefGenome()
    {
        return GlobalAlignColorType.isRefGenome(this.getColorType());
    }

    /**
     * PPMタイプの階調カラーか。
     * @return　PPMならtrue.
     */
    boolean isColorPPM()
    {
        return GlobalAlignColorType.isPPM(this.getColorType());
    }

    /** レンダラーオブジェクト */
    private GlobalAlignRenderer globalAlignRenderer;

    /**
     * The renderer is only stored here and stays null until setGlobalAlignRenderer is called.
     */
    GlobalAlignRenderer getGlobalAlignRenderer()
    {
        return this.globalAlignRenderer;
    }

    void setGlobalAlignRenderer(GlobalAlignRenderer globalAlignRenderer)
    {
        this.globalAlignRenderer = globalAlignRenderer;
    }

    //
    // *** 印刷関係 *************************
    //

    /**
     * 印刷の時に利用されるパラメータ設定true:自動 false:指定
     *
     * @return printZoomAuto
     */
    boolean isPrintZoomAuto()
    {
        return this.printZoomAuto;
    }

    /**
     * Auto set the print.
     *
     * @param printZoomAuto
     */
    void setPrintZoomAuto(boolean printZoomAuto)
    {
        this.printZoomAuto = printZoomAuto;
    }

    /**
     * 印刷の時に利用されるズーム値のセット
     *
     * @param val
     */
    void setPrintZoomSpecValue(double val)
    {
        this.printZoomSpecValue = val;
    }

    /**
     * 印刷指定サイズのズーム値の取得
     *
     * @return ズーム値
     */
    double getPrintZoomSpecValue()
    {
        return this.printZoomSpecValue;
    }

    //
    // *** 座標系プロパティ関連 *************************
    //
    /**
     * Determine the display type of the coordinate system by zoom<br>
     * @return 左端基準ならtrue.
     */
    boolean isLeftCoordinate()
    {
        // Left-edge coordinates apply only when zooming out is still possible and adjust mode is
        // on. With the default interval 2.0, zoom 1.0 or 1.5 gives false and therefore chromosome
        // coordinates; zoom 2.0 or more in adjust mode gives true.
        return this.isSetZoomoutScale() && this.isAdjustMode();
    }

    /**
     * determine the display type of the ordinate system by zoom.
     * @return if the chromosome coordinate, true
     */
    boolean isChromCoordinate()
    {
        // Always the opposite of isLeftCoordinate, so exactly one of the two coordinate types is
        // active.
        return !this.isLeftCoordinate();
    }

    // /////////////////////////////////////////////
    // Cloneable Interface
    // ////////////////////////////////////////////
    /**
     * Clone the GlobalAlignViewModel.
     *
     * @return
     */
    public Object clone()
    {
        try
        {
            // Object.clone makes a shallow copy. The clone shares the maps, sets, lists, listener
            // list, position manager, organism view model and GlobalAlign with this instance, so
            // changes through either object are visible in both.
            return super.clone();
        } catch (CloneNotSupportedException ce)
        {
            // Object.clone throws CloneNotSupportedException only for classes that do not
            // implement Cloneable, and this class implements it. The fallback returns this same
            // instance.
            return this;
        }
    }

    // /////////////////////////////////////////////
    // ApplicationPropertyAccessable Interface
    // ///////////////////////////////////////////
    /**
     * Return the category.
     *
     * @return
     */
    public String getCategory()
    {
        // Category string shared by every property written in getPropertyList.
        return "GCV";
    }

    /**
     * Return the property list.
     *
     * @return
     */
    public List getPropertyList(Project project, String entityName)
    {

        // Writes fifteen properties, each as its String.valueOf text: the ten display flags, the
        // locus tag flag, the label row count, the arrangement type, the scale type and the color
        // type. Zoom, start position, adjust mode, centers and selection are not written.
        List propertyList = new ArrayList();

        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                                                                   "GCVShowCore",
                                                                   String.valueOf(this.isShowCore())));
        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                                                                   "GCVShowNoneCore",
                                                                   String.valueOf(this.isShowNonCore())));
        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                                                                   "GCVShowRNA",
                                                                   String.valueOf(this.isShowRna())));
        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                                                                   "GCVShowCoreLine",
                                                                   String.valueOf(this.isShowCoreLine())));
        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                                                                   "GCVShowCoreUniv",
                                                                   String.valueOf(this.isShowCoreUniversal())));
        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                                                                   "GCVShowCoreOneVsOne",
                                                                   String.valueOf(this.isShowCoreOneToOne())));
        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                                                                   "GCVShowNoneCoreLine",
                                                                   String.valueOf(this.isShowNonCoreLine())));
        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                                                                   "GCVShowNoneCoreUniv",
                                                                   String.valueOf(this.isShowNonCoreUniversal())));
        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                                                                   "GCVShowNoneCoreOneVsOne",
                                                                   String.valueOf(this.isShowNonCoreOneToOne())));
        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                                                                   "GCVShowNoneCoreUnique",
                                                                   String.valueOf(this.isShowNonCoreUnique())));
    
        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                "GCVShowLocusTag",
                String.valueOf(this.isShowLocusTag())));
        
        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                "GCVMaxLabelRowCount",
                String.valueOf(this.getMaxLabelRowCount())));        

        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                "GCVDirArrangeType",
                String.valueOf(this.getDirArrangeType())));

        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                "GCVScaleType",
                String.valueOf(this.getScaleType())));

        propertyList.add(ApplicationProperty.createProjectProperty(this.getCategory(),
                "GCVColorType",
                String.valueOf(this.getColorType())));

        return propertyList;
    }

    /** プロジェクトプロパティのタイプを返す */
    public int getPropertyType()
    {
        return 2;
    }

    /**
     * Update the property.
     *
     * @param prop
     */
    public void updateProperty(Map prop, Project project, String entityName)
    {
        // Each key is optional, and a missing key leaves its field as is. Boolean values use the
        // Boolean(String) constructor, which yields true only for the text "true" in any letter
        // case, so any other text becomes false. Only fields are set; the view list and count
        // change after updateAlignGroupStatus runs.
        if (prop.containsKey("GCVShowCore")) this.setShowCore((new Boolean(
                                                                           (String)prop.get("GCVShowCore"))).booleanValue());
        if (prop.containsKey("GCVShowNoneCore")) this.setShowNonCore((new Boolean(
                                                                                  (String)prop.get("GCVShowNoneCore"))).booleanValue());
        if (prop.containsKey("GCVShowRNA")) this.setShowRna((new Boolean(
                                                                         (String)prop.get("GCVShowRNA"))).booleanValue());
        if (prop.containsKey("GCVShowCoreLine")) this.setShowCoreLine((new Boolean(
                                                                                   (String)prop.get("GCVShowCoreLine"))).booleanValue());
        if (prop.containsKey("GCVShowCoreUniv")) this.setShowCoreUniversal((new Boolean(
                                                                                        (String)prop.get("GCVShowCoreUniv"))).booleanValue());
        if (prop.containsKey("GCVShowCoreOneVsOne")) this.setShowCoreOneToOne((new Boolean(
                                                                                           (String)prop.get("GCVShowCoreOneVsOne"))).booleanValue());
        if (prop.containsKey("GCVShowNoneCoreLine")) this.setShowNonCoreLine((new Boolean(
                                                                                          (String)prop.get("GCVShowNoneCoreLine"))).booleanValue());
        if (prop.containsKey("GCVShowNoneCoreUniv")) this.setShowNonCoreUniversal((new Boolean(
                                                                                               (String)prop.get("GCVShowNoneCoreUniv"))).booleanValue());
        if (prop.containsKey("GCVShowNoneCoreOneVsOne")) this.setShowNonCoreOneToOne((new Boolean(
                                                                                                  (String)prop.get("GCVShowNoneCoreOneVsOne"))).booleanValue());
        if (prop.containsKey("GCVShowNoneCoreUnique")) this.setShowNonCoreUnique((new Boolean(
                                                                                              (String)prop.get("GCVShowNoneCoreUnique"))).booleanValue());
        
        if (prop.containsKey("GCVShowLocusTag")) this.setShowLocusTag((new Boolean(
                (String)prop.get("GCVShowLocusTag"))).booleanValue());

        // Numeric values go through Integer.parseInt, so a non-numeric string throws
        // NumberFormatException and the numeric keys after it are not applied.
        if (prop.containsKey("GCVMaxLabelRowCount")) this.setMaxLabelRowCount(Integer.parseInt((String)prop.get("GCVMaxLabelRowCount")));

        
        if (prop.containsKey("GCVDirArrangeType")) this.setDirArrangeType(Integer.parseInt((String)prop.get("GCVDirArrangeType")));

        if (prop.containsKey("GCVScaleType")) this.setScaleType(Integer.parseInt((String)prop.get("GCVScaleType")));
        
        if (prop.containsKey("GCVColorType")) this.setColorType(Integer.parseInt((String)prop.get("GCVColorType")));
    }

}

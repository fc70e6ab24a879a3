/*
 * Holds the settings for one map view: a domain cluster id, an int color type (default 2), a zoom
 * range (default 10000) and a label flag (default true). The four is...Color predicates test the
 * current color type through RGMColorType. As an ApplicationPropertyAccessable it writes color
 * type, zoom range and label flag as string project properties under the category from
 * getCategory, and updateProperty reads the same three keys back; the cluster id is not part of
 * that round trip.
 */
package cgdp.recog.mgmap;

import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * リージョナルゲノムマップの条件
 */
public class RGMCondition implements ApplicationPropertyAccessable
{

    /** ドメインクラスタID */
    private String domClustId;

    /** 色分け種別 */
    private int colorType = 2;

    /** 表示範囲区間 */
    private int zoomRange = 10000;

    /** 遺伝子種別ラベルの表示 */
    private boolean showLabel = true;

    /**
     * ドメインクラスタＩＤ取得。<br>
     *
     * @return ドメインクラスタＩＤ
     */
    public String getDomClustId()
    {
        return domClustId;
    }

    /**
     * ドメインクラスタＩＤ設定。<br>
     *
     * @param domClustId
     *            ドメインクラスタＩＤ
     */
    public void setDomClustId(String domClustId)
    {
        this.domClustId = domClustId;
    }

    /**
     * 色分けタイプ設定。<br>
     *
     * @param v
     *            色分けタイプ
     */
    public void setColorType(int v)
    {
        this.colorType = v;
    }

    /**
     * 色分けタイプ取得。<br>
     *
     * @return 色分けタイプ
     */
    public int getColorType()
    {
        return colorType;
    }

    /**
     * 色分け種別が Function Categoryかどうかを判定。<br>
     *
     * @return true=色分け種別が Function Category, false=それ以外
     */
    public boolean isFuncCatColor()
    {
        return RGMColorType.isFuncCat(getColorType());
    }

    /**
     * 色分け種別が ClusterIDかどうかを判定。<br>
     *
     * @return true=色分け種別が ClusterID, false=それ以外
     */
    public boolean isClusterIDColor()
    {
        return RGMColorType.isClusterID(getColorType());
    }

    /**
     * 色分け種別が Patternかどうかを判定。<br>
     *
     * @return true=色分け種別が Pattern, false=それ以外
     */
    public boolean isPatternColor()
    {
        return RGMColorType.isPattern(getColorType());
    }

    /**
     * 色分け種別が PPMかどうかを判定。<br>
     *
     * @return true=色分け種別が PPM, false=それ以外
     */
    public boolean isPPMColor()
    {
        return RGMColorType.isPPM(getColorType());
    }

    /**
     * Read by getPropertyList and restored by updateProperty as a decimal string, so the default
     * 10000 is stored as "10000".
     */
    public int getZoomRange()
    {
        return zoomRange;
    }

    public void setZoomRange(int zoomRange)
    {
        this.zoomRange = zoomRange;
    }

    public boolean isShowLabel()
    {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel)
    {
        this.showLabel = showLabel;
    }

    @Override
    public String getCategory()
    {
        // Used as the category of every property built in getPropertyList, so changing this string
        // changes where the stored values are filed.
        return "RegionalGenomeMap";
    }

    @Override
    public List getPropertyList(Project project, String resultId)
    {
        // Three entries in fixed order; with the defaults their values are "2", "10000" and
        // "true".
        List list = new ArrayList();
        list.add(ApplicationProperty.createProjectProperty(getCategory(),
                "RegionalGenomeMapColorType", String.valueOf(getColorType())));
        list.add(ApplicationProperty.createProjectProperty(getCategory(),
                "RegionalGenomeMapZoomRange", String.valueOf(getZoomRange())));
        list.add(ApplicationProperty.createProjectProperty(getCategory(),
                "RegionalGenomeMapShowLabel", String.valueOf(isShowLabel())));
        return list;
    }

    @Override
    public int getPropertyType()
    {
        return 2;
    }

    @Override
    public void updateProperty(Map props, Project project, String resultId)
    {
        // Only the color-type key is tested; the zoom and label keys are then read as if present,
        // matching getPropertyList, which writes all three together. Integer.parseInt throws
        // NumberFormatException on a null or non-numeric value.
        if (props.containsKey("RegionalGenomeMapColorType"))
        {
            setColorType(Integer.parseInt((String) props.get("RegionalGenomeMapColorType")));
            setZoomRange(Integer.parseInt((String) props.get("RegionalGenomeMapZoomRange")));
            // The Boolean(String) constructor gives true only for "true" in any letter case; any
            // other text or null gives false.
            setShowLabel(new Boolean((String) props.get("RegionalGenomeMapShowLabel")));
        }
    }

}

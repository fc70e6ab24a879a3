/*
 * Holds an ordered list of SetCondition objects and answers questions over it: which conditions or
 * distinct sets exist per set type, whether a cluster matches any condition, and whether filtering
 * or coloring is on. Conditions enter through addSetCondition, which rejects null and any repeat
 * of an existing type-and-name pair, and leave through removeSetCondition, clearSetCondition or
 * removeElementSet. The filter and color flags live on each condition; the group reports a flag as
 * active when any one condition has it on, and sets or flips it on every condition. For
 * persistence it writes itself through SetConditionGroupExporter to a file in the project's
 * property directory and reads conditions back through SetConditionGroupImporter.
 */
package cgdp.recog.set;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.FilterActivation;
import cgdp.recog.data.Cluster;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * セットの検索条件群クラス
 * 
 * セットの検索条件を複数保持し管理するクラス。
 * 
 */
public class SetConditionGroup implements ApplicationPropertyAccessable,
    FilterActivation, ColorActivation {

  /** ロガー */
  private static final ApplicationLogger logger = new ApplicationLogger(SetConditionGroup.class);

  /** セットの設定ファイル名 */
  public static final String PROPERTY_FILE_NAME = "setConditionGroup";

  /** セットの検索条件リスト */
  private List setConditionList;

  /**
   * コンストラクタ
   */
  public SetConditionGroup() {
    // Backed by an ArrayList, so conditions keep the order they were added in, and that order
    // decides which duplicate set getElementSetSet keeps.
    setConditionList = new ArrayList();
  }

  /**
   * セットの検索条件を追加する。
   * 
   * 自身のデータと同じセットの検索条件の場合、追加されない。
   * @param condition セットの検索条件
   */
  public void addSetCondition(final SetCondition condition) {
    // 存在チェック
    if (condition == null) {
      return;
    }
    // Uniqueness is by set type plus name, not object identity: a second condition of the same
    // type and name is dropped silently, while the same name under another type is accepted.
    if (containsSetCondition(condition)) {
      return;
    }
    setConditionList.add(condition);
  }

  /**
   * セットの検索条件リストを返す。
   * @return セットの検索条件リスト
   */
  public List getSetConditionList() {
    // Returns the internal list itself rather than a copy, so a caller that adds or removes
    // entries changes this group directly and bypasses the duplicate check in addSetCondition.
    return setConditionList;
  }

  /**
   * セットの種別ごとのセットの検索条件リストを返す。
   * @param setType セットの種別
   * @return 指定した種別のセットの検索条件リスト
   */
  public List getSetConditionList(final int setType) {
    // A new list is built on each call, so editing the result does not touch the group; a type
    // with no conditions gives an empty list.
    List list = new ArrayList();
    Iterator ite = setConditionList.iterator();
    while (ite.hasNext()) {
      SetCondition condition = (SetCondition) ite.next();
      if (condition.getSetType() == setType) {
        list.add(condition);
      }
    }
    return list;
  }

  /**
   * 保持しているセットの検索条件を全削除する。
   */
  public void clearSetCondition() {
    setConditionList.clear();
  }

  /**
   * セットの検索条件を削除する。
   * @param condition セットの検索条件
   */
  public void removeSetCondition(final SetCondition condition) {
    setConditionList.remove(condition);
  }

  /**
   * 指定したタイプの重複しないセットリストを返す。
   * @param setType セットの種類
   * @return セットリスト
   */
  public Set getElementSetSet(final int setType) {
    // 重複しないセットのリスト
    Set elementSets = new HashSet();
    // 重複チェック用のセットID集合
    Set elementIds = new HashSet();
    // 指定した種別のセットの検索条件ごとのチェック
    Iterator iteLoop = getSetConditionList(setType).iterator();
    while (iteLoop.hasNext()) {
      SetCondition condition = (SetCondition) iteLoop.next();
      // セット（グループ単位）ごとのチェック
      Iterator iteSet = condition.getElementSetList().iterator();
      while (iteSet.hasNext()) {
        AbstractElementSet set = (AbstractElementSet) iteSet.next();
        // Duplicates are detected by getId rather than by the HashSet of sets, so two different
        // set objects with the same ID count once and only the first met in list order is kept.
        // Example: conditions holding set IDs {1,2} then {2,3} yield three sets, with ID 2 taken
        // from the first condition.
        if (elementIds.contains(set.getId())) {
          // 重複する場合追加しない。
          continue;
        }
        // 重複以内の場合セットリストに追加する。
        elementSets.add(set);
        // IDを重複チェック用集合に追加する。
        elementIds.add(set.getId());
      }
    }
    return elementSets;
  }

  /**
   * 指定した遺伝子またはクラスタを保持するセットを保持しないようセットの検索条件のセットリストを削除する。<br>
   * セットリストにセットが存在しなくなった場合不要となったセットの検索条件を削除する。
   * @param elements 遺伝子またはクラスタの集合
   * @return 削除された不要なセットの検索条件の集合
   */
  public Set removeElementSet(final Collection elements) {
    // 削除されるセットの検索条件のリスト
    Set removes = new HashSet();
    // セットの検索条件ごとに検索（グループと単体セットごと）
    Iterator iteLoop = getSetConditionList().iterator();
    while (iteLoop.hasNext()) {
      SetCondition condition = (SetCondition) iteLoop.next();
      // セットの検索条件のグループごとの削除
      condition.removeElementSet(elements);
      // セットが存在しない場合セットの検索条件は不要のため削除する。
      if (!condition.isExistElementSetGroup()) {
        // Emptied conditions are only collected here and removed after the loop, because removing
        // from the ArrayList while its iterator runs would make the next call to next() throw
        // ConcurrentModificationException.
        removes.add(condition);
      }
    }
    // 不要となったセットの検索条件を全て削除する。
    setConditionList.removeAll(removes);
    // The returned set tells the caller which conditions disappeared; it is empty when every
    // condition still has a set.
    return removes;
  }

  /**
   * セットの検索条件リストからセットが存在するか返す。
   * @return セットが存在するか[true:存在する] [false:存在しない]
   */
  public boolean isExistSetCondition() {
    return !CollectionUtil.isNull(setConditionList);
  }

  /**
   * 遺伝子セットがセットの検索条件リストから存在するか返す。
   * @return 遺伝子セットが存在するか[true:存在する] [false:存在しない]
   */
  public boolean isExistGeneSetCondition() {
    // 遺伝子セットの種別
    return isExistSetCondition(1);
  }

  /**
   * クラスタセットがセットの検索条件リストから存在するか返す。
   * @return クラスタセットが存在するか[true:存在する] [false:存在しない]
   */
  public boolean isExistClusterSetCondition() {
    // クラスタセットの種別
    return isExistSetCondition(2);
  }

  /**
   * 指定した種類のセットがセットの検索条件リストから存在するか返す。
   * @param setType セットの種別
   * @return 指定した種別のセットが存在するか[true:存在する] [false:存在しない]
   */
  public boolean isExistSetCondition(final int setType) {
    Iterator ite = setConditionList.iterator();
    while (ite.hasNext()) {
      SetCondition condition = (SetCondition) ite.next();
      if (condition.getSetType() == setType) {
        // Stops at the first condition of the type; an empty group gives false.
        return true;
      }
    }
    return false;
  }

  /**
   * フィルタリングが可能な状態はどうか返す。
   * @return フィルタリング可能な状態か[true:可能な状態] [false:不可]
   */
  public boolean isEnableFilter() {
    // Both parts must hold: the group must have conditions, and at least one of them must have its
    // filter turned on.
    return isExistSetCondition() && isFilterActive();
  }

  /**
   * 着色が可能な状態はどうか返す。
   * @return 着色が可能な状態はどうか[true:可能な状態] [false:不可]
   */
  public boolean isEnableColor() {
    return isExistSetCondition() && isColorActive();
  }

  /**
   * 保持されている検索条件に一致するクラスタか返す。
   * @param clusters クラスタの集合
   * @return 一致するクラスタか[true:一致した] [false:一致しない]
   */
  public boolean isMatchFilter(final Collection clusters) {
    // Conditions are ORed: the first one that matches returns true, and an empty group matches
    // nothing.
    Iterator ite = getSetConditionList().iterator();
    while (ite.hasNext()) {
      SetCondition condition = (SetCondition) ite.next();
      if (condition.isMatchFilter(clusters)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 保持されている検索条件に一致するクラスタか返す。
   * @param cluster クラスタ
   * @return 一致するクラスタか[true:一致した] [false:一致しない]
   */
  public boolean isMatchFilter(final Cluster cluster) {
    // Wraps the single cluster in a one-element set so the collection overload does the matching.
    Set clusterSet = new HashSet();
    clusterSet.add(cluster);
    return isMatchFilter(clusterSet);
  }

  /**
   * 既にセットの検索条件が登録されているかチェックする。
   * 
   * 既に登録されているセットの検索条件の場合trueを返す。
   * @param condition セットの検索条件
   * @return 既にセットの検索条件が登録されている場合は true を返す。
   */
  private boolean containsSetCondition(final SetCondition condition) {
    if (condition == null) {
      return false;
    }
    return containsSetName(condition.getSetType(), condition.getName());
  }

  /**
   * 指定名称のセットの検索条件が存在するか返す。
   * @param setType セットの種類
   * @param name セットの名称
   * @return セットの検索条件が存在するか[true:存在する] [false:存在しない]
   */
  public boolean containsSetName(final int setType, final String name) {
    // An empty name never counts as present, so a condition with such a name passes the duplicate
    // check in addSetCondition.
    if (StringTool.isNull(name)) {
      return false;
    }
    Iterator iterator = getSetConditionList().iterator();
    while (iterator.hasNext()) {
      SetCondition condition = (SetCondition) iterator.next();
      // Type and exact, case-sensitive name must both match; getName() is called on each held
      // condition, so none of them may have a null name.
      if (condition.getSetType() == setType && condition.getName().equals(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * フィルタリングの有効状態を反転する。
   */
  public void flipFilterActive() {
    Iterator ite = setConditionList.iterator();
    while (ite.hasNext()) {
      SetCondition condition = (SetCondition) ite.next();
      // Each condition flips on its own, so mixed states stay mixed: [on, off] becomes [off, on],
      // and isFilterActive reports true both before and after.
      condition.flipFilterActive();
    }
  }

  /**
   * フィルタリングの有効状態を返す。
   * @return フィルタリングの有効状態[true:有効] [false:無効]
   */
  public boolean isFilterActive() {
    Iterator ite = setConditionList.iterator();
    while (ite.hasNext()) {
      SetCondition condition = (SetCondition) ite.next();
      if (condition.isFilterActive()) {
        // 一つでも有効になっていた場合、有効とする。
        return true;
      }
    }
    return false;
  }

  /**
   * フィルタリングの有効状態を設定する。
   * @param active フィルタリングの有効状態[true:有効] [false:無効]
   */
  public void setFilterActive(final boolean active) {
    Iterator ite = setConditionList.iterator();
    while (ite.hasNext()) {
      SetCondition condition = (SetCondition) ite.next();
      // Unlike flipping, this forces every condition to the same state; on an empty group it does
      // nothing.
      condition.setFilterActive(active);
    }
  }

  /**
   * 着色の有効状態を反転する。
   */
  public void flipColorActive() {
    Iterator ite = setConditionList.iterator();
    while (ite.hasNext()) {
      SetCondition condition = (SetCondition) ite.next();
      // As with the filter flag, each condition flips separately, so flipping a mix of on and off
      // leaves isColorActive true.
      condition.flipColorActive();
    }
  }

  /**
   * 着色の有効状態を返す。
   * @return 着色の有効状態[true:有効] [false:無効]
   */
  public boolean isColorActive() {
    Iterator ite = setConditionList.iterator();
    while (ite.hasNext()) {
      SetCondition condition = (SetCondition) ite.next();
      if (condition.isColorActive()) {
        // 一つでも有効になっていた場合、有効にする。
        return true;
      }
    }
    return false;
  }

  /**
   * 着色の有効状態を設定する。
   * @param flag 着色の有効状態[true:有効] [false:無効]
   */
  public void setColorActive(final boolean flag) {
    Iterator ite = setConditionList.iterator();
    while (ite.hasNext()) {
      SetCondition condition = (SetCondition) ite.next();
      condition.setColorActive(flag);
    }
  }

  /**
   * カテゴリを返す。
   * @return カテゴリ
   * @see cgdp.recog.system.property.ApplicationPropertyAccessable#getCategory()
   */
  public String getCategory() {
    return "ColorFilterSet";
  }

  /**
   * プロジェクトのセットの設定を保存するプロパティのファイルパスを返す。
   * @param project プロジェクト
   * @param projectPath プロジェクトパス
   * @return ファイルパス
   */
  private static String getPropertyFilepath(final Project project, final String projectPath) {
    StringBuffer fileBuffer = new StringBuffer();
    // The directory string and the file name are joined with no separator in between, unlike the
    // one-argument overload, which builds the path with File and makes it absolute.
    fileBuffer.append(ApplicationPropertyFacade.getPropertyDirectory(project, projectPath));
    fileBuffer.append(PROPERTY_FILE_NAME);
    return fileBuffer.toString();
  }

  /**
   * プロジェクトのセットの設定を保存するプロパティのファイルパスを返す。
   * @param projectPath プロジェクトパス
   * @return ファイルパス
   */
  public static String getPropertyFilepath(final String projectPath) {
    return new File(projectPath, PROPERTY_FILE_NAME).getAbsolutePath();
  }

  /**
   * プロパティリストを返す。
   * @param project プロジェクト
   * @param projectPath プロジェクトのパス
   * @return プロパティリスト
   * @see cgdp.recog.system.property.ApplicationPropertyAccessable#getPropertyList(cgdp.recog.project.Project,
   *      java.lang.String)
   */
  public List getPropertyList(final Project project, final String projectPath) {
    // ファイルに保存する
    String filepath = getPropertyFilepath(project, projectPath);
    try {
      SetConditionGroupExporter exporter = new SetConditionGroupExporter(filepath, this);
      // An IOException from the export is logged as a warning and not passed on; null is returned
      // in every case because the settings are written to the file rather than returned as a list.
      exporter.execute();
    } catch (IOException e) {
      String message = "Fail to save set condition group information. " + filepath;
      logger.warn(message, e);
    }
    return null;
  }

  /**
   * プロパティのタイプを返す。
   * @return プロパティのタイプ
   * @see cgdp.recog.system.property.ApplicationPropertyAccessable#getPropertyType()
   */
  public int getPropertyType() {
    return 2;
  }

  /**
   * プロパティから情報を反映する。
   * @param propertyMap プロパティ
   * @param project プロジェクト
   * @param projectPath プロジェクトパス
   * @see cgdp.recog.system.property.ApplicationPropertyAccessable#updateProperty(java.util.Map,
   *      cgdp.recog.project.Project, java.lang.String)
   */
  public void updateProperty(final Map propertyMap, final Project project,
      final String projectPath) {
    // ファイルから取り出す。
    updateProperty(getPropertyFilepath(project, projectPath));
  }

  /**
   * ファイルパスからプロジェクトのセットの設定を読み込む。
   * @param filepath ファイルのパス
   */
  public void updateProperty(final String filepath) {
    if (StringTool.isNull(filepath)) {
      return;
    }
    // A missing path or one that is not a regular file ends the load quietly, leaving the group as
    // it was.
    if (!new File(filepath).isFile()) {
      return;
    }
    // ファイルから取り出す。
    try {
      SetConditionGroupImporter importer = new SetConditionGroupImporter(filepath);
      importer.execute();
      // セットの検索条件をセットする。
      Iterator ite = importer.getSetConditionList().iterator();
      while (ite.hasNext()) {
        SetCondition condition = (SetCondition) ite.next();
        AbstractElementSetFacade.addSetCondition(this, condition);
      }
    } catch (IOException e) {
      String message = "Fail to load set condition group information. " + filepath;
      logger.warn(message, e);
    }
  }

  /**
   * オブジェクトが永続化可能か返す。
   * @see cgdp.recog.system.property.ApplicationPropertyAccessable#isSyncEnable()
   */
  public boolean isSyncEnable() {
    return false;
  }

}

/*
 * Checks a SetConditionValidateCondition before a set condition is saved, in three steps: the name
 * must be filled in, at least one target set group must be selected, and the name must not already
 * exist for that set type in the group. The first failing step shows an error message over the
 * parent component and returns false.
 */
package cgdp.recog.set;

import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;
import cgdp.recog.util.ValidateCondition;
import cgdp.recog.util.Validater;

/**
 * セットの検索条件保持データの検証クラス
 * 
 * セットの検索条件保持データ用検証クラス。
 * 
 */
public class SetConditionValidater implements Validater {

  /**
   * コンストラクタ。
   */
  public SetConditionValidater() {
    super();
  }

  /**
   * セットの検索条件保持データを検証する。
   * @param condition 検証条件
   * @return 検証結果[true:成功] [false:失敗]
   * @see cgdp.recog.util.Validater#validate(cgdp.recog.util.ValidateCondition)
   */
  public boolean validate(final ValidateCondition condition) {
    // Only a SetConditionValidateCondition is accepted; any other type makes this cast throw
    // ClassCastException.
    SetConditionValidateCondition setCondition = (SetConditionValidateCondition) condition;
    if (StringTool.isNull(setCondition.getName())) {
      MessageManager.showErrorMessage(setCondition.getParent(), "Input name.");
      return false;
    }
    if (CollectionUtil.isNull(setCondition.getTargetElementSetGroupList())) {
      StringBuffer messageBuffer = new StringBuffer();
      messageBuffer.append("Select ");
      messageBuffer.append(setCondition.getSetName());
      messageBuffer.append(".");
      MessageManager.showErrorMessage(setCondition.getParent(), messageBuffer.toString());
      return false;
    }
    // The duplicate test runs only for a new condition, which has no previous name, or for a
    // renamed one, so an edited condition never collides with its own entry: editing "A" and
    // keeping "A" passes, while renaming it to an existing "B" fails.
    if (StringTool.isNull(setCondition.getPreName())
        || (!StringTool.isNull(setCondition.getPreName()) && !setCondition.getName().equals(
            setCondition.getPreName()))) {
      // 新規作成または名称を変更した場合のみ名称の重複をチェックする。
      if (setCondition.getSetConditionGroup().containsSetName(setCondition.getSetType(),
          setCondition.getName())) {
        StringBuffer messageBuffer = new StringBuffer();
        messageBuffer.append("Duplicate name [");
        messageBuffer.append(setCondition.getName());
        messageBuffer.append("].");
        MessageManager.showErrorMessage(setCondition.getParent(), messageBuffer.toString());
        return false;
      }
    }
    return true;
  }

}

/*
 * Deletes a collection of sets on the server one by one as an AbstractThreadProcess: execute sends
 * one SetDeleteRequester per set while driving a progress bar and honouring cancellation, and done
 * then reports the outcome. Sets whose request fails are collected in unableDeleteSetList rather
 * than stopping the run, and the after-runnable runs only when nothing failed, was cancelled or
 * raised an error.
 */
package cgdp.recog.set;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * セットの削除要求起動クラス
 * 
 * DB情報を削除するように要求する。
 * 
 */
public class SetDeleteRequestExecuter extends AbstractThreadProcess {

  /** ロガー */
  private static final ApplicationLogger logger = new ApplicationLogger(
      SetDeleteRequestExecuter.class);

  /** 親コンポーネント */
  private Component parent;

  /** セットのコレクション */
  private Collection setC;

  /** 削除できないセットのリスト */
  private List unableDeleteSetList;

  /**
   * コンストラクタ
   * @param parent 親コンポーネント
   * @param setC セットの集合
   */
  public SetDeleteRequestExecuter(final Component parent, final Collection setC) {
    super();
    this.unableDeleteSetList = new ArrayList();
    this.parent = parent;
    this.setC = setC;
  }

  /**
   * スレッドで実行する
   * @param progress プログレスインターフェース
   * @see cgdp.recog.process.AbstractThreadProcess#execute(cgdp.recog.process.ProgressImpl)
   */
  public void execute(final ProgressImpl progress) {
    // The total is the number of sets, and one increment per set attempted keeps the bar in step.
    progress.setTotal(setC.size());
    try {
      Iterator ite = setC.iterator();
      // 1セットごとに実行する。
      while (ite.hasNext()) {
        // 中断終了要求チェック
        if (progress.isCanceled()) {
          // 処理を中断終了する。
          setCancel(true);
          // Cancellation is checked before each set, so sets already deleted stay deleted and the
          // rest are left untouched.
          return;
        }
        // プログレス処理（バーの表示更新）
        progress.increment();
        AbstractElementSet elementSet = (AbstractElementSet) ite.next();
        // セットをサーバから削除する。
        SetDeleteRequester requester = new SetDeleteRequester(elementSet);
        try {
          requester.execute();
        } catch (Exception e) {
          String message = "Fail to delete set. " + elementSet.getName();
          logger.warn(message, e);
          // A failed request only records the set and moves on to the next one.
          unableDeleteSetList.add(elementSet);
        }
      }
    } catch (Exception e) {
      String message = "Fail to delete gene properties.";
      logger.warn(message, e);
      setError(true);
      setErrorMessage(message);
    }
  }

  /**
   * スレッドの終了後の処理。
   * @see cgdp.recog.process.AbstractThreadProcess#done()
   */
  public void done() {
    if (isCancel()) {
      // 中断の場合終了
      return;
    }
    if (isError()) {
      // エラーの場合エラーメッセージを表示して終了
      MessageManager.showErrorMessage(parent, getErrorMessages());
      return;
    }
    // Any failed set ends done here after listing the names, so the after-runnable is reached only
    // when every request went through.
    if (!CollectionUtil.isNull(unableDeleteSetList)) {
      // 削除失敗セットがある場合、メッセージを表示して終了
      String[] messages = new String[2];
      messages[0] = "Fail to delete the follow sets.";
      messages[1] = AbstractElementSetFacade.createElementSetNameString(unableDeleteSetList);
      MessageManager.showErrorMessage(parent, messages);
      return;
    }
    // オブジェクトから実行可能なRunnable実装クラスを設定されている場合、処理を実行する。
    if (getAfterRunnable() != null) {
      // The after-runnable must be a SetDeleteAfterRunnable or this cast throws; invokeLater then
      // runs it on the Swing event dispatch thread.
      SetDeleteAfterRunnable afterRunnable = (SetDeleteAfterRunnable) getAfterRunnable();
      afterRunnable.setUnableDeleteSetC(unableDeleteSetList);
      SwingUtilities.invokeLater(afterRunnable);
    }
  }

}

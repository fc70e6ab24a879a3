/*
 * Deletes several property titles one by one as a background process with progress and cancel
 * support, then reports the outcome. execute sends one delete request per title through the
 * requester that subclasses create, and collects the titles whose request failed. done then either
 * shows an error dialog or queues the after-runnable. It checks cancel, general error, partial
 * failure and success in that order, so only the first matching case is handled.
 */
package cgdp.recog.info;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * <p>複数属性を削除するためのリクエストを投げるクラスです。</p>
 *
 *
 */
public abstract class InfoDeleteRequestExecuter extends AbstractThreadProcess {

  /**
   * ロガー
   */
  private static final ApplicationLogger logger =
    new ApplicationLogger(InfoDeleteRequestExecuter.class);

  /**
   * 親コンポーネント
   */
  private Component parent;

  /**
   * 削除対象の InfoTitle のコレクション
   */
  private Collection infoTitleC;
  
  /**
   * 削除できなかった InfoTitle のリスト
   */
  private List unableDeleteTitleList = new ArrayList();


  /**
   * コンストラクタです。
   *
   * @param parent 親コンポーネント
   * @param infoTitleC 削除対象の InfoTitle のコレクション
   */
  public InfoDeleteRequestExecuter(Component parent, Collection infoTitleC) {
    this.parent = parent;
    this.infoTitleC = infoTitleC;
  }


  public void execute(ProgressImpl progress) {
    // Progress counts one step per title, and each step is counted before that title's request is
    // sent.
    progress.setTotal(infoTitleC.size());

    try {
      Iterator infoTitleI = infoTitleC.iterator();
      while (infoTitleI.hasNext()) {
        // Cancel is checked only between titles; a request already running is not interrupted, and
        // titles handled earlier are not undone.
        if (progress.isCanceled()) {
          setCancel(true);
          return;
        }
        progress.increment();

        AbstractInfoTitle infoTitle = (AbstractInfoTitle) infoTitleI.next();

        InfoTitleDeleteRequester infoDeleteRequester =
          createInfoDeleteRequester(infoTitle);
        // A failure on one title is logged and recorded, and the loop goes on with the remaining
        // titles.
        try {
          infoDeleteRequester.execute();
        } catch (Exception e) {
          String mes = "Fail to delete property. "
              + infoTitle.getName();
          logger.warn(mes, e);
          unableDeleteTitleList.add(infoTitle);
        }
      }
    } catch (Exception e) {
      // Reached only for failures outside a single request, such as creating the requester or
      // iterating. It ends the loop and flags the whole run as an error.
      String mes = "Fail to delete properties.";
      logger.warn(mes, e);
      setError(true);
      setErrorMessage(mes);
    }
  }


  public void done() {
    if (isCancel()) {
      return;
    } else if (isError()) {
      // エラーダイアログ表示
      MessageManager.showErrorMessage(
          parent, getErrorMessages());
    } else if (!CollectionUtil.isNull(unableDeleteTitleList)) {
      // Any failed title means the after-runnable is not run; the user sees the failed names
      // instead.
      String[] messages = new String[]{
          "Fail to delete the follow properties.",
          InfoUtil.createInfoTitleNameString(unableDeleteTitleList)};
      MessageManager.showErrorMessage(parent, messages);
    } else if (getAfterRunnable() != null) {
      InfoDeleteAfterRunnable r =
        (InfoDeleteAfterRunnable) getAfterRunnable();
      r.setUnableDeleteTitleC(unableDeleteTitleList);
      SwingUtilities.invokeLater(r);
    }
  }


  /**
   * 削除リクエストを投げる Requester を作成します。
   *
   * @param infoTitle 削除対象の InfoTitle
   * @return 削除用の Requester
   */
  protected abstract InfoTitleDeleteRequester createInfoDeleteRequester(
        AbstractInfoTitle infoTitle) throws UnsupportedEncodingException;


  /**
   * 削除後処理を行うためのRunnableクラスです
   */
  public static abstract class InfoDeleteAfterRunnable implements Runnable {

    /**
     * 削除できなかった InfoTitle のコレクション
     */
    private Collection unableDeleteTitleC;


    /**
     * @param unableDeleteTitleC The unableDeleteTitleC to set.
     */
    public void setUnableDeleteTitleC(Collection unableDeleteTitleC) {
      this.unableDeleteTitleC = unableDeleteTitleC;
    }
    /**
     * @return Returns the unableDeleteTitleC.
     */
    public Collection getUnableDeleteTitleC() {
      return unableDeleteTitleC;
    }
  }
}

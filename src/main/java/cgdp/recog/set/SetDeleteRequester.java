/*
 * Builds and sends one server request that deletes a single set: the constructor picks the
 * gene-set or cluster-set delete URL from URLList and sets the request options, and
 * parseOutputString ignores the reply body.
 */
package cgdp.recog.set;

import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.system.Codec;
import cgdp.recog.system.URLList;
import cgdp.recog.util.SimpleServerConnection;

import java.io.UnsupportedEncodingException;

/**
 * セットの削除を実行するクラス
 * 
 * サーバに指定したセットの削除を依頼する。
 * 
 */
class SetDeleteRequester extends SimpleServerConnection {

  /** セットオブジェクト */
  private AbstractElementSet elementSet;

  /**
   * セットを削除する
   * @param elementSet セット
   * @throws UnsupportedEncodingException 不正な文字コードのバイトがあった場合
   */
  SetDeleteRequester(final AbstractElementSet elementSet) throws UnsupportedEncodingException {
    super();
    this.elementSet = elementSet;
    // The set is stored before the path and options are built, since both read it.
    super.setContextPath(createContextPath());
    setOptions();
  }

  /**
   * フレームワークURLパスを作成する。
   * @return フレームワークURLパス
   */
  private String createContextPath() {
    if (elementSet.isGeneSet()) {
      // 遺伝子セットの場合
      return URLList.getInstance().getDeleteGeneSet();
    } else {
      // クラスタセットの場合
      return URLList.getInstance().getDeleteClusterSet();
    }
  }

  /**
   * 文字列を解析する。
   * @param code 受信コード
   * @param output 受信文字列
   * @see cgdp.recog.util.SimpleServerConnection#parseOutputString(int, String)
   */
  public void parseOutputString(final int code, final String output) {
    // DO NOTHING
  }

  /**
   * セット名（クラスタセットの場合はクラスタIDも）をリクエストの引数に設定する。
   * @throws UnsupportedEncodingException 不正な文字コードのバイトがあった場合
   */
  private void setOptions() throws UnsupportedEncodingException {
    StringBuffer buffer = new StringBuffer();
    buffer.append("set_name=");
    // URLエンコード処理をする。
    buffer.append(Codec.encode(elementSet.getName()));
    if (elementSet.isClusterSet()) {
      buffer.append("&tabid=");
      // Cluster sets also send their getDomClustId as tabid, giving for example set_name=<encoded
      // name>&tabid=5 for ID 5.
      buffer.append(((ClusterSet) elementSet).getDomClustId());
    }
    setOptions(buffer.toString());
  }

}

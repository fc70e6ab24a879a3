/*
 * Menu item that turns a command into a request to the mediator to create a set from the cluster
 * list of the currently selected project. The constructor only sets the label, keeps the mediator
 * and attaches the shared listener.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * クラスタセットを作成するコマンドメニュー
 */
public class ClusterSetRegisterItem extends JMenuItem implements CommandImpl {
  /** メディエータ */
  private MediatorImpl mediator;

  /**
   * コンストラクタ
   * @param listener アクションリスナ
   * @param mediator メディエータ
   */
  public ClusterSetRegisterItem(ActionListener listener, MediatorImpl mediator) {
    super("Create cluster set...");
    this.mediator = mediator;
    addActionListener(listener);
  }

  /**
   * @see cgdp.recog.process.CommandImpl#execute()
   */
  public void execute() {
    Project project = ProjectAccesser.getSelectedProject();

    // Only the selected project's name is passed on; the mediator does the actual registration.
    mediator.registerSetByClusterList(11, project
        .getProjectName());
  }
}

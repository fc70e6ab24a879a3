/*
 * Sends a clustering request with the condition's query to the UPGMA address from the option
 * table, and saves the reply to a file. parseOutputString records the result id and cluster counts
 * from status lines while buffering every line. after writes that buffer only when the run
 * succeeded and produced clusters.
 */
package cgdp.recog.hcluster;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ProgressServerConnection;
import cgdp.recog.util.ServerStatus;

import java.io.IOException;

public class ServerHClustExecuter
		extends ProgressServerConnection
		implements HClustExecutable
{
	private static final ApplicationLogger logger = new ApplicationLogger(
      ServerHClustExecuter.class);

	private HClustCondition condition = new HClustCondition();
	private ClusterTbl clusterTbl;
	private String upgmaId;
	private int nCluster;
	/**
	 * Starts at -1, so isExistResult stays false unless the server reports this count.
	 */
	private int nClusterDom = -1;

	private StringBuffer sb = new StringBuffer();

	public ServerHClustExecuter(ClusterTbl clusterTbl, HClustCondition condition) {
		this.clusterTbl = clusterTbl;
		this.condition = condition;
		setContextPath(OptionTbl.getInstance().getOptionValues().getUpgmaUrl());
		setOptions(this.condition.getQuery());
	}

	public String getFilepath() {
		return HClustUtil.getHClustFilepath(getUpgmaId(), condition.getDomClustName());
	}

	protected void beforeRunning() {
		// A fresh buffer for each run, so output from an earlier run is not saved again.
		sb = new StringBuffer();
	}

	public void parseOutputString(int lineNo, String line) {
		if (ServerStatus.isClusterId(line)) {
			setUpgmaId(ServerStatus.getClusterId(line));
		}
		if (ServerStatus.isNClusters(line)) {
			setNCluster(ServerStatus.getNClusters(line));
		}
		if (ServerStatus.isNClustersDom(line)) {
			setNClusterDom(ServerStatus.getNClustersDom(line));
		}
		if (ServerStatus.isStartData(line)) {
			// Just before the start-data line, three lines are inserted: the cluster view id, the
			// domclust id and the query. This way the saved file carries its context.
			sb.append(ServerStatus.createClusterViewIdMessage(this.clusterTbl.getClusterViewId()));
			sb.append(FileUtil.LINE_SEPARETOR);
			sb.append(ServerStatus.createDomClustIdMessage(this.clusterTbl.getClusterId()));
			sb.append(FileUtil.LINE_SEPARETOR);
			sb.append(ServerStatus.createQuery(this.condition.getQuery()));
			sb.append(FileUtil.LINE_SEPARETOR);
		}
		sb.append(line);
		sb.append(FileUtil.LINE_SEPARETOR);
	}

	protected void after() {
		// Nothing is saved if the run was canceled, ended in error, or either cluster count is not
		// positive. A write failure is logged, not thrown.
		if(!isCanceled() && !isError() && isExistResult()) {
			try {
				FileUtil.outputFile(sb.toString(), getFilepath());
			} catch (IOException e) {
				logger.warn("Fail to save phylopat file.", e);
			}
			return;
		}
	}

	public String getUpgmaId() {
		return this.upgmaId;
	}

	private void setUpgmaId(String upgmaId) {
		this.upgmaId = upgmaId;
	}

	public void setNCluster(int nCluster) {
		this.nCluster = nCluster;
	}

	public int getNCluster() {
		return this.nCluster;
	}

	public void setNClusterDom(int nClusterDom) {
		this.nClusterDom = nClusterDom;
	}

	public int getNClusterDom() {
		return this.nClusterDom;
	}

	public boolean isExistResult() {
		return getNCluster() > 0 && getNClusterDom() > 0;
	}
}

/*
 * Runs a series of server analysis download executers one after another and gathers their server
 * analysis lists into one list. The progress total is the executer count and advances once per
 * executer, while each child runs against a DummyProgressComponent. Cancellation or the first
 * child error stops the loop.
 */
package cgdp.recog.project;

import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.CollectionUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiServerAnalysisDownloadExecuter extends
        AbstractServerAnalysisDownloadExecuter {

    private List executerList = new ArrayList();

    public MultiServerAnalysisDownloadExecuter(Component parent,
            Project project) {
        super(parent, project);
    }

    public void addExeucuter(AbstractServerAnalysisDownloadExecuter executer) {
        executerList.add(executer);
    }

    public void execute(ProgressImpl progress) {
        progress.setTotal(executerList.size());
        List tmpList = new ArrayList();
        for (Iterator ite = executerList.iterator(); ite.hasNext();) {
            // Checked before each executer; on cancel the partial results are dropped and no list
            // is set.
            if (progress.isCanceled()) {
                setCancel(true);
                return;
            }
            // Incremented before the child runs, so with three executers progress reads 1 while
            // the first one works.
            progress.increment();
            AbstractServerAnalysisDownloadExecuter executer = (AbstractServerAnalysisDownloadExecuter) ite
                    .next();
            executer.execute(new DummyProgressComponent());
            if (executer.isError()) {
                setError(true);
                // The failing child's messages are copied and the remaining executers are not run.
                setErrorMessages(executer.getErrorMessages());
                return;
            }
            List analysisList = executer.getServerAnalysisList();
            // Lists that CollectionUtil.isNull flags are skipped and add nothing.
            if (CollectionUtil.isNull(analysisList)) {
                continue;
            }
            tmpList.addAll(analysisList);
        }
        // Reached only when every executer finished without cancel or error.
        setServerAnalysisList(tmpList);
    }
}

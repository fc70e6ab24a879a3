/*
 * Process wrapper whose execute passes the progress sink to the mediator's clustalTree2; its done
 * hook does nothing.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;

public class TreeCreater implements ProcessImpl {

    private MediatorImpl mediator;

    public TreeCreater(MediatorImpl mediator) {
        this.mediator = mediator;
    }

    public void execute(final ProgressImpl progressImpl) {
        mediator.clustalTree2(progressImpl);
    }

    public void done() {

    }
}

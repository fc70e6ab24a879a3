/*
 * Process wrapper for one alignment run: execute hands the stored gene collection and the progress
 * sink to the mediator's multipleAlignment2, and the finishing hook done calls multipleAlignment3.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;

import java.util.Collection;

public class MultipleAlignment implements ProcessImpl {

    private MediatorImpl m_mediatorImpl;

    private Collection geneInfoC;

    // コンストラクタ
    public MultipleAlignment(MediatorImpl argBean2, Collection geneInfoC) {
        m_mediatorImpl = argBean2;
        this.geneInfoC = geneInfoC;
    }

    // 通常実行
    public void execute( ProgressImpl progressImpl) {
        m_mediatorImpl.multipleAlignment2(geneInfoC, progressImpl);
    }

    // 終了処理
    public void done() {
        m_mediatorImpl.multipleAlignment3();
    }
}

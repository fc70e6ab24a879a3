/*
 * Base for the file access executers: it holds the parent component used for dialogs and cursors,
 * the mediator, a location string and an optional callback stored by setAfterProcess, while
 * subclasses supply getAccessType.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;

import java.awt.Component;

public abstract class AbstractFileAccessExecuter implements FileAccessExecuter {

    protected Component parent;
    protected MediatorImpl mediator;
    protected String location;
    protected Runnable afterProcess;

    public AbstractFileAccessExecuter (Component parent,
                                       MediatorImpl mediator,
                                       String location) {
        this.parent = parent;
        this.mediator = mediator;
        this.location = location;
    }

    abstract int getAccessType ();

    public void setAfterProcess (Runnable afterProcess) {
        this.afterProcess = afterProcess;
    }
}

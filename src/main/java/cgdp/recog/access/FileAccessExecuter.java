package cgdp.recog.access;

/**
 * One file import or export, run by FileAccessFacade.
 */
public interface FileAccessExecuter {

    /**
     * Any failure is thrown to the caller instead of being handled here.
     */
    void execute() throws Exception;
}

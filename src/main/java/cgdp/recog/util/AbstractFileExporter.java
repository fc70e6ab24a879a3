package cgdp.recog.util;

/**
 * Writes something to the file path given by setFilepath (see FileExportExecuter).
 */
public abstract class AbstractFileExporter {

    private String filepath;

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    protected String getFilepath() {
        return filepath;
    }

    /**
     * Subclasses read the target through getFilepath, which is null until setFilepath is called.
     */
    public abstract void execute() throws Exception;
}

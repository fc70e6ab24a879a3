package cgdp.recog.domclust;

import cgdp.recog.util.FileUtil;

import java.io.IOException;

/**
 * Saves the DomClust file to another place (a plain copy).
 */
public class DomClustSaveExecuter {

    private String srcFilepath;

    private String destFilepath;

    public DomClustSaveExecuter(String srcFilepath, String destFilepath) {
        this.srcFilepath = srcFilepath;
        this.destFilepath = destFilepath;
    }

    public void execute() throws IOException {
        // A plain copy: the saved file keeps the source's parameter lines and data exactly as they
        // are.
        FileUtil.copy(srcFilepath, destFilepath, true);
    }
}

package cgdp.recog.coregenome;

import cgdp.recog.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Writes a core genome file to another file: the condition header of the view as it is now
 * (organisms, reference, first group...), then the result lines of the base file.
 */
public class CoreGenomeExporter {

    private File baseFile;

    private File file;

    private CoreGenomeViewModel coreGenomeViewModel;

    public void setBaseFile(File baseFile) {
        this.baseFile = baseFile;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setCoreGenomeViewModel(CoreGenomeViewModel coreGenomeViewModel) {
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    public void write() throws IOException {
        // The header comes from the view's current state, not from the base file.
        StringBuffer sb = new StringBuffer(CoreGenomeServerAccessHelper
                .createConditionString(coreGenomeViewModel.createCoreGenomeAlignmentCondition()));
        // The whole base file is read into memory. baseFile, file and the view model must be set
        // first.
        String[] lines = CoreGenomeFileUtil.readLines(baseFile.getPath());
        for (int i = 0; i < lines.length; i++) {
            // The base file's own condition lines are dropped so that only one header is written.
            // Result lines keep their order.
            if (!CoreGenomeServerAccessHelper.isConditionLine(lines[i])) {
                sb.append(lines[i]).append(FileUtil.LINE_SEPARETOR);
            }
        }
        FileUtil.outputFile(sb.toString(), file);
    }
}

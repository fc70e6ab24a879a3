package cgdp.recog.domclust;

import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

/**
 * Writes the settings files of a DomClust result into its settings directory. The contents hold
 * the files one after another, each begun by a line "===" followed by the file name; the lines
 * up to the next such line are the file. DomClustUploadExecuter.createPropertyContents writes
 * them.
 */
public class DomClustPropertyParser {

    private String dirpath;

    private String contents;

    public DomClustPropertyParser(String dirpath, String contents) {
        this.dirpath = dirpath;
        this.contents = contents;
    }

    public void execute() throws IOException {
        BufferedReader reader = new BufferedReader(new StringReader(contents));
        String filename = null;
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            // Each delimiter line closes the file before it. Lines before the first delimiter have
            // no name and are dropped.
            if (line.startsWith(AbstractServerResourceAccesser.FILE_DELIMITER)) {
                write(filename, sb);
                // getName keeps only the last path element, so a name such as ../x is written as x
                // inside dirpath.
                filename = new File(line.substring(AbstractServerResourceAccesser.FILE_DELIMITER.length()).trim()).getName();
                sb = new StringBuffer();
            } else {
                sb.append(line).append(FileUtil.LINE_SEPARETOR);
            }
        }
        // Writes the last file, which no following delimiter closes.
        write(filename, sb);
    }

    private void write(String filename, StringBuffer sb) throws IOException {
        // Skips the unnamed text before the first delimiter and any delimiter with an empty name.
        if (filename == null || filename.length() == 0) return;
        FileUtil.outputFile(sb.toString(), new File(dirpath, filename));
    }
}

package cgdp.recog.domclust;

import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ServerStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * Edits the parameter lines of a DomClust file.
 */
public class DomClustFileOpenHelper {

    private DomClustFileOpenHelper() {
    }

    /**
     * Sets the server (EXEC_SERVER, EXEC_PORT) the file belongs to, e.g. after a change of server.
     */
    public static void changeServerUrl(String filepath, String host, int port) throws IOException {
        BufferedReader reader = new BufferedReader(new StringReader(FileUtil.readFile(filepath)));
        StringBuffer sb = new StringBuffer();
        // The new server lines are written first.
        AbstractDomClustImporter.appendParameter(sb, "EXEC_SERVER", host);
        AbstractDomClustImporter.appendParameter(sb, "EXEC_PORT", String.valueOf(port));
        boolean data = false;
        String line;
        while ((line = reader.readLine()) != null) {
            if (ServerStatus.isStartData(line)) data = true;
            // Old EXEC_SERVER and EXEC_PORT lines are dropped only before #START_DATA; data lines
            // are kept even if they match.
            if (data || !(ServerStatus.isExecServer(line) || ServerStatus.isExecPort(line))) {
                sb.append(line).append(FileUtil.LINE_SEPARETOR);
            }
        }
        // The file is rewritten in place with the edited contents.
        FileUtil.outputFile(sb.toString(), filepath);
    }
}

package cgdp.recog.coregenome;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the list of the core genome analyses of a project on the server:
 * "action=list&amp;project_id=...". Each data line is one analysis, its URL-encoded fields name,
 * description, domclust_id, core_genome_id, command and create_on separated by tabs; a line
 * starting "name" is a header.
 */
public class CoreGenomeAnalysisListDownloader extends AbstractServerResourceAccesser {

    private List coreGenomePropertyList = new ArrayList();

    public CoreGenomeAnalysisListDownloader(Project project) {
        setProject(project);
        setContextPath(OptionTbl.getInstance().getOptionValues().getCoreGenomeUrl());
        setOptions("action=list&project_id=" + project.getProjectId4Server());
    }

    protected void parseOutputStringData(int kind, String line) {
        // Blank lines are skipped. The header is recognised only by "name" followed by a tab.
        if (StringTool.isNull(line) || line.startsWith("name\t")) {
            return;
        }
        try {
            coreGenomePropertyList.add(CoreGenomeFacade.parseAnalysis(line, getProject()));
        } catch (IOException e) {
            // One bad line aborts the whole download as an unchecked exception. The IOException is
            // not attached as the cause.
            throw new IllegalArgumentException("Illegal analysis line: " + line);
        }
    }

    public void execute() throws IOException {
        super.execute();
        // A server error flagged by the base class becomes an IOException, so callers handle one
        // failure type.
        if (isError()) {
            throw new IOException(getMessage());
        }
    }

    /**
     * @return the CoreGenomeAnalysis records
     */
    public List getCoreGenomePropertyList() {
        // The list is empty until execute has run, and it is the live list, not a copy.
        return coreGenomePropertyList;
    }
}

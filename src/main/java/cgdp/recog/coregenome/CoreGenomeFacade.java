package cgdp.recog.coregenome;

import cgdp.recog.project.Project;
import cgdp.recog.system.Codec;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The records of the core genome analyses of a project (name, description, ids...), kept in
 * the project directory in the file "coregenome_analysis": a header line, then one line per
 * analysis with the URL-encoded fields name, description, domclust_id, core_genome_id, command
 * and create_on, separated by tabs.
 */
public class CoreGenomeFacade {

    /**
     * The file sits in the project directory; getFilepath joins the two.
     */
    private static final String FILENAME = "coregenome_analysis";

    private static final String HEADER = "name\tdescription\tdomclust_id\tcore_genome_id\tcommand\tcreate_on";

    private CoreGenomeFacade() {
    }

    public static CoreGenomeAnalysis createCoreGenomeAnalysis(String name, String description,
            String domClustId, String coreGenomeId) {
        CoreGenomeAnalysis analysis = new CoreGenomeAnalysis();
        analysis.setName(name);
        analysis.setDescription(description);
        analysis.setDomClustId(domClustId);
        analysis.setCoreGenomeId(coreGenomeId);
        // A new analysis is stamped with the current local time. parseAnalysis replaces this stamp
        // with the stored one.
        analysis.setCreateOn(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        return analysis;
    }

    /**
     * Records the analysis, replacing the record of the same name.
     */
    public static void saveCoreGenomeAnalysis(Project project, CoreGenomeAnalysis analysis) throws IOException {
        saveCoreGenomeAnalysis(project, analysis, analysis);
    }

    /**
     * Replaces the record of the old analysis (and any of the new one's name) by the new one.
     */
    public static void saveCoreGenomeAnalysis(Project project, CoreGenomeAnalysis oldAnalysis,
            CoreGenomeAnalysis newAnalysis) throws IOException {
        // Every save rewrites the whole file, header first, so the file always starts with HEADER.
        StringBuffer sb = new StringBuffer(HEADER).append(FileUtil.LINE_SEPARETOR);
        for (Iterator it = loadCoreGenomeAnalysisList(project).iterator(); it.hasNext();) {
            CoreGenomeAnalysis analysis = (CoreGenomeAnalysis) it.next();
            // Records named like the old or the new analysis are dropped, so a rename leaves no
            // stale record and a name never appears twice. The new record is then appended last.
            if (!analysis.equalsName(oldAnalysis) && !analysis.equalsName(newAnalysis)) {
                append(sb, analysis);
            }
        }
        append(sb, newAnalysis);
        // The file is replaced as a whole; a record written by another save in the meantime is
        // lost.
        FileUtil.outputFile(sb.toString(), getFilepath(project));
    }

    private static void append(StringBuffer sb, CoreGenomeAnalysis analysis) throws IOException {
        String[] values = { analysis.getName(), analysis.getDescription(), analysis.getDomClustId(),
                analysis.getCoreGenomeId(), analysis.getCommand(), analysis.getCreateOn() };
        for (int i = 0; i < values.length; i++) {
            // A null field is written as an empty string. Fields are encoded, so a tab or line
            // break inside a value cannot split the record.
            sb.append(i == 0 ? "" : "\t").append(Codec.encode(values[i] == null ? "" : values[i]));
        }
        sb.append(FileUtil.LINE_SEPARETOR);
    }

    /**
     * @return the record of the analysis name, or null
     */
    static CoreGenomeAnalysis getCoreGenomeAnalysis(Project project, String name) throws IOException {
        for (Iterator it = loadCoreGenomeAnalysisList(project).iterator(); it.hasNext();) {
            CoreGenomeAnalysis analysis = (CoreGenomeAnalysis) it.next();
            if (analysis.equalsName(name)) {
                return analysis;
            }
        }
        return null;
    }

    private static List loadCoreGenomeAnalysisList(Project project) throws IOException {
        List list = new ArrayList();
        File file = new File(getFilepath(project));
        // With no file yet the list is empty, so the first save writes just the header and one
        // record.
        if (!file.isFile()) {
            return list;
        }
        String[] lines = CoreGenomeFileUtil.readLines(file.getPath());
        for (int i = 0; i < lines.length; i++) {
            // Blank lines and the header line are not records.
            if (StringTool.isNull(lines[i]) || lines[i].startsWith("name\t")) {
                continue;
            }
            list.add(parseAnalysis(lines[i], project));
        }
        return list;
    }

    /**
     * @param line the URL-encoded fields name, description, domclust_id, core_genome_id, command,
     *            create_on separated by tabs (the same for the server's analysis list)
     */
    static CoreGenomeAnalysis parseAnalysis(String line, Project project) throws IOException {
        List fields = StringTool.splitString(line, "\t");
        String[] values = new String[6];
        for (int i = 0; i < values.length; i++) {
            // A line with fewer than six fields still parses, and the missing fields read as
            // empty. Fields past the sixth are ignored.
            values[i] = i < fields.size() ? Codec.decode((String) fields.get(i)) : "";
        }
        // This sets the creation time to now; the stored value below overwrites it.
        CoreGenomeAnalysis analysis = createCoreGenomeAnalysis(values[0], values[1], values[2], values[3]);
        analysis.setCommand(values[4]);
        analysis.setCreateOn(values[5]);
        analysis.setProject(project);
        return analysis;
    }

    /**
     * Renames the core genome file of the project from the old analysis name to the new one.
     *
     * @return the path of the renamed file
     */
    public static String renameCoreGenomeFile(Project project, String oldName, String newName) throws IOException {
        File oldFile = new File(CoreGenomeFileUtil.createCoreGenomeFilepath(project, oldName));
        File newFile = new File(CoreGenomeFileUtil.createCoreGenomeFilepath(project, newName));
        // When both names give the same path there is nothing to move.
        if (oldFile.equals(newFile)) {
            return newFile.getPath();
        }
        // An existing target is deleted first, because File.renameTo may fail onto an existing
        // file on some platforms. If that delete fails, the rename is never tried.
        if (newFile.exists() && !newFile.delete() || !oldFile.renameTo(newFile)) {
            throw new IOException("Fail to rename " + oldFile + " to " + newFile);
        }
        return newFile.getPath();
    }

    private static String getFilepath(Project project) {
        return new File(project.getDirectoryPath(), FILENAME).getPath();
    }
}

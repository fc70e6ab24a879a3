package cgdp.recog.funccat;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.SimpleServerConnection;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The function categories in use, by number. Each category set ("type") is a file of the
 * server's data directory, {@code funccat/<type>}: UTF-8, a header line
 * {@code #no<TAB>name<TAB>color}, then one category a line ({@code 1.2<TAB>name<TAB>#rrggbb}).
 * The function category type is the path of the file in use. The files come from the data CGI:
 * {@code table=funccat} lists the types, one a line; {@code table=funccat&type=<type>} gives the
 * lines of a type's file.
 */
public class FuncCatTbl extends LinkedHashMap {

    private static final ApplicationLogger logger = new ApplicationLogger(FuncCatTbl.class);

    /**
     * This is the server path of the data CGI that lists types and serves their files.
     */
    private static final String CONTEXT_PATH = "/htbin/RECOG/getData";
    /**
     * writeFuncCat puts this line first. readFuncCatList skips it like any line that starts with
     * "#".
     */
    private static final String HEADER = "#no\tname\tcolor";

    private static FuncCatTbl instance;

    private String functionCategoryType;

    private FuncCatTbl() {
    }

    /**
     * The first call reads the categories of the type kept in the options, or of the first type
     * of the server.
     */
    public static synchronized FuncCatTbl getInstance() {
        if (instance == null) {
            instance = new FuncCatTbl();
            String type = OptionTbl.getInstance().getOptionValues().getFunctionCategoryType();
            // The option holds a file path. If it is empty or names no file, the first local type
            // is used. If there is none, getTypeFilepath gives back the option's value unchanged.
            if (StringTool.isNull(type) || !new File(type).isFile()) {
                type = getTypeFilepath(getFirstLocalType(), type);
            }
            instance.setFunctionCategoryType(type);
            // When there is no file, the table stays empty and no error is raised.
            if (!StringTool.isNull(type) && new File(type).isFile()) {
                try {
                    instance.readFuncCat(type);
                } catch (IOException e) {
                    logger.warn("Fail to read function category file. " + type, e);
                }
            }
        }
        return instance;
    }

    static String getFuncCatDir() {
        String dir = AccessServer.getDataDir();
        // A separator is added only when it is missing, so "/data" and "/data/" both give
        // "/data/funccat/".
        return (dir.endsWith(File.separator) ? dir : dir + File.separator) + "funccat" + File.separator;
    }

    /**
     * @return the types whose files are in the data directory, sorted
     */
    static List getLocalTypeList() {
        List list = new ArrayList();
        // A missing directory gives null here, which yields an empty list.
        String[] names = new File(getFuncCatDir()).list();
        if (names != null) {
            // Types are sorted by plain String order, so "the first type" stays the same between
            // runs.
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++) {
                list.add(names[i]);
            }
        }
        return list;
    }

    private static String getFirstLocalType() {
        List list = getLocalTypeList();
        return list.isEmpty() ? null : (String) list.get(0);
    }

    /**
     * @return the file of the type in the data directory; for a null type the fallback path
     */
    static String getTypeFilepath(String type, String fallback) {
        // Only a null type gives the fallback. Any other type is joined to the funccat directory.
        return type == null ? fallback : getFuncCatDir() + type;
    }

    public FuncCat getFuncCat(String functionCategoryNo) {
        return (FuncCat) get(functionCategoryNo);
    }

    public void setFunctionCategoryType(String functionCategoryType) {
        this.functionCategoryType = functionCategoryType;
    }

    /**
     * @return the name of the type in use (its file name), empty when none
     */
    public String getFuctionCategoryName() {
        return StringTool.isNull(functionCategoryType) ? "" : new File(functionCategoryType).getName();
    }

    /**
     * Replaces the categories by those of the file.
     */
    public void readFuncCat(String filepath) throws IOException {
        // The whole file is read before clear, so a read failure leaves the current categories in
        // place.
        List list = readFuncCatList(filepath);
        clear();
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            FuncCat funcCat = (FuncCat) i.next();
            // If a number appears twice, the later category wins but keeps the first one's
            // position in the map.
            put(funcCat.getFunctionCategoryNo(), funcCat);
        }
    }

    static List readFuncCatList(String filepath) throws IOException {
        List list = new ArrayList();
        List lines = StringTool.splitString(FileUtil.readFile(filepath), "\n");
        for (Iterator i = lines.iterator(); i.hasNext(); ) {
            // Trimming also drops the "\r" of CRLF line ends.
            String line = ((String) i.next()).trim();
            List fields = StringTool.splitString(line, "\t");
            // Lines with fewer than three tab fields are skipped, and fields past the third are
            // ignored.
            if (line.startsWith("#") || fields.size() < 3) {
                continue;
            }
            FuncCat funcCat = new FuncCat();
            funcCat.setFunctionCategoryNo(((String) fields.get(0)).trim());
            funcCat.setName((String) fields.get(1));
            funcCat.setColor(((String) fields.get(2)).trim());
            list.add(funcCat);
        }
        return list;
    }

    public void writeFuncCat(String filepath) throws IOException {
        StringBuffer sb = new StringBuffer(HEADER).append('\n');
        // Entries are written in map order, which is the order they were read in.
        for (Iterator i = values().iterator(); i.hasNext(); ) {
            FuncCat funcCat = (FuncCat) i.next();
            sb.append(funcCat.getFunctionCategoryNo()).append('\t').append(funcCat.getName())
                .append('\t').append(funcCat.getColor()).append('\n');
        }
        FileUtil.outputFile(sb.toString(), filepath);
    }

    /**
     * Makes the type in use the one the options start with.
     */
    public void updateDefaultFuncCat() {
        OptionTbl.getInstance().getOptionValues().setFunctionCategoryType(functionCategoryType);
    }

    /**
     * Fetches the server's categories of the type (the file's name) again and uses them.
     */
    public void restore(String functionCategoryType) throws IOException {
        // The file is written before it is read. If the download fails, this throws before the
        // table or the type in use changes.
        download(new File(functionCategoryType).getName(), functionCategoryType);
        readFuncCat(functionCategoryType);
        setFunctionCategoryType(functionCategoryType);
    }

    /**
     * Fetches the server's category types; an existing file is replaced only with overwrite.
     * Then the type in use is read again from this server's data directory.
     */
    public void restoreAll(boolean overwrite) throws IOException {
        Downloader typeList = new Downloader("table=funccat");
        typeList.run();
        for (Iterator i = typeList.lines.iterator(); i.hasNext(); ) {
            String type = ((String) i.next()).trim();
            // Blank lines and lines that start with "#" in the type list are skipped.
            if (type.length() == 0 || type.startsWith("#")) {
                continue;
            }
            String filepath = getTypeFilepath(type, null);
            // Without overwrite, files that already exist locally are kept as they are.
            if (overwrite || !new File(filepath).isFile()) {
                download(type, filepath);
            }
        }
        // The current type is kept by file name if this server's directory has it, otherwise the
        // first local type is used. If there are no local types, the table and the type stay as
        // they were.
        String type = StringTool.isNull(functionCategoryType) ? null : new File(functionCategoryType).getName();
        if (type == null || !new File(getTypeFilepath(type, null)).isFile()) {
            type = getFirstLocalType();
        }
        if (type != null) {
            setFunctionCategoryType(getTypeFilepath(type, null));
            readFuncCat(functionCategoryType);
            updateDefaultFuncCat();
        }
    }

    private void download(String type, String filepath) throws IOException {
        Downloader downloader = new Downloader("table=funccat&type=" + type);
        downloader.run();
        StringBuffer sb = new StringBuffer();
        for (Iterator i = downloader.lines.iterator(); i.hasNext(); ) {
            // Lines are joined with "\n", so the written file always ends with a newline.
            sb.append(i.next()).append('\n');
        }
        FileUtil.outputFile(sb.toString(), filepath);
    }

    private static class Downloader extends SimpleServerConnection {

        private List lines = new ArrayList();

        Downloader(String options) {
            setContextPath(CONTEXT_PATH);
            setOptions(options);
        }

        void run() throws IOException {
            execute();
            // On a server error nothing has been written yet, and the IOException stops the
            // caller.
            if (isError()) {
                throw new IOException("Fail to download function categories: " + getMessage());
            }
        }

        public void parseOutputString(int kind, String line) {
            // The kind is ignored, so every output line is kept in order.
            lines.add(line);
        }
    }
}

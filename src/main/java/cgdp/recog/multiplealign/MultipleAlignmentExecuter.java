/*
 * Aligns protein sequences with an external ClustalW command and builds a tree from the result.
 * executeMultipleAlignment picks a base path under Const.WORK_DIR named by the current time in
 * milliseconds, downloads the sequences of the genes in geneInfoC from the server into a .fasta
 * file, and runs ClustalW on it, moving the progress display as ClustalW prints its stages.
 * createTreeFile takes an .aln path, resets the base path from it and runs ClustalW with the tree
 * options. The path getters only add an extension to that shared base path, so they reflect
 * whichever of the two methods ran last.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.Const;
import cgdp.recog.bean.MainWindow;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerAccessException;
import cgdp.recog.system.OS;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.Launcher;
import cgdp.recog.util.SimpleServerConnection;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * In order to carry out following processings, execute the methods of this class in order. 
 * 1. execute multiple alignment,
 * 2. execute create tree.
 * 
 */
public class MultipleAlignmentExecuter {

    private static final ApplicationLogger logger =
        new ApplicationLogger(MultipleAlignmentExecuter.class);

    /** The file extension of Fasta */
    private static final String EXTENSION_FASTA = ".fasta";

    /** The file extension of Aln */
    private static final String EXTENSTION_ALN = ".aln";

    /** The file extension of Ph */
    private static final String EXTENSTION_PH = ".ph";

    /** The file extension of Phb */
    private static final String EXTENSTION_PHB = ".phb";

    /** The delimiter of Locus_Tag */
    private static final String DELIMITER = ":";

    private MediatorImpl mediator;

    private ClusterTbl clusterTbl;

    private MainWindow mainWindow;

    /**
     * Genes whose sequences are requested; stays an empty list unless setGeneInfoC is called
     * first.
     */
    private Collection geneInfoC = new ArrayList();

    /**
     * Base path without extension that the path getters append to; it is null until a run sets it.
     */
    private String outputFilepath;

    public MultipleAlignmentExecuter(MediatorImpl argMediator, ClusterTbl thisTbl,
            MainWindow mainWindow) {
        this.mediator = argMediator;
        this.clusterTbl = thisTbl;
        this.mainWindow = mainWindow;
    }

    /**
     * Execute multiple alignment.<br>
     * 
     * @param progressImpl
     * @throws Exception
     * @return A number of genes.
     */
    public int executeMultipleAlignment(ProgressImpl progressImpl) throws Exception {

        this.outputFilepath = Const.WORK_DIR + new Date().getTime();
        final String fastaFilepath = getFastAFilepath();

        // Create fasta file for the ClustalW shown below.
        int geneCount = createInputFile(progressImpl, fastaFilepath);
        // A count of -1 goes back to the caller as is, before any other check or ClustalW run.
        if (geneCount == -1) {
            return geneCount;
        }
        // With 0 or 1 sequence there is nothing to align, so only a warning is logged and the
        // count is returned without running ClustalW; the caller can tell by the value being below
        // 2.
        if (geneCount < 2) {
            logger.warn("Two amino acid sequences or more are necessary to execute this processing.");
            return geneCount;
        }

        // アミノ酸配列取得
        progressImpl.nextProc();
        // Progress moves to the next step on a 100-unit scale that the output handler below fills
        // in two jumps; cancel is turned off for the ClustalW run.
        progressImpl.setTotal(100);
        progressImpl.setCount(-1);
        progressImpl.increment();
        progressImpl.setEnabledCancelButton(false);

        // ClustalWにより多重比較を実行
        executeMultipleAlignment(progressImpl, fastaFilepath);

        return geneCount;
    }

    //
    // ＷＷＷを経由して配列情報を取得し、
    // ファイルに落とす(*.fasta)。
    //
    private int createInputFile(ProgressImpl progressImpl, String fastaPath) throws Exception {

        // Throws ServerAccessException before any download when server access is disabled.
        if (!AccessServer.getInstance().isEnableAccess()) throw new ServerAccessException();

        //
        // ＣＧＩ実行
        //
        SequenceDownloader downloader = new SequenceDownloader(geneInfoC);
        downloader.execute();
        // The count is the number of records the server returned and that were parsed, which can
        // differ from the number of genes asked for.
        int geneCount = downloader.getGeneCount();

        // ファイルに出力
        FileUtil.outputFile(downloader.getSequence(), fastaPath);

        return geneCount;
    }

    //
    // "多重比較"の処理を行う。
    //
    private void executeMultipleAlignment(final ProgressImpl progressImpl, String inputPath)
            throws IOException {

        OptionTbl optionTbl = OptionTbl.getInstance();
        List optionStringList =
            optionTbl.getOptionValues().getClustalWAlignOpts(OS.isWindows());

        // Layout: [0] is the ClustalW executable from the options, [1] is the input flag, written
        // with "/" on Windows and "-" elsewhere (e.g. "-INFILE=" plus the path), then the
        // alignment options follow in list order.
        String[] command = new String[2 + optionStringList.size()];
        command[0] = optionTbl.getOptionValues().getClustalW();
        command[1] = (OS.isWindows() ? "/INFILE=" : "-INFILE=") + inputPath;

        int i = 2;
        // i starts at 2 and advances with the iterator, so the options fill exactly the slots left
        // after the first two.
        for (Iterator iterator = optionStringList.iterator(); iterator.hasNext(); i++) {
            command[i] = (String) iterator.next();
        }

        // Execute clustalW.exe, and retrieve information about the progress in the event.
        (new Launcher(command) {

            // ストリーム入力時にはプログレス更新
            protected void handleInputStream(String str) {
                // Keeps the Launcher's own handling of each output string before inspecting it.
                super.handleInputStream(str);

                // "PairWise"の出力が始まれば、ペアワイズを100%実行したと見なす。
                if (str.indexOf("Pairwise") != -1) {
                    // With the total at 100, a line containing "Pairwise" sets the count to 49
                    // before the increment and the alignment-start line sets it to 99, so progress
                    // jumps to about half and then to the end; the Pairwise test comes first, so a
                    // line containing both texts only takes that branch.
                    progressImpl.setCount(49);
                    progressImpl.increment();
                }
                else if (str.indexOf("Start of Multiple Alignment") != -1) {
                    progressImpl.setCount(99);
                    progressImpl.increment();
                }
            }

        }).execute();
    }

    //
    // ツリーを作成する
    //
    public void createTreeFile(ProgressImpl progressImpl, String alnFilepath) throws IOException {

        // The base path is rebuilt from the given file, so after this call getTreeFilepath turns
        // e.g. "run.aln" into "run.ph", or into "run.phb" when the bootstrap option is on.
        outputFilepath = removeExtentionFromAlnFile(alnFilepath);

        OptionTbl optionTbl = OptionTbl.getInstance();
        List optionStringList =
            optionTbl.getOptionValues().getClustalWTreeOpts(OS.isWindows());

        String[] command = new String[2 + optionStringList.size()];
        command[0] = optionTbl.getOptionValues().getClustalW();
        command[1] =
            (OS.isWindows() ? "/INFILE=" : "-INFILE=") + alnFilepath;

        int i = 2;
        for (Iterator iterator = optionStringList.iterator(); iterator.hasNext(); i++) {
            command[i] = (String) iterator.next();
        }

        // Execute clustalW.exe.
        (new Launcher(command)).execute();
    }

    //
    // ＷＷＷ用のパラメータを作成
    // 例) key=SWISS:P23248&key=SWISS:P60725&key=SWISS:P59911
    //
    private String createOrganismLocusTagKey(Collection geneInfoC) {

        // Builds one "ORGANISM:TAG" key per gene with any domain number removed from the tag, then
        // sorts the keys as strings; duplicate keys are kept, so a gene listed twice is requested
        // twice.
        List list = new ArrayList();
        for (Iterator iterator = geneInfoC.iterator(); iterator.hasNext(); ) {

            GeneInfo thisInfo = (GeneInfo) iterator.next();

            // ドメイン番号はある物を最初から除去
            String oldname_withnodomiNo = GeneUtil.removeDomainNo(thisInfo.getLocusTag());

            list.add(createOrganismLocusTag((String) thisInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE),
                    oldname_withnodomiNo));
        }

        // Sort the list.
        Collections.sort(list);

        // The result begins with "&" because SequenceDownloader appends it directly after
        // "table=proteinseq"; e.g. one gene with code "abc" and tag "x1" gives
        // "&no_header=1&fields=sp,name,sequence&key=abc:x1".
        StringBuffer sb = new StringBuffer();

        // Request the output without a header line.
        sb.append("&no_header=1");

        // The field "fields" specifies the order of extraction items.
        // This order is an assumption on the Java side.
        sb.append("&fields=sp,name,sequence");

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {

            String key = (String) iterator.next();
            sb.append("&");

            // Keys are specified by "ORGANISM_CODE:LOCUS_TAG".
            sb.append("key=");
            sb.append(key);
        }

        return sb.toString();
    }

    /**
     * Maps each locus tag, with its domain number removed, to the one given organism code; tags
     * that are equal after removal collapse into one entry.
     */
    private Map createOrganismLocusTagMap(String organismCode, List locusTagList) {

        Map map = new HashMap();

        for (Iterator iterator = locusTagList.iterator(); iterator.hasNext();) {
            String locusTag = (String) iterator.next();

            // ドメイン番号はある物を最初から除去
            String oldname_withnodomiNo = GeneUtil.removeDomainNo(locusTag);

            map.put(oldname_withnodomiNo, organismCode);
        }

        return map;
    }

    /**
     * Joins with ":", e.g. ("abc", "x1") gives "abc:x1"; the same form is used in the request keys
     * and in the FASTA header lines.
     */
    private String createOrganismLocusTag(String organismCode, String locusTag) {
        StringBuffer sb = new StringBuffer();
        sb.append(organismCode).append(DELIMITER).append(locusTag);
        return sb.toString();
    }

    public void setGeneInfoC(Collection geneInfoC) {
        this.geneInfoC = geneInfoC;
    }

    public String getFastAFilepath() {
        return this.outputFilepath + EXTENSION_FASTA;
    }

    public String getAlnFilepath() {
        return this.outputFilepath + EXTENSTION_ALN;
    }

    public String getTreeFilepath() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.outputFilepath);
        // The option is read at each call, so the extension follows its current value, not the
        // value it had when the tree was made.
        if (OptionTbl.getInstance().getOptionValues().isTreeBootstrap()) {
            sb.append(EXTENSTION_PHB);
        }
        else {
            sb.append(EXTENSTION_PH);
        }
        return sb.toString();
    }

    //
    // Alnファイルの拡張子を外す。
    //
    public static String removeExtentionFromAlnFile(String filepath) {
        String str = filepath;
        // Only the text after the last dot is cut, e.g. "a.b.aln" gives "a.b"; a path with no dot
        // comes back unchanged, and a dot in a directory name counts when the file name has none.
        final int position = filepath.lastIndexOf(".");
        if (position != -1) {
            str = str.substring(0, position);
        }
        return str;
    }

    //
    // ALNファイルが存在するかどうか。
    //
    public boolean isExistAlnFile() {
        File file = new File(getAlnFilepath());
        return file.isFile();
    }

    //
    // 配列データをサーバからダウンロードする。<br>
    //
    private class SequenceDownloader extends SimpleServerConnection {

        /**
         * Collects FASTA text as parseOutputString is called for each server line; read it with
         * getSequence after execute.
         */
        private StringBuffer sb = new StringBuffer();

        private int geneCount = 0;

        public SequenceDownloader(Collection geneInfoC) {

            setContextPath("/htbin/RECOG/getData");

            String organismLocusTagKey = createOrganismLocusTagKey(geneInfoC);
            String argOptions = "table=proteinseq" + organismLocusTagKey;

            setOptions(argOptions);
        }

        public void parseOutputString(int lineNo, String line) {

            // Blank lines add nothing and are not counted.
            if (StringTool.isNull(line)) {
                return;
            }

            //
            // [organism code	locus tag	sequence]
            //
            Vector vector = StringTool.splitString(line, "\t");
            // Each line must hold at least three tab-separated fields, in the order set by the
            // fields parameter; fewer make vector.get throw ArrayIndexOutOfBoundsException.
            String organismCode = (String) vector.get(0);
            String locusTag = (String) vector.get(1);
            String sequence = (String) vector.get(2);

            // For example, locusTag=">SWISS:P23248" due to Fasta definition.
            sb.append(">" + createOrganismLocusTag(organismCode, locusTag));
            sb.append(FileUtil.LINE_SEPARETOR);

            // Fasta形式は、ID行とそれ以下配列をN文字で折り返すのが一般的。
            // とりあえず、８０桁折り返し。
            sb.append(StringTool.breakLine(sequence, 80));

            // One per record written; executeMultipleAlignment compares this against 2.
            geneCount++;
        }

        public String getSequence() {
            return sb.toString();
        }

        public int getGeneCount() {
            return geneCount;
        }
    }
}

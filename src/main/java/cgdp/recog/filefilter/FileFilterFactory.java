/*
 * Builds the Swing file chooser filters of the program, each a SingleFileFilter joining a
 * FileFilterType code, an extension from FileExtension and a description. Several kinds share .dat
 * or .txt, so callers tell them apart by the filter type, not the extension. Filters built with
 * true also accept directories, so a chooser can still move through folders.
 * createAllRecogFileFilter joins the DomClust and core genome filters into one.
 */
package cgdp.recog.filefilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * ファイルフィルタを作成する。WithDir のフィルタはディレクトリも受け付ける。
 */
public class FileFilterFactory {

    private FileFilterFactory() {
    }

    public static SingleFileFilter createDomClustFileFilter() {
        // Directories are rejected here, so this filter lists only .dclst files; the WithDir
        // variant below differs only in that flag.
        return new SingleFileFilter(FileFilterType.DOMCLUST, FileExtension.DOMCLUST, "DomClust file", false);
    }

    public static SingleFileFilter createDomClustFileWithDirFilter() {
        return new SingleFileFilter(FileFilterType.DOMCLUST, FileExtension.DOMCLUST, "DomClust file", true);
    }

    public static SingleFileFilter createDomClustTabFileWithDirFilter() {
        return new SingleFileFilter(FileFilterType.DOMCLUST_TAB, FileExtension.DOMCLUST_TAB, "DomClust tab file", true);
    }

    public static SingleFileFilter createCoreGenomeFileFilter() {
        return new SingleFileFilter(FileFilterType.COREGENOME, FileExtension.COREGENOME, "Core genome alignment file", false);
    }

    public static SingleFileFilter createPhpadFileFilter() {
        return new SingleFileFilter(FileFilterType.PHPAT, FileExtension.PHPAT, "Phylogenetic pattern clustering file", false);
    }

    public static SingleFileFilter createGeneInfoFileWithDirFilter() {
        // The gene and cluster property filters both take .dat; the GENE_INFO and CLUSTER_INFO
        // type codes are what separate them.
        return new SingleFileFilter(FileFilterType.GENE_INFO, FileExtension.DAT, "Gene property file", true);
    }

    public static SingleFileFilter createClusterInfoFileWithDirFilter() {
        return new SingleFileFilter(FileFilterType.CLUSTER_INFO, FileExtension.DAT, "Cluster property file", true);
    }

    public static SingleFileFilter createGeneSetFileFilter() {
        return new SingleFileFilter(FileFilterType.EXPORT_GENE_SET, FileExtension.TXT, "Gene list file", true);
    }

    public static SingleFileFilter createGeneSetFileWithDirFilter() {
        return new SingleFileFilter(FileFilterType.EXPORT_GENE_SET, FileExtension.TXT, "Gene list file", true);
    }

    public static SingleFileFilter createGeneSetDetailFileFilter() {
        return new SingleFileFilter(FileFilterType.EXPORT_GENE_SET_DETAIL, FileExtension.TXT, "Gene list file with properties", true);
    }

    public static SingleFileFilter createClusterSetFileFilter() {
        return new SingleFileFilter(FileFilterType.CLUSTER_SET, FileExtension.TXT, "Cluster list file", true);
    }

    public static SingleFileFilter createPPMPdfFileWithDirFilter() {
        return new SingleFileFilter(FileFilterType.PPM_PDF, FileExtension.PDF, "PDF file", true);
    }

    /**
     * @return DomClust ファイルとコアゲノムファイルを受け付けるフィルタ
     */
    public static FileFilter createAllRecogFileFilter() {
        // Both parts are built without directory acceptance, so the joined filter rejects every
        // directory.
        final SingleFileFilter domClust = createDomClustFileFilter();
        final SingleFileFilter coreGenome = createCoreGenomeFileFilter();
        return new FileFilter() {
            public boolean accept(File file) {
                // A file passes if either extension matches; "a.coaln" fails the first test and
                // passes the second.
                return domClust.accept(file) || coreGenome.accept(file);
            }

            public String getDescription() {
                // Yields "All cluster files (*.dclst, *.coaln)".
                return "All cluster files (*" + FileExtension.DOMCLUST + ", *" + FileExtension.COREGENOME + ")";
            }
        };
    }
}

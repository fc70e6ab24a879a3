package cgdp.recog.data;

import cgdp.recog.util.SimpleServerConnection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the reference data of the selected server into its data directory
 * ({@link DataManager}). Every file comes from the data CGI ({@value #CONTEXT_PATH}) with
 * {@code table=<name>} (and {@code &sp=<organism code>} for per-organism data); the response
 * lines are the file's lines: {@code taxonomy}, {@code genome}, {@code genome_param},
 * {@code chromosome}, {@code gene}, {@code contig}.
 */
public class DataFileDownloader {

	static final String CONTEXT_PATH = "/htbin/RECOG/getData";

	private static DataFileDownloader instance = new DataFileDownloader();

	private DataFileDownloader() {
	}

	public static DataFileDownloader getInstance() {
		return instance;
	}

	/**
	 * @param clear whether the old file is removed first; otherwise it stays when the download
	 *            fails
	 */
	public void downloadTaxonomyData(boolean clear) throws IOException {
		if (clear) {
			// The delete result is ignored; with clear set and a failed download, no taxonomy file
			// is left.
			new File(DataManager.getTaxonomyDat()).delete();
		}
		download("table=taxonomy", DataManager.getTaxonomyDat());
	}

	public void downloadGenomeData() throws IOException {
		download("table=genome", DataManager.getGenomeDat());
	}

	public void downloadGenomeParamData() throws IOException {
		download("table=genome_param", DataManager.getGenomeParamDat());
	}

	/** Fetches the chromosome, gene and contig files of an organism. */
	public void downloadOrganismData(String organismCode) throws IOException {
		// The three files are fetched in order; a failure stops the rest, and the files already
		// written stay.
		String sp = "&sp=" + organismCode;
		download("table=chromosome" + sp, DataManager.getChromosomeFilePath(organismCode));
		download("table=gene" + sp, DataManager.getGeneFilePath(organismCode));
		download("table=contig" + sp, DataManager.getContigFilePath(organismCode));
	}

	private void download(String options, String filepath) throws IOException {
		Downloader downloader = new Downloader(options);
		downloader.execute();
		// The file is written only after the whole response came without error, so a failed
		// download does not replace an existing file.
		if (downloader.isError()) {
			throw new IOException("Fail to download " + options + ": "
					+ downloader.getMessage());
		}
		TblFile.writeLines(filepath, downloader.lines);
	}

	private static class Downloader extends SimpleServerConnection {

		private List lines = new ArrayList();

		Downloader(String options) {
			setContextPath(CONTEXT_PATH);
			setOptions(options);
		}

		/**
		 * Every line is kept in the order received, whatever its kind.
		 */
		public void parseOutputString(int kind, String line) {
			lines.add(line);
		}
	}
}

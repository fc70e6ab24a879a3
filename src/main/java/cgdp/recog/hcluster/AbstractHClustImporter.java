package cgdp.recog.hcluster;

import cgdp.recog.util.ServerStatus;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a phylopat file: the parameter lines ("#KEY=value") up to "#START_DATA", then the data
 * lines, which hold the trees (see {@link ClusterTreeParser}) each after a header line "#...".
 */
abstract class AbstractHClustImporter {

	private static final String HEADER_PREFIX = "#";

	protected ClusterTreeParser treeParser = new ClusterTreeParser();

	private String filepath;

	/**
	 * Stays false until the subclass calls setReadParameter(true) from parseParameterLine.
	 */
	private boolean readParameter = false;

	AbstractHClustImporter(String filepath) {
		this.filepath = filepath;
	}

	protected abstract void parseHeaderLine(String line);

	protected abstract void parseParameterLine(String line);

	protected abstract void parseDataLine(int lineNo, String line);

	protected abstract void afterProcess();

	/**
	 * @param readParameter true once the parameter part is read
	 */
	protected void setReadParameter(boolean readParameter) {
		this.readParameter = readParameter;
	}

	/**
	 * The parameters only tell where the file comes from; the trees need none of them.
	 */
	protected void setParameter(String line) {
	}

	protected boolean isHeaderLine(String line) {
		return line.startsWith(HEADER_PREFIX);
	}

	public void execute() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
				filepath), "UTF-8"));
		try {
			int lineNo = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				// Empty lines are skipped in both parts and are not counted in lineNo.
				if (line.length() == 0) {
					continue;
				}
				if (!readParameter) {
					// The subclass marks the end of the parameter part here.
					parseParameterLine(line);
					// the line that ends the parameter part is data unless it is the start mark
					if (!readParameter || ServerStatus.isStartData(line)) {
						continue;
					}
				}
				if (isHeaderLine(line)) {
					// Header lines also reach parseDataLine next, with their own number.
					parseHeaderLine(line);
				}
				// Numbers start at 0 and count only lines passed to parseDataLine.
				parseDataLine(lineNo++, line);
			}
		} finally {
			reader.close();
		}
		// Runs only once the file has been read and closed; a read error skips it.
		afterProcess();
	}
}

package cgdp.recog.project;

import cgdp.recog.server.AbstractServerResourceAccesser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the public species of a server project: request <code>project_id=&lt;id&gt;</code>,
 * response one organism code a line (the first tab-separated field).
 */
public class PublicSpeciesDownloader extends AbstractServerResourceAccesser {

	private static final String CONTEXT_PATH = "/htbin/RECOG/getPublicSpecies";

	private List publicSpecList = new ArrayList();

	public PublicSpeciesDownloader(Project project) {
		setProject(project);
		setContextPath(CONTEXT_PATH);
		setOptions("project_id=" + project.getProjectId4Server());
	}

	/**
	 * @throws IOException also when the server reports an error
	 */
	public void execute() throws IOException {
		super.execute();
		if (isError()) {
			throw new IOException("Fail to download public species. " + getMessage());
		}
	}

	protected void parseOutputStringData(int kind, String line) {
		// Keeps the first tab-separated field, e.g. "abc\tx y" gives "abc"; blank lines add
		// nothing.
		String code = line.split("\t")[0].trim();
		if (code.length() > 0) {
			// Codes are kept in response order, duplicates included.
			publicSpecList.add(code);
		}
	}

	/**
	 * @return the organism codes
	 */
	public List getPublicSpecList() {
		return publicSpecList;
	}
}

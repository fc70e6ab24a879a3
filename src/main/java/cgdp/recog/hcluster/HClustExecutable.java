package cgdp.recog.hcluster;

import cgdp.recog.process.ProgressImpl;

import java.io.IOException;

/**
 * A run of the phylogenetic pattern clustering (on the server or locally) that leaves its result
 * in a phylopat file.
 */
public interface HClustExecutable {

	void setProgressImpl(ProgressImpl progressImpl);

	/**
	 * Afterwards callers check isCanceled, then isError, then isExistResult, before reading
	 * getFilepath.
	 */
	void execute() throws IOException;

	boolean isCanceled();

	boolean isError();

	String getMessage();

	boolean isExistResult();

	String getFilepath();
}

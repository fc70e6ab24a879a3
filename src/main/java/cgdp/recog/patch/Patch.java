package cgdp.recog.patch;

import java.util.Date;

/**
 * A patch that updates the user data of an older version; patches run in the order of their
 * release dates (PatchComparator).
 */
public interface Patch {

	/**
	 * @return release date of this patch
	 */
	Date getPatchReleaseDate();

	/**
	 * @param currentVersionDateString date string of the current version (format "yyyy/MM/dd")
	 * @return <code>true</code> when the patch is newer than that version and must run
	 */
	boolean isExecutable(String currentVersionDateString);

	/**
	 * Executes the patch.
	 */
	void execute();
}

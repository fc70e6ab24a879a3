package cgdp.recog.patch;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base class of the patches, which are identified by their release date.
 * 
 */
public abstract class AbstractPatch implements Patch {

	
	/**
	 * One shared format instance; the pattern also parses single-digit months and days such as
	 * "2010/2/8".
	 */
	protected static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
	
	/**
	 * get the release date of this Patch.
	 * @return release date
	 */
	public Date getPatchReleaseDate(){
		return convertDate(getPatchReleaseDateString());
	}
	
	/**
	 * create a Date from the date string.
	 * @param dateString date string
	 * @return Date object (the epoch if the string can not be parsed)
	 */
	private static Date convertDate(String dateString){
		try {
			return DATE_FORMAT.parse(dateString);
		} catch (ParseException e) {
			return new Date(0);
		}
	}	

	/**
	 * if the patch need to execute, return <code>true</code>
	 * @param currentVersionDateString date string of the current RECOG version
	 * @return <code>true</code>:execute because the Application version is old.
	 *         <code>false</code>:not need to execute
	 */
	public boolean isExecutable(String currentVersionDateString){
		// Date.compareTo gives -1, 0 or 1, so the patch runs only when its date is strictly after
		// the current version; an equal date does not run it. An unparseable current version
		// counts as the epoch, so every patch with a valid date runs.
		return (getPatchReleaseDate().compareTo(convertDate(currentVersionDateString)) == 1);
	}

	/**
	 * get the release date of this Patch as a string.
	 * @return release date string. (format "yyyy/MM/dd")
	 */
	protected abstract String getPatchReleaseDateString();

}

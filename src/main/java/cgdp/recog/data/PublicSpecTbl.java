package cgdp.recog.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The organism codes (abbreviations) that the public species of the selected base clustering
 * cover; kept as keys mapping to themselves. Not saved.
 */
public class PublicSpecTbl extends HashMap {

	private static PublicSpecTbl instance = new PublicSpecTbl();

	private PublicSpecTbl() {
	}

	public static PublicSpecTbl getInstance() {
		return instance;
	}

	/**
	 * Replaces the whole table with the given codes. A duplicate code only overwrites its own
	 * entry.
	 */
	public void setPublicSprc(List publicSpecList) {
		clear();
		for (Iterator it = publicSpecList.iterator(); it.hasNext();) {
			Object code = it.next();
			put(code, code);
		}
	}
}

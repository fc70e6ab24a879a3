/*
 * Patch for 2010/2/8 that copies the base cell_info over the user cell_info; a failed copy is only
 * logged.
 */
package cgdp.recog.patch;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

/**
 * Replaces the user cell_info with the base cell_info.
 * 
 */
public class CellInfoModPatch extends AbstractPatch {

	private static final ApplicationLogger logger 
								= new ApplicationLogger(CellInfoModPatch.class);
	
	protected String getPatchReleaseDateString() {
		// Parsed with the base class's yyyy/MM/dd format; a single-digit month still parses.
		return "2010/2/8";
	}
	
	public void execute() {
		try {
			// cell_info
			FileUtil.copy(Const.BASE_CELL_INFO_PATH,Const.USER_CELL_INFO_PATH,true);
		} catch (Exception e) {
			logger.warn("Fail to update conf/cell_info.",e);
		}
	}
}

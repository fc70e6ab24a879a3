/*
 * Holds one gene's properties keyed by GeneInfoTitle, and can be seeded with an organism code and
 * a server locus tag.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.ElementInfo;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

/**
 * 遺伝子プロパティ情報クラス。
 */
public class GeneInfo extends AbstractInfo implements ElementInfo {

	/**
	 * コンストラクタ。
	 */
	public GeneInfo() {
		setCls(1);
	}
	
	/**
	 * コンストラクタ。
	 * @param organismCode
	 * @param locusTagServer
	 */
	public GeneInfo(final String organismCode, final String locusTagServer) {
		setCls(1);
		putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
		putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER, locusTagServer);
	}

	public String getLocusTag() {
		
		// A user-entered locus tag takes precedence; the server tag is returned only when
		// StringTool.isNull reports the user value as null.
		String userLocusTag = (String) getInfo(GeneInfoTitle.TITLE_LOCUS_TAG_USER);
		if (StringTool.isNull(userLocusTag)) {
			return (String)getInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
		} else {
			return userLocusTag;
		}
		
	}
	
	public String getKey() {
		// The key joins organism and locus tag through GeneUtil, the same key the download merge
		// uses to combine genes.
		return GeneUtil.createOrganismLocusTagKey(this);
	}

}

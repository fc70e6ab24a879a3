package cgdp.recog.search;

/**
 * Base for search conditions; the type code picks cluster or gene search, and server execution
 * defaults to true.
 */
public abstract class AbstractSearchCondition implements SearchCondition {

	/** クラスター検索 */
	protected static final int CLUSTER = 1;

	/** 遺伝子検索 */
	protected static final int GENE = 2;

	/** 検索タイプ */
	private int searchType;

	/** サーバーで処理を実行するかどうか */
	private boolean execServer = true;
	
	/**
	 * コンストラクタ
	 * 
	 * @param searchType
	 */
	public AbstractSearchCondition(int searchType) {
		// Only CLUSTER and GENE are tested; any other value makes both isCluster and isGene false.
		this.searchType = searchType;
	}

	/**
	 * @return execServer を戻します。
	 */
	public boolean isExecServer() {
		return execServer;
	}

	/**
	 * @param execServer execServer を設定します。
	 */
	public void setExecServer(boolean execServer) {
		this.execServer = execServer;
	}
	
	
	/**
	 * @return searchTypeを戻します。
	 */
	private int getSearchType() {
		return searchType;
	}

	/**
	 * クラスター検索であるかを検索します。
	 * 
	 * @return ture：クラスター検索、false：クラスター検索以外
	 */
	public boolean isCluster() {
		return getSearchType() == CLUSTER;
	}

	/**
	 * 遺伝子検索であるかを検索します。
	 * 
	 * @return ture：遺伝子検索、false：遺伝子検索以外
	 */
	public boolean isGene() {
		return getSearchType() == GENE;
	}
}

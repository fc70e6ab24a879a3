package cgdp.recog.server;

/**
 * Where a calculation runs: 1 on this machine, 2 on the server.
 */
public class EnvType {

	public static final int LOCAL = 1;

	public static final int SERVER = 2;

	/**
	 * Holds constants only and is never instantiated.
	 */
	private EnvType() {
	}

	public static boolean isLocal(int envType) {
		return envType == LOCAL;
	}

	public static boolean isServer(int envType) {
		return envType == SERVER;
	}
}

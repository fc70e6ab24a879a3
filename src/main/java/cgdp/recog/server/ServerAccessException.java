package cgdp.recog.server;

/**
 * Thrown when a job needs the server while the server can't be accessed.
 */
public class ServerAccessException extends Exception {

	public ServerAccessException() {
		// Every instance carries this same fixed message.
		super("Can't access the server.");
	}
}

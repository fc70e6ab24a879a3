/*
 * Checks on a low-priority background thread whether a server answers on the configured
 * system-info path, and records the outcome in the AccessServer instance. checkAccessServer stores
 * the URL and starts the thread; run executes the connection and sets access to false on an error
 * or exception, and to true otherwise. The reply content is ignored.
 */
package cgdp.recog.server;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.SimpleServerConnection;

/**
 * Checks in a background thread whether a server can be accessed.
 */
public class ServerAccessCheckTask extends SimpleServerConnection implements Runnable {

    private static final ApplicationLogger logger = new ApplicationLogger(ServerAccessCheckTask.class);
    
    private static final ServerAccessCheckTask SERVERACCESSCHECKTASK = new ServerAccessCheckTask();

    private String serverUrl;
    
    private ServerAccessCheckTask() {
        // The context path is read from the option table when the object is built.
        this.setContextPath(OptionTbl.getInstance().getOptionValues().getSysInfoURL());
    }
    
    /* 
     * @see cgdp.recog.util.SimpleServerConnection#createUrl()
     */
    protected String createUrl() {
        if(!serverUrl.endsWith("/")){
            serverUrl = serverUrl + "/";
        }
        return serverUrl+ this.getContextPath();
    }
    
	/* 
	 * @see cgdp.recog.util.SimpleServerConnection#parseOutputString(int, java.lang.String)
	 */
	public void parseOutputString(int index, String line) {
	    
	}
    
    /**
     * Each call returns a new instance, so concurrent checks do not share a serverUrl.
     */
    public static ServerAccessCheckTask getInstance() {
        return new ServerAccessCheckTask();
    }
	
	public void checkAccessServer(String serverUrl_) {
	    // Must be assigned before the thread starts, because createUrl reads it during execute.
	    this.serverUrl = serverUrl_;
		Thread thread = new Thread(this);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
    
	public void run() {
		
        AccessServer accessServer = AccessServer.getInstance();
		// Access is marked enabled while the check runs and is corrected once the result is known.
		accessServer.setEnableAccess(true);
		try {	
			execute();
			if (isError()) {
				accessServer.setEnableAccess(false);
			} else {
				accessServer.setEnableAccess(true);
			}
		} catch (Exception e) {
            logger.warn("Fail to access server.", e);
			accessServer.setEnableAccess(false);
		}
	}
}

/*
 * Base for server connections that run against a project's download server and read status lines
 * out of the reply. setParameter treats lines for the exec server, exec port, status, status
 * message, execution date and other parameters as metadata, so they do not reach the subclass. A
 * status of "error" sets a flag; once it is set, parseOutputString drops further data, and after()
 * passes the flag and message on to the base connection. Subclasses supply parseOutputStringData
 * for the data lines.
 */
package cgdp.recog.server;

import cgdp.recog.project.Project;
import cgdp.recog.system.Codec;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.SimpleServerConnection;
import cgdp.recog.util.StringTool;

import java.io.UnsupportedEncodingException;

public abstract class AbstractServerResourceAccesser extends SimpleServerConnection {

    private static final ApplicationLogger logger = new ApplicationLogger(AbstractServerResourceAccesser.class);
    
    public static final String FILE_DELIMITER = "===";
    
    private static final String ERROR_STRING = "error";
    private static final String ERROR_ALREADY_EXIST = "already exists";

    private static final String KEY_END = "EXEC_DATE";
    
    /**
     * Set only when the server status line equals "error" and never reset, so one instance reports
     * an error until it is discarded.
     */
    private boolean error = false;
    
    /**
     * Text from the second status line. It is used as the error message and checked by
     * isErrorAlreadyExist.
     */
    private String message;

    private String execServer;
    
    private int execPort;
    
    private Project project;
    
    /**
     * Once true, generic parameter lines are no longer consumed by setParameter and fall through
     * to the data handling.
     */
    private boolean endParameter = false;
    
    /**
     * Must be set before the connection runs for the execution date line to mark the end of the
     * parameters.
     */
    private boolean checkEndParameter = false;
    
    public void setProject(Project project) {
        this.project = project;
    }
    
    public Project getProject() {
        return project;
    }
    
    public void setCheckEndParameter(boolean checkEndParameter) {
        this.checkEndParameter = checkEndParameter;
    }

    /**
     * With a project set, its download server is used in place of the default server URL.
     */
    protected String getServerUrl() {
        if(project == null) {
            return super.getServerUrl();
        }else {
            return project.getDownloadServerUrl();
        }
    }
    
    public void parseOutputString(int kind, String line) {
        // Data arriving after an error status is dropped, so subclasses never see it.
        if (this.error) return;
        parseOutputStringData(kind, line);
    }
    
	/* 
     * @see cgdp.recog.util.SimpleServerConnection#after()
     */
    protected void after() {
        // The error is copied into the base connection only here, once the reply has been read,
        // together with the server's second status text.
        if (error) {
			setError();
			this.setMessage(message);
		}
	}

	/* 
     * @see cgdp.recog.util.SimpleServerConnection#setParameter(java.lang.String)
     */
    protected boolean setParameter(String line) {
		// Returning true means the line was consumed as metadata; false lets it be handled as
		// data. The checks run in order, so a line matching an earlier check never reaches a later
		// one.
		if (ServerStatus.isExecServer(line)) {
		    this.execServer = ServerStatus.getExecServer(line);
			return true;
		} else if (ServerStatus.isExecPort(line)) {
		    this.execPort = ServerStatus.getExecPort(line);
			return true;
		} else if (ServerStatus.isServerStatus(line)) {
			String status = ServerStatus.getServerStatus(line);
			// Only the exact status "error" sets the flag; an empty or missing status is ignored.
			if (!StringTool.isNull(status) && status.equals(ERROR_STRING)) {
				error = true;
			}
			return true;
		} else if (ServerStatus.isServerStatus2(line)) {
			message = ServerStatus.getServerStatus2(line);
			return true;
		} else if(ServerStatus.isExecDate(line)){
            // Lines after the execution date are no longer treated as parameters
            if(checkEndParameter){
                endParameter = true;
            }
            return true;
        } else if(!endParameter&&ServerStatus.isParameter(line)){
            return true;
		}
        
        return false;
	}

    protected abstract void parseOutputStringData(int kind, String line);

    public boolean isErrorAlreadyExist() {
    	// True only when the server message begins with "already exists"; a null or empty message
    	// gives false.
    	return !StringTool.isNull(getMessage())&& getMessage().startsWith(ERROR_ALREADY_EXIST);
    }
     
    public int getExecPort() {
        return execPort;
    }
    
    public String getExecServer() {
        return execServer;
    }
    
    /**
     * If decoding fails the raw string is returned after a warning, so callers always get a value
     * back.
     */
    protected String decode(String encodedString) {
        try{
            return Codec.decode(encodedString);
        } catch (UnsupportedEncodingException e){
            logger.warn("Fail to decode parameter. "+encodedString, e);
            return encodedString;
        }
    }
}

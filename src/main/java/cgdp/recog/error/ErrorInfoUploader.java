/*
 * Builds a plain-text error report and acts as the server connection that carries it, taking its
 * target from the error upload URL in the option values. getOptions joins four sections after
 * "message1=": the held exception's stack trace, the property map made from the cluster table,
 * recent client log lines read across rotated log files, and the server log. The server log is
 * fetched by an inner connection pointed at the server log download URL. Reading the client log or
 * the server log may fail; the failure is logged and that section keeps whatever text was
 * gathered.
 */
package cgdp.recog.error;

import cgdp.recog.bean.Const;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.property.PropertyMapCreater;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.SimpleServerConnection;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class ErrorInfoUploader extends SimpleServerConnection {

    private static final ApplicationLogger logger = new ApplicationLogger(ErrorInfoUploader.class);

    private static final String OPTION_MESSAGE1 = "message1";
    
    private static final String LOG_FILE_NAME = "recog.log";

    private static final String TITLE_PREFIX = "=== ";
    private static final String TITLE_CLIENT_STACKTRACE = TITLE_PREFIX + "RECOG Client Stacktrace";
    private static final String TITLE_CLIENT_PROPERTY = TITLE_PREFIX + "RECOG Client Properties";
    private static final String TITLE_CLIENT_LOG = TITLE_PREFIX + "RECOG Client LOG";
    private static final String TITLE_SERVER_LOG = TITLE_PREFIX + "RECOG Server LOG";

    private ClusterTbl clusterTbl;
    private Exception exception;

    public ErrorInfoUploader(ClusterTbl clusterTbl, Exception exception) {
        this.clusterTbl = clusterTbl;
        this.exception = exception;
        setDisplayLogOption(false);
    }

    protected String createUrl() {
        return OptionTbl.getInstance().getOptionValues().getErrorUploadURL();
    }

    /**
     * Each call rebuilds every section, so it rereads the log files and downloads the server log
     * again.
     */
    public String getOptions() {
        StringBuffer sb = new StringBuffer();
        sb.append(OPTION_MESSAGE1);
        sb.append("=");
        sb.append(getClientStackTrace());
        sb.append(getClientProperty());
        // Asks for about the last 500 client log lines.
        sb.append(getClientLog(500));
        sb.append(getServerLog());
        return sb.toString();
    }
    
    /**
     * Output lines from this connection are ignored.
     */
    public void parseOutputString(int type, String line) {
    }

    private String getClientStackTrace() {
        StringBuffer title = new StringBuffer();
        title.append(TITLE_CLIENT_STACKTRACE);
        title.append(FileUtil.LINE_SEPARETOR);
        title.append(FileUtil.LINE_SEPARETOR);
        // With no exception the section reads NONE instead of a trace.
        if (exception == null) {
            title.append("NONE");
        } else {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            exception.printStackTrace(printWriter);
            title.append(stringWriter.toString());
        }
        title.append(FileUtil.LINE_SEPARETOR);
        title.append(FileUtil.LINE_SEPARETOR);
        return title.toString();
    }

    private String getClientProperty() {
        // Each entry becomes one "key<TAB>value" line, in the map's own iteration order; keys are
        // cast to String.
        Map map = new PropertyMapCreater(clusterTbl).createPropertyMap();
        StringBuffer title = new StringBuffer();
        title.append(TITLE_CLIENT_PROPERTY);
        title.append(FileUtil.LINE_SEPARETOR);
        title.append(FileUtil.LINE_SEPARETOR);

        Set keySet = map.keySet();
        for (Iterator iter = keySet.iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            title.append(key);
            title.append("\t");
            title.append(map.get(key));
            title.append(FileUtil.LINE_SEPARETOR);
        }

        title.append(FileUtil.LINE_SEPARETOR);
        return title.toString();
    }
    
    /**
     * Walks recog.log, then recog.log.1, recog.log.2 and so on under Const.LOG_DIR, stacking lines
     * until the count passes getLines or an import throws IOException.
     */
    private String getClientLog(int getLines) {

    	StringBuffer title = new StringBuffer();
        title.append(TITLE_CLIENT_LOG);
        title.append(FileUtil.LINE_SEPARETOR);
        title.append(FileUtil.LINE_SEPARETOR);
        
    	Stack stack = new Stack();
    	try {
    		// Zero means the base file with no suffix; rotateNo 2 gives recog.log.2.
    		int rotateNo = 0;
    		while (stack.size() <= getLines) {
    			String fileName = Const.LOG_DIR + LOG_FILE_NAME;
    			if (rotateNo !=0) {
    				fileName += "." + rotateNo;
    			}
    			LogFileImporter importer = new LogFileImporter(fileName);
    			importer.execute();
    			Stack importStack = importer.getLogStack();
    			// Moves lines one at a time and stops as soon as the limit is reached, so the rest
    			// of a file can be left unread.
    			while (!importStack.isEmpty()) {
    				String log = (String) importStack.pop();
    				stack.push(log);
    				if (stack.size() >= getLines) {
    					break;
    				}
    			}
    			// continue with the next rotated log file
    			rotateNo++;
    		}
    				
    	} catch (IOException ioe) {
    		// The lines gathered before the failure are still written below.
    		logger.warn("Fail to upload client log.", ioe);
    	}
    	// The newest lines lie at the bottom, so popping gives the lines oldest first.
    	while (!stack.isEmpty()) {
    		title.append(stack.pop());
    		title.append(FileUtil.LINE_SEPARETOR);
    	}
        
        title.append(FileUtil.LINE_SEPARETOR);
        return title.toString();
    }

    private String getServerLog() {
        StringBuffer title = new StringBuffer();
        title.append(TITLE_SERVER_LOG);
        title.append(FileUtil.LINE_SEPARETOR);
        title.append(FileUtil.LINE_SEPARETOR);
       
        AccessServer.getInstance();
		ServerLogDownloader logDownloader = new ServerLogDownloader();
		try {
			// Any failure is only logged, and the section then holds whatever output arrived,
			// possibly nothing.
			logDownloader.execute();
		} catch (Exception e) {
			logger.warn("Fail to download server log.", e);
		}
		title.append(logDownloader.getServerLog());
        
        title.append(FileUtil.LINE_SEPARETOR);
        return title.toString();
    }

    /**
     * Prints a sample report built from a made-up exception and no cluster table.
     */
    public static void main(String[] args) {
        Exception e = new Exception("Exception text");

        try {
            ErrorInfoUploader uploader = new ErrorInfoUploader(null, e);
            System.out.println(uploader.getOptions());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    
	/**
	 * Inner connection whose context path is the server log download URL; it collects each output
	 * line it is handed into one buffer.
	 */
	private class ServerLogDownloader extends SimpleServerConnection {

		private StringBuffer serverLog = new StringBuffer();

		ServerLogDownloader() {
			String path = OptionTbl.getInstance().getOptionValues()
					.getServerLogDownloadURL();
			setContextPath(path);
		}

		public void parseOutputString(int outputType, String dataStr) {
			// Adds a line separator after each piece so the collected log keeps its line breaks.
			serverLog.append(dataStr);
			serverLog.append(FileUtil.LINE_SEPARETOR);
		}

		public String getServerLog() {
			return serverLog.toString();
		}
	}

}

package cgdp.recog.util;

import cgdp.recog.server.AccessServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to the analysis server: an HTTP POST of the options string to the server URL plus
 * the context path. The response is read line by line; each line is offered to setParameter and,
 * when not taken there, handed to parseOutputString with a running data-line counter; after() runs
 * at the end. A "#STATUS=error" line or an HTTP error makes isError() true, with the
 * "#STATUS2=..." text or the HTTP status as the message. A refused connection throws
 * java.net.ConnectException.
 */
public abstract class SimpleServerConnection {

    private static final ApplicationLogger logger = new ApplicationLogger(SimpleServerConnection.class);

    /**
     * Only the connect is limited to 30 s; no read timeout is set, so a slow response is waited
     * for until it ends or the connection is aborted.
     */
    private static final int CONNECT_TIMEOUT = 30000;

    private static final String ERROR_STATUS = "error";

    private String contextPath = "";

    private String options = "";

    private boolean error = false;

    private String message;

    private boolean displayLog = true;

    private boolean statusError = false;

    private String status2;

    /** The connection of the running request (to abort it). */
    volatile HttpURLConnection connection;

    public SimpleServerConnection() {
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getOptions() {
        return options;
    }

    /**
     * @return the base URL of the current server
     */
    protected String getServerUrl() {
        return AccessServer.getInstance().getServerUrl();
    }

    /**
     * @return the server URL joined to the context path with one "/"
     */
    protected String createUrl() {
        String serverUrl = getServerUrl();
        String path = getContextPath() == null ? "" : getContextPath();
        if (serverUrl.endsWith("/") && path.startsWith("/")) {
            return serverUrl + path.substring(1);
        }
        if (!serverUrl.endsWith("/") && !path.startsWith("/") && path.length() != 0) {
            return serverUrl + "/" + path;
        }
        return serverUrl + path;
    }

    protected void setDisplayLogOption(boolean displayLog) {
        this.displayLog = displayLog;
    }

    /**
     * Handles one response line that is a status line.
     *
     * @return true when the line was taken and is no data line
     */
    protected boolean setParameter(String line) {
        if (ServerStatus.isServerStatus(line)) {
            // Only recorded here; the error is set after the read, so the rest of the response is
            // still parsed. A later STATUS line replaces an earlier one.
            statusError = ERROR_STATUS.equals(ServerStatus.getServerStatus(line));
            return true;
        } else if (ServerStatus.isServerStatus2(line)) {
            status2 = ServerStatus.getServerStatus2(line);
            return true;
        }
        return false;
    }

    /**
     * Receives one data line of the response.
     *
     * @param kind running number of the data line, from 0
     */
    public abstract void parseOutputString(int kind, String line);

    /**
     * Runs after the whole response is read.
     */
    protected void after() {
    }

    public boolean isCanceled() {
        return false;
    }

    /**
     * Sends the request and reads the response.
     */
    public void execute() throws IOException {
        String url = createUrl();
        String query = getOptions();
        if (displayLog) {
            // The options are logged in full unless setDisplayLogOption(false) was called; HTTP
            // errors are logged either way.
            logger.info("Server request: " + url + " " + query);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Published before connecting, so an abort also works while connecting and sending.
        connection = conn;
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The options string is written unchanged; no form encoding is applied here.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            try {
                // Null options send an empty body.
                out.write((query == null ? "" : query).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            // On 4xx and 5xx the body is not read, so setParameter and parseOutputString are never
            // called.
            if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                setError();
                setMessage("Server error: HTTP " + code + " " + conn.getResponseMessage());
                logger.warn(getMessage() + " " + url);
            } else {
                readResponse(conn);
            }
        } catch (IOException e) {
            // After a cancel, the failure caused by the abort is dropped; otherwise the exception,
            // ConnectException included, goes up and after() is not called.
            if (!isCanceled()) throw e;
        } finally {
            // Cleared before disconnecting, so a later abort finds no connection to close.
            connection = null;
            conn.disconnect();
        }
        // Applied after reading, even after a cancel. The message is the STATUS2 text, or null
        // when none came.
        if (statusError) {
            setError();
            setMessage(status2);
        }
        // Also runs after an HTTP error or a cancel, but not when an exception was thrown.
        after();
    }

    private void readResponse(HttpURLConnection conn) throws IOException {
        // Read as UTF-8 whatever charset the response names.
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        try {
            int kind = 0;
            String line;
            // The cancel is checked before each line. kind counts only data lines: "#STATUS=ok",
            // "a", "b" give "a" kind 0 and "b" kind 1.
            while (!isCanceled() && (line = reader.readLine()) != null) {
                if (!setParameter(line)) {
                    parseOutputString(kind++, line);
                }
            }
        } finally {
            reader.close();
        }
    }

    public boolean isError() {
        return error;
    }

    protected void setError() {
        this.error = true;
    }

    public String getMessage() {
        return message;
    }

    protected void setMessage(String message) {
        this.message = message;
    }
}

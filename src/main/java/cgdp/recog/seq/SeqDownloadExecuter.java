/*
 * Runs one sequence download as a background process and writes the result to the output file from
 * the download condition. A timer advances the progress bar while SeqDownloader fetches the text.
 * In per-gene mode the text then passes through addClusterId, which adds cluster ids to header
 * lines, before it is written. Failures at either stage are recorded with setError and
 * setErrorMessage and execute returns early. done() runs afterwards and shows any recorded
 * messages, so execute must finish first.
 */
package cgdp.recog.seq;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.ProgressTask;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

public class SeqDownloadExecuter extends AbstractThreadProcess {

    private static final String PREFIX_HEADER = ">";
	/**
	 * Passed to ProgressTask together with MAX_PROGRESS; how it uses this value is decided there.
	 */
	private static final int PROGRESS_DEGREE = 3;
	/**
	 * Ceiling for the timer-driven progress, so the bar stays below 100 until the file has
	 * actually been written.
	 */
	private static final int MAX_PROGRESS = 90;
	/**
	 * Timer period in milliseconds: 1000 * 2 = 2000, so progress is advanced every two seconds.
	 */
	private static final int PROGRESS_UPDATE_INTERVAL = 1000 * 2;
	
	private static final ApplicationLogger logger =
		new ApplicationLogger(SeqDownloadExecuter.class);

	private SeqDownloadCondition condition;

	public SeqDownloadExecuter(SeqDownloadCondition condition_) {
		this.condition = condition_;
	}

    /* 
     * @see cgdp.recog.process.AbstractThreadProcess#execute(cgdp.recog.process.ProgressImpl)
     */
    public void execute(ProgressImpl progress) {
        // The scale runs 0–100: the timer moves it up to MAX_PROGRESS, and the end of execute sets
        // it to 99 and then increments it to 100.
        progress.setTotal(100);

		// Advance the progress periodically while the download runs
		ProgressTask progressTask = new ProgressTask(progress, PROGRESS_DEGREE, MAX_PROGRESS);
		progressTask.setMaxProgress(MAX_PROGRESS);
		Timer timer = new Timer();
		// Starts with no delay and repeats every PROGRESS_UPDATE_INTERVAL on the Timer's own
		// thread, so each return path below must cancel it.
		timer.schedule(progressTask, 0, PROGRESS_UPDATE_INTERVAL);

		SeqDownloader downloader;
        try {
            downloader = new SeqDownloader(condition);
            downloader.execute();
        } catch (Exception e) {
            String message = e.getMessage();
            logger.warn(message, e);
            setError(true);
            this.setErrorMessage(message);
            timer.cancel();
            return;
        }
        
		// Cancelled before the error check so the timer stops on both the error path and the
		// success path.
		timer.cancel();
		// Errors reported by the server do not raise an exception, so they are read from the
		// downloader's own flag and message.
		if (downloader.isError()) {
			setError(true);
			this.setErrorMessage(downloader.getMessage());
			return;
		}
        
        try {
            String file;
            // Per-gene output gets cluster ids added to its headers; per-cluster output is written
            // exactly as received.
            if(condition.isEachGene()) {
                file = addClusterId(downloader.getContents());
            }else {
                file = downloader.getContents();
            }
            progress.increment();
            FileUtil.outputFile(file, condition.getOutputFilepath());
            // Jumps from wherever the timer stopped (at most 90) to 99, and the increment after it
            // completes the bar at 100.
            progress.setCount(99);
            progress.increment();
        } catch (Exception e2) {
            // Rewriting or writing the file reports this fixed text rather than the exception
            // message; the exception itself goes only to the log.
            String message = "Fail to download the sequence file.";
            logger.warn(message, e2);
			setError(true);
			this.setErrorMessage(message);
			return;
        }
        

	}
	
	/**
	 * Reads the text line by line and drops any line containing HTML or PRE tags. For a header it
	 * keeps only the first space-separated token, split at ':' into organism and locus tag, and
	 * looks it up with findCluster against the condition's clusters. When a cluster is found, the
	 * first one supplies the id, giving for example ">eco:b0001 [cluster <id>]". Otherwise the
	 * header becomes just ">eco:b0001"; either way any text after the first space is dropped.
	 * Every kept line ends with FileUtil.LINE_SEPARETOR.
	 */
	public String addClusterId(String file)throws IOException {
	    StringReader r = null;
	    BufferedReader br = null;
	    try{
	        r = new StringReader(file);
	        br = new BufferedReader(r);
	        String line = null;
	        StringBuffer sb = new StringBuffer();
	        
	        int count = 0;
	        while((line = br.readLine())!=null) {
	            // Skip the HTML wrapper lines
	            if(line.indexOf("<HTML>") != -1 ||
	               line.indexOf("<PRE>")  != -1 ||
	               line.indexOf("</PRE>") != -1 ||
	               line.indexOf("</HTML>")!= -1){
	                continue;
	            }
	            if(line.startsWith(">")) {
	                // Header line: "organism:locusTag ..."
	                Vector presVal = StringTool.splitString(line.substring(1)," ");
	                // The first token, for example "eco:b0001" from ">eco:b0001 thrL", is split
	                // again at ':' into organism and locus tag.
	                presVal = StringTool.splitString((String)presVal.get(0),":");
	                String orgName  = ((String)presVal.get(0)).trim();
	                String locusTag = ((String)presVal.get(1)).trim();
	                List clusterList = ClusterUtil.findCluster(orgName, locusTag, condition.getClusterC());
	                if(!CollectionUtil.isNull(clusterList)) {
	                    // Only the first matching cluster is used, even if several are found.
	                    Cluster cluster = (Cluster)clusterList.get(0);
	                    sb.append(
	                            PREFIX_HEADER  +
	                            orgName        +
	                            ":"            +
	                            locusTag       +
	                            " [cluster "   +
	                            cluster.getCombinedClusterIdRegardSubCluster() +
	                            "]"
	                    );
	                } else {
	                    sb.append(
	                            PREFIX_HEADER  +
	                            orgName        +
	                            ":"            +
	                            locusTag 
	                    );
	                }
	            }else {
	                // Sequence lines are copied unchanged.
	                sb.append(line);
	            }
	            sb.append(FileUtil.LINE_SEPARETOR);
	            count ++;
	        }
	        
	        return sb.toString();
	    }finally{
	        // Both readers are closed even if a lookup throws. Closing them does not affect the
	        // returned string, which has already been built.
	        if(br != null){
	            br.close();
	        }
	        if(r!=null) {
	            r.close();
	        }
	        
	    }

	    
	}


    /* 
     * @see cgdp.recog.process.AbstractThreadProcess#done()
     */
    public void done() {
        // Shows the error dialog with no parent component, and only when execute recorded an
        // error.
        if(isError()) {
            String[] message = getErrorMessages();
            MessageManager.showErrorMessage(null, message);
        }
    }

	
}

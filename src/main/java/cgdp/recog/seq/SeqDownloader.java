/*
 * Builds the query for the sequence server from a SeqDownloadCondition and collects the server's
 * reply as text. The context path comes from the configured sequence download URL. In per-gene
 * mode the query lists organism and locus tags; otherwise it lists cluster ids together with the
 * DomClust table id. Each output line is appended to a buffer that getContents returns once the
 * base connection has run.
 */
package cgdp.recog.seq;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.SimpleServerConnection;

public class SeqDownloader extends SimpleServerConnection {
    
    private SeqDownloadCondition condition;
    
	/**
	 * Holds every output line with a line separator after it; it is only ever appended to, so
	 * reusing one instance would mix the outputs of several runs.
	 */
	private StringBuffer sb = new StringBuffer();
	
	public SeqDownloader(SeqDownloadCondition condition_) {
        this.condition = condition_;
		// The context path is read from the global option table when the object is built, so later
		// option changes do not affect an existing downloader.
		this.setContextPath(OptionTbl.getInstance().getOptionValues().getSeqDownloadURL());
		// Must run after condition is assigned, because the query is built from it straight away.
		setOptions();
	}
    
	private void setOptions() {
        String options;
        if(condition.isEachGene()) {
            options = getOptionsForEachGene();
        }else {
            options	= getOptionsForEachCluster();
        }
        this.setOptions(options);
	}
	
    /**
     * Example result: "getseq=Get&seqtype=S&up=U&down=D&clustid=C&tabid=T", with "&delimiter=X"
     * added only when a custom delimiter is set.
     */
    private String getOptionsForEachCluster() {
        StringBuffer options = new StringBuffer();
        
        options.append("getseq=Get");
        options.append("&seqtype=");
        options.append(condition.getSeqType());
        options.append("&up=");
        options.append(condition.getUpstream());
        options.append("&down=");
        options.append(condition.getDownstream());
        options.append("&clustid=");
        options.append(condition.getClusterIdString());
        options.append("&tabid=");
        options.append(condition.getDomClustId());
        if(condition.isSpecDel()) {
            options.append("&delimiter=");
            options.append(condition.getDelStr());
        }
        
        return options.toString();
    }
    
    /**
     * Same as the per-cluster query, except that "&orfs=" with the organism and locus tag string
     * takes the place of clustid and tabid.
     */
    private String getOptionsForEachGene() {
        StringBuffer options = new StringBuffer();
        
        options.append("getseq=Get");
        options.append("&seqtype=");
        options.append(condition.getSeqType());
        options.append("&up=");
        options.append(condition.getUpstream());
        options.append("&down=");
        options.append(condition.getDownstream());
        options.append("&orfs=");
        options.append(condition.getOrganismLocusTagString());
        if(condition.isSpecDel()) {
            options.append("&delimiter=");
            options.append(condition.getDelStr());
        }
        
        return options.toString();
    }
    
    /**
     * The index is ignored; each line is kept in arrival order, followed by
     * FileUtil.LINE_SEPARETOR.
     */
    public void parseOutputString(int index, String line) {
        sb.append(line);
        sb.append(FileUtil.LINE_SEPARETOR);
    }
    
    
    public String getContents() {return sb.toString();}
}

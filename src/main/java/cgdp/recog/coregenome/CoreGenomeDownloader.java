/*
 * Downloads a core genome alignment result from the configured core genome URL, sending the core
 * tab id as its option, and collects every returned line into a buffer. As the lines are parsed,
 * any line that the parameter helper recognises as a species line also supplies the organism code
 * list. after() builds an alignment condition from the cluster ids and those organisms and puts
 * its string in front of the collected lines. getContents() returns the buffer as it stands.
 */
package cgdp.recog.coregenome;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.SimpleServerConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Download the core genome alignment result.
 */
public class CoreGenomeDownloader extends SimpleServerConnection {
    
    private String domClustId;
    private String domClustViewId;
    private String coreTabId;
    
    private List organismCodeList = new ArrayList();
    private StringBuffer sb = new StringBuffer();
    
    /**
     * Constructor
     * 
     * @param domClustId dominant cluster id
     * @param domClustViewId dominant cluster view id
     * @param coreTabId core genome tab id
     */
    public CoreGenomeDownloader(String domClustId, String domClustViewId, String coreTabId) {
        this.domClustId = domClustId;
        this.domClustViewId = domClustViewId;
        this.coreTabId = coreTabId;
        
        // Both the server path and the option string are set in the constructor, before any
        // request can run.
        setContextPath(OptionTbl.getInstance().getOptionValues().getCoreGenomeUrl());

        setOptions();
    }
    
    /* (non-Javadoc)
     * @see cgdp.recog.util.AbstractServerConnection#parseOutputString(int, java.lang.String)
     */
    public void parseOutputString(int lineNo, String line) {
        if (CoreGenomeParameterUtil.isSpecies(line)) {
            // Replaces the list rather than adding to it, so when several lines match, the last
            // one wins. The species line itself is still kept in the buffer below.
            organismCodeList = CoreGenomeParameterUtil.getSpeciesList(line);
        }
        
        sb.append(line);
        sb.append(FileUtil.LINE_SEPARETOR);
    }
    
    @Override
    protected void after() {
        CoreGenomeAlignmentCondition cga = new CoreGenomeAlignmentCondition();
        cga.setDomClustId(domClustId);
        cga.setClusterViewId(domClustViewId);
        cga.setWindowSize(20);
        // With no species line, the organism list, reference organism and view list stay unset.
        // Otherwise the first code becomes the reference: for codes [A, B, C] it is A.
        if (!CollectionUtil.isNull(organismCodeList)) {
            String referOrganismCode = (String)organismCodeList.get(0);
            cga.setOrganismList(OrganismUtil.getOrganismList(organismCodeList));
            cga.setReferenceOrganismCode(referOrganismCode);
            cga.setViewOrganismCodeList(organismCodeList);
        }
        
        // Prepend the condition header to the downloaded contents.
        String condStr = CoreGenomeServerAccessHelper.createConditionString(cga);
        StringBuffer header = new StringBuffer();
        header.append(condStr);
        header.append(sb);
        sb = header;
    }
    
    private void setOptions() {
        StringBuffer str = new StringBuffer();
        // For a tab id of 42, the option string is "CORE_TAB_ID=42".
        str.append("CORE_TAB_ID=");
        str.append(coreTabId);
        
        setOptions(str.toString());
    }
    
    /**
     * Get contents of the downloaded result.
     * 
     * @return contents of the file
     */
    public String getContents() {
        return sb.toString();
    }
}

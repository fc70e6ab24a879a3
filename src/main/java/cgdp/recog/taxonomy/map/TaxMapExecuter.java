/*
 * Background process that makes sure taxonomy-mapping result files exist for one DomClust run and
 * a set of organism codes. When any file is missing, it runs the mapping on the server and
 * downloads the results. The execute method records cancellation, error, or whether results exist.
 * The done method reads those flags to show an error, a no-result notice, or the mapping dialog,
 * so it only makes sense after execute has finished.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataManager;
import cgdp.recog.domclust.DomClustCondition;
import cgdp.recog.domclust.DomClustExecuter;
import cgdp.recog.domclust.DomClustQuery;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerUtil;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class TaxMapExecuter extends AbstractThreadProcess {
    private static final ApplicationLogger logger = new ApplicationLogger(TaxMapExecuter.class);
    
    private Component parent;
    private MediatorImpl mediator;
    private String domClustId;
    private Set taxMapOrganismCodeSet = new HashSet();
    /**
     * True when every file already exists or the download reports a result; it stays false on
     * cancel and error paths.
     */
    private boolean existResult = false;
    
    public TaxMapExecuter(Component parent, MediatorImpl mediator, String domClustId, Set taxMapOrganismCodeSet) {
        this.parent = parent;
        this.mediator = mediator;
        this.domClustId = domClustId;
        this.taxMapOrganismCodeSet = taxMapOrganismCodeSet;
    }
    
    public void execute(ProgressImpl impl) {
        Project selectedProject = ProjectAccesser.getSelectedProject();
        
        // Confirms whether each file of organism code exists.
        Boolean b = true;
        // The set is assumed to hold Strings. If it is empty, the loop does nothing, b stays true,
        // and no mapping is run.
        for(String s : (Set<String>)taxMapOrganismCodeSet) {
            String taxMapFilepath = DataManager.getTaxMapFilepath(selectedProject, domClustId, s);
            if (!new File(taxMapFilepath).exists()) {
                b = false;
                break;
            }
        }
        
        // Execute only if some file is missing.
        if (b) {
            existResult = true;
            return ;
        }
        
        try {
            DomClustCondition condition = new DomClustCondition();
            condition.setDomClustId(domClustId);
            // The full code set is sent, not only the codes whose files were missing.
            condition.setTaxMapOrganismCodeSet(taxMapOrganismCodeSet);
            
            String taxMapQueryOption = DomClustQuery.getTaxMapQueryOption(condition);
            
            DomClustExecuter executer = new DomClustExecuter(condition, impl, taxMapQueryOption);
            executer.setOutputFile(false);
            executer.execute();
            
            // Cancellation is checked before error, so a canceled run is never reported as a
            // failure.
            if (executer.isCanceled()) {
                setCancel(true);
                return ;
            } else if (executer.isError()) {
                setError(true);
                setErrorMessage("Fail to execute the taxonomy mapping.");
                return ;
            }
            
            // Download the file of taxonomy mapping information.
            existResult = TaxMapFacade.downloadTaxMapInfo(domClustId, condition.getTaxMapOrganismCodeSet(), true);
        } catch (Exception e) {
            // The same text, with the DomClust ID and the joined codes, is both logged and shown
            // to the user by done.
            String s = "Fail to execute taxonomy mapping process." + domClustId + " " + StringTool.conbineStrList(taxMapOrganismCodeSet);
            logger.warn(s, e);
            
            setError(true);
            setErrorMessage(s);
        }
    }
    
    public void done() {
        // Precedence is cancel (silent), then error, then missing results; only a clean run with
        // results reaches the dialog.
        if (isCancel()) {
            return ;
        } else if (isError()) {
            MessageManager.showErrorMessage(parent, getErrorMessages());
            return ;
        } else if (!existResult) {
            MessageManager.showMessage(parent, "There is no mapping genes.");
            return ;
        }
        
        // The requested code set is passed as-is, including codes whose files already existed.
        mediator.showTaxMapDialog(taxMapOrganismCodeSet);
    }
    
    /**
     * Standalone run of one mapping on the default server (recog.server.url), without the file check
     * or progress dialog. Arguments (optional): project name, DomClust ID, organism code.
     */
    public static void main(String[] args) {
    	try {
            AccessServer.getInstance().setServerUrl(ServerUtil.getDefaultServerUrl());
            ProjectAccesser.updateSelectProject(ProjectAccesser.getProject(args.length > 0 ? args[0] : "Metagenome"));
            
            // The fixed ID and code are used only when the matching argument is absent.
            String s = args.length > 1 ? args[1] : "1261388220_26978";
            Set set = new HashSet();
            set.add(args.length > 2 ? args[2] : "OP1");
            
            DomClustCondition condition = new DomClustCondition();
            condition.setDomClustId(s);
            condition.setTaxMapOrganismCodeSet(set);
            
            String taxMapQueryOption = DomClustQuery.getTaxMapQueryOption(condition);
            
            DomClustExecuter executer = new DomClustExecuter(condition, new DummyProgressComponent(), taxMapQueryOption);
            executer.setOutputFile(false);
            executer.execute();
            
            // Download the file of taxonomy mapping information.
            TaxMapFacade.downloadTaxMapInfo(s, condition.getTaxMapOrganismCodeSet(), true);
    	} catch (Exception e) {
    	    // Failures here are only printed; no error flag is set and no dialog is involved.
    	    e.printStackTrace();
    	}
    }
}

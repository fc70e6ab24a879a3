/*
 * Brings a server-side clustering result into the local project. It looks for the local result
 * file and, when none exists, runs a DomClustExecuter with a query built from the cluster ID to
 * fetch it. With viewParameters set, it also imports the file, builds a temporary cluster table,
 * rebuilds the stored property configuration, and downloads gene info, cluster info, gene sets and
 * cluster sets, recording in four sets whatever could not be fetched. done() reads those sets
 * after execute: it runs the after-action when all are empty and otherwise lists the failures.
 */
package cgdp.recog.domclust;

import cgdp.recog.auth.AuthFacade;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cluster.ClusterInfoDownloadExecuter;
import cgdp.recog.info.cluster.ClusterInfoTitleListDownloader;
import cgdp.recog.info.gene.GeneInfoDownloadExecuter;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ServerAnalysis;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.SetConditionGroup;
import cgdp.recog.set.cluster.ClusterSetDownloadExecuter;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetDownloadExecuter;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.DateUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * download domclust result
 * 
 */
public class DomClustDownloadExecuter extends AbstractThreadProcess {
  
  private static final ApplicationLogger logger = new ApplicationLogger(DomClustDownloadExecuter.class);
  
  private Component parent;

  private Project project;

  private ServerAnalysis analysis;
  
  /**
   * When false, execute stops after the result file has been found or fetched.
   */
  private boolean viewParameters = false;
  
  /**
   * Each of the four failure sets starts empty, so done can test them even when the viewParameters
   * stage is skipped or a helper returns early.
   */
  private Set unableDownloadGeneInfoTitleSet = new HashSet();

  private Set unableDownloadClusterInfoTitleSet = new HashSet();
  
  private Set unableDownloadGeneSetSet = new HashSet();

  private Set unableDownloadClusterSetSet = new HashSet();

  public DomClustDownloadExecuter(
      Component parent, Project project, DomClustAnalysis domClustAnalysis, boolean viewParameters) {
    this.parent = parent;
    this.project = project;
    this.analysis = domClustAnalysis;
    this.viewParameters = viewParameters;
  }

  public void execute(ProgressImpl progressImpl) {
    // Nine steps: one for the file and eight inside the viewParameters branch.
    progressImpl.setTotal(9);

    try {
      // Looks for an existing local file for this cluster ID in the project before asking the
      // server.
      File domClustFile = DomClustFileUtil.findDomClustFile(analysis.getDomClustId(), project);
      if (domClustFile == null) {
        DomClustCondition condition = this.createDomClustCondition();
        // A dummy progress component keeps this fetch from driving the caller's progress display;
        // the query names this cluster ID and asks for the complete list output.
        DomClustExecuter executter = new DomClustExecuter(condition, new DummyProgressComponent(), createDomClustQuery());
        executter.setProject(project);
        executter.execute();
        String filepath = executter.getFilepath();
        domClustFile = new File(filepath);
      }
      progressImpl.increment();
      
      if (viewParameters) {
        // The importer supplies the organism codes, the ingroup and outgroup lists and the
        // clusters used for the table and the downloads below.
        AbstractDomClustImporter importer = AbstractDomClustImporter.createDomClustImporter(domClustFile.getAbsolutePath());
        importer.execute();
        progressImpl.increment();
        Set organismCodeSet = importer.getOrganismCodeSet();
        
        String domClustViewId = importer.getClusterViewId();
        ClusterTbl clusterTbl = ClusterTblCreater.createTmpClusterTbl(domClustFile.getAbsolutePath(), 
            analysis.getDomClustId(), domClustViewId, importer.getIngroupOrganismCodeList(),
            importer.getOutgroupOrganismCodeList(), importer.getClusterList(), importer.isExistHomCluster());
        progressImpl.increment();
        
        /*
         * parse domclust property
         */
        ApplicationPropertyConf applicationPropertyConf = createApplicationPropertyCond();
        applicationPropertyConf.setDomClustViewId(domClustViewId);

        progressImpl.increment();
        // Any configuration registered under the same name is removed first and registered again
        // only after its directory is filled, so the new settings replace the old ones.
        ApplicationPropertyFacade.removeConf(applicationPropertyConf.getConfName());
        String applicationPropertyDirpath = ApplicationPropertyFacade.getApplicationPropertyDirpath(
            project, applicationPropertyConf);
        FileUtil.createDirectory(applicationPropertyDirpath);
        
        DomClustPropertyDownloader domClustPropertyDownloader = new DomClustPropertyDownloader(
            project, analysis.getDomClustId(), analysis.getName());
        domClustPropertyDownloader.execute();
        // Server property text is parsed into the directory only when it is non-empty; otherwise
        // the directory stays as created.
        if (!StringTool.isNull(domClustPropertyDownloader.getContents())) {
          DomClustPropertyParser domClustPropertyParser = new DomClustPropertyParser(
              applicationPropertyDirpath, domClustPropertyDownloader.getContents());
          domClustPropertyParser.execute();
        }
        ApplicationPropertyFacade.registerConf(project, applicationPropertyConf);
        
        progressImpl.increment();

        // Each helper returns the items it could not fetch; a helper that fails before downloading
        // returns an empty set, so that failure is only logged and is not reported by done.
        this.unableDownloadGeneInfoTitleSet = downloadGeneInfo(applicationPropertyDirpath, organismCodeSet);
        progressImpl.increment();

        this.unableDownloadClusterInfoTitleSet = downloadClusterInfo();
        progressImpl.increment();
        
        this.unableDownloadGeneSetSet = downloadGeneSet(applicationPropertyDirpath);
        progressImpl.increment();
        
        this.unableDownloadClusterSetSet = downloadClusterSet(clusterTbl);
        progressImpl.increment();                
      }
      // Forces the count to 9 of 9 on both paths: after the branch it is already 9, and without
      // the branch only one step was taken.
      progressImpl.setCount(8);
      progressImpl.increment();
    } catch (Exception ex) {
      String errorMessage = "Fail to download domclust result.";
      logger.warn(errorMessage, ex);
      this.setError(true);
      this.setErrorMessage(errorMessage);
    }
  }

  /**
   * Reuses the configuration registered under the analysis name, refreshing its comment and
   * creation date, or else builds a new server configuration with a freshly generated key.
   */
  private ApplicationPropertyConf createApplicationPropertyCond() {
    ApplicationPropertyConf apc = ApplicationPropertyFacade.getConf(
        this.analysis.getProject(), this.analysis.getName()); 
    if (apc != null) {
      apc.setComment(this.analysis.getDescription());
      apc.setCreateDate(this.analysis.getCreateOn());
    } else {
      apc = ApplicationPropertyConf.createServerConf(
          this.analysis.getName(), this.analysis.getDomClustId(),
          DomClustKeyGenerator.createKey(), this.analysis.getDescription());
    }    
    return apc;
  }
  
  /**
   * Only the analysis name is set on the new condition.
   */
  private DomClustCondition createDomClustCondition() {
    DomClustCondition condition = new DomClustCondition();
    condition.setDomClustName(analysis.getName());
    return condition;
  }  
  
  /**
   * The titles to fetch come from the property files in the given directory, limited to the
   * organisms used; an IO failure there yields an empty set. The downloader runs on this thread
   * with a dummy progress, and its done is called at once, before its failed titles are read.
   */
  private Set downloadGeneInfo(String applicationPropertyDirpath, Collection usedOrganismCodeC) {
    Set geneInfoTitleSetFromConfFile = null;
    try {
      geneInfoTitleSetFromConfFile = ApplicationPropertyFacade.getGeneInfoTitleSetFromConfFile(
          applicationPropertyDirpath, new HashSet(usedOrganismCodeC));
    } catch (IOException ex) {
      logger.warn("Fail to download gene property list.", ex);
      return new HashSet();
    }
    GeneInfoDownloadExecuter geneInfoDownloadExecuter = 
      new GeneInfoDownloadExecuter(parent, geneInfoTitleSetFromConfFile, usedOrganismCodeC, analysis.getProject());
    geneInfoDownloadExecuter.setLocation(analysis.getProjectName());
    geneInfoDownloadExecuter.setErrorHandling(false);
    geneInfoDownloadExecuter.setOverwriteCheck(true);
    geneInfoDownloadExecuter.execute(new DummyProgressComponent());    
    geneInfoDownloadExecuter.done();
    return geneInfoDownloadExecuter.getUnableDownloadInfoTitleSet();
  }
  
  /**
   * Fetches the cluster property title list for this cluster ID from the server, then downloads
   * those titles; failing to get the list returns an empty set.
   */
  private Set downloadClusterInfo() {
    List clusterInfoTitleList = null;
    try {
      ClusterInfoTitleListDownloader infoListDownloader = 
        new ClusterInfoTitleListDownloader(analysis.getDomClustId(), analysis.getProject());
      infoListDownloader.execute();
      clusterInfoTitleList = infoListDownloader.getClusterInfoTitleList();
    } catch (Exception ex) {
      logger.warn("Fail to download cluster property list.", ex);
      return new HashSet(); 
    }
    ClusterInfoDownloadExecuter clusterInfoDownloadExecuter = 
      new ClusterInfoDownloadExecuter(parent, clusterInfoTitleList, analysis.getDomClustId(), analysis.getProject());
    clusterInfoDownloadExecuter.setErrorHandling(false);
    clusterInfoDownloadExecuter.setOverwriteCheck(true);
    clusterInfoDownloadExecuter.execute(new DummyProgressComponent());    
    clusterInfoDownloadExecuter.done();
    return clusterInfoDownloadExecuter.getUnableDownloadInfoTitleSet();
  }
  
  /**
   * Reads the set conditions from the property file under the directory; each set is tagged with
   * the project name as its location before download, and an empty result is returned when no sets
   * are defined.
   */
  private Set downloadGeneSet(String applicationPropertyDirpath) {
    /**
     * set condition
     */
    SetConditionGroup setGroup = new SetConditionGroup();
    setGroup.updateProperty(SetConditionGroup.getPropertyFilepath(applicationPropertyDirpath));
    
    // gene sets
    Set setSet = setGroup.getElementSetSet(1);
    if (CollectionUtil.isNull(setSet)) return new HashSet();

    for (Iterator iter = setSet.iterator(); iter.hasNext(); ) {
      GeneSet geneSet = (GeneSet)iter.next();
      geneSet.setLocation(project.getProjectName());
    }
    
    GeneSetDownloadExecuter geneSetDownloadExecuter = new GeneSetDownloadExecuter(
        parent, setSet, analysis.getProject());
    geneSetDownloadExecuter.setErrorHandling(false);
    geneSetDownloadExecuter.setOverwriteCheck(true);
    geneSetDownloadExecuter.execute(new DummyProgressComponent());    
    geneSetDownloadExecuter.done();
    return geneSetDownloadExecuter.getUnableDeleteSetSet();    
  }
  
  /**
   * Lists the cluster sets on the server for the temporary cluster table; a failed or empty list
   * gives an empty result.
   */
  private Set downloadClusterSet(ClusterTbl clusterTbl) {
    List setList = null;
    try {
      setList = ClusterSetFacade.downloadClusterSetList(clusterTbl, analysis.getProject());
    } catch (Exception ex) {
      logger.warn("Fail to download cluster set list.", ex);
      return new HashSet(); 
    }
    if (CollectionUtil.isNull(setList)) return new HashSet();
    
    ClusterSetDownloadExecuter clusterSetDownloadExecuter = 
      new ClusterSetDownloadExecuter(parent, setList, clusterTbl, analysis.getProject());
    clusterSetDownloadExecuter.setErrorHandling(false);
    clusterSetDownloadExecuter.setOverwriteCheck(true);
    clusterSetDownloadExecuter.execute(new DummyProgressComponent());    
    clusterSetDownloadExecuter.done();
    return clusterSetDownloadExecuter.getUnableDeleteSetSet();
  }
  
  /**
   * Example: cluster ID X gives "clusterID=X&output_format=list&output_type=complete".
   */
  private String createDomClustQuery() {
    StringBuffer buf = new StringBuffer();
    buf.append("clusterID=");
    buf.append(this.analysis.getDomClustId());
    buf.append("&output_format=list");
    buf.append("&output_type=complete");
    return buf.toString();
  }

  /**
   * Shows the error message if execute failed; otherwise the after-action runs only when nothing
   * failed to download, and a list of failures is shown in its place.
   */
  public void done() {
    if (isCancel()) return;
    
    if (isError()) {
      MessageManager.showErrorMessage(parent, this.getErrorMessages());
      return;
    }
    
    if (CollectionUtil.isNull(this.unableDownloadGeneInfoTitleSet)
        && CollectionUtil.isNull(this.unableDownloadClusterInfoTitleSet)
        && CollectionUtil.isNull(this.unableDownloadGeneSetSet)
        && CollectionUtil.isNull(this.unableDownloadClusterSetSet)) {
      Runnable afterRunnable = getAfterRunnable();
      if (afterRunnable != null) afterRunnable.run();
      return;
    }
    
    Set unableDownloadInfoTitleSet = new HashSet(this.unableDownloadGeneInfoTitleSet);
    unableDownloadInfoTitleSet.addAll(this.unableDownloadClusterInfoTitleSet);
    
    // Builds up to two blocks, properties and then sets, with an empty line between them when both
    // appear; for example, one failed gene property and one failed cluster set give five lines.
    List messageList = new ArrayList();
    if (!CollectionUtil.isNull(this.unableDownloadGeneInfoTitleSet)
        || !CollectionUtil.isNull(this.unableDownloadClusterInfoTitleSet)) {
      messageList.add("The following property was not able to be downloaded.");
      if (!CollectionUtil.isNull(this.unableDownloadGeneInfoTitleSet)) 
        messageList.add("Gene:" + InfoUtil.createInfoTitleNameString(this.unableDownloadGeneInfoTitleSet));
      if (!CollectionUtil.isNull(this.unableDownloadClusterInfoTitleSet)) 
        messageList.add("Cluster:" + InfoUtil.createInfoTitleNameString(this.unableDownloadClusterInfoTitleSet));
    }
    if (!CollectionUtil.isNull(this.unableDownloadGeneSetSet)
        || !CollectionUtil.isNull(this.unableDownloadClusterSetSet)) {
      if (!messageList.isEmpty()) messageList.add("");
      messageList.add("The following set was not able to be downloaded.");
      if (!CollectionUtil.isNull(this.unableDownloadGeneSetSet)) 
        messageList.add("Gene:" + AbstractElementSetFacade.createElementSetNameString(this.unableDownloadGeneSetSet));
      if (!CollectionUtil.isNull(this.unableDownloadClusterSetSet)) 
        messageList.add("Cluster:" + AbstractElementSetFacade.createElementSetNameString(this.unableDownloadClusterSetSet));
    }
    
    // Copies the lines into an array, keeping their order, for the message dialog.
    String[] messages = new String[messageList.size()];
    int index = 0;
    for (Iterator iterator = messageList.iterator(); iterator.hasNext(); ) {
      String message = (String)iterator.next();
      messages[index] = message;
      index++;
    }
    MessageManager.showErrorMessage(parent, messages);
  }

  /**
   * Runs a download with parameters without a parent window. Arguments (optional): project name,
   * DomClust ID, analysis name.
   */
  public static void main(String[] args) {
    // Installs the authenticator before any server access.
    AuthFacade.setAuthenticator();
    
    // Any argument that is missing falls back to a built-in default.
    Project project = ProjectAccesser.getProject(args.length > 0 ? args[0] : "proj_c");
  
    DomClustAnalysis domClustAnalysis = new DomClustAnalysis();
    domClustAnalysis.setDomClustId(args.length > 1 ? args[1] : "1268880478_21229");
    domClustAnalysis.setName(args.length > 2 ? args[2] : "cluster_20100318_2");
    domClustAnalysis.setProject(project);
    // The creation text is the current date formatted for the server.
    domClustAnalysis.setCreateOn(DateUtil.formatServerDate(new Date()));
    
    // Runs with no parent window and viewParameters set to true, so the full download takes place;
    // done is not called here, so no summary is produced.
    new DomClustDownloadExecuter(null, project, domClustAnalysis, true).execute(new DummyProgressComponent());
  }
}

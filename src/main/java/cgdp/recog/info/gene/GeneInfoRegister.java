/*
 * Imports a user's gene property file into a location as a thread process. execute parses the file
 * with GeneInfoListImporter, requires the organism code and server locus tag columns, keeps only
 * the non-system titles and lets GeneInfoFacade confirm them, then calls saveGeneInfo.
 * saveGeneInfo merges the new values into each organism's property file at the location, rewrites
 * that file, and then updates the registered title list with the location and organism codes.
 * Failures and cancels are recorded through the inherited error and cancel flags, and done reports
 * only the errors.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.LocationType;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Imports a gene property file of the user (InfoListText with organism code and locus tag
 * columns) into a location, and saves gene properties into the files of their organisms.
 */
public class GeneInfoRegister extends AbstractThreadProcess {

  private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoRegister.class);

  private Component parent;

  private String filepath;

  private String location;

  public GeneInfoRegister(Component parent, String filepath, String location) {
    this.parent = parent;
    this.filepath = filepath;
    this.location = location;
  }

  public void execute(ProgressImpl progress) {
    progress.setTotal(3);
    try {
      GeneInfoListImporter importer = new GeneInfoListImporter(filepath, location);
      importer.execute();
      progress.increment();
      List titles = importer.getInfoTitleList();
      // Both columns are needed because saveGeneInfo groups rows by organism code and matches them
      // to saved genes by the server locus tag.
      if (!titles.contains(GeneInfoTitle.TITLE_ORGANISM_CODE)
          || !titles.contains(GeneInfoTitle.TITLE_LOCUSTAG_SERVER)) {
        setError(true);
        setErrorMessage("This file does not include [" + GeneInfoTitle.TITLE_ORGANISM_CODE.getName()
            + "] and [" + GeneInfoTitle.TITLE_LOCUSTAG_SERVER.getName() + "] columns.");
        return;
      }
      List userTitles = getUserTitleList(titles);
      // An empty list means the file holds only system columns, so there is nothing to save. That
      // case, and the user declining in validateInfoTitle, end as a cancel rather than an error,
      // so done shows no message.
      if (CollectionUtil.isNull(userTitles)
          || !GeneInfoFacade.validateInfoTitle(parent, userTitles)) {
        setCancel(true);
        return;
      }
      progress.increment();
      saveGeneInfo(location, userTitles, importer.getGeneInfoMap());
      progress.increment();
    } catch (Exception e) {
      String message = "Fail to import gene property file.";
      logger.warn(message, e);
      setError(true);
      setErrorMessage(message);
    }
  }

  /**
   * @return the titles that are not system titles
   */
  private static List getUserTitleList(List titleList) {
    List list = new ArrayList();
    for (Iterator it = titleList.iterator(); it.hasNext();) {
      GeneInfoTitle title = (GeneInfoTitle) it.next();
      // A title whose location is the system name, such as the organism code and locus tag
      // columns, is dropped. Titles at a user location are kept in their order.
      if (!LocationType.isNameSystem(title.getLocationName())) {
        list.add(title);
      }
    }
    return list;
  }

  /**
   * Saves the values of the titles into the property file of each organism at the location,
   * replacing the values those titles had there, and registers the titles (location, organism
   * codes) in gene_info.
   * @param infoTitleList the titles to save (organism code and locus tag may be included)
   * @param organismCodeInfoListMap organism code to its GeneInfo list
   */
  public static void saveGeneInfo(String location, List infoTitleList,
      Map organismCodeInfoListMap) throws IOException {
    // The list is filtered again so callers may pass every column, and only user titles are
    // replaced and registered.
    List titles = getUserTitleList(infoTitleList);
    for (Iterator it = organismCodeInfoListMap.keySet().iterator(); it.hasNext();) {
      String organismCode = (String) it.next();
      String path = GeneInfoFacade.getUserFilepath(location, organismCode);
      // A missing path aborts the whole save, but organisms handled in earlier iterations have
      // already been written.
      if (path == null) {
        throw new IOException("Unknown location. " + location);
      }
      Map infoMap = new HashMap();
      List infoList = new ArrayList();
      if (new File(path).isFile()) {
        GeneInfoListImporter importer =
            GeneInfoListImporter.createRegisterGeneInfoImporter(path, location);
        importer.execute();
        List saved = (List) importer.getGeneInfoMap().get(organismCode);
        for (int i = 0; saved != null && i < saved.size(); i++) {
          GeneInfo info = (GeneInfo) saved.get(i);
          // The imported titles are stripped from every saved gene. For example, if saved gene A
          // has X=1 and the new file gives X only for gene B, A ends up without X.
          info.removeAllInfo(titles);
          infoMap.put(info.getInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER), info);
          infoList.add(info);
        }
      }
      List newList = (List) organismCodeInfoListMap.get(organismCode);
      for (Iterator infos = newList.iterator(); infos.hasNext();) {
        GeneInfo info = (GeneInfo) infos.next();
        Object locusTag = info.getInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
        GeneInfo target = (GeneInfo) infoMap.get(locusTag);
        // A locus tag not in the saved file gets a new GeneInfo appended, so saved genes keep
        // their order and new ones follow in import order.
        if (target == null) {
          target = new GeneInfo(organismCode, (String) locusTag);
          infoMap.put(locusTag, target);
          infoList.add(target);
        }
        for (Iterator t = titles.iterator(); t.hasNext();) {
          GeneInfoTitle title = (GeneInfoTitle) t.next();
          // Only titles the imported row carries are copied onto the target.
          if (info.containsTitle(title)) {
            target.putInfo(title, info.getInfo(title));
          }
        }
      }
      // The whole merged list is written back, replacing the organism's file.
      GeneInfoListExporter.createSystemExporter(path, organismCode, infoList).execute();
    }
    List registered = GeneInfoFacade.getGeneInfoTitleList();
    for (Iterator it = titles.iterator(); it.hasNext();) {
      // Cloning keeps the caller's title objects free of the location and organism codes set here.
      GeneInfoTitle title = (GeneInfoTitle) ((GeneInfoTitle) it.next()).clone();
      title.setLocationName(location);
      title.addAllOrganismCode(organismCodeInfoListMap.keySet());
      int index = registered.indexOf(title);
      // An already registered equal title has its organism codes unioned, for example {a, b} plus
      // {b, c} gives {a, b, c}, and is replaced by the clone.
      if (index == -1) {
        registered.add(title);
      } else {
        title.addAllOrganismCode(((GeneInfoTitle) registered.get(index)).getOrganismCodeSet());
        registered.set(index, title);
      }
    }
    // The title list is written once after all organisms, so an exception in the loop above leaves
    // it unchanged.
    GeneInfoFacade.exportTitleList(registered);
  }

  public void done() {
    // Cancel is checked first, so a cancelled run shows nothing, and a successful run also shows
    // nothing here.
    if (isCancel()) {
      return;
    }
    if (isError()) {
      MessageManager.showErrorMessage(parent, getErrorMessages());
    }
  }
}

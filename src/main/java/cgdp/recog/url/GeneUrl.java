package cgdp.recog.url;

import cgdp.recog.info.InfoUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * A web page of a gene: a name, a URL template whose "#1", "#2"... are replaced by the gene's
 * values of the keys (gene property titles) in order, and whether it is the default page.
 */
public class GeneUrl {

  private String name;

  private String urlTemplate;

  private List keyList = new ArrayList();

  private boolean def;

  public GeneUrl(String name, String urlTemplate, List keyList, boolean def) {
    this.name = name;
    this.urlTemplate = urlTemplate;
    // The keys are copied, so later changes to the caller's list do not reach this page. A null
    // list throws NullPointerException.
    this.keyList = new ArrayList(keyList);
    this.def = def;
  }

  public String getName() {
    return name;
  }

  public String getUrlTemplate() {
    return urlTemplate;
  }

  /**
   * This returns the internal list itself, so changes made through it alter this page.
   */
  public List getKeyList() {
    return keyList;
  }

  public String getKeyNameString() {
    return StringTool.conbineStrList(InfoUtil.getInfoTitleNameList(keyList), ",");
  }

  public boolean isDef() {
    return def;
  }

  public void setDef(boolean def) {
    this.def = def;
  }

  public boolean equalsGeneUrl(GeneUrl geneUrl) {
    // Keys and the default flag are ignored here; name and template alone decide equality.
    return name.equals(geneUrl.name) && urlTemplate.equals(geneUrl.urlTemplate);
  }

  public void copy(GeneUrl geneUrl) {
    name = geneUrl.name;
    urlTemplate = geneUrl.urlTemplate;
    keyList = new ArrayList(geneUrl.keyList);
    def = geneUrl.def;
  }
}

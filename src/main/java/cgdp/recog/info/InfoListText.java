package cgdp.recog.info;

import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Property list file: tab-separated text, UTF-8. Optional definition lines come first, each a
 * label and one cell per column: "#key", "#type" (InfoType), "#multi" (0/1) and "#element" (enum
 * elements separated by ","). Then a header line of the column names, then one line per element
 * (gene or cluster); the values of a multi-value property are separated by ",". Lines starting
 * with "##" before the header are comments. A file without
 * definition lines (written by a user) names its columns only; a column is then a known title of
 * that key or name, or a new title whose key is its name and whose type is numeric when every
 * value is a number, character otherwise.
 */
public class InfoListText {

  /** Start of a comment line before the header, e.g. "##name\tvalue" parameter lines. */
  public static final String COMMENT = "##";

  /**
   * The index of a label is its index in defs: 0 key, 1 type, 2 multi, 3 element. appendDefinition
   * writes them in this order, followed by the header of names.
   */
  private static final String[] LABELS = {"#key", "#type", "#multi", "#element"};

  private List titleList = new ArrayList();

  private List rowList = new ArrayList();

  /**
   * @param lines the lines of the file
   * @param prototype copied for the titles not among the known ones
   * @param knownTitleList titles a column may refer to
   */
  public InfoListText(List lines, AbstractInfoTitle prototype, List knownTitleList) {
    Vector[] defs = new Vector[LABELS.length];
    Vector header = null;
    for (Iterator it = lines.iterator(); it.hasNext();) {
      String line = (String) it.next();
      // Before the header, comment, definition and blank lines are skipped and the first other
      // line is the header. After it, every non-blank line is data, even one starting with "#".
      if (header == null) {
        if (line.startsWith(COMMENT)) {
          continue;
        }
        int label = labelIndex(line);
        if (label >= 0) {
          // A repeated label line replaces the earlier one.
          defs[label] = StringTool.splitString(line, "\t");
          continue;
        }
        if (StringTool.isNull(line)) {
          continue;
        }
        header = StringTool.splitString(line, "\t");
      } else if (!StringTool.isNull(line)) {
        rowList.add(StringTool.splitString(line, "\t"));
      }
    }
    if (header == null) {
      return;
    }
    for (int i = 0; i < header.size(); i++) {
      String name = ((String) header.get(i)).trim();
      // Definition lines carry their label in cell 0, so header column i is cell i + 1. For
      // "#key\tg1\tg2", header column 1 gets key g2; without a key the name is the key.
      String key = StringTool.isNull(cell(defs[0], i + 1)) ? name : cell(defs[0], i + 1);
      // A known title found this way is used as it is, so the definition cells of its column are
      // ignored.
      AbstractInfoTitle title = find(knownTitleList, key, name);
      if (title == null) {
        title = (AbstractInfoTitle) prototype.clone();
        title.setKey(key);
        title.setName(name);
        title.setMulti("1".equals(cell(defs[2], i + 1)));
        title.setElementList(AbstractInfoTitle.toList(cell(defs[3], i + 1)));
        String type = cell(defs[1], i + 1);
        // A #type cell that is not an integer throws NumberFormatException out of the constructor.
        title.setType(StringTool.isNull(type) ? guessType(i) : Integer.parseInt(type.trim()));
      }
      titleList.add(title);
    }
  }

  /**
   * The label must be the whole first cell: "#keys" is not "#key". A label alone on its line also
   * counts.
   */
  private static int labelIndex(String line) {
    for (int i = 0; i < LABELS.length; i++) {
      if (line.startsWith(LABELS[i] + "\t") || line.equals(LABELS[i])) {
        return i;
      }
    }
    return -1;
  }

  /**
   * A missing line or an index out of range gives "". So short data lines, and a title not among
   * the columns (index -1), read as empty.
   */
  private static String cell(Vector row, int index) {
    return row == null || index < 0 || index >= row.size() ? "" : (String) row.get(index);
  }

  /**
   * A key match wins even after an earlier name match; among name matches the first is kept. A
   * clone is returned, so the known title itself is never changed.
   */
  private static AbstractInfoTitle find(List titles, String key, String name) {
    AbstractInfoTitle byName = null;
    for (Iterator it = titles.iterator(); it.hasNext();) {
      AbstractInfoTitle t = (AbstractInfoTitle) it.next();
      if (t.equalsKey(key)) {
        return (AbstractInfoTitle) t.clone();
      }
      if (byName == null && name.equals(t.getName())) {
        byName = (AbstractInfoTitle) t.clone();
      }
    }
    return byName;
  }

  /**
   * Blank cells are ignored, and one non-number makes the column character. "1", "", "2.5" gives
   * numeric; "1", "n/a" gives character; an all-blank column is character. parseDouble also
   * accepts "NaN" and "Infinity".
   */
  private int guessType(int column) {
    boolean any = false;
    for (Iterator it = rowList.iterator(); it.hasNext();) {
      String v = cell((Vector) it.next(), column).trim();
      if (v.length() == 0) {
        continue;
      }
      try {
        Double.parseDouble(v);
        any = true;
      } catch (NumberFormatException e) {
        return InfoType.CHARACTER;
      }
    }
    return any ? InfoType.NUMERIC : InfoType.CHARACTER;
  }

  /**
   * @return the titles of the columns, in column order
   */
  public List getInfoTitleList() {
    return titleList;
  }

  /**
   * @return the data lines, each a Vector of cells
   */
  public List getRowList() {
    return rowList;
  }

  /**
   * Puts the values of a data line into the info.
   */
  public void fill(AbstractInfo info, Vector row) {
    for (int i = 0; i < titleList.size(); i++) {
      AbstractInfoTitle title = (AbstractInfoTitle) titleList.get(i);
      List values = title.splitValue(cell(row, i));
      // Empty cells leave the info untouched instead of putting null into it.
      if (values.isEmpty()) {
        continue;
      }
      if (title.isMulti()) {
        info.putMultiInfo(title, values);
      } else {
        // splitValue gives at most one value for a single-value title.
        info.putInfo(title, values.get(0));
      }
    }
  }

  /**
   * Returns the cell of the column of the title in a data line.
   */
  public String getCell(Vector row, AbstractInfoTitle title) {
    return cell(row, titleList.indexOf(title));
  }

  /**
   * Creates the text of a property list file.
   */
  public static String create(List titleList, List infoList) {
    StringBuffer b = new StringBuffer();
    appendDefinition(b, titleList);
    for (Iterator it = infoList.iterator(); it.hasNext();) {
      AbstractInfo info = (AbstractInfo) it.next();
      for (int i = 0; i < titleList.size(); i++) {
        AbstractInfoTitle title = (AbstractInfoTitle) titleList.get(i);
        if (i > 0) {
          b.append('\t');
        }
        // Multi values are joined with the list delimiter; a single value missing from the info
        // leaves the cell empty.
        if (title.isMulti()) {
          b.append(StringTool.conbineStrList(info.getMultiInfo(title),
              AbstractInfoTitle.LIST_DELIMITER));
        } else if (info.getInfo(title) != null) {
          b.append(info.getInfo(title));
        }
      }
      b.append(FileUtil.LINE_SEPARETOR);
    }
    return b.toString();
  }

  private static void appendDefinition(StringBuffer b, List titleList) {
    // Runs one pass past the labels. The last pass writes the header of names without a label
    // cell, so definition cell i + 1 lines up with header cell i, as the reader expects.
    for (int l = 0; l <= LABELS.length; l++) {
      if (l < LABELS.length) {
        b.append(LABELS[l]).append('\t');
      }
      for (int i = 0; i < titleList.size(); i++) {
        AbstractInfoTitle t = (AbstractInfoTitle) titleList.get(i);
        if (i > 0) {
          b.append('\t');
        }
        if (l == 0) {
          b.append(t.getKey());
        } else if (l == 1) {
          b.append(t.getType());
        } else if (l == 2) {
          b.append(t.isMulti() ? 1 : 0);
        } else if (l == 3) {
          b.append(StringTool.conbineStrList(t.getElementList(),
              AbstractInfoTitle.LIST_DELIMITER));
        } else {
          b.append(t.getName());
        }
      }
      b.append(FileUtil.LINE_SEPARETOR);
    }
  }

  /**
   * Rewrites the definition lines and the header of a property list file for the given titles
   * (matched by key), keeping the data lines.
   */
  public static void rewriteHeader(String filepath, AbstractInfoTitle prototype,
      Collection editedTitleC) throws IOException {
    List lines = readLines(filepath);
    // With the edited titles as the known ones, each column picks its edited title by key or name,
    // so the new names and types are written.
    InfoListText text = new InfoListText(lines, prototype, new ArrayList(editedTitleC));
    StringBuffer comment = new StringBuffer();
    StringBuffer b = new StringBuffer();
    appendDefinition(b, text.getInfoTitleList());
    boolean data = false;
    // Comment lines before the header are kept and moved to the top. Old definition lines and the
    // old header are dropped, and every line after the header is copied as it is, blank lines
    // included.
    for (Iterator it = lines.iterator(); it.hasNext();) {
      String line = (String) it.next();
      if (data) {
        b.append(line).append(FileUtil.LINE_SEPARETOR);
      } else if (line.startsWith(COMMENT)) {
        comment.append(line).append(FileUtil.LINE_SEPARETOR);
      } else if (labelIndex(line) < 0 && !StringTool.isNull(line)) {
        data = true;
      }
    }
    // Overwrites the file it was read from; all lines were read beforehand.
    FileUtil.outputFile(comment.toString() + b, filepath);
  }

  public static List readLines(String filepath) throws IOException {
    List lines = new ArrayList();
    BufferedReader reader = new BufferedReader(
        new InputStreamReader(new FileInputStream(filepath), "UTF-8"));
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        lines.add(line);
      }
    } finally {
      // Closed even when reading fails.
      reader.close();
    }
    return lines;
  }
}

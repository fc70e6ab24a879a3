/*
 * Keeps one shared list of organism sets and one set of organism codes, and stores them per
 * project through the application property mechanism. Sets are keyed by name: adding a set whose
 * name is already listed replaces it in place, otherwise it is appended. Gathering properties
 * writes the set file: the file's sets whose codes all fall inside organismCodeSet are swapped for
 * this instance's list. Loading reads the file back and keeps only sets whose codes all fall
 * inside organismCodeSet, so setOrganismCodeC must run before either step. Importing with a
 * project name lays that project's file over the file found without a name.
 */
package cgdp.recog.organism;

import cgdp.recog.data.DataManager;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * オーガニズムセットを管理するシングルトンのクラスです。これをPropertyをプロジェクトごとに保存します。 <br>
 */
public class OrganismSetGroup implements ApplicationPropertyAccessable {
	/** ロガー */
	private static final ApplicationLogger logger = new ApplicationLogger(
			OrganismSetGroup.class);

	/** シングルトンインスタンス */
	private static final OrganismSetGroup ORGANISM_SET_GROUP = new OrganismSetGroup();

	/** オーガニズムセットのリスト */
	private List organismSetList = new ArrayList();

	/** 生物コードのset */
	private Set organismCodeSet = new HashSet();

	/**
	 * インスタンスを取得する。
	 * 
	 * @return　インスタンス
	 */
	public static OrganismSetGroup getInstance() {
		// Created eagerly when the class loads, so every caller shares the same list and code set.
		return ORGANISM_SET_GROUP;
	}

	/**
	 * organismCodeSetを取得する。
	 * 
	 * @return　organismCodeSet
	 */
	public Set getOrganismCodeSet() {
		// Returns the live set rather than a copy, so a caller's changes alter how later saves and
		// loads filter.
		return this.organismCodeSet;
	}

	/**
	 * organismCodeSetを設定する。
	 * 
	 * @param organismCodeC
	 *            生物コードのコレクション
	 */
	public void setOrganismCodeC(final Collection organismCodeC) {
		// Copies the argument into a new HashSet, so duplicate codes collapse and later changes to
		// the argument are not seen here.
		this.organismCodeSet = new HashSet(organismCodeC);
	}

	/**
	 * オーガニズムセットのリストを返す。
	 * 
	 * @return　オーガニズムセットのリスト
	 */
	public List getOrganismSetList() {
		// Returns the live list; createTree iterates it directly, and clear empties it in place.
		return organismSetList;
	}

	/**
	 * オーガニズムセットのリストをセットする。
	 * 
	 * @param organismSetList
	 *            オーガニズムセットのリスト
	 */
	public void setOrganismSetList(final List organismSetList) {
		// Stores the given list itself, not a copy; updateProperty passes a freshly filtered list
		// here.
		this.organismSetList = organismSetList;
	}

	/**
	 * オーガニズムセットを追加します。
	 * 
	 * @return 同じ名前のオーガニズムセットが存在すれば置換し、true
	 */
	static boolean addOrganismSetList(final List organismSetList,
			final OrganismSet set) {
		// Builds a copy that keeps the order but puts set at every position whose name equals
		// set's name. For example, [A, B, C] with a new B gives [A, B', C] and true. With no match
		// the original list is left untouched and false is returned, so the caller must append the
		// set itself.
		boolean added = false;
		String setName = set.getName();
		List list = new ArrayList();
		for (Iterator it = organismSetList.iterator(); it.hasNext();) {
			OrganismSet os = (OrganismSet) it.next();
			if (setName.equals(os.getName())) {
				list.add(set);
				added = true;
			} else {
				list.add(os);
			}
		}

		// The caller's list is rewritten in place only when a match was found, so references to it
		// stay valid.
		if (added) {
			organismSetList.clear();
			organismSetList.addAll(list);
		}

		return added;
	}

	/**
	 * オーガニズムセットを追加します。<br>
	 * 同じ名前のオーガニズムセットがすでに存在すれば置換されます。
	 * 
	 * @param set
	 *            　追加したいオーガニズムセット
	 */
	public void addOrganismSet(final OrganismSet set) {
		// Sets with a new name go to the end of the list.
		if (!addOrganismSetList(organismSetList, set)) {
			organismSetList.add(set);
		}

	}

	/**
	 * オーガニズムセットが存在するかチェックする。
	 * 
	 * @return 存在するならtrue
	 */
	public boolean containsOrganismSet(final String name) {
		// Matching goes through equalsName, not the String.equals check used when adding.
		return this.getOrganismSet(name) != null;
	}

	/**
	 * オーガニズムセットを取得する。
	 * 
	 * @return 指定した名前のオーガニズムセット。存在しなければnull
	 */
	public OrganismSet getOrganismSet(final String name) {
		// Linear scan that returns the first set whose name matches.
		for (Iterator it = this.getOrganismSetList().iterator(); it.hasNext();) {
			OrganismSet organismSet = (OrganismSet) it.next();
			if (organismSet.equalsName(name)) {
				return organismSet;
			}
		}
		return null;
	}

	/**
	 * オーガニズムセットを作成して返します。
	 * 
	 * @param name
	 *            オーガニズムセットの名前
	 * @param organismList
	 *            オーガニズムセットを構成する生物のリスト
	 * @return オーガニズムセットのインスタンス
	 */
	public static OrganismSet createOrgansmSet(final String name,
			final List organismList) {
		// The new set is not registered in the group; pass it to addOrganismSet for that.
		OrganismSet set = new OrganismSet();
		set.setName(name);
		set.setOrganismList(organismList);

		return set;
	}

	/**
	 * オーガニズムセットからオーガニズムをセットから削除します。<br>
	 * 空になったオーガニズムセットは削除されます。
	 * 
	 * @param organismSet
	 *            オーガニズムセット
	 * @param organismCollection
	 *            生物のコレクション
	 */
	public void removeOrganismFromOrganismSet(final OrganismSet organismSet,
			final Collection organismCollection) {
		// The set is looked up by name so the edit applies to the instance held in the list; the
		// name must be registered, because a null lookup result would throw on the next line.
		OrganismSet set = getOrganismSet(organismSet.getName());
		set.removeOrganism(organismCollection);
		// A set left with no organisms is dropped from the group.
		if (!set.isExistOrganism()) {
			removeOrganism(set);
		}
	}

	/**
	 * オーガニズムセットをまとめて削除します。
	 * 
	 * @param collection
	 *            　削除したいオーガニズムセットのコレクション
	 */
	public void removeOrganism(final Collection collection) {
		// Removal relies on the equals method of the listed sets.
		organismSetList.removeAll(collection);
	}

	/**
	 * オーガニズムセットを削除します。
	 * 
	 * @param set
	 *            削除したいオーガニズムセット
	 */
	public void removeOrganism(final OrganismSet set) {
		organismSetList.remove(set);
	}

	/**
	 * オーガニズムセットのファイルを読み込み、返します。
	 * 
	 * @return オーガニズムセットファイルが存在すれば読み込み、存在しなければ空のリストを返します。
	 * @throws IOException
	 *             　入出力エラーが発生した場合
	 */
	public static List importOrganismSetList() throws IOException {
		// A null project name makes the overload read only the file found without a project name.
		return importOrganismSetList(null);
	}

	/**
	 * オーガニズムセットファイルを読み込み、リストとして返します。
	 * 
	 * @param projectName
	 *            読み込むプロジェクト名
	 * @return オーガニズムセットファイルが存在すれば読み込み、存在しなければ空のリストを返します。
	 * @throws IOException
	 *             　入出力エラーが発生した場合
	 */
	public static List importOrganismSetList(final String projectName)
			throws IOException {
		// The path is first built with the project name. With a null name it is rebuilt from the
		// selected project alone; otherwise the recursive call loads the unnamed list, which this
		// call then overlays.
		Project selectedProject = ProjectAccesser.getSelectedProject();
		String filename = DataManager.getOrganismSetFilepath(selectedProject,
				projectName);
		List organismSetList = null;

		if (projectName == null) {
			filename = DataManager.getOrganismSetFilepath(selectedProject);
		} else {
			// The recursive call passes null, so it reads the unnamed file and returns either its
			// list or an empty list.
			organismSetList = importOrganismSetList();
		}

		File file = new File(filename);
		// A missing file gives an empty list, not an error. With a project name, the default list
		// read above is then returned as is.
		if (!file.isFile()) {
			return organismSetList != null ? organismSetList : new ArrayList();
		}

		// The importer parses the file; its result is read only after execute.
		OrganismSetImporter importer = new OrganismSetImporter(filename);
		importer.execute();
		List list = importer.getOrganismSetList();

		// Project sets overlay the unnamed ones: unnamed [A, B] and project file [B', C] give [A,
		// B', C].
		if (organismSetList != null) {
			for (Iterator it = list.iterator(); it.hasNext();) {
				OrganismSet set = (OrganismSet) it.next();
				// Same-named sets replace default ones; the others are appended.
				if (!addOrganismSetList(organismSetList, set)) {
					organismSetList.add(set);
				}
			}
			return organismSetList;
		}

		// Without a project name the file's list is returned unchanged.
		return list;
	}

	/**
	 * 指定した生物コードの集合に含まれるすべてのオーガニズムを持つ、オーガニズムセットをフィルタリングします。
	 * 
	 * @param organismSetList
	 *            フィルタを掛けるリスト
	 * @param collection
	 *            生物コード
	 * @return フィルタされたリスト
	 */
	private List filterOrganismSetList(final List organismSetList,
			final Collection collection) {
		// A set is kept only when all of its codes are in collection, so a set with no codes
		// always passes. With collection {x, y}, a set with codes [x] is kept and one with codes
		// [x, z] is dropped.
		List list = new ArrayList();
		for (Iterator it = organismSetList.iterator(); it.hasNext();) {
			OrganismSet set = (OrganismSet) it.next();
			if (collection.containsAll(set.getOrganismCodeList())) {
				list.add(set);
			}
		}

		return list;
	}

	/**
	 * プロジェクト、プロジェクト名、生物コードに基づいて、ファイルからオーガニズムセットのリストを読み込み、これに
	 * このインスタンスの持つオーガニズムセットのリストを付け加えます。 これがプロジェクトに保存されます。
	 * 
	 * @param project
	 *            プロジェクト
	 * @param projectName
	 *            プロジェクト名
	 * @param collection
	 *            生物コード
	 * @throws IOException
	 *             　入出力エラーが発生した場合
	 */
	private void saveOrganismSetList(final Project project,
			final String projectName, final Collection collection)
			throws IOException {

		// The project's file list is loaded; sets whose codes all fall inside the current codes
		// are replaced by this instance's list, and sets that reach beyond them stay in the file.
		List organismSetList = importOrganismSetList(projectName);

		List list = filterOrganismSetList(organismSetList, collection);
		organismSetList.removeAll(list);
		organismSetList.addAll(getOrganismSetList());

		// The output path uses the given project, while the import above resolves paths from the
		// selected project.
		String filename = DataManager.getOrganismSetFilepath(project,
				projectName);
		new OrganismSetExporter(organismSetList, filename).execute();

	}

	/** {@inheritDoc} */
	public void save(final String projectName) {
		// A failed save is only logged and never reported to the caller.
		try {
			ApplicationPropertyFacade.saveProperty(projectName, this);
		} catch (IOException e) {
			logger.warn("Fail to save organism set.", e);
		}
	}

	/** {@inheritDoc} */
	public String getCategory() {
		return "OrganismSet";
	}

	/**
	 * プロパティのリストを返します。
	 * 
	 * @param project
	 *            プロジェクト
	 * @param projectName
	 *            プロジェクト名
	 * @return プロパティのリスト
	 */
	public List getPropertyList(final Project project, final String projectName) {

		try {
			// The file is written as a side effect of collecting properties; on failure the
			// warning is logged and the property list is still returned.
			saveOrganismSetList(project, projectName, organismCodeSet);
		} catch (IOException e) {
			logger.warn("Fail to save organism set file. Project = "
					+ project.getProjectName(), e);
		}
		List list = new ArrayList();

		list.add(ApplicationProperty.createProjectProperty(getCategory(),
				"OrganismSetCondition", "organism_set"));

		return list;
	}

	/** {@inheritDoc} */
	public int getPropertyType() {
		return 2;
	}

	/** {@inheritDoc} */
	public void updateProperty(final Map propertyMap, final Project project,
			final String projectName) {

		try {
			// The filtered file contents replace the in-memory list. If organismCodeSet is still
			// empty, only sets with no codes survive the filter.
			List organismSetList = OrganismSetGroup
					.importOrganismSetList(projectName);
			organismSetList = filterOrganismSetList(organismSetList,
					this.getOrganismCodeSet());
			setOrganismSetList(organismSetList);
		} catch (IOException e) {
			logger.warn("Fail to load organism set file. Project = "
					+ project.getProjectName(), e);
		}
	}

	/**
	 * このインスタンスの状態をクリアする。
	 */
	public void clear() {
		// Both collections are cleared in place, so holders of the live list or set also see them
		// empty.
		organismCodeSet.clear();
		organismSetList.clear();
	}
}

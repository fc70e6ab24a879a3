/*
 * For each loaded project whose directory exists, it scans the project's immediate subdirectories
 * for a file named setConditionGroup. In that file's text it replaces each gene or cluster set ID
 * with the set's name and writes the result back. The ID-to-name data comes from one element set
 * map built before the loop. A read or write failure is logged for that file and the scan moves
 * on. main prints the converted text for one file without saving it.
 */
package cgdp.recog.patch;

import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * setConditionGroupファイルの中身を、個別指定情報であるIDを含む内容から、
 * フレンドリーなセット名に変更します。
 * 
 */
public class SetConditionGroupFilePatch extends AbstractPatch {

	private static final ApplicationLogger logger = new ApplicationLogger(SetConditionGroupFilePatch.class);
	
	protected String getPatchReleaseDateString() {
		return "2010/3/31";
	}

	public void execute() {
		
		// 遺伝子セット、クラスタセットのID対応Map
		// getName()を使って、ID <-> Nameの変換を行う
		Map elementSetMap = AbstractElementSetFacade.createElementSetMap();
		
		// The same elementSetMap is reused for every project.
		for(Iterator ite = ProjectAccesser.loadProject().iterator();ite.hasNext();){
			Project project = (Project)ite.next();
			
			// プロジェクトIDのフォルダから
			File pf = new File(project.getDirectoryPath());
			// ディレクトリでない場合、処理しない
			if(!pf.isDirectory()) continue;

			// プロジェクトフォルダ内のデータ取得
			File[] pf_files = pf.listFiles();
			// Only one level deep: files placed directly in the project directory are not looked
			// at.
			for(int i = 0; i < pf_files.length; i++) {
				// フォルダの場合、中身探索
				if (pf_files[i].isDirectory()) {
					
					// setConditionGroupを取得
					File setConditionGroupFile = getSetConditionGroupFile(pf_files[i].listFiles());
					
					// Null when the subdirectory has no file named exactly setConditionGroup.
					if(setConditionGroupFile != null) {
						// setConditionGroup ファイルが存在したら、中身をすべて読み込み、遺伝子セット、クラスタセットのIDをSetNameに変換する
						try {
							// Each set ID is compiled as a regex and every match is replaced with
							// the name, inserted literally through quoteReplacement. The file is
							// rewritten even when no ID matched.
							String saveText = convertIdToName(setConditionGroupFile, elementSetMap.values());
							
							// 変換した結果を保存
							FileUtil.outputFile(saveText, setConditionGroupFile);
						} catch (IOException e) {
							logger.warn("Fail to parse id on setConditionGroup file." + setConditionGroupFile.getAbsolutePath(),e);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * 指定されたファイル一覧から setConditionGroupファイルを探して返す<br>
	 * 見つからない場合はnullを返す<br>
	 * 
	 * @param dir 解析元ディレクトリ内のファイル
	 * @return setConditionGroupファイル
	 */
	private File getSetConditionGroupFile(File[] dir) {
		
		// Returns the first exact name match, so a file named "setConditionGroup1" does not count.
		for(int i=0; i<dir.length; i++) {
			
			File f = dir[i];

			if(f.getName().equals("setConditionGroup")) {
				return f;
			}
		}
		return null;
	}
	
	/**
	 * 与えられたsetConditionGroupファイルに対し、指定されたElementSetに一致するIDを対応するSetNameに置換する<br>
	 * 
	 * @param setConditionGroupFile setConditionGroupファイル
	 * @param elementSet 遺伝子セット、またはクラスタセットのCollection
	 * @return 置換後のファイル内容
	 * @throws IOException readFileで発生する可能性あり
	 */
	private String convertIdToName(File setConditionGroupFile, Collection elementSet) throws IOException {
		// ファイルの読み込み　例外発生の可能性あり
		String content = FileUtil.readFile(setConditionGroupFile);
		
		// 遺伝子セット、クラスタセットの一覧 
		for (Iterator ite = elementSet.iterator(); ite.hasNext();) {
			// 遺伝子セット、あるいはクラスタセットの抽象クラス
			AbstractElementSet s = (AbstractElementSet) ite.next();
			// 内容についてID文字列を置換する
			content = Pattern.compile(s.getId()).matcher(content).replaceAll(Matcher.quoteReplacement(s.getName()));
		}

		// 置換した文字列を返す
		return content;
	}
	
	/**
	 * Prints the setConditionGroup file (argument, optional) with the set IDs named.
	 */
	public static void main(String[] args) {
		// Without an argument it falls back to a fixed sample path.
		File test = new File(args.length > 0 ? args[0] : "C:\\Documents and Settings\\sampleuser\\RECOG\\project\\proj_d\\1270004280_31308\\S1270017133557\\setConditionGroup1");

		// 遺伝子セット、クラスタセットのID対応Map
		// getName()を使って、ID <-> Nameの変換を行う
		Map elementSetMap = AbstractElementSetFacade.createElementSetMap();

		SetConditionGroupFilePatch p = new SetConditionGroupFilePatch();
		
		try {
			// Same conversion as execute, but the result is only printed.
			String conv = p.convertIdToName(test, elementSetMap.values());
			System.out.println(conv);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

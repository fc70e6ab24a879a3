package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Comparator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Class to manage amino acid code table.<br>
 * <br>
 * アミノ酸コードを管理するクラス<br>
 * 
 * 
 */
public class AminoCodeTbl extends TreeMap<String, AminoCode> {
	/**
	 * The instance of this class.<br>
	 * このクラスのインスタンス。<br>
	 */
	private static AminoCodeTbl m_aminoCodeTbl = new AminoCodeTbl();

	/**
	 * Constructor.<br>
	 * コンストラクタ。<br>
	 */
	private AminoCodeTbl() {
		// Keys are one-letter codes compared without case, so "a" and "A" address the same entry
		// and a later line in the data file replaces an earlier one.
		super(new Comparator() {
			public int compare(Object o1, Object o2) {
				String str1 = (String) o1;
				String str2 = (String) o2;
				return str1.compareToIgnoreCase(str2);
			}
		});
		try {
			// read amino acid code from a data file
			// ユーザごとのアミノ酸コードを取得する
			readAminoCode();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
			// A table that cannot be read ends the whole application right after the message,
			// since every caller expects a filled singleton.
			System.exit(0);
		}
	}

	/**
	 * Load the amino acid code data from a user amino acid code data file.<br>
	 * ユーザーデータディレクトリからアミノ酸コードデータを読み込む。<br>
	 * 
	 * @exception IOException
	 *                When fail to read the file.<br>
	 *                読み込みに失敗した場合。<br>
	 */
	private void readAminoCode() throws IOException {

		final FileInputStream in = new FileInputStream(
				Const.USER_AMINO_CODE_DAT_PATH);
		// Lines are decoded with the platform default charset, and writeAminoCode uses the same
		// default, so the two stay symmetric.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = null;
		while ((line = reader.readLine()) != null) {
			if (StringTool.isNull(line)) {
				continue;
			}
			Vector vec = StringTool.splitString(line, "<>");
			// A line must split into exactly four "<>"-separated fields (code, three-letter code,
			// full name, color); any other line is silently dropped.
			if (vec.size() != 4) {
				vec.clear();
				vec = null;
				continue; // illegal list (不正なリスト)
			}
			AminoCode code = new AminoCode();
			code.setCode((String) vec.get(0));
			code.setCode3((String) vec.get(1));
			code.setCodeFull((String) vec.get(2));
			code.setColor((String) vec.get(3));
			// The key is the code turned into a String, which is the same key restore() looks up
			// by letter.
			put(code.getCode() + "", code);
			vec.clear();
			vec = null;
		}
		in.close();

	}

	/**
	 * Write the amino acid code table into a user data file.<br>
	 * アミノ酸コードテーブルを、ユーザデータファイルに出力する。<br>
	 * 
	 * @throws IOException
	 *             Fail to write.<br>
	 *             ファイル出力に失敗した場合。<br>
	 */
	public void writeAminoCode() throws IOException {

		// The file is overwritten as a whole, so entries removed from the map are lost from disk
		// too.
		final FileOutputStream out = new FileOutputStream(
				Const.USER_AMINO_CODE_DAT_PATH);
		PrintWriter writer = new PrintWriter(out);
		// Values come out in key order, giving a file sorted by code case-insensitively.
		for (AminoCode code : (Collection<AminoCode>) values()) {
			writer.print(code.getCode());
			writer.print("<>");
			writer.print(code.getCode3());
			writer.print("<>");
			writer.print(code.getCodeFull());
			writer.print("<>");
			writer.println(code.getColor());
		}
		writer.flush();
		out.close();

	}

	/**
	 * Restore default configuration.<br>
	 * 初期設定に戻す。<br>
	 */
	public void restore() {
		String[][] list = { { "A", "#ff0000" }, { "C", "#ff00ff" },
				{ "D", "#ff9900" }, { "E", "#ffcc99" }, { "F", "#808000" },
				{ "G", "#99cc00" }, { "H", "#ffff00" }, { "I", "#008000" },
				{ "K", "#00ff00" }, { "L", "#33cccc" }, { "M", "#00ffff" },
				{ "N", "#0000ff" }, { "P", "#00ccff" }, { "Q", "#666699" },
				{ "R", "#800080" }, { "S", "#cc99ff" }, { "T", "#c0c0c0" },
				{ "V", "#993300" }, { "W", "#333399" }, { "X", "#000000" },
				{ "Y", "#ff99cc" } };
		for (int i = 0; i < list.length; i++) {
			// Every letter in the list must already be in the table; a letter the data file lacks
			// makes get return null and this line throws. Only colors are reset, names stay as
			// loaded.
			AminoCode code = (AminoCode) get(list[i][0]);
			code.setColor((list[i][1]));
		}
	}

	/**
	 * Get the instance of this class.<br>
	 * このクラスのインスタンスを取得する。<br>
	 * 
	 * @return The instance of this class.<br>
	 *         このクラスのインスタンス。<br>
	 */
	public static AminoCodeTbl getInstance() {
		// Created once at class load, so the data file is read a single time per run.
		return m_aminoCodeTbl;
	}

}

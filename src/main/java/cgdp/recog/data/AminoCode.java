package cgdp.recog.data;

/**
 * One amino acid code of the amino-code table: one-letter code, three-letter code, full name and
 * display colour ("#rrggbb").
 */
public class AminoCode {

	/**
	 * The table reads and writes these four fields in this order, joined by "<>".
	 */
	private String code;
	private String code3;
	private String codeFull;
	private String color;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode3() {
		return code3;
	}

	public void setCode3(String code3) {
		this.code3 = code3;
	}

	public String getCodeFull() {
		return codeFull;
	}

	public void setCodeFull(String codeFull) {
		this.codeFull = codeFull;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}

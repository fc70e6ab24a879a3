package cgdp.recog.data;

import cgdp.recog.bean.Const;

import java.io.IOException;
import java.util.Collection;

/**
 * The outgroup organisms chosen on the taxonomy tree. File {@code conf/outer}: one organism code
 * per line.
 */
public class OuterTbl extends OrganismCodeTbl {

	/**
	 * Loaded once when the class is initialised; a read failure leaves it empty.
	 */
	private static OuterTbl instance = new OuterTbl();

	private OuterTbl() {
		super(Const.CONF_DIR + "outer");
	}

	public static OuterTbl getInstance() {
		return instance;
	}

	/**
	 * Replaces the table with the saved codes, dropping unsaved changes.
	 */
	public void initOuter() throws IOException {
		read();
	}

	/**
	 * Replaces all codes.
	 */
	public void setOuter(Collection codes) {
		setCodes(codes);
	}

	public void addOuter(Collection codes) {
		addCodes(codes);
	}

	public void removeOuter(Collection codes) {
		removeCodes(codes);
	}

	/**
	 * Written in sorted code order.
	 */
	public void writeOuter() throws IOException {
		write();
	}
}

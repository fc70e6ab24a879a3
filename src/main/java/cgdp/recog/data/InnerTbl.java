package cgdp.recog.data;

import cgdp.recog.bean.Const;

import java.io.IOException;
import java.util.Collection;

/**
 * The ingroup organisms chosen on the taxonomy tree. File {@code conf/inner}: one organism code
 * per line.
 */
public class InnerTbl extends OrganismCodeTbl {

	/**
	 * Loaded once when the class is initialised; a read failure leaves it empty.
	 */
	private static InnerTbl instance = new InnerTbl();

	private InnerTbl() {
		super(Const.CONF_DIR + "inner");
	}

	public static InnerTbl getInstance() {
		return instance;
	}

	/**
	 * Replaces the table with the saved codes, dropping unsaved changes.
	 */
	public void initInner() throws IOException {
		read();
	}

	/**
	 * Replaces all codes.
	 */
	public void setInner(Collection codes) {
		setCodes(codes);
	}

	public void addInner(Collection codes) {
		addCodes(codes);
	}

	public void removeInner(Collection codes) {
		removeCodes(codes);
	}

	/**
	 * Written in sorted code order.
	 */
	public void writeInner() throws IOException {
		write();
	}
}

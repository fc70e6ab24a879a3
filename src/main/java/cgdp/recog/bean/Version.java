/*
 * Exposes the application version string as a compile-time constant built by concatenating
 * literals.
 */
package cgdp.recog.bean;

public class Version {
	public static final String VERSION = "1" + "." + "1" + "." + "33";
}

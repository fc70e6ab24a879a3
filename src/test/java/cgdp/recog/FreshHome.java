package cgdp.recog;

import java.io.File;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Empties the user-data root (recog.home) before the test classes of a JVM run, so that each test
 * class starts as a first start does (surefire runs each class in its own JVM).
 */
public class FreshHome extends RunListener {

	public void testRunStarted(Description description) {
		delete(new File(System.getProperty("recog.home")));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}
}

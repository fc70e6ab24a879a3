/*
 * Starts the server and the main window, clusters two ingroup organisms against one outgroup, and
 * checks both the table shown and that the result was saved as a .dclst file in the selected
 * project's directory.
 */
package cgdp.recog.domclust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cgdp.recog.TestSupport;
import cgdp.recog.bean.Mediator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.project.ProjectAccesser;
import java.io.File;
import org.junit.Test;

public class DomClustRunTest {

	@Test
	public void runClustersTheOrganismsOnTheServerAndShowsTheResult() throws Exception {
		TestSupport.startServer();
		Mediator mediator = TestSupport.openMainWindow();
		TestSupport.runDomClust(mediator, new String[] { "apr", "ase" }, new String[] { "gqu" });
		ClusterTbl tbl = mediator.getCurrentClusterTbl();
		// Two ingroup codes plus one outgroup code give three organisms.
		assertEquals(3, tbl.getOrganismList().size());
		File[] files = new File(ProjectAccesser.getSelectedProject().getDirectoryPath()).listFiles();
		boolean saved = false;
		for (int i = 0; i < files.length; i++) {
			// The flag stays true once any name ends in .dclst, so the order listFiles returns
			// does not matter.
			saved |= files[i].getName().endsWith(".dclst");
		}
		assertTrue(saved);
	}
}

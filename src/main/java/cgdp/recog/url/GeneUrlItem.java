package cgdp.recog.url;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A URL menu implementation.
 */
public class GeneUrlItem extends JMenuItem implements CommandImpl {

	private static final ApplicationLogger logger =
		new ApplicationLogger(GeneUrlItem.class);

	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;
	private GeneUrl geneUrl;
	private String organismCode;
	private String locusTag;

	/**
	 * Create a new instance of GeneUrlItem.
	 * @param actionListener the callback class for the menu items.
	 * @param mediator a mediator implementation.
	 * @param clusterTbl a cluster/gene data.
	 * @param geneUrl a URL information.
	 * @param organismCode the organism code.
	 * @param locusTag the locus tag.
	 */
	public GeneUrlItem(
		ActionListener actionListener,
		MediatorImpl mediator,
		ClusterTbl clusterTbl,
		GeneUrl geneUrl,
		String organismCode,
		String locusTag) {
		// The menu label is the URL's name.
		super(geneUrl.getName());
		addActionListener(actionListener);
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.geneUrl = geneUrl;
		this.organismCode = organismCode;
		this.locusTag = locusTag;
	}

	/**
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		// Any failure while building or opening the URL is logged and reported here. It is not
		// passed out of the menu command.
		try {
			String url =
				GeneUrlFacade.getGeneInfoUrl(
					geneUrl,
					clusterTbl,
					organismCode,
					locusTag);

			mediator.viewUrl(url);

		} catch (Exception e) {
			String msg = "Fail to show gene information on the blowser.";
			logger.warn(msg, e);
			// The error dialog is parented to this item's parent component.
			MessageManager.showErrorMessage(getParent(), msg);
		}
	}

}

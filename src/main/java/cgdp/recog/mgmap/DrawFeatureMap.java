package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;

import java.util.Collection;

/**
 * Two-phase process: execute() does the progress-reporting work, then done() finishes the drawing
 * through the mediator.
 */
public class DrawFeatureMap implements ProcessImpl {

	private MediatorImpl m_mediatorImpl;
	private Collection geneInfoC;
	
	/**
	 * Constructor
	 * @param m_mediatorImpl MediatorImpl
	 * @param geneInfoC gene information to draw
	 */
	public DrawFeatureMap(MediatorImpl m_mediatorImpl, Collection geneInfoC) {
		this.m_mediatorImpl = m_mediatorImpl;
		this.geneInfoC = geneInfoC;
	}

	/**
	 * conduct the feature map preparation with progress reporting.
	 * @param progressImpl ProgressImpl
	 */
	public void execute(ProgressImpl progressImpl){
		m_mediatorImpl.drawFeatureMap2(geneInfoC, progressImpl);
	}

	/** finish drawing the feature map. */
	public void done(){
		m_mediatorImpl.drawFeatureMap3();
	}
}

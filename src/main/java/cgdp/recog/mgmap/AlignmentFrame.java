/*
 * Window that shows a scrollable alignment map with a toolbar for labels, zoom and colors. One
 * RGMCondition object is shared by the map, the label toggle and the color dialog; updateValue
 * rewrites it for a domain cluster and then tells the map and toggle to reread it. Toolbar buttons
 * all report to this frame, which runs each button's own execute; most then call back into frame
 * methods that delegate to the map. Closing the window and redrawing after a resize are both
 * handed to the mediator.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

public class AlignmentFrame extends ApplicationFrame implements ActionListener {
  private MediatorImpl mediator;
  private AlignmentMap alignmentMap;
  private AlignmentScrollPane alignmentScrollPane;
  private LabelOnOffTool labelOnOffTool;

  private RGMCondition rgmCondition = new RGMCondition();

  public AlignmentFrame(JFrame owner, MediatorImpl mediator) {
    super();
    this.mediator = mediator;
    // Registering lets the mediator call back into this frame.
    this.mediator.register(this);
    //キャプションの設定
    setTitle("Alignment List");
    //何もしない
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    //ウィンドウに対してWindowListerを登録、アラインメントWindow用CloseManager
    addWindowListener(new WindowAdapter() {
      // Closing is left entirely to the mediator; with DO_NOTHING_ON_CLOSE the frame stays open
      // unless the mediator closes it.
      public void windowClosing(WindowEvent e) {
        AlignmentFrame.this.mediator.closeAlignmentFrame();
      }
    });
    // The toolbar and map must exist before pack so the window is sized from their preferred
    // sizes, e.g. the 500x500 scroll pane.
    createToolBar();
    createComponent();
    pack();
    OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
    // Saved bounds are used only if both width and height are nonzero; otherwise the packed window
    // is centered on the screen.
    if (optionValues.getAlignmentFrameW() != 0 &&
        optionValues.getAlignmentFrameH() != 0) {
      setBounds(optionValues.getAlignmentFrameX(),
                optionValues.getAlignmentFrameY(),
                optionValues.getAlignmentFrameW(),
                optionValues.getAlignmentFrameH());
      validate();
    } else {
      setLocationRelativeTo(null);
    }
  }

  private void createToolBar() {
    JToolBar jToolBar = new JToolBar();
    getContentPane().add(jToolBar, BorderLayout.NORTH);

    // The frame is both the listener that receives the click and the target the button calls back.
    labelOnOffTool = new LabelOnOffTool(this, this);
    jToolBar.add(labelOnOffTool);

    jToolBar.addSeparator();

    ZoomInTool zoomInTool = new ZoomInTool(this, this);
    jToolBar.add(zoomInTool);
    ZoomOutTool zoomOutTool = new ZoomOutTool(this, this);
    jToolBar.add(zoomOutTool);

    jToolBar.addSeparator();

    AlignmentColorSettingTool colorSettingTool = new
        AlignmentColorSettingTool(this, this);
    jToolBar.add(colorSettingTool);
  }

  private void createComponent() {
    alignmentMap = new AlignmentMap(mediator);
    // The map keeps this same condition object, so later changes made in updateCondtion are seen
    // by the map.
    alignmentMap.setRGMCondition(rgmCondition);
    alignmentScrollPane = new AlignmentScrollPane(this, alignmentMap);

    getContentPane().add(alignmentScrollPane, BorderLayout.CENTER);
  }

  /**
   * The condition must be updated first, because the map and the label toggle read it right after.
   */
  public void updateValue(String domClustId) {
    updateCondtion(domClustId);
    alignmentMap.updateValue(rgmCondition);
    labelOnOffTool.updateValue(rgmCondition);
  }

  private void updateCondtion(String domClustId) {
    rgmCondition.setDomClustId(domClustId);
    // The facade sets the condition's access state for this cluster id.
    ApplicationPropertyFacade.updateDomClustAccessable(domClustId,
        rgmCondition);
  }

  public void actionPerformed(ActionEvent e) {
    // Every toolbar control added in createToolBar implements CommandImpl; any other source would
    // fail this cast with ClassCastException.
    CommandImpl command = (CommandImpl) e.getSource();
    command.execute();
  }

  public void clear() {
    alignmentMap.clear();
  }


  public void zoomIn() {
    alignmentMap.zoomIn();
  }

  public void zoomOut() {
    alignmentMap.zoomOut();
  }

  public void labelOnOff(boolean selected) {
    alignmentMap.labelOnOff(selected);
  }

  public void showColorDialog() {
    // A new dialog is built on each call over the shared condition and disposed as soon as
    // setVisible returns.
    AlignmentListColorDialog colorDialog = new AlignmentListColorDialog(this,
        mediator, rgmCondition);
    colorDialog.setVisible(true);
    colorDialog.dispose();
  }

  public void createGeneClassMap() {
    alignmentMap.createGeneClassMap();
  }

  public void setProgressImpl(ProgressImpl progress) {
    alignmentMap.setProgressImpl(progress);
  }

  public void setGeneInfoList(Collection geneInfoC) {
    alignmentMap.setGeneInfoC(geneInfoC);
  }

  public int getViewCount() {
    return alignmentMap.getViewCount();
  }

  public void setClusterTbl(ClusterTbl clusterTbl) {
    alignmentMap.setClusterTbl(clusterTbl);
  }

  public void createAlignmentMap() {
    // Sizes the map from the scroll pane's current size, so it needs the pane already laid out.
    alignmentMap.createAlignmentMap(alignmentScrollPane.getSize());
  }

  public void resizeAlignmentMap() {
    // Resizes while the window is hidden trigger no redraw.
    if (isVisible()) {
      mediator.drawFeatureMap2();
    }
  }
}

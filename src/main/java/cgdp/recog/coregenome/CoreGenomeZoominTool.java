/*
 * A toolbar button that zooms the core genome view in: execute() asks the view model for its
 * zoom-in scale and passes it to the mediator. If the icon cannot be loaded, the button shows the
 * text "0" instead.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * クロージャーゲノム 拡大表示ツールバーのボタン
 * 
 */
class CoreGenomeZoominTool extends JButton implements CommandImpl {

    /**
     * メディエータ
     */
    private MediatorImpl mediator;

    /**
     * ViewModel
     */
    private CoreGenomeViewModel coreGenomeViewModel;

    /**
     * コンストラクタ
     * 
     * @param l アクションリスナ
     * @param mediator メディエータ
     * @param coreGenomeViewModel ViewModel
     */
    CoreGenomeZoominTool(ActionListener l, MediatorImpl mediator,
            CoreGenomeViewModel coreGenomeViewModel) {
        setToolTipText("Zoom in");
        // A zero margin keeps the button tight around its icon.
        setMargin(new Insets(0, 0, 0, 0));

        try {
            String imagePath = "images/zoomIn.png";
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", imagePath)));
        } catch (Exception e) {
            // A fallback label, so a failed icon load still leaves a clickable button.
            setText("0");
        }

        addActionListener(l);
        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    /* (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        // The scale is read at click time rather than at construction, so each click uses the
        // model's current zoom-in value.
        double scale = coreGenomeViewModel.getZoominScale();
        mediator.zoomCoreGenomeView(scale);
    }
}

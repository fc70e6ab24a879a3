package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * クロージャーゲノム 倍率変更用のメニューアイテムクラス
 * 
 */
public class CoreGenomeZoomItem extends JRadioButtonMenuItem implements
        CommandImpl {

    /**
     * メディエータ
     */
    private MediatorImpl mediator;

    /**
     * ViewModel
     */
    private CoreGenomeViewModel coreGenomeViewModel;

    /**
     * 倍率
     */
    private double scale;

    /**
     * コンストラクタ
     * 
     * @param l アクションリスナ
     * @param mediator メディエータ
     * @param text メニューテキスト
     * @param coreGenomeViewModel ViewModel
     * @param scale 倍率
     */
    public CoreGenomeZoomItem(ActionListener l, MediatorImpl mediator,
            String text, CoreGenomeViewModel coreGenomeViewModel, double scale) {
        super(text);

        addActionListener(l);
        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
        this.scale = scale;
    }

    /**
     * 倍率が等しいか否かを判定する
     * 
     * @param scale 倍率
     * @return 判定結果
     */
    public boolean equalsScale(double scale) {
        // Exact double comparison. It only matches when the same scale value is passed that was
        // given to the constructor, such as a preset menu value.
        return (this.scale == scale);
    }

    /* (非 Javadoc)
     * @see cgdp.recog.process.CommandImpl#execute()
     */
    public void execute() {
        // Zooms to a fixed scale, unlike the in and out tools, which ask the model for the next
        // scale.
        mediator.zoomCoreGenomeView(scale);
    }
}

/*
 * Icon-only toolbar button that, when the listener it is given calls execute, calls the mediator's
 * clustalTree.
 */
package cgdp.recog.multiplealign;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

//
// Clustalツリー表示ボタン
//
public class ClustalTreeTool2 extends JButton implements CommandImpl
{

    MediatorImpl m_mediatorImpl;

    //
    // コンストラクタ
    //
    public ClustalTreeTool2(ActionListener listener, MediatorImpl bean)
    {
        // ツールヒントの設定
        setToolTipText("Clustal Tree");
        setMargin(new Insets(0, 0, 0, 0));

        // アイコンの設定
        try
        {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
                    "images/rootedDownH.png")));
        }
        catch (Exception e)
        {
            // If loading the icon throws, the button falls back to the text "0".
            setText("0");
        }
        // 実行リスナを追加
        addActionListener(listener);
        // Set after the listener is attached; execute needs it to be non-null.
        m_mediatorImpl = bean;
    }

    //
    // 実行ボタンが押された場合の処理
    //
    public void execute()
    {
        m_mediatorImpl.clustalTree();
    }

    //
    // ツールヒントの座標
    //
    public Point getToolTipLocation(MouseEvent event)
    {
        // Puts the tooltip at the pointer's x position and at the button's bottom edge, so it
        // appears just under the button.
        return new Point(event.getX(), getSize().height);
    }
}

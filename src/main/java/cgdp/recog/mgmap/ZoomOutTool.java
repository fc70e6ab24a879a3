/*
 * Icon-only toolbar button whose execute, called through the listener it is given, tells its
 * AlignmentFrame to zoom out.
 */
package cgdp.recog.mgmap;

import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

//
// ズームアウト
//
class ZoomOutTool extends JButton implements CommandImpl
{

    private AlignmentFrame alignmentFrame;

    //
    // コンストラクタ
    //
    ZoomOutTool(ActionListener listener, AlignmentFrame argFrame)
    {
        // ツールヒントの設定
        setToolTipText("Zoom Out");
        setMargin(new Insets(0, 0, 0, 0));

        // アイコンの設定
        try
        {
            setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup",
                    "images/zoomOut.png")));
        }
        catch (Exception e)
        {
            // Any exception while loading the icon, such as a missing resource, leaves the button
            // showing the text "0" instead.
            setText("0");
        }
        // 実行リスナを追加
        addActionListener(listener);

        alignmentFrame = argFrame;
    }

    //
    // 実行
    //
    public void execute()
    {
        alignmentFrame.zoomOut();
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

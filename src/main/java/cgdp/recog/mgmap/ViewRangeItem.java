/*
 * Check-box menu item for one view range: when the listener it is given calls execute, it asks the
 * mediator to change the view range using its stored range, condition and gene list.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;

//
// 表示範囲メニューアイテム
//
class ViewRangeItem extends JCheckBoxMenuItem implements CommandImpl
{

    private MediatorImpl m_mediatorImpl;

    private int m_viewRange;

    private List geneInfoList = new ArrayList();

    private RGMCondition rgmCondition;

    //
    // コンストラクタ
    //
    ViewRangeItem(ActionListener listener, MediatorImpl argBean2, int argViewRange, boolean state,
            List argList, RGMCondition rgmCond)
    {
        // The label puts a plus-minus prefix before the range, e.g. 5000 becomes "+-5000".
        super("+-" + argViewRange, state);
        m_mediatorImpl = argBean2;
        m_viewRange = argViewRange;
        geneInfoList = argList;
        rgmCondition = rgmCond;

        addActionListener(listener);
    }

    //
    // 表示範囲の変更
    //
    public void execute()
    {
        m_mediatorImpl.changeViewRange(m_viewRange, rgmCondition, geneInfoList);
    }
}

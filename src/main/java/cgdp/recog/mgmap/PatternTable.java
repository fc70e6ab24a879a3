/*
 * Scrollable two-column table of foreground and background colors, one row per entry of the shared
 * PatternTbl, held as color strings. Left-clicking a cell opens a color chooser and changes only
 * the table's string. setPatternColor() later copies every row back into the PatternTbl's own
 * PatternColor objects by row index, while getPatternList builds new PatternColor objects and
 * leaves the table and PatternTbl untouched.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.PatternColor;
import cgdp.recog.data.PatternTbl;
import cgdp.recog.table.AminoCodeCellRenderer;
import cgdp.recog.table.PatternTableModel;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class PatternTable extends JScrollPane implements MouseListener{

	MediatorImpl m_mediatorImpl;
	PatternTbl m_patternTbl;
	int m_width;
	JTable m_table;

	public PatternTable(MediatorImpl mediatorImpl){
		this.m_mediatorImpl = mediatorImpl;

		// clear must run first, because createComponent reads m_patternTbl and adds to m_width.
		clear();
		createComponent();
		
		// m_width ends at 80 + 80 = 160, so the preferred width is 180 by 350.
		setPreferredSize(new Dimension(m_width+20,350));
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	}

	private void clear(){
		m_patternTbl = PatternTbl.getInstance();

		m_width = 0;
	}

	private void createComponent(){
		int[] widths = {80,80};
		String[] titles = {"Foreground","Background"};

		// Rows are filled in iterator order, which is assumed to match index order used by get(i)
		// in setPatternColor().
		Object[][] pattern = new Object[m_patternTbl.size()][2];
		int i=0;
		Iterator ite = m_patternTbl.iterator();
		while(ite.hasNext()){
			PatternColor patternColor = (PatternColor)ite.next();

			pattern[i][0] = ColorUtil.color2Str(patternColor.getForeground());
			pattern[i][1] = ColorUtil.color2Str(patternColor.getBackground());
			i++;
		}

		m_table = new JTable(new PatternTableModel(pattern,titles));
		m_table.addMouseListener(this);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setRowHeight(20);

		TableColumn column = null; 
		int k=0;
		for(Enumeration enumeration = m_table.getColumnModel().getColumns(); enumeration.hasMoreElements(); ){
			column = (TableColumn) enumeration.nextElement(); 
			// widths has one entry per column; a model with more than the two titled columns would
			// overrun it.
			column.setPreferredWidth(widths[k++]);
			column.setCellRenderer(new AminoCodeCellRenderer());

			m_width += widths[k-1];
		}
		
		setViewportView(m_table);
	}

	private void setPatternColor(int row,int col){
		String str = (String)m_table.getValueAt(row,col);
		Color oldColor = ColorUtil.str2Color(str);
		
		Color newColor = JColorChooser.showDialog(
			      m_table
			      ,"Color palette"
			      ,oldColor);

		// A cancelled chooser returns null and the cell is left unchanged.
		if(newColor != null){
			str = ColorUtil.color2Str(newColor);
			m_table.setValueAt(str,row,col);
			m_table.repaint();
		}
	}

	/**
	 * Row i is written into the PatternTbl's entry i, so the table's row count must not exceed the
	 * table size.
	 */
	public void setPatternColor(){
		int size = m_table.getRowCount();

		for(int i=0;i<size;i++){
			String foreground = (String)m_table.getValueAt(i,0);
			String background = (String)m_table.getValueAt(i,1);

			PatternColor patternColor = (PatternColor)m_patternTbl.get(i);

			patternColor.setForeground(ColorUtil.str2Color(foreground));
			patternColor.setBackground(ColorUtil.str2Color(background));
		}
	}

	public List getPatternList(){
		List targetL = new ArrayList();
		
		int size = m_table.getRowCount();

		for(int i=0;i<size;i++){
			String foreground = (String)m_table.getValueAt(i,0);
			String background = (String)m_table.getValueAt(i,1);

			PatternColor patternColor = new PatternColor();

			patternColor.setForeground(ColorUtil.str2Color(foreground));
			patternColor.setBackground(ColorUtil.str2Color(background));

			targetL.add(patternColor);
		}

		return targetL;
	}

	public void mouseClicked(MouseEvent e){
		int row = m_table.rowAtPoint(e.getPoint());
		int col = m_table.columnAtPoint(e.getPoint());

		if(row<0 || col<0) return;

		// Only button 1 (BUTTON1, usually the left button) opens the chooser; clicks outside any
		// cell were already dropped above.
		if(e.getButton()==1){
			setPatternColor(row,col);
		}
	}

	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
}

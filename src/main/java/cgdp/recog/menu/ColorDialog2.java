/*
 * Modal colour-setting dialog that wraps an AminoCodeTable with Apply, Restore and Close buttons.
 * Apply and Restore use the dialog as their listener, and actionPerformed runs their execute
 * methods. setAminoCodeColor and restoreAminoCodeColor pass straight through to the table. The
 * constructor registers the dialog with the mediator and blocks until the dialog closes.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * アミノ酸カラー設定ダイアルログクラス。
 */
public class ColorDialog2 extends JDialog implements ActionListener {
   MediatorImpl m_mediatorImpl;
   AminoCodeTable m_aminoCodeTable;

   /**
    * ColorDialog2クラスのインスタンスを構築する。
    * @param owner
    * @param mediatorImpl
    */
   public ColorDialog2(JFrame owner, MediatorImpl mediatorImpl) {
      super(owner, true);
      m_mediatorImpl = mediatorImpl;
      // Registration happens before createComponent sets m_aminoCodeTable, so the delegating
      // methods only work once construction reaches that point.
      m_mediatorImpl.register(this);

      setTitle("Color Setting");
      // The dialog is not resizable, which keeps the table's fixed preferred size.
      setResizable(false);
      createComponent();
      // pack sizes the dialog from the table's preferred size and the button row.
      pack();

      setLocationRelativeTo(owner);
      // Because the dialog is modal, this call does not return until the dialog is closed.
      setVisible(true);
   }

   private void createComponent() {
      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      JPanel panelMain = new JPanel(gb);
      getContentPane().add(panelMain, BorderLayout.CENTER);
      {
         m_aminoCodeTable = new AminoCodeTable(m_mediatorImpl);
         // The table keeps its preferred size and sits at the top-left with a 5-pixel inset.
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.gridwidth = 1;
         gbc.gridheight = 1;
         gbc.insets = new Insets(5, 5, 5, 5);
         gb.setConstraints(m_aminoCodeTable, gbc);
         panelMain.add(m_aminoCodeTable);
      }

      JPanel panelSouth = new JPanel(new FlowLayout());
      getContentPane().add(panelSouth, BorderLayout.SOUTH);
      {
         panelSouth.add(new ColorApplyButton2(this, m_mediatorImpl));
         panelSouth.add(new RestoreColorButton2(this, m_mediatorImpl));
         JButton closeButton = new JButton("Close");
         // Close has its own listener because a plain JButton is not a CommandImpl and would fail
         // the cast in actionPerformed.
         closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               dispose();
            }
         });
         panelSouth.add(closeButton);
      }
   }

   /**
    * テーブルの色情報をアミノ酸コードに設定する。
    */
   public void setAminoCodeColor() {
      m_aminoCodeTable.setAminoCodeColor();
   }

   /**
    * アミノ酸コードの色情報をテーブルに復元する。
    */
   public void restoreAminoCodeColor() {
      m_aminoCodeTable.restoreAminoCodeColor();
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      ((CommandImpl)e.getSource()).execute();
   }
}

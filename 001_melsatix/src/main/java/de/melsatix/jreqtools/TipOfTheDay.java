package de.melsatix.jreqtools;

import de.melsatix.system.UIPreferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows one tip at a time with the buttons Next and Close and the check box "show at start-up".
 * Tips may contain line breaks. The preferences keep bounds, tip index and the check box.
 */
public class TipOfTheDay extends JFrame {
  private final String[] tips;
  private int index = 0;
  private final JTextArea text = new JTextArea(8, 40);
  private final JCheckBox showNextTime = new JCheckBox(JReqTools.GRS("TipOfTheDay.ShowNextTime"));

  public TipOfTheDay(String title, String[] tips, int startTip, boolean showNextTime) {
    super(title);
    this.tips = tips;
    text.setEditable(false);
    text.setLineWrap(true);
    text.setWrapStyleWord(true);
    this.showNextTime.setSelected(showNextTime);

    JButton next = new JButton(JReqTools.GRS("TipOfTheDay.Next"));
    next.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setTip(getTip() + 1);
      }
    });
    JButton close = new JButton(JReqTools.getResourceString("Close"));
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(next);
    buttons.add(close);
    JPanel south = new JPanel(new BorderLayout());
    south.add(this.showNextTime, BorderLayout.WEST);
    south.add(buttons, BorderLayout.EAST);

    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBorder(UIPreferences.getFrameBorder());
    content.add(new JScrollPane(text), BorderLayout.CENTER);
    content.add(south, BorderLayout.SOUTH);
    setContentPane(content);

    setTip(startTip);
    // Defaults only: the preferences restore their bounds after construction.
    pack();
    setLocationRelativeTo(null);
  }

  public int getTip() {
    return index;
  }

  /** Shows tip index, wrapped into the range of the tips (also negative values). */
  public void setTip(int index) {
    this.index = tips.length == 0 ? 0 : ((index % tips.length) + tips.length) % tips.length;
    text.setText(tips.length == 0 ? "" : tips[this.index]);
    text.setCaretPosition(0);
  }

  /** The check box "show at start-up". */
  public boolean getShowNextTime() {
    return showNextTime.isSelected();
  }

  public void setShowNextTime(boolean b) {
    showNextTime.setSelected(b);
  }
}

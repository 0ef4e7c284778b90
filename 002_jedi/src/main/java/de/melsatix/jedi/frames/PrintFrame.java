/*
 * Keeps a class and a method handed in through setClass and setMethod, and on Print turns the
 * selected one into text through its export method and passes it to a PrinterJob via the nested
 * SourcePrintable. setClass and setMethod must run before print, since print and getText
 * dereference whichever field the radio buttons select. SourcePrintable splits the text into lines
 * once; the printer then asks for pages by index, and each page fills as many lines as fit below a
 * header and a blank line.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Prints the source of the current class or of the current method only. The Print action keeps
 * one instance, so the choice stays as it was last set.
 */
public class PrintFrame extends HFrame {

  private final static boolean DEBUG = false;

  /**
   * Null until setClass runs; read by getText and print when the class button is selected.
   */
  private JediClass jclass = null;

  /**
   * Null until setMethod runs; read by getText and print when the method button is selected.
   */
  private JediMethod jmethod = null;

  /**
   * The class choice starts selected; the labels stay empty until setClass and setMethod fill
   * them.
   */
  private final JRadioButton printClass = new JRadioButton("", true);

  private final JRadioButton printMethod = new JRadioButton("", false);

  private JButton print = new JButton(
                   Helper.GRS("PrintFrame.Button.Print"),
                   HIconFactory.getButtonIcon(
                     "ok"));

  /** close button */
  private JButton close = new JButton(
                   JReqTools.getResourceString("Close"),
                   HIconFactory.getButtonIcon(
                     "close"));

  public PrintFrame() {
    super(Helper.GRS("PrintFrame.Title"));

    // The group keeps exactly one of the two buttons selected, which is what getText and print
    // branch on.
    ButtonGroup group = new ButtonGroup();
    group.add(printClass);
    group.add(printMethod);

    print.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        print();
      }
    });

    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });

    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getFrameBorder());

    //
    //  class, method
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(printClass, gridBagConstraints);

    gridBagConstraints.gridy = 1;
    panel.add(printMethod, gridBagConstraints);

    //
    //  separator
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new HSeparator(), gridBagConstraints);

    //
    //  empty cell
    //
    gridBagConstraints.gridx = 0;
    // Row 3: an empty panel with weight 1 in column 0 pushes print and close to the right.
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JPanel(), gridBagConstraints);

    //
    //  print, close
    //
    gridBagConstraints.gridx = 1;
    // gridy, gridwidth and fill carry over from the empty cell, so print and close sit in columns
    // 1 and 2 of row 3.
    gridBagConstraints.weightx = 0.0;
    panel.add(print, gridBagConstraints);

    gridBagConstraints.gridx = 2;
    panel.add(close, gridBagConstraints);

    setContentPane(panel);

    // Default position and size before the frame is registered under its preferences key.
    setBounds(100, 100, 400, 160);
    Jedi.addPrefs("PrintFrame", this);
    // The method button is registered separately so its selection can be restored along with the
    // frame.
    Jedi.addPrefs("PrintFrame.Method", printMethod);
  }

  public void setClass(JediClass c) {
    // c must not be null, because its full name is read right away for the button text.
    jclass = c;
    printClass.setText(Helper.GRS("PrintFrame.Radio.Class", c.getFullName()));
  }

  public void setMethod(JediMethod m) {
    // m must not be null, because its signature is read right away for the button text.
    jmethod = m;
    printMethod.setText(Helper.GRS("PrintFrame.Radio.Method", m.getSignature()));
  }

  /**
   * The source text to print: the whole class with JavaDoc, or only the method.
   */
  String getText() {
    StringWriter out = new StringWriter();
    // In this branch the writer is only flushed; a StringWriter holds its text in memory, so
    // leaving it open loses nothing.
    if (printMethod.isSelected()) {
      PrintWriter writer = new PrintWriter(out);
      jmethod.export(writer, true);
      writer.flush();
    } else {
      // closes the writer
      jclass.export(new PrintWriter(out), true);
    }
    return out.toString();
  }

  /**
   * Asks for printer and pages, then prints; the window closes when the job has been sent.
   */
  private void print() {
    // The same title names the print job and heads every printed page.
    String title = printMethod.isSelected() ? jmethod.getFullName() : jclass.getFullName();
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setJobName(title);
    job.setPrintable(new SourcePrintable(title, getText()));
    // False means the dialog was cancelled: nothing is printed and the frame stays open.
    if (!job.printDialog()) {
      return;
    }
    try {
      // The frame is hidden only after print returns; on a PrinterException it stays open and the
      // exception is shown.
      job.print();
      setVisible(false);
    } catch (PrinterException e) {
      JReqTools.showException(this, e);
    }
  }

  /**
   * Prints lines of source text in a fixed-width font, each page headed by the title and the
   * page number.
   */
  static class SourcePrintable implements Printable {

    private final Font font = new Font("Monospaced", Font.PLAIN, 9);

    private final String title;

    /**
     * One entry per source line, with tabs expanded and carriage returns removed.
     */
    private final String[] lines;

    SourcePrintable(String title, String text) {
      this.title = title;
      Vector v = new Vector();
      // Returning the delimiters lets two newlines in a row reveal an empty line: "a\n\nb" yields
      // tokens a, \n, \n, b and the lines a, "", b.
      StringTokenizer st = new StringTokenizer(text, "\n", true);
      // Starting from a newline makes a leading "\n" count as an empty first line; a trailing "\n"
      // adds no line.
      String last = "\n";
      while (st.hasMoreTokens()) {
        String s = st.nextToken();
        if (!s.equals("\n")) {
          v.addElement(expandTabs(s));
        } else if (last.equals("\n")) {
          // an empty line
          v.addElement("");
        }
        last = s;
      }
      lines = (String[])v.toArray(new String[0]);
    }

    /** drawString shows no tabs: each one becomes spaces up to the next multiple of four */
    private static String expandTabs(String s) {
      StringBuffer b = new StringBuffer();
      // Tab stops follow output columns, since b.length() includes earlier expansions: "ab\tc"
      // becomes "ab" plus two spaces, then c at column 4, and a tab at column 0 gives four spaces.
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        if (c == '\t') {
          do {
            b.append(' ');
          } while (b.length() % 4 != 0);
        } else if (c != '\r') {
          b.append(c);
        }
      }
      return b.toString();
    }

    public int print(Graphics g, PageFormat format, int page) {
      g.setFont(font);
      FontMetrics metrics = g.getFontMetrics();
      int height = metrics.getHeight();
      // the header line and one empty line come first on every page
      int perPage = Math.max(1, (int)(format.getImageableHeight() / height) - 2);
      // Page 0 always exists, so empty text still prints a page with just the header; with 58
      // lines per page and 100 lines, page 1 starts at 58 and exists, page 2 would start at 116
      // and does not.
      if (page > 0 && page * perPage >= lines.length) {
        return NO_SUCH_PAGE;
      }
      int x = (int)format.getImageableX();
      // drawString takes a baseline, so adding the ascent keeps the header's top inside the
      // imageable area.
      int y = (int)format.getImageableY() + metrics.getAscent();
      g.drawString(title + "   " + (page + 1), x, y);
      // Skips the header line and one blank line before the body.
      y += 2 * height;
      for (int i = page * perPage; i < lines.length && i < (page + 1) * perPage; i++) {
        // Empty lines draw nothing but still advance y by one line.
        if (lines[i].length() > 0) {
          g.drawString(lines[i], x, y);
        }
        y += height;
      }
      return PAGE_EXISTS;
    }
  }
}

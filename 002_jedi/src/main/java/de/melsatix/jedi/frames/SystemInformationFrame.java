/*
 * A window listing the JVM's system properties in a two-column name and value table, sorted by
 * name. The rows are gathered once, while the table field is initialized, so properties set later
 * do not appear until a new frame is built. The Close button and the window's close box both just
 * hide the frame.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SystemInformationFrame extends HFrame {
  
  private final static boolean DEBUG = false;
  
  /**
   * Field initializers run before the constructor body, so getInformation is called during
   * construction and its result fixes the table content.
   */
  private JTable table = new JTable(getInformation(), new String[] {
                                      Helper.GRS("SystemInformationFrame.TableHeader.Name"), 
                                      Helper.GRS("SystemInformationFrame.TableHeader.Value")});
                                          
  /** close button */
  private JButton close = new JButton(
                   JReqTools.getResourceString("Close"), 
                   HIconFactory.getButtonIcon(
                     "close"));
  
  public SystemInformationFrame() {
    super(Helper.GRS("SystemInformationFrame.Title"));
    
    //
    //  close
    //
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
    //  table
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    // Only the table row has vertical weight, so the table takes all extra height.
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    panel.add(new JScrollPane(table), gridBagConstraints);
    
    //
    //  separator
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new HSeparator(), gridBagConstraints);
    
    //
    //  empty cell
    //
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // The empty panel takes the spare width, keeping Close at its preferred size on the right.
    panel.add(new JPanel(), gridBagConstraints);
    
    //
    //  close
    //
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(close, gridBagConstraints);

    setContentPane(panel);
    
    // Sets fixed bounds of 640 by 480 pixels at screen position 100,100 instead of packing to the
    // preferred size.
    setBounds(100, 100, 640, 480);
    Jedi.addPrefs("SystemInformationWindow", this);
  }

  /**
   * Builds the table rows: property names go into a TreeSet, which sorts them in String order and
   * drops duplicates, and each name is then paired with its value in that order.
   */
  private String[][] getInformation() {
    Properties    props = System.getProperties();
    
    TreeSet       treeSet = new TreeSet();
    Enumeration   enumeration = props.propertyNames();
    
    while (enumeration.hasMoreElements())
      treeSet.add(enumeration.nextElement());
    
    String[][]        retVal = new String[props.size()][2];
    Iterator          iter = treeSet.iterator();
    
    int       i = 0;
    
    // Rows are filled in sorted order, so file.separator comes before java.version because f sorts
    // before j.
    while (iter.hasNext()) {
      String    property = (String)iter.next();
      retVal[i] = new String[2];
      retVal[i][0] = property;
      // get returns the raw stored entry, which is cast to String for the value column.
      retVal[i][1] = (String)props.get(property);
      i++;
    }
    
    return retVal;
  }
  
}

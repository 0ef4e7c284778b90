/*
 * Shows four tabs, one for each HIconFactory icon kind (button, folder, menu, toolbar), and each
 * tab holds a button displaying the icon currently chosen for that kind. Clicking a button asks
 * HIconFactory for a new name of that kind, stores it in the matching name field and reloads the
 * button's icon from it. When the wizard generates, the selected tab's index picks the kind, and a
 * call text with that kind's stored name is inserted at the caret of the current method body
 * editor. Because check accepts everything, generation only needs a selected method and an
 * available document.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HIconFactory;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

/**
 *  A wizard that inserts an HIconFactory icon call into the current method body.
 *
 *
 */
class Wizard_JavaGPE_HIconFactoryIcon extends AbstractWizard {

  /**
   * Initial icon names, one per kind. They must stay above the button fields, whose initializers
   * read them, because Java forbids a forward reference by simple name there; the listeners later
   * overwrite them.
   */
  protected String buttonIconName = "ok";
  protected String folderIconName = "blue";
  protected String menuIconName = "exit";
  protected String toolbarIconName = "new";

  protected final JTabbedPane tabbedPane = new JTabbedPane();
  protected final JButton buttonIcon = new JButton(HIconFactory.getButtonIcon(buttonIconName));
  protected final JButton folderIcon = new JButton(HIconFactory.getFolderIcon(folderIconName));
  protected final JButton menuIcon  = new JButton(HIconFactory.getMenuIcon(menuIconName));
  protected final JButton toolbarIcon  = new JButton(HIconFactory.getToolbarIcon(toolbarIconName));

  /**
   *  Creates a new instance.
   */
  public Wizard_JavaGPE_HIconFactoryIcon() {
    
    // The tab order fixes indices 0 to 3, which the switch in generate maps to the four call
    // kinds, so reordering tabs here must be mirrored there.
    tabbedPane.addTab("ButtonIcon", createPanel_ButtonIcon());
    tabbedPane.addTab("FolderIcon", createPanel_FolderIcon());
    tabbedPane.addTab("MenuIcon", createPanel_MenuIcon());
    tabbedPane.addTab("ToolbarIcon", createPanel_ToolbarIcon());
    
    // The whole tabbed pane is added as a single wizard panel, so this wizard has only one page.
    addWizardPanel("HIconFactoryIcon", createPanel());
    
    buttonIcon.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // The picker receives the current name and its result replaces it, and the icon is
        // reloaded from the new name. This keeps the button's picture and the text that generate
        // inserts in step; the other three listeners follow the same pattern.
        buttonIconName = HIconFactory.requestButtonIcon(Wizard_JavaGPE_HIconFactoryIcon.this, buttonIconName);
        buttonIcon.setIcon(HIconFactory.getButtonIcon(buttonIconName));
      }
    });
    folderIcon.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        folderIconName = HIconFactory.requestFolderIcon(Wizard_JavaGPE_HIconFactoryIcon.this, folderIconName);
        folderIcon.setIcon(HIconFactory.getFolderIcon(folderIconName));
      }
    });
    menuIcon.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        menuIconName = HIconFactory.requestMenuIcon(Wizard_JavaGPE_HIconFactoryIcon.this, menuIconName);
        menuIcon.setIcon(HIconFactory.getMenuIcon(menuIconName));
      }
    });
    toolbarIcon.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        toolbarIconName = HIconFactory.requestToolbarIcon(Wizard_JavaGPE_HIconFactoryIcon.this, toolbarIconName);
        toolbarIcon.setIcon(HIconFactory.getToolbarIcon(toolbarIconName));
      }
    });
  }

  /**
   *  checks the users input
   *
   *@return    true on success of false otherwise
   */
  protected boolean check() {
    // There is no typed input to validate, since every name comes from the picker dialogs, so this
    // always returns true.
    return true;
  }

  /**
   *  Create the main panel for this wizard
   *
   *@return    A panel to include in the wizard
   */
  private JPanel createPanel() {
    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    
    // Weights of 1.0 with BOTH fill let the tabbed pane take all the space the wizard gives this
    // panel; column 0 stays empty.
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(tabbedPane, gbc);
    
    return panel;
  }

  private JPanel createPanel_ButtonIcon() {
    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    
    // The label goes in column 0 and the icon button in column 1. With every weight at 0.0,
    // GridBagLayout leaves extra space around the grid, so the pair stays centered; the three
    // sibling panels repeat this layout with their own button.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel("Icon:", SwingConstants.RIGHT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(buttonIcon, gbc);

    return panel;
  }

  private JPanel createPanel_FolderIcon() {
    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel("Icon:", SwingConstants.RIGHT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(folderIcon, gbc);
    
    return panel;
  }

  private JPanel createPanel_MenuIcon() {
    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel("Icon:", SwingConstants.RIGHT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(menuIcon, gbc);
    
    return panel;
  }

  private JPanel createPanel_ToolbarIcon() {
    GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel("Icon:", SwingConstants.RIGHT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(toolbarIcon, gbc);
    
    return panel;
  }

  /**
   *  Generate the lines of java code and add them to the editors textarea.
   */
  protected void generate() {
    // Without a selected method there is no method body to insert into, so the wizard shows an
    // error and inserts nothing.
    if (Jedi.getEditor().getCurrentMethod() == null) {
      JReqTools.showError(this, "You must select a method first.");
      return;
    }
    
    // The insertion offset is read from the method body editor's caret before the document is
    // fetched; all four cases insert at this same offset.
    int caretPosition = Jedi.getEditor().getEditor_MethodBody().getCaretPosition();
    Document document = Jedi.getEditor().getEditor_MethodBody().getDocument();
    if (document == null) {
      JReqTools.showError(this, "Cannot get the method's document editor.");
      return;
    }
    try {
      // The selected tab index decides which call is written, and an index outside 0 to 3 matches
      // no case and inserts nothing.
      switch (tabbedPane.getSelectedIndex()) {
        case 0:      // ButtonIcon
          // For example, with buttonIconName "ok" this inserts HIconFactory.getButtonIcon("ok").
          // The name is placed between the quotes exactly as stored.
          document.insertString(caretPosition, "HIconFactory.getButtonIcon(\"" + buttonIconName + "\")", null);
          break;
          
        case 1:      // FolderIcon
          document.insertString(caretPosition, "HIconFactory.getFolderIcon(\"" + folderIconName + "\")", null);
          break;
          
        case 2:      // MenuIcon
          document.insertString(caretPosition, "HIconFactory.getMenuIcon(\"" + menuIconName + "\")", null);
          break;
          
        case 3:      // ToolbarIcon
          document.insertString(caretPosition, "HIconFactory.getToolbarIcon(\"" + toolbarIconName + "\")", null);
          break;
      }
    } catch (Exception e) {
      // insertString can throw BadLocationException when the caret offset does not lie within the
      // document, and any such exception is shown to the user instead of propagating.
      JReqTools.showException(this, e);
    }
  }
  
  /**
   * @see de.melsatix.jedi.sourcewizard.AbstractWizard#getDisplayName()
   */
  protected String getDisplayName() {
    // The display name and frame title are looked up through Helper.GRS under keys prefixed with
    // the wizard name.
    return Helper.GRS("Wizard_JavaGPE_HIconFactoryIcon.DisplayName");
  }
  
  /**
   * @see de.melsatix.jedi.sourcewizard.AbstractWizard#getFrameTitle()
   */
  protected String getFrameTitle() {
    return Helper.GRS("Wizard_JavaGPE_HIconFactoryIcon.Title");
  }
  
  /**
   * @see de.melsatix.jedi.sourcewizard.AbstractWizard#getWizardName()
   */
  protected String getWizardName() {
    return "Wizard_JavaGPE_HIconFactoryIcon";
  }

}

/*
 * Builds one extra wizard page with seven Yes/No combo boxes, one per servlet method, and uses
 * them to shape the class that the base wizard generates. The constructor adds the page and then
 * sizes the frame. While the page is built, each combo is registered with Jedi preferences under a
 * key that starts with getWizardName(). generate() first lets the base class prepare
 * generatedClass, then makes it extend HttpServlet and adds the servlet imports. It then adds a
 * stub for each combo set to index 0 and finally hands the class to the editor.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class provides the functionality of the Java Servlet Wizard generating an HttpServlet class skeleton
 * with the selected methods.
 */
class ServletWizard extends DefaultWizard {
  // components of the method wizard panel
  protected final JComboBox addget         = new JComboBox(new String [] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") } );
  /**
   * Like addget above, every combo lists "Yes" at index 0 and "No" at index 1, and generate() only
   * tests for index 0, so swapping the two strings would invert every choice.
   */
  protected final JComboBox addpost        = new JComboBox(new String [] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") } );
  protected final JComboBox addput         = new JComboBox(new String [] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") } );
  protected final JComboBox adddelete      = new JComboBox(new String [] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") } );
  protected final JComboBox addinit        = new JComboBox(new String [] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") } );
  protected final JComboBox adddestroy     = new JComboBox(new String [] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") } );
  protected final JComboBox addservletinfo = new JComboBox(new String [] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") } );

  /**
   * This constructor registers the method panel.
   *
   */
  public ServletWizard() {
    // The page has to exist before sizing, so pack() runs after it is registered and the frame's
    // size takes the seven new rows into account.
    addWizardPanel(Helper.GRS("ServletWizard.MethodPanel.Title"), createMethodPanel());
    pack();

  } // ServletWizard

  
  /**
   * This method creates the method panel of the servlet wizard dialog.
   *
   * @return the panel.
   */  
  private JPanel createMethodPanel() {
    // A single constraints object is reused for all fourteen adds; GridBagLayout copies the
    // constraints on each add, and every field is reassigned before each add so no value carries
    // over from the previous cell.
    final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
    final JPanel methodPanel = new JPanel(new GridBagLayout());

    // Each row places a label in column 0 with weightx 0 and its combo in column 1 with weightx 1,
    // with rows ordered GET, POST, PUT, DELETE, init, destroy, getServletInfo at gridy 0 to 6.
    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=0;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=0.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(new JLabel(Helper.GRS("ServletWizard.MethodPanel.AddGet"), JLabel.LEFT), gridBagConstraints);
    gridBagConstraints.gridx=1;
    gridBagConstraints.gridy=0;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    // weightx 1.0 makes the combo column take all extra horizontal space when the dialog is wider
    // than its preferred size, while the label column keeps its natural width.
    gridBagConstraints.weightx=1.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(addget, gridBagConstraints);

    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=1;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=0.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(new JLabel(Helper.GRS("ServletWizard.MethodPanel.AddPost"), JLabel.LEFT), gridBagConstraints);
    gridBagConstraints.gridx=1;
    gridBagConstraints.gridy=1;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=1.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(addpost, gridBagConstraints);

    // The same label-then-combo pattern repeats here and in every following row, with only gridy
    // and the component changing.
    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=2;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=0.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(new JLabel(Helper.GRS("ServletWizard.MethodPanel.AddPut"), JLabel.LEFT), gridBagConstraints);
    gridBagConstraints.gridx=1;
    gridBagConstraints.gridy=2;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=1.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(addput, gridBagConstraints);

    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=3;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=0.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(new JLabel(Helper.GRS("ServletWizard.MethodPanel.AddDelete"), JLabel.LEFT), gridBagConstraints);
    gridBagConstraints.gridx=1;
    gridBagConstraints.gridy=3;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=1.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(adddelete, gridBagConstraints);

    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=4;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=0.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(new JLabel(Helper.GRS("ServletWizard.MethodPanel.AddInit"), JLabel.LEFT), gridBagConstraints);
    gridBagConstraints.gridx=1;
    gridBagConstraints.gridy=4;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=1.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(addinit, gridBagConstraints);

    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=5;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=0.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(new JLabel(Helper.GRS("ServletWizard.MethodPanel.AddDestroy"), JLabel.LEFT), gridBagConstraints);
    gridBagConstraints.gridx=1;
    gridBagConstraints.gridy=5;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=1.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(adddestroy, gridBagConstraints);

    gridBagConstraints.gridx=0;
    gridBagConstraints.gridy=6;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=0.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(new JLabel(Helper.GRS("ServletWizard.MethodPanel.AddServletInfo"), JLabel.LEFT), gridBagConstraints);
    gridBagConstraints.gridx=1;
    gridBagConstraints.gridy=6;
    gridBagConstraints.gridwidth=1;
    gridBagConstraints.gridheight=1;
    gridBagConstraints.weightx=1.0;
    gridBagConstraints.weighty=0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    methodPanel.add(addservletinfo, gridBagConstraints);

    // handle JEDI preferences...
    Jedi.addPrefs(getWizardName() + ".AddGet", addget);
    // Every key is the wizard name plus a fixed suffix, for example "ServletWizard.AddPost", so a
    // subclass that overrides getWizardName() gets its own separate set of keys.
    Jedi.addPrefs(getWizardName() + ".AddPost", addpost);
    Jedi.addPrefs(getWizardName() + ".AddPut", addput);
    Jedi.addPrefs(getWizardName() + ".AddDelete", adddelete);
    Jedi.addPrefs(getWizardName() + ".AddInit", addinit);
    Jedi.addPrefs(getWizardName() + ".AddDestroy", adddestroy);
    Jedi.addPrefs(getWizardName() + ".AddServletInfo", addservletinfo);

    return methodPanel;
    
  } // createMethodPanel
  
  
  /**
   * This method generates the code.
   *
   * @see DefaultWizard#generate
   */  
  protected void generate() {
    // The base generation runs first, and the servlet-specific superclass, imports and methods are
    // then layered onto the class it leaves in generatedClass.
    super.generate();
    generatedClass.setExtends("HttpServlet");
    generatedClass.addImport("javax.servlet.*");
    generatedClass.addImport("javax.servlet.http.*");
    generatedClass.addImport("java.io.*");
    generatedClass.addImport("java.util.*");

    // Index 0 means "Yes"; the methods are added in this fixed order regardless of the order in
    // which the user changed the combos.
    if (addget.getSelectedIndex()==0) { generate_doGet(); }
    if (addpost.getSelectedIndex()==0) { generate_doPost(); }
    if (addput.getSelectedIndex()==0) { generate_doPut(); }
    if (adddelete.getSelectedIndex()==0) { generate_doDelete(); }
    if (addinit.getSelectedIndex()==0) { generate_init(); }
    if (adddestroy.getSelectedIndex()==0) { generate_destroy(); }
    if (addservletinfo.getSelectedIndex()==0) { generate_getServletInfo(); }

    // The class is passed to the editor only after all selected methods have been added, so the
    // editor receives the complete skeleton in one step.
    Jedi.getEditor().setClass(generatedClass);
    
  } // generate


  /**
   * This method adds a destroy() method to the class.
   */
  protected void generate_destroy() {
    // destroy() gets no parameters, no throws clause and no body text.
    final JediMethod method = generatedClass.addMethod("destroy");
    method.setResultType("void");
  }
  
  
  /**
   * This method adds a doDelete() method to the class.
   */
  protected void generate_doDelete() {
    // The signature mirrors HttpServlet's doDelete, with request and response parameters and
    // IOException and ServletException declared; the body stays empty.
    final JediMethod method = generatedClass.addMethod("doDelete");
    method.setResultType("void");

    method.addParameter("HttpServletRequest request");
    method.addParameter("HttpServletResponse response");

    method.addThrows("IOException");
    method.addThrows("ServletException");
  }
  

  /**
   * This method adds a doGet() method to the class.
   */
  protected void generate_doGet() {
    // Same signature shape as doDelete, but doGet also receives a starter body that writes a small
    // HTML page.
    final JediMethod method = generatedClass.addMethod("doGet");
    method.setResultType("void");

    method.addParameter("HttpServletRequest request");
    method.addParameter("HttpServletResponse response");

    method.addThrows("IOException");
    method.addThrows("ServletException");

    // default text...
    method.appendBodyText("response.setContentType(\"text/html\");" );
    // The content type is set before getWriter() is called, which is the order the servlet API
    // needs for the type to take effect on the writer; flush() at the end pushes the page to the
    // client.
    method.appendBodyText("PrintWriter out = response.getWriter();" );
    method.appendBodyText("out.println(\"<html>\");" );
    method.appendBodyText("out.println(\"<head>\");" );
    method.appendBodyText("out.println(\"<title>Title of the Page</title>\");" );
    method.appendBodyText("out.println(\"</head>\");" );
    method.appendBodyText("out.println(\"<body>\");" );
    method.appendBodyText("out.println(\"<p>This is the Body of the page.\");" );
    method.appendBodyText("out.println(\"</body>\");" );
    method.appendBodyText("out.println(\"</html>\");" );
    method.appendBodyText("out.flush();" );
  }

  
  /**
   * This method adds a doPost() method to the class.
   */
  protected void generate_doPost() {
    // doPost receives exactly the same HTML starter body as doGet, so the generated servlet
    // answers GET and POST identically until edited.
    final JediMethod method = generatedClass.addMethod("doPost");
    method.setResultType("void");

    method.addParameter("HttpServletRequest request");
    method.addParameter("HttpServletResponse response");

    method.addThrows("IOException");
    method.addThrows("ServletException");

    // default text...
    method.appendBodyText("response.setContentType(\"text/html\");" );
    method.appendBodyText("PrintWriter out = response.getWriter();" );
    method.appendBodyText("out.println(\"<html>\");" );
    method.appendBodyText("out.println(\"<head>\");" );
    method.appendBodyText("out.println(\"<title>Title of the Page</title>\");" );
    method.appendBodyText("out.println(\"</head>\");" );
    method.appendBodyText("out.println(\"<body>\");" );
    method.appendBodyText("out.println(\"<p>This is the Body of the page.\");" );
    method.appendBodyText("out.println(\"</body>\");" );
    method.appendBodyText("out.println(\"</html>\");" );
    method.appendBodyText("out.flush();" );
  }

  
  /**
   * This method adds a doPut() method to the class.
   */
  protected void generate_doPut() {
    // doPut, like doDelete, gets only its signature and an empty body.
    final JediMethod method = generatedClass.addMethod("doPut");
    method.setResultType("void");

    method.addParameter("HttpServletRequest request");
    method.addParameter("HttpServletResponse response");

    method.addThrows("IOException");
    method.addThrows("ServletException");
  }

  
  /**
   * This method adds a getServletInfo() method to the class.
   */
  protected void generate_getServletInfo() {
    final JediMethod method = generatedClass.addMethod("getServletInfo");
    method.setResultType("String");
    // The current text of the class name field is placed inside the returned string literal, so a
    // class named Hello yields a body starting with return "Hello v1.0 by, followed by the fixed
    // placeholder text.
    method.appendBodyText("return \"" + classname.getText() + " v1.0 by Your Name <your.email@address>\";");
  }

  
  /**
   * This method adds a init() method to the class.
   */
  protected void generate_init() {
    final JediMethod method = generatedClass.addMethod("init");
    method.setResultType("void");
    // init() takes no parameters and declares only ServletException, with an empty body.
    method.addThrows("ServletException");
  }


  /**
   * This method returns the display name of the wizard.
   *
   * @return the display name of the wizard.
   */  
  protected String getDisplayName() {
    // The text comes from the resource bundle key, so the shown name follows the active locale.
    return Helper.GRS("ServletWizard.DisplayName");
  } // getDisplayName


  /**
   * This method returns title of the wizard frame.
   *
   * @return the title of the wizard frame.
   */  
  protected String getFrameTitle() {
    return Helper.GRS("ServletWizard.Title");
  } // getFrameTitle


  /**
   * This method returns the name of the wizard.
   *
   * @return the name of the wizard.
   */  
  protected String getWizardName() {
    // This constant is the prefix of every preference key built in createMethodPanel, so changing
    // it changes all of those keys.
    return "ServletWizard";
  } // getWizardName
  
}

package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.ds.JediMethod;

/**
 *  A wizard that generates a static client class for the current WebService.
 * 
 *
 */
class Wizard_Java_WebService_StaticClient extends DefaultWizard {

  /**
   *  Creates a new instance.
   */
  public Wizard_Java_WebService_StaticClient() {
  }

  /**
   *  checks the users input
   * 
   *@return    true on success of false otherwise
   */
  protected boolean check() {
    // This wizard takes no input, so there is nothing to reject.
    return true;
  }
  
  /**
   *  Generate the client class and add the WebService client jars to the classpath.
   */
  protected void generate() {
    
    // generate the internal default code
    super.generate();
    
    // add more imports
    generatedClass.addImport("java.io.*");
    generatedClass.addImport("java.text.*");
    generatedClass.addImport("java.util.*");
    generatedClass.addImport("javax.xml.rpc.*");
    
    // add the main method to the class
    JediMethod mainMethod = generatedClass.addMethod("main");
    // main gets a try block whose body is only commented sample lines. The lines are appended in
    // this order, so the catch must come last.
    mainMethod.appendBodyText("try {");
    mainMethod.appendBodyText("\t//Please insert yout code here to test the Web Service");
    mainMethod.appendBodyText("\t//SimpleMath_Impl impl = new SimpleMath_Impl();");
    mainMethod.appendBodyText("\t//SimpleMathIF service = impl.getSimpleMathIFPort();");
    mainMethod.appendBodyText("\t//System.out.println(\"WebService-Call: multiply(4711,1972) -> \" + service.multiply(4711, 1972));");
    mainMethod.appendBodyText("} catch (Exception x) { System.err.println(x); }");
    
    // reselect the class to reflect changes
    Jedi.getEditor().setClass(generatedClass);
    
    // add all client jar files for the current webservice to the classpath
    String[] wsClientJarFiles = Jedi.getWebServiceFrame().getCurrentWSControl().getClientJARFiles();
    // Every client jar of the current WebService is added to the compiler's classpath, so the
    // generated client is compiled with those jars available.
    JavaCompiler compiler = Jedi.getCompiler();
    for (int i = 0; i < wsClientJarFiles.length; i++) {
      compiler.addToClasspath(wsClientJarFiles[i]);
    }
  }
  
  /**
   * @see AbstractWizard#getDisplayName()
   */
  protected String getDisplayName() {
    return Helper.GRS("Wizard_Java_WebServiceStaticClient.DisplayName");
  }
  
  /**
   * @see AbstractWizard#getFrameTitle()
   */
  protected String getFrameTitle() {
    return Helper.GRS("Wizard_Java_WebServiceStaticClient.FrameTitle");
  }
  
  /**
   * @see AbstractWizard#getWizardName()
   */
  protected String getWizardName() {
    return "Wizard_Java_WebService_StaticClient";
  }
  
}

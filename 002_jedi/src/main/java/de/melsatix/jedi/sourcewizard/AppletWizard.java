/*
 * Builds a skeleton applet. The default class is created first, then its superclass, imports,
 * lifecycle methods, info methods, a parameter table and paint are added before the class is
 * handed to the editor again.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;

class AppletWizard extends DefaultWizard
{
   protected void generate()
   {
      // super.generate must run first because it creates generatedClass, which is null until then.
      super.generate();
      generatedClass.setExtends("Applet");
      generatedClass.addImport("java.applet.*");
      generatedClass.addImport("java.awt.*");
      generatedClass.addImport("java.awt.event.*");
      generatedClass.addImport("java.util.*");
      generateMethods();
      // Set again so the editor shows the class with the methods added after super.generate had
      // already set it.
      Jedi.getEditor().setClass(generatedClass);
   }
   protected void generateMethods()
   {
      // init, destroy, start, stop
      generatedClass.addMethod("init");
      generatedClass.addMethod("destroy");
      generatedClass.addMethod("start");
      generatedClass.addMethod("stop");
      // getAppletInfo
      final JediMethod appletInfoMethod = generatedClass.addMethod("getAppletInfo");
      // Only getAppletInfo and getParameterInfo get a result type and body here; init, destroy,
      // start and stop get neither.
      appletInfoMethod.setResultType("String");
      appletInfoMethod.appendBodyText("// You should return some info about your applet here");
      appletInfoMethod.appendBodyText("return \"This is the applet's description\";");
      // getParameterInfo
      final JediMethod parameterInfoMethod = generatedClass.addMethod("getParameterInfo");
      parameterInfoMethod.setResultType("String [][]");
      parameterInfoMethod.appendBodyText("// You should return some info about your applet's parameter here");
      parameterInfoMethod.appendBodyText("return parameterInfo;");
      // add class text
      generatedClass.appendVariablesText("// Info about the applet's parameters");
      generatedClass.appendVariablesText("// Format: parameter name, parameter type, parameter description");
      generatedClass.appendVariablesText("String [][] parameterInfo = {");
      generatedClass.appendVariablesText("\t{ \"foreground\", \"hexadecimal color value\", \"foreground color\" },");
      generatedClass.appendVariablesText("\t{ \"background\", \"hexadecimal color value\", \"background color\" } };");
      // paint
      generatedClass.addMethod("paint").addParameter("Graphics g");
   }
   protected String getDisplayName()
   {
      return Helper.GRS("AppletWizard.DisplayName");
   }
   protected String getFrameTitle()
   {
      return Helper.GRS("AppletWizard.Title");
   }
   protected String getWizardName()
   {
      return "AppletWizard";
   }
}

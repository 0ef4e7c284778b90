/*
 * Holds one class or interface of a project package as editable data: modifiers, extends and
 * implements text, imports, free-form variable text, Javadoc, a debug level, sorted JediMethod
 * members and sorted nested JediClass objects. The constructor derives descriptor, recovery,
 * backup, source and class-file paths. It builds the nested tree from descriptor names in the
 * package's class directory, then loads the class's key=value descriptor or writes a new one.
 * Every mutator sets the changed flag, and saveChanges or cleanUp write descriptors down the tree
 * through save's rename sequence. saveSource generates the .java file with nested classes written
 * inline, and a LineResolver records which part of the class each output line came from. export
 * writes similar text with the project license prefix and optional Javadoc.
 */
package de.melsatix.jedi.ds;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.frames.ClassPropertiesFrame;
import de.melsatix.jedi.misc.LineResolver;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.text.JavaDocument;
import de.melsatix.swing.text.UndoableDocument;
import de.melsatix.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Comparable by package-qualified name, so arrays of JediClass sort alphabetically by package and
 * dotted class name.
 */
public class JediClass implements Comparable, JediJavaObject
{
	private final static boolean DEBUG = false;
	public final static String PROPERTIESFILENAME = "Class-Properties";
	/**
	 * Reserved method name that addConstructor gives to constructors; the leading dot keeps it
	 * apart from any legal Java identifier.
	 */
	public final static String CONSTRUCTORNAME = ".Constructor";
	public final static String INITIALIZERNAME = ".StaticInitializer";
	/**
	 * Prefixes of the descriptor files in the package directory: C. or I. for the current class or
	 * interface data, R. for the copy held while a save is in progress and B. for the copy kept
	 * after a save completes.
	 */
	public final static String CLASS_PREFIX = "C.";
	public final static String INTERFACE_PREFIX = "I.";
	public final static String RECOVERY_PREFIX = "R.";
	public final static String BACKUP_PREFIX = "B.";
	/**
	 * Type codes stored in the descriptor's Type entry and tested by isClass and isInterface.
	 */
	public final static int CLASS = 1;
	public final static int INTERFACE = 2;
	int type = CLASS;
	/**
	 * Simple name for a top-level class; for a nested class the outer names joined with dots, for
	 * example Outer.Inner.
	 */
	String name;
	boolean isPublic = true;
	boolean isProtected = false;
	boolean isPrivate = false;
	boolean isAbstract = false;
	boolean isFinal = false;
	boolean isStatic = false;
	/**
	 * Raw text after extends and implements, empty when absent; getSuper and getInterfaces add the
	 * keywords only for non-empty text.
	 */
	String extend = "";
	String implement = "";
	/**
	 * Import names without the import keyword or semicolon; only a top-level class's list is used,
	 * because getImports and setImports forward from nested classes to their outer class.
	 */
	String[] importlist = new String[0];
	/**
	 * Free-form member text, written line by line and indented inside the class body before nested
	 * classes and methods.
	 */
	String variables = "";
	String javadoc = "";
	/**
	 * 0 means use the package's level; 1 writes DEBUG = false, 2 or 3 write DEBUG = true, and
	 * other values write no constant.
	 */
	int debugLevel = 0;
	/**
	 * Paths fixed in the constructor from the package, the type prefix and the class name.
	 */
	File sourceFile = null;
	File recoveryFile = null;
	File backupFile = null;
	File classFile = null;
	File saveFile = null;
	/**
	 * Editor documents created on first request; their listeners copy every edit back into
	 * variables and javadoc.
	 */
	JavaDocument variablesDocument = null;
	UndoableDocument javadocDocument = null;
	/**
	 * Maps lines of the generated .java file back to header, variable or method lines; saveSource
	 * refills it on the top-level class, and nested classes add their entries to that same
	 * resolver.
	 */
	LineResolver lineResolver = new LineResolver();
	JediClass parentClass = null;
	/**
	 * Kept sorted by the methods' natural order; add and methodChanged re-sort after each change.
	 */
	JediMethod[] methods = new JediMethod[0];
	/**
	 * Nested classes, kept sorted by full name through compareTo.
	 */
	JediClass[] classes = new JediClass[0];
	JediPackage parent = null;
	JediMethod lastMethod = null;
	/**
	 * Set by every mutator and cleared only after a completed load or save; saveChanges and
	 * cleanUp write the descriptor only while it is set.
	 */
	boolean changed = false;
	ClassPropertiesFrame propertiesFrame = null;

//-----------------------------------------------------------------------------
  public JediClass(final JediPackage parent, final String name, final int type)
  {
		this.name = name;
		this.type = type;
		this.parent = parent;
    // Descriptor path, e.g. for package a.b and class Foo: <packageDir>/a.b/C.Foo; the recovery
    // and backup copies put R. and B. in place of the type prefix.
    saveFile = new File(JediProject.packageDir+File.separator+parent.getName() + File.separator + getClassPrefix() + name);
    recoveryFile = new File(JediProject.packageDir+File.separator+parent.getName() + File.separator + RECOVERY_PREFIX + name);
    backupFile = new File(JediProject.packageDir+File.separator+parent.getName() + File.separator + BACKUP_PREFIX + name);
    sourceFile = new File(this.parent.sourcesDir, this.name + ".java");
    // Dots become directory separators in the package and '$' in the class name, so package a.b
    // with class Outer.Inner maps to <compileDir>/a/b/Outer$Inner.class.
    classFile = new File(JediProject.compileDir+File.separator+parent.getName().replace('.',File.separatorChar), this.name.replace('.', '$') + ".class");
    // scan for inner classes
    final String fullnameC = CLASS_PREFIX + getName() + ".";
    String[] ss = this.parent.classDir.list(new FilenameFilter()
    	{
		  public boolean accept(final File file, final String filename)
		  {
		    if(filename.startsWith(fullnameC) && filename.lastIndexOf(46)==fullnameC.length()-1)
		      return true;
		    return false;
      }
    } );
    // Each inner class's constructor runs this same scan for its own dotted name, so the whole
    // nesting tree is built before this class's own data is read.
    for(int i=0; i<ss.length; i++)
    	addInnerClass(ss[i].substring(fullnameC.length()),CLASS);
		// Same scan for nested interfaces, whose descriptors carry the I. prefix.
		final String fullnameI = INTERFACE_PREFIX + getName() + ".";
		ss = this.parent.classDir.list(new FilenameFilter()
			{
				public boolean accept(final File file, final String filename)
				{
					if(filename.startsWith(fullnameI) && filename.lastIndexOf(46)==fullnameI.length()-1)
						return true;
					return false;
				}
			} );
		// After both loops an existing descriptor is loaded, otherwise a new one is written at
		// once; either way changed ends false, even though addInnerClass set it during the scan.
		for(int i=0; i<ss.length; i++)
			addInnerClass(ss[i].substring(fullnameI.length()),INTERFACE);
		// finally load the class
    if(saveFile.exists())
    	load();
    else
    	save();
  }

//-----------------------------------------------------------------------------
  private JediMethod add(final JediMethod m)
  {
    // Copies into an array one longer and re-sorts, so methods stays ordered after every addition.
    JediMethod[] mm = new JediMethod[methods.length+1];
    System.arraycopy(methods, 0, mm, 0, methods.length);
    mm[methods.length] = m;
    java.util.Arrays.sort(mm);
    methods = mm;
    changed = true;
    return m;
  }

//-----------------------------------------------------------------------------
  public JediMethod add(final String name, final int type)
  {
    return add(new JediMethod(this, name, type));
  }

//-----------------------------------------------------------------------------
  public JediMethod addConstructor()
  {
    // Type code 2 with the reserved CONSTRUCTORNAME; addMethod passes 1 and addInitializer 3.
    return add(CONSTRUCTORNAME, 2);
  }

//-----------------------------------------------------------------------------
  public void addImplements(final String interfacename)
  {
    boolean found = false;
    // A null or empty list is replaced outright, so no leading separator appears.
    if(implement==null || implement.length()==0)
    {
      setImplements(interfacename);
      return;
    }
    // Tokens split on commas and spaces, so 'A, B' yields A and B; adding B leaves the text
    // unchanged, adding C gives 'A, B, C'.
    StringTokenizer st = new StringTokenizer(implement, ", ");
    while(st.hasMoreTokens())
      if(st.nextToken().equals(interfacename))
        found = true;
    if(!found)
      setImplements(implement +", "+interfacename);
  }

//-----------------------------------------------------------------------------
	public void addImport(final String importName)
	{
		// For a nested class this reads, and through setImports writes, the top-level class's
		// list.
		final String[] imports = getImports();
		// A name already in the list is ignored, so each import is written once.
		if(StringUtils.indexOf(imports, importName)!=-1)
			return;
		final String[] newImports = new String[imports.length+1];
		System.arraycopy(imports, 0, newImports, 0, imports.length);
		newImports[imports.length] = importName;
		setImports(newImports);
	}

//-----------------------------------------------------------------------------
  public JediMethod addInitializer()
  {
    return add(INITIALIZERNAME, 3);
  }

//-----------------------------------------------------------------------------
  public JediClass addInnerClass(final String name_, final int type_)
  {
    // The child's name extends this one's dotted name, so its constructor finds its own descriptor
    // and nested classes. parentClass is set only after construction returns, so during that
    // constructor the child still counts as top-level.
    final JediClass c = new JediClass(getParent(), getName() + "." + name_, type_);
		c.parentClass = this;
		final JediClass[] newClasses = new JediClass[classes.length+1];
    System.arraycopy(classes, 0, newClasses, 0, classes.length);
    newClasses[classes.length] = c;
    classes = newClasses;
    // Keeps classes sorted by full name, the order used by export and saveSource.
    java.util.Arrays.sort(classes);
		changed = true;
    return c;
  }

//-----------------------------------------------------------------------------
  void addInnerClasses(final Vector vector)
  {
  	// Collects the subtree depth-first in pre-order: each class is added before its own nested
  	// classes, e.g. Outer.A, Outer.A.B, Outer.D.
  	for(int i=0; i<classes.length; i++)
  	{
  		vector.addElement(classes[i]);
  		classes[i].addInnerClasses(vector);
  	}
	}

//-----------------------------------------------------------------------------
  public JediMethod addMethod(final String name)
  {
    return add(name, 1);
  }

//-----------------------------------------------------------------------------
	public void appendVariablesText(final String s)
	{
		// A separator newline is added only when the text is non-empty and lacks one: 'int a;'
		// plus 'int b;' gives 'int a;\nint b;', while empty text just becomes 'int b;'.
		String txt = getVariablesAsPlainText();
		if(txt.length()>0 && !txt.endsWith("\n"))
			txt+="\n";
		txt += s;
		// setVariables also refreshes an open editor document and sets changed.
		setVariables(txt);
	}

//-----------------------------------------------------------------------------
	public void cleanUp()
	{
		// Writes only this class's descriptor; nested classes save themselves in the recursive
		// calls below.
		if(changed)
			save();
  	if(propertiesFrame!=null)
  		propertiesFrame.setVisible(false);
		for(int i=0; i<classes.length; i++)
			classes[i].cleanUp();
		for(int i=0; i<methods.length; i++)
			methods[i].cleanUp();
	}

//-----------------------------------------------------------------------------
  public int compareTo(final Object o)
  {
    // The cast throws ClassCastException when the argument is not a JediClass.
    return getFullName().compareTo(((JediClass)o).getFullName());
  }

//-----------------------------------------------------------------------------
  boolean delete()
  {
		// cleanUp first writes any pending descriptor and hides the properties frame before files
		// are removed.
		cleanUp();
		// Nested classes are deleted first; the first failure stops the deletion and returns
		// false, leaving this class's own files in place.
		for(int i=0; i<classes.length; i++)
			if(!classes[i].delete())
				return false;
  	// delete source file
  	File f = new File(parent.sourcesDir, name + ".java");
  	if(f.exists())
	    f.delete();
  	// delete all class files of this class
  	File compilePackageDir = new File(JediProject.compileDir, parent.getName().replace('.', File.separatorChar));
  	// Matches Foo.class and Foo$... for top-level Foo; for a nested class named Outer.Inner it
  	// also matches Outer$Inner.class and Outer$Inner$..., built from the parent's name with dots
  	// turned into '$'.
  	String classNames[] = compilePackageDir.list(new FilenameFilter()
  		{
		  public boolean accept(final File directory, final String s)
		  {
		  	if(s.equals(name+".class"))
		  		return true;
		  	if(s.startsWith(name+"$"))
		  		return true;
		  	if(isInnerClass() && s.startsWith(getParentClass().getName().replace('.', '$')+"$"+name.substring(name.lastIndexOf('.') + 1)+".class"))
		  		return true;
				if(isInnerClass() && s.startsWith(getParentClass().getName().replace('.', '$')+"$"+name.substring(name.lastIndexOf('.') + 1)+"$"))
					return true;
				return false;
      }
  		});
  	// list returns null when the compile directory does not exist, for example before anything was
  	// compiled.
  	if(classNames!=null)
	  	for(int i=0; i<classNames.length; i++)
	  	{
	  		f = new File(compilePackageDir, classNames[i]);
	  		f.delete();
	  	}
  	// delete project descriptor (and the backup, which a class saved only once does not have)
   	backupFile.delete();
   	// Only the descriptor's deletion decides the result; the source, class-file and backup
   	// deletions are not checked.
   	return saveFile.delete();
  }

//-----------------------------------------------------------------------------
  public boolean delete(JediClass c)
  {
		// Searches by identity, not equals; an unknown class returns false with nothing changed.
		int i=0;
		for(i=0; i<classes.length; i++)
			if(classes[i]==c)
				break;
		if(i==classes.length)
			return false;
    // Rebuilds the array without index i: with 3 entries and i=1, entry 0 is copied, then entry 2
    // moves to position 1.
    final JediClass[] cc = new JediClass[classes.length-1];
    System.arraycopy(classes, 0, cc, 0, i);
    System.arraycopy(classes, i+1, cc, i, classes.length-i-1);
    classes = cc;
		changed = true;
    // The child leaves the tree before its files go, so the result reports only the file deletion.
    return c.delete();
  }

//-----------------------------------------------------------------------------
  protected synchronized boolean export(final File dir)
  {
    PrintWriter dos;
    boolean flag;
    try
    {
      // Writes <dir>/<name>.java; any Throwable, including one from opening the stream, yields
      // false.
      File f = new File(dir, name + ".java");
      dos = new PrintWriter(new FileOutputStream(f));
      // Javadoc is always included on this path; the called export closes the writer itself.
      flag = export(dos, true);
      dos.close();
    }
    catch(Throwable e)
    {
      flag = false;
    }
    return flag;
  }

//-----------------------------------------------------------------------------
	public synchronized boolean export(final PrintWriter dos, final boolean javadoc)
	{
		boolean flag = true;
		try
		{
			String pname = parent.getName();
			// Output order: license prefix from the current project, package line, imports, a
			// blank line, then the class body.
			dos.print(Jedi.getEditor().getProject().getLicensePrefix());
			dos.println("package " + pname + ";\n");
			for(int i = 0; i < importlist.length; i++)
				dos.println("import " + importlist[i] + ";");
			dos.println("");
			// A body failure turns the result false, but the writer is still flushed and closed.
			if(!export(dos, "", javadoc))
				flag = false;
			dos.flush();
			dos.close();
		}
		catch(IOException ioexception)
		{
			flag = false;
		}
		return flag;
	}

//-----------------------------------------------------------------------------
  private synchronized boolean export(final PrintWriter dos, final String tabs, final boolean javadoc) throws IOException
  {
    boolean flag = true;
    // Javadoc
    String s = javadoc ? getJavaDoc() : "";
    if(!s.trim().equals(""))
    {
	    dos.println(tabs + "/**");
	    // Splits on '\n' and prefixes each line with '* '; text ending in a newline leaves an
	    // empty last piece, which is dropped, so 'Line1\n' writes one line.
	    while(s!=null)
	    {
		    String line = null;
		    int pos = s.indexOf('\n');
		    if(pos!=-1)
		    {
			    line = s.substring(0, pos);
			    s = s.substring(pos+1);
			    dos.println(tabs + "* " + line);
		    }
		    else
		    {
		      line = s;
		      s = null;
		      // an empty last line is skipped
		      if(!line.equals(""))
		      	dos.println(tabs + "* " + line);
		    }
	    }
	    dos.println(tabs + "*/\n");
    }
    // class header
    String cname = getName();
    if(isInnerClass())
     	cname = getName().substring(cname.lastIndexOf('.') + 1);
    // The brace follows the signature's trailing space, e.g. 'public class Foo extends Bar {'.
    dos.println(tabs + getSignature() + "{");
    // insert DEBUG constant
    if(!isInnerClass() && !isInterface())
    {
    	int debugLevel = getDebugLevel();
    	// 0 inherits the package's debug level
    	if(debugLevel==0)
    		debugLevel = getParent().getDebugLevel();
    	// Example: class level 0 with package level 2 gives DEBUG = true; levels outside 1 to 3
    	// write no constant.
    	switch(debugLevel)
    	{
    		case 1:
		      dos.println(tabs + "\tprivate static final boolean DEBUG = false;\n");
    			break;
				case 2:
				case 3:
		      dos.println(tabs + "\tprivate static final boolean DEBUG = true;\n");
    			break;
    	}
    }
    // insert variables
    String var = getVariablesAsPlainText();
    while(var!=null)
    {
      String line = null;
      int pos = var.indexOf('\n');
      if(pos!=-1)
      {
      	line = var.substring(0, pos);
      	var = var.substring(pos+1);
			}
      else
      {
        line = var;
        var = null;
			}
      dos.println(tabs + "\t" + line);
    }
    // insert classes
    for(int i = 0; i<classes.length; i++)
    {
    	// Nested classes are written inline, one tab deeper, before the methods; a failure marks
    	// the result false but writing continues.
    	if(!classes[i].export(dos, tabs + "\t", javadoc))
    		flag = false;
    	dos.println("");
    }
    // insert methods
    for(int i = 0; i<methods.length; i++)
    {
      // Methods follow in their sorted order, each followed by a blank line.
      if(!methods[i].export(dos, tabs + "\t", javadoc))
        flag = false;
      dos.println("");
    }
    dos.println(tabs + "}");
    return flag;
  }

//-----------------------------------------------------------------------------
	public String getClassPrefix()
	{
		// Any type other than CLASS maps to the interface prefix.
		return type==CLASS ? CLASS_PREFIX : INTERFACE_PREFIX;
	}

//-----------------------------------------------------------------------------
  public int getDebugLevel()
  {
  	return debugLevel;
  }

//-----------------------------------------------------------------------------
  public String getExtends()
  {
    return extend;
  }

//-----------------------------------------------------------------------------
  public String getFullName()
  {
    // Nested classes keep their dots, e.g. a.b.Outer.Inner.
    return parent.getName() + "." + name;
  }

//-----------------------------------------------------------------------------
  public String getImplements()
  {
    return implement;
  }

//-----------------------------------------------------------------------------
  public String[] getImports()
  {
  	// Nested classes have no list of their own; the lookup climbs to the top-level class.
  	if(isInnerClass())
  		return getParentClass().getImports();
    return importlist;
  }

//-----------------------------------------------------------------------------
  public String getInterfaces()
  {
    String ic = getImplements();
    // Empty text gives no implements clause; otherwise the keyword and a trailing space are added.
    if(ic.equals(""))
      return "";
    return "implements "+ic+" ";
  }

//-----------------------------------------------------------------------------
  public String getJavaDoc()
  {
    return javadoc;
  }

//-----------------------------------------------------------------------------
	public UndoableDocument getJavaDocAsDocument()
	{
		// Created once; setText loads the current Javadoc before the listener is attached, so that
		// initial fill does not set changed.
		if(javadocDocument==null)
		{
			javadocDocument = new UndoableDocument();
			javadocDocument.setText(getJavaDoc());
    	javadocDocument.addDocumentListener(new DocumentListener()
    		{
		      private void gt()
		      {
		      	// Each insert, remove or attribute change copies the whole text back and sets
		      	// changed, keeping the field and the document in step.
		      	javadoc = javadocDocument.getText();
		      	changed = true;
		      }
		      public void insertUpdate(final DocumentEvent e)
		      {
		      	gt();
		      }
		      public void removeUpdate(final DocumentEvent e)
		      {
		       	gt();
		      }
		      public void changedUpdate(final DocumentEvent e)
		      {
		      	gt();
		      }
      });
		}
		return javadocDocument;
	}

//-----------------------------------------------------------------------------
	public JediMethod getLastSelectedMethod()
	{
		// Falls back to the first method in sorted order when none was selected; null only for a
		// class without methods.
		if(lastMethod!=null)
			return lastMethod;
		if(methods.length==0)
			return null;
		return methods[0];
	}

//-----------------------------------------------------------------------------
	public LineResolver getLineResolver()
	{
		return lineResolver;
	}

//-----------------------------------------------------------------------------
	public String[] getMethodList()
	{
		// The TreeSet keeps one entry per name, sorted: methods foo, foo and bar give [bar, foo],
		// so overloads appear once.
		final TreeSet methodlist = new TreeSet();
		for(int i=0; i<methods.length; i++)
		{
  		JediMethod m = methods[i];
  		if(!methodlist.contains(m.getName()))
  			methodlist.add(m.getName());
		}
  	return (String[])methodlist.toArray(new String[0]);
	}

//-----------------------------------------------------------------------------
  public JediMethod[] getMethods()
  {
    // Returns the field's current array; add and remove install new arrays instead of editing this
    // one.
    return methods;
  }

//-----------------------------------------------------------------------------
  public String getModifiers()
  {
    // Flags are joined in a fixed order, each with a trailing space, so public plus abstract gives
    // 'public abstract '.
    String result = "";
    if(isPublic())
      result += "public ";
    if(isProtected())
      result += "protected ";
    if(isPrivate())
      result += "private ";
    if(isAbstract())
      result += "abstract ";
    if(isFinal())
      result += "final ";
    if(isStatic())
      result += "static ";
    return result;
  }

//-----------------------------------------------------------------------------
  public String getName()
  {
    return name;
  }

//-----------------------------------------------------------------------------
  public boolean getNeedsCompilation()
  {
    // File.lastModified gives 0 for a missing file, so a source without a class file counts as
    // needing compilation, while two missing files do not.
    return classFile.lastModified()<sourceFile.lastModified();
  }

//-----------------------------------------------------------------------------
  public JediPackage getParent()
  {
    return parent;
  }

//-----------------------------------------------------------------------------
  public JediClass getParentClass()
  {
    return parentClass;
  }

//-----------------------------------------------------------------------------
  public ClassPropertiesFrame getPropertiesFrame()
  {
  	// Created once and reused on later calls.
  	if(propertiesFrame==null)
  		propertiesFrame = new ClassPropertiesFrame(this);
    return propertiesFrame;
  }

//-----------------------------------------------------------------------------
  public String getSignature()
  {
    // For a nested class only the part after the last dot is declared, so Outer.Inner appears as
    // Inner.
    String name = getName();
    if(isInnerClass())
  		name = name.substring(name.lastIndexOf('.') + 1);
    return getModifiers()+(isClass()?"class ":"interface ")+name+" "+getSuper()+getInterfaces();
  }

//-----------------------------------------------------------------------------
  public String getSourceFilename()
  {
    return parent.sourcesDir+File.separator+name+".java";
  }

//-----------------------------------------------------------------------------
  public String getSuper()
  {
    String ec = getExtends();
    if(ec.equals(""))
      return "";
    return "extends "+ec+" ";
  }

//-----------------------------------------------------------------------------
  public int getType()
  {
    return type;
  }

//-----------------------------------------------------------------------------
	public JavaDocument getVariablesAsJavaDocument()
	{
		if(variablesDocument==null)
		{
			variablesDocument = new JavaDocument();
			// Loaded before the listener is attached, so the initial text does not set changed.
			variablesDocument.setText(getVariablesAsPlainText());
    	variablesDocument.addDocumentListener(new DocumentListener()
    		{
		      private void gt()
		      {
		      	// Copies each edit back into variables and sets changed.
		      	variables = variablesDocument.getText();
		      	changed = true;
		      }
		      public void insertUpdate(final DocumentEvent e)
		      {
		      	gt();
		      }
		      public void removeUpdate(final DocumentEvent e)
		      {
		       	gt();
		      }
		      public void changedUpdate(final DocumentEvent e)
		      {
		     	 	gt();
      		}
      });
		}
		return variablesDocument;
	}

//-----------------------------------------------------------------------------
	public String getVariablesAsPlainText()
	{
		return variables;
	}

//-----------------------------------------------------------------------------
  public boolean hasMain()
  {
    // Matches on name, public, static and a void result only; parameters are not checked.
    for(int i=0; i<methods.length; i++)
    {
      JediMethod m = methods[i];
      if(m.getName().equals("main") && m.isPublic() && m.isStatic() && m.getResultType().equals("void"))
        return true;
    }
    return false;
  }

//-----------------------------------------------------------------------------
  public boolean isAbstract()
  {
    return isAbstract;
  }

//-----------------------------------------------------------------------------
  public boolean isChanged()
  {
  	// Nested classes are checked recursively; methods are not asked directly.
  	if(changed)
  		return true;
		for(int i=0; i<classes.length; i++)
			if(classes[i].isChanged())
				return true;
  	return false;
  }

//-----------------------------------------------------------------------------
  public boolean isClass()
  {
    return type==CLASS;
  }

//-----------------------------------------------------------------------------
  public boolean isFinal()
  {
    return isFinal;
  }

//-----------------------------------------------------------------------------
	public boolean isInnerClass()
	{
		// Set only by addInnerClass, after the child's constructor returns.
		return parentClass!=null;
	}

//-----------------------------------------------------------------------------
  public boolean isInterface()
  {
    return type==INTERFACE;
  }

//-----------------------------------------------------------------------------
  public boolean isPrefsFrameVisible()
  {
  	// False when no frame was ever created.
  	if(propertiesFrame==null)
  		return false;
  	return propertiesFrame.isVisible();
  }

//-----------------------------------------------------------------------------
  public boolean isPrivate()
  {
    return isPrivate;
  }

//-----------------------------------------------------------------------------
  public boolean isProtected()
  {
    return isProtected;
  }

//-----------------------------------------------------------------------------
  public boolean isPublic()
  {
    return isPublic;
  }

//-----------------------------------------------------------------------------
  public boolean isStatic()
  {
    return isStatic;
  }

//-----------------------------------------------------------------------------
  void load()
  {
    BufferedReader dis = null;
    try
    {
    	// is there a recovery file?
    	if(recoveryFile.exists())
    	{
	    	// save leaves a recovery file only when it stops before its final rename; the user
	    	// chooses between that copy and the current descriptor.
	    	if(JReqTools.showQuestion(Jedi.getEditor(), Helper.GRS("Class.RecoveryError", recoveryFile.toString(), saveFile.toString())))
	    	{
	    		// Accepting replaces the descriptor with the recovery copy; declining deletes the
	    		// recovery copy and keeps the descriptor.
	    		saveFile.delete();
	    		System.out.println("Renaming "+recoveryFile+" to "+saveFile);
	    		recoveryFile.renameTo(saveFile);
	    	}
    		else
    			recoveryFile.delete();
    	}
      // load class data file
      dis = new BufferedReader(new FileReader(saveFile));
      // Entries are read by key in the fixed order save writes them.
      type = Integer.parseInt(JediProject.readLine(dis,"Type"));
      isPublic = Boolean.valueOf(JediProject.readLine(dis,"IsPublic")).booleanValue();
      isProtected = Boolean.valueOf(JediProject.readLine(dis,"IsProtected")).booleanValue();
      isPrivate = Boolean.valueOf(JediProject.readLine(dis,"IsPrivate")).booleanValue();
      isAbstract = Boolean.valueOf(JediProject.readLine(dis,"IsAbstract")).booleanValue();
      isFinal = Boolean.valueOf(JediProject.readLine(dis,"IsFinal")).booleanValue();
      isStatic = Boolean.valueOf(JediProject.readLine(dis,"IsStatic")).booleanValue();
      extend = JediProject.readLine(dis,"Extends");
      implement = JediProject.readLine(dis,"Implements");
      importlist = StringUtils.parseArrayFromString(JediProject.readLine(dis,"ImportList"));
      // save() turns '\n', '\r' and a "\r\n" pair each into one '\0', so "a\r\nb" is stored as
      // "a\0b" and loads as "a\nb".
      variables = JediProject.readLine(dis,"Variables").replace('\0','\n');
      javadoc = JediProject.readLine(dis,"JavaDoc").replace('\0','\n');
      debugLevel = Integer.parseInt(JediProject.readLine(dis,"DebugLevel"));
      String line = null;
      // Each line read here is discarded; the JediMethod constructor then reads that method's
      // entries from the same reader, until end of file.
      while((line = dis.readLine())!=null)
        add(new JediMethod(this, dis));
      dis.close();
      // add set changed for every method, so it is cleared only after a complete load; an
      // IOException skips this and leaves the flag as it was.
      changed = false;
    }
    catch(IOException ex)
    {
	    // Errors are only printed; fields read before the failure keep their new values.
	    System.err.println(ex);
    }
    finally
    {
      if(dis!=null)
        try
        {
          dis.close();
        }
        catch(IOException ex)
        {
        }
    }
  }

//-----------------------------------------------------------------------------
  public void markChanged()
  {
  	// Marks this class and every nested class, recursively.
  	changed = true;
		for(int i=0; i<classes.length; i++)
  		classes[i].markChanged();
  }

//-----------------------------------------------------------------------------
  synchronized void methodChanged(final JediMethod m)
  {
    // Re-sorts after a method's data changed, keeping the order add sets up; synchronized like
    // export and save, which walk the array.
    java.util.Arrays.sort(methods);
    changed = true;
  }

//-----------------------------------------------------------------------------
  boolean needsSaveSource()
  {
  	// True if this class or any nested class has unsaved changes.
  	if(changed)
  		return true;
		for(int i=0; i<classes.length; i++)
			if(classes[i].needsSaveSource())
				return true;
		// Nested classes are written into their top-level class's .java file, so the walk climbs
		// parentClass links to that file before comparing times.
		File file = sourceFile;
		JediClass c = this;
		while(c.isInnerClass())
		{
			c = c.getParentClass();
			file = c.sourceFile;
		}
    // A descriptor newer than the source marks the source stale; a missing source has time 0 and
    // so counts as stale whenever the descriptor exists.
    if(saveFile.lastModified()>file.lastModified())
    	return true;
    return false;
  }

//-----------------------------------------------------------------------------
  public void refreshPrefsFrame()
  {
  	if(propertiesFrame!=null)
  		propertiesFrame.setVisible(false);
  }

//-----------------------------------------------------------------------------
  public boolean remove(final JediMethod m)
  {
    int i = 0;
    // Identity search; an unknown method returns false.
    while(i<methods.length && methods[i]!=m)
      i++;
    if(i==methods.length)
      return false;
    JediMethod[] mm = new JediMethod[methods.length-1];
    System.arraycopy(methods, 0, mm, 0, i);
    System.arraycopy(methods, i+1, mm, i, methods.length-i-1);
    methods = mm;
    changed = true;
    // Keeps getLastSelectedMethod from returning a removed method.
    if(lastMethod==m)
    	lastMethod = null;
    return true;
  }

//-----------------------------------------------------------------------------
  synchronized void save()
  {
    try
    {
    	// write recovery file
    	recoveryFile.delete();
    	saveFile.renameTo(recoveryFile);
      PrintWriter dos = new PrintWriter(new FileWriter(saveFile));
      dos.println("# Class Data");
      dos.println("Type="+getType());
      dos.println("IsPublic="+isPublic);
      dos.println("IsProtected="+isProtected);
      dos.println("IsPrivate="+isPrivate);
      dos.println("IsAbstract="+isAbstract);
      dos.println("IsFinal="+isFinal);
      dos.println("IsStatic="+isStatic);
      dos.println("Extends="+extend);
      dos.println("Implements="+implement);
      dos.println("ImportList="+StringUtils.convertToString(importlist));
      dos.println("Variables="+getVariablesAsPlainText().replace("\r\n","\n").replace('\n','\0').replace('\r','\0'));
      dos.println("JavaDoc="+getJavaDoc().replace("\r\n","\n").replace('\n','\0').replace('\r','\0'));
      dos.println("DebugLevel="+debugLevel);
      // Method entries follow the fixed header fields, matching load's final loop.
      for(int i = 0; i<methods.length; i++)
        methods[i].saveTo(dos);
      dos.close();
    	// write backup file
    	backupFile.delete();
    	// On a first save there was no descriptor to rename, so no recovery copy exists and no
    	// backup appears.
    	recoveryFile.renameTo(backupFile);
      changed = false;
    }
    catch(IOException ex)
    {
	    System.err.println(ex);
	    // changed stays set so a later saveChanges or cleanUp tries again.
	    changed = true;
		}
  }

//-----------------------------------------------------------------------------
  public void saveChanges()
  {
  	// Each nested class decides for itself whether to write.
  	if(changed)
  		save();
		for(int i=0; i<classes.length; i++)
			classes[i].saveChanges();
  }

//-----------------------------------------------------------------------------
  protected synchronized boolean saveSource()
  {
  	// Returns false without touching the file when nothing needs writing.
  	if(!needsSaveSource())
  		return false;
  	Jedi.getCompilerFrame().setMessage(Helper.GRS("Class.Message3", getFullName()));
    // The resolver is refilled from scratch for each generated file.
    lineResolver.reset();
  	try
    {
      File f = new File(parent.sourcesDir, name + ".java");
      PrintWriter dos = new PrintWriter(new FileOutputStream(f));
      int linecounter = 0;
      String pname = parent.getName();
      // write header
      linecounter++; dos.println("/*");
      linecounter++; dos.println(" * GENERATED BY JEDI: " + new java.util.Date());
      linecounter++; dos.println(" */");
      linecounter++; dos.println("");
      linecounter++; dos.println("package " + pname + ";");
      // Negative codes tag header lines: -1 for the package line, -2 for each import and -3 for
      // the class header and DEBUG lines written below.
      lineResolver.add(linecounter, LineResolver.CLASS_HEADER, this, -1);
      // insert imports
      for(int i = 0; i < importlist.length; i++)
      {
      	linecounter++; dos.println("import " + importlist[i] + ";");
      	lineResolver.add(linecounter, LineResolver.CLASS_HEADER, this, -2);
      }
			linecounter = saveSource(dos, linecounter, lineResolver, "");
    	dos.flush();
      dos.close();
    }
    catch(IOException ex)
    {
      System.err.println(ex);
    }
    return true;
  }

//-----------------------------------------------------------------------------
  private int saveSource(final PrintWriter dos, int linecounter, final LineResolver resolver, final String tabs) throws IOException
  {
    // Same counting rule as the header: increment, write, then record.
    linecounter++;
    dos.println(tabs + getSignature() + "{");
	  resolver.add(linecounter, LineResolver.CLASS_HEADER, this, -3);
    // insert DEBUG constant
    if(!isInnerClass() && !isInterface())
    {
    	int debugLevel = getDebugLevel();
    	// 0 inherits the package's debug level
    	if(debugLevel==0)
    		debugLevel = getParent().getDebugLevel();
    	switch(debugLevel)
    	{
    		case 1:
			  		// Unlike export, the DEBUG line carries no tabs prefix; it is written only at
			  		// top level, where tabs is empty.
			  		linecounter++;
		      	dos.println("\tprivate static final boolean DEBUG = false;");
			  		resolver.add(linecounter, LineResolver.CLASS_HEADER, this, -3);
    			break;
				case 2:
				case 3:
			  		linecounter++;
		      	dos.println("\tprivate static final boolean DEBUG = true;");
			  		resolver.add(linecounter, LineResolver.CLASS_HEADER, this, -3);
    			break;
    	}
    }
    // insert variables, variableCount
    String var = getVariablesAsPlainText();
    // varline numbers variable lines from 1 within this class, so the resolver can map a generated
    // line back to a line of the variables text.
    int varline = 0;
    while(var!=null)
    {
      String line = null;
      int pos = var.indexOf('\n');
      if(pos!=-1)
      {
      	line = var.substring(0, pos);
      	var = var.substring(pos+1);
			}
      else
      {
        line = var;
        var = null;
			}
    	linecounter++;
      dos.println(tabs + "\t" + line);
	  	varline++;
	  	resolver.add(linecounter, LineResolver.CLASS_VARIABLES, this, varline);
    }
    // insert classes
    for(int i = 0; i<classes.length; i++)
    {
    	// Nested classes write into the same file and add to the same resolver; the blank line
    	// after each is counted so later numbers stay aligned.
    	linecounter = classes[i].saveSource(dos, linecounter, resolver, tabs + "\t");
    	dos.println("");
    	linecounter++;
    }
    // insert methods
    for(int i = 0; i<methods.length; i++)
    	linecounter = methods[i].saveSource(dos, linecounter, resolver, tabs + "\t");
    linecounter++;
    dos.println(tabs + "}");
    return linecounter;
  }

//-----------------------------------------------------------------------------
  public void setAbstract(final boolean flag)
  {
    isAbstract = flag;
    changed = true;
  }

//-----------------------------------------------------------------------------
	public void setDataFrom(final JediClass c)
	{
		// Protected, private and static are copied only into a nested target and cleared for a
		// top-level one.
		boolean innerclass = isInnerClass();
		setPublic(c.isPublic());
		setAbstract(c.isAbstract());
		setFinal(c.isFinal());
		setProtected(innerclass?c.isProtected():false);
		setPrivate(innerclass?c.isPrivate():false);
		setStatic(innerclass?c.isStatic():false); 
		setExtends(c.getExtends());
		setImplements(c.getImplements());
		// Imports are copied only for a top-level target, because inner classes share the
		// top-level list. The copy gets its own array, which RenamePackage changes in place.
		if(!innerclass)
			setImports(c.getImports().clone());
		setJavaDoc(c.getJavaDoc());
		setVariables(c.getVariablesAsPlainText());
		setDebugLevel(c.getDebugLevel());
    // Nested classes and methods of c are added alongside any this class already has; each copy is
    // created under this class with c's simple name and filled recursively.
    for(int i=0; i<c.classes.length; i++)
    {
    	String name=c.classes[i].getName();
    	addInnerClass(name.substring(name.lastIndexOf('.') + 1), c.classes[i].getType()).setDataFrom(c.classes[i]);
    }
    for(int i=0; i<c.methods.length; i++)
    	add(c.methods[i].getName(), c.methods[i].getType()).setDataFrom(c.methods[i]);
	}

//-----------------------------------------------------------------------------
  public  void setDebugLevel(int level)
  {
  	// Setting the same level returns early and leaves all change flags alone.
  	if(this.debugLevel==level)
  		return;
  	// Marks this class and its whole nested subtree changed.
  	markChanged();
		debugLevel = level;
    changed = true;
  }

//-----------------------------------------------------------------------------
  public void setExtends(final String s)
  {
    extend = s;
    changed = true;
  }

//-----------------------------------------------------------------------------
  public void setFinal(final boolean flag)
  {
    isFinal = flag;
    changed = true;
  }

//-----------------------------------------------------------------------------
  public void setImplements(final String s)
  {
    implement = s;
    changed = true;
  }

//-----------------------------------------------------------------------------
  public void setImports(final String[] list)
  {
  	// For a nested class the call climbs to the top-level class, which alone stores the list.
  	if(!isInnerClass())
  	{
			importlist = list;
    	changed = true;
    }
    else
    	getParentClass().setImports(list);
  }

//-----------------------------------------------------------------------------
  public void setJavaDoc(final String s)
  {
    javadoc = s;
    // Remove then insert each fire the listener, which copies the text back, so javadoc ends equal
    // to s; errors are only printed.
    if(javadocDocument!=null)
    {
    	try
    	{
    		javadocDocument.remove(0,javadocDocument.getLength());
    		javadocDocument.insertString(0, s, null);
  		}
    	catch(Throwable t)
    	{
    		System.err.println(t);
			}
    }
    changed = true;
  }

//-----------------------------------------------------------------------------
	public void setLastSelectedMethod(final JediMethod m)
	{
		lastMethod = m;
	}

//-----------------------------------------------------------------------------
  public void setPrivate(final boolean flag)
  {
    isPrivate = flag;
    changed = true;
  }

//-----------------------------------------------------------------------------
  public void setProtected(final boolean flag)
  {
    isProtected = flag;
    changed = true;
  }

//-----------------------------------------------------------------------------
  public void setPublic(final boolean flag)
  {
    isPublic = flag;
    changed = true;
  }

//-----------------------------------------------------------------------------
  public void setStatic(final boolean flag)
  {
    isStatic = flag;
    changed = true;
  }

//-----------------------------------------------------------------------------
  public void setVariables(final String s)
  {
    variables = s;
    // Same sync as setJavaDoc: the listener copies the document back, ending with variables equal
    // to s.
    if(variablesDocument!=null)
    {
    	try
    	{
    		variablesDocument.remove(0,variablesDocument.getLength());
    		variablesDocument.insertString(0, s, null);
  		}
    	catch(Throwable t)
    	{
    		System.err.println(t);
			}
    }
    changed = true;
  }

//-----------------------------------------------------------------------------
  public String toString()
  {
    // E.g. 'a.b.Foo [Class]'; any type other than CLASS shows as [Interface].
    return getFullName() + (isClass() ? " [Class]" : " [Interface]");
  }
}

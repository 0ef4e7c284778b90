package de.melsatix.jedi.ds;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.compiler.JavaDocCompiler;
import de.melsatix.jedi.runtime.JavaRuntime;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * This class holds all informations about the currently opened project.
 */
public class JediProject {
	private static final boolean DEBUG = false;

	public static final int EXPORT_COMPLETE_PACKAGE = 1;

	public static final int EXPORT_SOURCES_ONLY = 2;

	public static final File projectDir = new File(JediPrefs.getHomeDirectory(),
		"projects");

	public static final File packageDir = new File(JediPrefs.getHomeDirectory(),
		"packages");

	public static final File sourcesDir = new File(JediPrefs.getHomeDirectory(),
		"sources");

	public static final File compileDir = new File(JediPrefs.getHomeDirectory(),
		"classes");

	public static final File backupDir = new File(JediPrefs.getHomeDirectory(),
		"backup");

	static {
		projectDir.mkdirs();
		packageDir.mkdirs();
		sourcesDir.mkdirs();
		backupDir.mkdirs();

		if (packageDir.list().length == 0) {
			try {
				PrintWriter out = new PrintWriter(new FileWriter(packageDir
					+ File.separator + ".version"));
				out.println("3");
				out.close();
			} catch (IOException ex) {
				JReqTools.showException(new JFrame(), ex);
			}
		}

		String version = "1";

		try {
			BufferedReader reader = new BufferedReader(new FileReader(packageDir
				+ File.separator + ".version"));
			version = reader.readLine();
			reader.close();
		} catch (IOException ex) {
		}

		if (version.equals("1")) {
			JReqTools.showError(new JFrame(),
				Helper.GRS("Package.WrongVersionError1"));

			System.exit(0);
		} else if (version.equals("20000")) {
			JReqTools.showError(new JFrame(),
				Helper.GRS("Package.WrongVersionError2"));

			System.exit(0);
		}
	}

	boolean stopCompilation = false;

	JediProjectLoader projectLoader = null;

	String name = null;

	JediPackage[] packages = new JediPackage[0];

	Properties properties = new Properties();

	public JediProject(String name) {
		this(name, null);
	}

	public JediProject(String name, MessageReceiver receiver) {
		this.name = name;

		this.loadProperties();

		if (receiver != null) {
			receiver.setCurrentText(Helper.GRS("Project.Message1"));
		}

		if (receiver != null) {
			receiver.setCurrent(0);
		}

		if (receiver != null) {
			receiver.setMaximum(Integer.parseInt(properties.getProperty(
				"noOfClasses", "10")));
		}

		String[] packageNames = StringUtils.parseArrayFromString(properties
			.getProperty("packages", ""));

		for (int i = 0; i < packageNames.length; i++) {
			if (receiver != null) {
				receiver.setCurrentText(Helper.GRS("Project.Message2",
					packageNames[i]));
			}

			this.add(packageNames[i], receiver);
		}
	}

	public JediPackage add(String name) {
		return this.add(name, null);
	}

	JediPackage add(String name, MessageReceiver receiver) {
		JediPackage tmp = this.get(name);

		if (tmp == null) {
			tmp = new JediPackage(name, receiver);

			JediPackage[] tmpPackages = new JediPackage[packages.length + 1];
			System.arraycopy(packages, 0, tmpPackages, 0, packages.length);
			tmpPackages[packages.length] = tmp;

			Arrays.sort(tmpPackages);
			packages = tmpPackages;
		}

		return tmp;
	}

	/**
	 * Retrieves the number of classes this project contains.
	 * 
	 * @return the number of classes this project contains counted from package
	 *         objects.
	 */
	public int countClasses() {
		int counter = 0;

		for (int i = 0; i < packages.length; i++) {
			counter += packages[i].classes.length;
		}

		return counter;
	}

	private void createBinaryFiles(File binDir) {
		JavaRuntime runtime = Jedi.getRuntime();
		JediMethod[] methods = getMainMethods();

		for (int i = 0; i < methods.length; i++) {
			try {
				String classNameWithArgs = methods[i].getFullName();

				String className = classNameWithArgs.substring(0,
					classNameWithArgs.length() - 5);

				String shortClassName = className.substring(className
					.lastIndexOf('.') + 1);

				PrintWriter out = new PrintWriter(new FileOutputStream(new File(
					binDir, shortClassName)));

				out.println("#!/bin/csh");

				out.println();

				out.println("set PROGDIR = "
					+ new File(binDir.getParent()).getAbsolutePath());

				out.println("set NAME = " + getName());

				out.println("set CPATH = $PROGDIR/lib/$NAME.jar" + File.pathSeparator
					+ runtime.getClasspath());

				out.println("set ARGS = \"" + runtime.getArguments() + "\"");

				out.println("set VMOPTS = \"" + runtime.getOptions() + "\"");

				out.println();

				out.println(runtime.getBinary() + " -classpath $CPATH $VMOPTS "
					+ className + " $ARGS $*");

				out.flush();
				out.close();
			} catch (Throwable thr) {
				System.err.println(thr);
			}
		}
	}

	private void createLicense(File projectDir) {
		String license = properties.getProperty("license", "0");

		if (license.equals("0")) {
			return;
		}

		if (!FileUtils.copyFile(new File(JediPrefs.getDataDirectory(), "L" + license),
			new File(projectDir, "LICENSE.html"))) {
			System.err.println(Helper.GRS("ProjectManager.License.CopyError"));
		}
	}

	private void createMakefile(File srcDir) {
		JavaCompiler compiler = Jedi.getCompiler();
		JavaDocCompiler docCompiler = Jedi.getJavaDocCompiler();
		String[] classes = getAllClassNames();
		File manifestFile = new File(srcDir, "MANIFEST.MF");

		try {
			PrintWriter out = new PrintWriter(new FileOutputStream(new File(srcDir,
				"Makefile")));

			out.println("JAVAC = " + compiler.getBinary());

			out.println("JAVAC_ARGS = -d ../classes " + compiler.getArguments());

			out.println("JAVADOC = " + docCompiler.getBinary());

			out.println("JAVADOC_ARGS = -d ../doc/api "
				+ docCompiler.getArguments());

			out.println("NAME = " + getName());

			out.println("CPATH = -classpath " + compiler.getClasspath());

			out.println();

			out.println("CLASSFILES = \\");

			for (int i = 0; i < classes.length; i++) {
				String line = "	../classes/" + classes[i].replace('.', '/')
					+ ".class";

				if (i < classes.length - 1) {
					line += " \\";
				}

				out.println(line);
			}

			out.println();

			out.println("all: $(CLASSFILES) ../lib/$(NAME).jar attributes");

			out.println();

			for (int i = 0; i < classes.length; i++) {
				out.println(
					"../classes/" + classes[i].replace('.', '/') + ".class: "
						+ classes[i].replace('.', '/') + ".java");

				out.println("	$(JAVAC) $(CPATH)" + File.pathSeparator+"../classes"
					+ File.pathSeparator + ". $(JAVAC_ARGS) "
					+ classes[i].replace('.', '/') + ".java");

				out.println("");
			}

			out.println("../lib/$(NAME).jar: $(CLASSFILES)");

			if (manifestFile.exists()) {
				out.println("	cd ../classes; jar c0mf ../src/MANIFEST.MF ../lib/$(NAME).jar *");
			} else {
				out.println(
					"	cd ../classes; jar c0f ../lib/$(NAME).jar *");
			}

			out.println();

			out.println("attributes:");

			out.println("	chmod -R 755 ../bin ../. ../lib ../doc ../bin/* ../lib/*");

			out.println("	chmod -R 700 ../classes ../src");

			out.println();

			out.println("doc:");

			out.print("	$(JAVADOC) $(CPATH):. $(JAVADOC_ARGS)");

			for (int i = 0; i < packages.length; i++) {
				out.print(" " + packages[i].getName());
			}

			out.println("\n	find ../doc -type d -exec chmod 755 {} \\;");

			out.println("	find ../doc -type f -exec chmod 644 {} \\;");

			out.println();

			out.println("clean:");

			out.println("	-find ../classes -name \\*.class -exec rm -f {} \\;");

			out.println("	-rm ../lib/$(NAME).jar");

			out.println();

			out.flush();
			out.close();
		} catch (Throwable thr) {
			JReqTools.showException(Jedi.getEditor(), thr);
		}
	}

	public boolean delete(JediPackage jp) {
		int index = 0;

		for (index = 0; index < packages.length; index++) {
			if (packages[index] == jp) {
				break;
			}
		}

		if (index == packages.length) {
			return false;
		}

		JediPackage[] newPackages = new JediPackage[packages.length - 1];
		System.arraycopy(packages, 0, newPackages, 0, index);

		System.arraycopy(packages, index + 1, newPackages, index, packages.length
			- index - 1);

		packages = newPackages;

		return jp.delete();
	}

	/**
	 * Deletes the project file with the given name from the project directory.
	 * 
	 * @return true, if successful, false, if deletion failed for any reason.
	 */
	public static boolean delete(String project) {
		File file = new File(projectDir, project);

		if (!file.exists()) {
			return false;
		}

		return file.delete();
	}

	public void deleteAllCompiledClasses() {
		String[] files = sourcesDir.list();

		for (int i = 0; files != null && i < files.length; i++) {
			File file = new File(sourcesDir, files[i]);

			if (!FileUtils.deleteDirectory(file)) {
				JReqTools.showError(Jedi.getEditor(),
					Helper.GRS("Project.Error1", file.getAbsolutePath()));
			}
		}

		files = compileDir.list();

		for (int i = 0; files != null && i < files.length; i++) {
			File file = new File(compileDir, files[i]);

			if (!FileUtils.deleteDirectory(file)) {
				JReqTools.showError(Jedi.getEditor(),
					Helper.GRS("Project.Error1", file.getAbsolutePath()));
			}
		}

		for (int i = 0; i < packages.length; i++) {
			packages[i].markChanged();
		}
	}

	/**
	 * Exports the current project to the given directory depending on whether the
	 * given value <code>type</code> is set to
	 * <code>JediProject.EXPORT_COMPLETE_PACKAGE</code> or
	 * <code>JediProject.EXPORT_SOURCES_ONLY</code>.
	 * If the value is set to the first constant, all files required for complete
	 * distribution are exported. If <code>type</code> is set to the second
	 * constant, only the package sources are exported into the given directory.
	 */
	public boolean export(File to, int type, JediProjectSaver dialog) {
		File srcDir = null;
		File classesDir = null;

		if (type == EXPORT_COMPLETE_PACKAGE) {
			to = new File(to, this.getName());
			to.mkdirs();

			File binDir = new File(to, "bin");
			binDir.mkdirs();

			if (dialog.getCreateStartScripts()) {
				createBinaryFiles(binDir);
			}

			classesDir = new File(to, "classes");
			classesDir.mkdirs();

			File docDir = new File(to, "doc");
			docDir.mkdirs();

			createLicense(docDir);

			(new File(docDir, "api")).mkdirs();
			(new File(to, "lib")).mkdirs();
			srcDir = new File(to, "src");
			srcDir.mkdirs();

			if (dialog.getCreateManifest()) {
				FileUtils.writeToFile(new File(srcDir, "MANIFEST.MF"),
					getProperty("Manifest", ""));
			}

			if (dialog.getCreateMakefile()) {
				createMakefile(srcDir);
			}
		}

		boolean success = true;

		for (int i = 0; i < packages.length; i++) {
			if (type == EXPORT_COMPLETE_PACKAGE) {
				packages[i].saveResourceBundles(classesDir);
				packages[i].saveIcons(classesDir);
			}

			if (!packages[i].export(type == EXPORT_SOURCES_ONLY ? to : srcDir, dialog)) {
				success = false;
			}
		}

		return success;
	}

	public JediPackage get(String name) {
		for (int i = 0; i < packages.length; i++) {
			if (packages[i].getName().equals(name)) {
				return packages[i];
			}
		}

		return null;
	}

	/**
	 * Returns all the non-inner classes defined in this project. It first
	 * returnes the name of all classes that have a main-method, besides sorting
	 * for alphabet.
	 * 
	 * @return all class names in this project containing the package name.
	 */
	public String[] getAllClassNames() {
		TreeSet classes = new TreeSet(new Comparator() {
			public int compare(Object o1, Object o2) {
				JediClass jc1 = (JediClass) o1;
				JediClass jc2 = (JediClass) o2;

				boolean c1Flag = jc1.hasMain();
				boolean c2Flag = jc2.hasMain();

				if (c1Flag && !c2Flag) {
					return -1;
				}

				if (c2Flag && !c1Flag) {
					return 1;
				}

				return jc1.getFullName().compareTo(jc2.getFullName());
			}
		});

		JediPackage[] packages = this.getPackages();

		for (int i = 0; i < packages.length; i++) {
			Vector allClasses = packages[i].getClasses();

			for (int c = 0; c < allClasses.size(); c++) {
				JediClass clazz = (JediClass) allClasses.elementAt(c);

				if (clazz.isInnerClass()) {
					continue;
				}

				classes.add(clazz);
			}
		}

		String[] classNames = new String[classes.size()];
		int index = 0;

		for (Iterator it = classes.iterator(); it.hasNext();) {
			classNames[index++] = ((JediClass) it.next()).getFullName();
		}

		return classNames;
	}

	public File getCompileDirectory() {
		return compileDir;
	}

	public String[] getExtendsList() {
		return StringUtils.parseArrayFromString(properties.getProperty(
			"extendsList", ""));
	}

	public String[] getImplementsList() {
		return StringUtils.parseArrayFromString(properties.getProperty(
			"implementsList", ""));
	}

	String getLicensePrefix() {
		String license = properties.getProperty("license", "0");

		if (license.equals("0")) {
			return "";
		}

		try {
			license = FileUtils.readStringFromFile(new File(
				JediPrefs.getDataDirectory(), "L" + license + "_pre"));
		} catch (IOException ex) {
			JReqTools.showException(Jedi.getEditor(), ex);
		}

		if (license == null) {
			JReqTools.showError(Jedi.getEditor(),
				Helper.GRS("ProjectManager.License.ReadError"));

			return "";
		}

		return license;
	}

	/**
	 * Returns all main methods in this project.
	 * 
	 * @return all public static void main methods with a single parameter in the
	 *         current project.
	 */
	public JediMethod[] getMainMethods() {
		TreeSet methods = new TreeSet();

		for (int i = 0; i < packages.length; i++) {
			for (int c = 0; c < packages[i].classes.length; c++) {
				for (int m = 0; m < packages[i].classes[c].methods.length; m++) {
					JediMethod method = packages[i].classes[c].methods[m];

					if (!method.getName().equals("main")) {
						continue;
					}

					if (!method.isPublic()) {
						continue;
					}

					if (!method.isStatic()) {
						continue;
					}

					if (!method.getResultType().equals("void")) {
						continue;
					}

					if (method.getParameters().length != 1) {
						continue;
					}

					methods.add(method);
				}
			}
		}

		return (JediMethod[]) methods.toArray(new JediMethod[0]);
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Gets all packages installed in the default package directory.
	 * 
	 * @return all packages installed in the default package directory.
	 */
	public static String[] getPackageList() {
		String[] packages = packageDir.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return !name.startsWith(".");
			}
		});

		Arrays.sort(packages);

		return packages;
	}

	/**
	 * Gets all package names this proect currently holds in memory.
	 * 
	 * @return All packages currently in memory.
	 */
	public String[] getPackageNames() {
		String[] packageNames = new String[packages.length];

		for (int i = 0; i < packages.length; i++) {
			packageNames[i] = packages[i].getName();
		}

		Arrays.sort(packageNames);

		return packageNames;
	}

	public JediPackage[] getPackages() {
		return this.packages;
	}

	/**
	 * Gets all projects installed in the default project directory.
	 * 
	 * @return all projects installed in the default project directory.
	 */
	public static String[] getProjectList() {
		String[] projects = projectDir.list(new FilenameFilter() {
			public boolean accept(File path, String name) {
				if (name.startsWith(".")) {
					return false;
				} else if ((new File(path, name)).isDirectory()) {
					return false;
				}

				return true;
			}
		});

		Arrays.sort(projects);

		return projects;
	}

	public Properties getProperties() {
		return this.properties;
	}

	public String getProperty(String key) {
		return this.properties.getProperty(key);
	}

	public String getProperty(String key, String defaultString) {
		return this.properties.getProperty(key, defaultString);
	}

	public boolean isChanged() {
		for (int i = 0; i < packages.length; i++) {
			if (packages[i].isChanged()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Loads this project's properties from its project file. If no such file
	 * exists, the creation and modification dates are set to now.
	 */
	public void loadProperties() {
		try {
			FileInputStream in = new FileInputStream(new File(projectDir,
				this.getName()));
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (FileNotFoundException ex) {
			Date temp = new Date();

			properties.put("creationDate", temp.toString());
			properties.put("lastModified", temp.toString());
		} catch (IOException ex) {
			System.err.println(ex);
		}
	}

	public void putProperty(String key, String value) {
		this.properties.put(key, value);
	}

	/**
	 * Reads a single project line, skipping comment lines, and checks whether the
	 * impending tag is the right one. If not, the program exits. Otherwise, the
	 * rest of the line is returned as a string. This can either be a simple
	 * String or a more complex structure which is then to be parsed by the
	 * caller.
	 */
	static String readLine(BufferedReader reader, String tag) {
		try {
			String line = null;

			do {
				line = reader.readLine();
			} while (line.startsWith("#"));

			StringTokenizer tmp = new StringTokenizer(line, "=");
			String tagName = tmp.nextToken();

			if (!tagName.equals(tag)) {
				System.err.println("Wrong tag (internal error). Expected '"
					+ tag + "', but found '" + tagName + "'");

				System.exit(5);
			}

			return line.substring(tagName.length() + 1);
		} catch (Exception ex) {
			JReqTools.showException(Jedi.getEditor(), ex);
		}

		return null;
	}

	public void remove(String name) {
		JediPackage jp = this.get(name);

		if (jp == null) {
			return;
		}

		int index = 0;

		for (index = 0; index < packages.length; index++) {
			if (packages[index] == jp) {
				break;
			}
		}

		JediPackage[] newPackages = new JediPackage[packages.length - 1];
		System.arraycopy(packages, 0, newPackages, 0, index);
		System.arraycopy(packages, index + 1, newPackages, index, packages.length
			- index - 1);

		packages = newPackages;

		jp.cleanUp();
	}

	public void saveChanges() {
		this.saveProperties();

		for (int i = 0; i < this.packages.length; i++) {
			this.packages[i].saveChanges();
		}
	}

	public void saveProperties() {
		properties.put("packages", StringUtils.convertToString(this.getPackageNames()));
		properties.put("noOfClasses", "" + this.countClasses());
		properties.put("lastModified", (new Date()).toString());

		try {
			FileOutputStream out = new FileOutputStream(new File(projectDir,
				this.getName()));
			try {
				properties.store(out,
					"Automatically written, please do not edit manually !!!");
			} finally {
				out.close();
			}
		} catch (Exception ex) {
			System.err.println(this.getClass().getName() + ".saveProperties(): "
				+ ex);
		}
	}

	public void setExtendsList(String[] extendsList) {
		properties.put("extendsList", StringUtils.convertToString(extendsList));
	}

	public void setImplementsList(String[] implementsList) {
		properties.put("implementsList", StringUtils.convertToString(implementsList));
	}

	public String toString() {
		return this.name;
	}
}

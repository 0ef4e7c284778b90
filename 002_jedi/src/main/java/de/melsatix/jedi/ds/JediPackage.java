package de.melsatix.jedi.ds;

import de.melsatix.jedi.frames.PackagePropertiesFrame;
import de.melsatix.swing.text.UndoableDocument;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JediPackage implements
		DocumentListener,
		Comparable,
		JediJavaObject
{

	private static final boolean DEBUG = false;

	protected final static String PROPERTIESFILENAME = "Package-Properties";

	public final static String DEFAULT_PACKAGE_NAME = "_default_";

	protected File sourcesDir;

	protected File classDir;

	String name = "";

	boolean changed = false;

	boolean saveResource = true;

	boolean saveIcons = true;

	private boolean writeFailed = false;

	boolean loaded = false;

	JediClass[] classes = new JediClass[0];

	JediClass lastClass = null;

	Properties properties = null;

	UndoableDocument[] resourceDocument = new UndoableDocument[JediPackage.getSupportedLocales().length];

	private final static String[] locales =
	{
		"default",
		"de",
		"en",
		"es",
		"fr",
		"it",
		"ja",
		"nl",
		"no",
		"pt",
		"ar_EG",
		"be_BY",
		"bg_BG",
		"ca_ES",
		"cs_CZ",
		"da_DK",
		"de_AT",
		"de_AT_EURO",
		"de_CH",
		"de_DE",
		"de_DE_EURO",
		"de_LU",
		"de_LU_EURO",
		"el_GR",
		"en_AU",
		"en_CA",
		"en_GB",
		"en_IE",
		"en_IE_EURO",
		"en_NZ",
		"en_US",
		"en_ZA",
		"es_AR",
		"es_BO",
		"es_CL",
		"es_CO",
		"es_CR",
		"es_DO",
		"es_EC",
		"es_ES",
		"es_ES_EURO",
		"es_GT",
		"es_HN",
		"es_MX",
		"es_NI",
		"es_PA",
		"es_PE",
		"es_PR",
		"es_PY",
		"es_SV",
		"es_UY",
		"es_VE",
		"et_EE",
		"fi_FI",
		"fi_FI_EURO",
		"fr_BE",
		"fr_BE_EURO",
		"fr_CA",
		"fr_CH",
		"fr_FR",
		"fr_FR_EURO",
		"fr_LU",
		"fr_LU_EURO",
		"hr_HR",
		"hu_HU",
		"is_IS",
		"it_CH",
		"it_IT",
		"it_IT_EURO",
		"iw_IL",
		"ja_JP",
		"ko_KR",
		"lt_LT",
		"lv_LV",
		"mk_MK",
		"nl_BE",
		"nl_BE_EURO",
		"nl_NL",
		"nl_NL_EURO",
		"no_NO_B",
		"no_NO_NY",
		"pl_PL",
		"pt_BR",
		"pt_PT",
		"pt_PT_EURO",
		"ro_RO",
		"ru_RU",
		"sh_YU",
		"sk_SK",
		"sl_SI",
		"sq_AL",
		"sr_YU",
		"sv_SE",
		"th_TH",
		"tr_TR",
		"uk_UA",
		"zh_CN",
		"zh_TW"
	};

	private PackagePropertiesFrame propertiesFrame = null;

	public JediPackage (String name)
	{
		this (name, null);
	}

	public JediPackage (String name, MessageReceiver mr)
	{
		super ();

		// Create directories

		classDir = new File (JediProject.packageDir, name);
		classDir.mkdirs ();

		sourcesDir = new File (JediProject.sourcesDir, name.replace ('.', File.separatorChar));

		sourcesDir.mkdirs ();

		this.name = name;
		changed = false;
		loadProperties ();

		load (mr);
	}

	public JediClass add (String name, int type)
	{
		JediClass jediClass = get (name);
		if (jediClass != null)
		{
			return jediClass;
		}

		jediClass = new JediClass (this, name, type);

		JediClass[] tempClasses = new JediClass[classes.length + 1];

		System.arraycopy (classes, 0, tempClasses, 0, classes.length);

		tempClasses[classes.length] = jediClass;

		Arrays.sort (tempClasses);

		classes = tempClasses;
		changed = true;
		return jediClass;
	}

	public void changedUpdate (DocumentEvent e)
	{
		changed = true;
		saveResource = true;
	}

	public void cleanUp ()
	{
		if (changed)
		{
			saveProperties ();
		}
		if (propertiesFrame != null)
		{
			propertiesFrame.setVisible (false);
		}
		for (int idx = 0; idx < classes.length; idx++)
		{
			classes[idx].cleanUp ();
		}
	}

	public int compareTo (Object p2)
	{
		JediPackage p = (JediPackage) p2;
		return name.compareTo (p.name);
	}

	boolean delete ()
	{
		cleanUp ();
		return FileUtils.deleteDirectory (classDir);
	}

	public boolean delete (JediClass jediClass)
	{
		int idx = 0;
		for (idx = 0; idx < classes.length; idx++)
		{
			if (classes[idx] == jediClass)
			{
				break;
			}
		}
		if (idx == classes.length)
		{
			return false;
		}
		JediClass[] newClasses = new JediClass[classes.length - 1];
		System.arraycopy (classes, 0, newClasses, 0, idx);
		System.arraycopy (classes, idx + 1, newClasses, idx, classes.length - idx - 1);
		classes = newClasses;
		changed = true;

		if (lastClass == jediClass)
		{
			lastClass = null;
		}

		return jediClass.delete ();
	}

	synchronized boolean export (File exportTo, JediProjectSaver jps)
	{
		File dir = new File (exportTo, this.getName ().replace ('.', File.separatorChar));
		dir.mkdirs ();

		boolean returnValue = true;

		if (jps != null)
		{
			jps.currentText = Helper.GRS ("Package.Message2");
		}

		// Save resource bundles

		writeFailed = false;
		saveResourceBundles (exportTo);

		if (jps != null)
		{
			jps.currentText = Helper.GRS ("Package.Message.SavingJavaDoc");
		}
		saveJavaDoc (exportTo);

		if (jps != null)
		{
			jps.currentText = Helper.GRS ("Package.Message6");
		}

		saveIcons (exportTo);

		if (writeFailed)
		{
			returnValue = false;
		}

		for (int idx = 0; idx < classes.length; idx++)
		{
			if (jps != null)
			{
				jps.currentText = Helper.GRS ("Package.Message3", classes[idx].getName ());
				jps.current++;
			}
			if (!classes[idx].export (dir))
			{
				returnValue = false;
			}
		}
		return returnValue;
	}

	public JediClass get (String className)
	{
		for (int idx = 0; idx < classes.length; idx++)
		{
			if (classes[idx].getName ().equals (className))
			{
				return classes[idx];
			}
		}
		return null;
	}

	/**
	 *	Returns a list of JAVA-classes
	 */
	public String[] getClassList ()
	{
		String[] classNames = this.classDir.list (
			new FilenameFilter ()
			{
				public boolean accept (File dir, String name)
				{
					if (name.startsWith ("C.") && name.substring ("C.".length ()).indexOf ('.') == -1)
					{
						return true;
					}
					return false;
				}
			});
		if (classNames == null)
		{
			return new String[0];
		}

		int length = classNames.length;

		String[] names = new String[length];

		for (int idx = 0; idx < length; idx++)
		{
			names[idx] = classNames[idx].substring (2, classNames[idx].length ());
		}
		Arrays.sort (names);
		return names;
	}

	/**
	 *	Returns a list of JAVA-classes including inner classes
	 */
	public synchronized Vector getClasses ()
	{
		String[] classListTemp = this.getClassList ();
		String[] interfaceListTemp = this.getInterfaceList ();
		String[] allList = new String[classListTemp.length + interfaceListTemp.length];
		System.arraycopy (classListTemp, 0, allList, 0, classListTemp.length);
		System.arraycopy (interfaceListTemp, 0, allList, classListTemp.length, interfaceListTemp.length);
		Arrays.sort (allList);
		Vector v = new Vector (allList.length, 10);
		for (int idx = 0; idx < allList.length; idx++)
		{
			JediClass jc = get (allList[idx]);
			v.addElement (jc);
			jc.addInnerClasses (v);
		}
		return v;
	}

	public int getDebugLevel ()
	{
		return Integer.parseInt (properties.getProperty ("debugLevel", "0"));
	}

	public String getFullName ()
	{
		return name;
	}

	public String[] getIcons ()
	{
		String iconsList = properties.getProperty ("icons", "");
		return StringUtils.parseArrayFromString (iconsList);
	}

	/**
	 *	Returns a list of interfaces
	 */
	public String[] getInterfaceList ()
	{
		String[] classNamesTemp = this.classDir.list (
			new FilenameFilter ()
			{
				public boolean accept (File dir, String name)
				{
					if (name.startsWith ("I.") && (name.substring ("C.".length ()).indexOf ('.') == -1))
					{
						return true;
					}
					return false;
				}
			});
		if (classNamesTemp == null)
		{
			return new String[0];
		}

		final int length = classNamesTemp.length;
		final String[] classNames = new String[length];

		for (int idx = 0; idx < length; idx++)
		{
			classNames[idx] = classNamesTemp[idx].substring (2, classNamesTemp[idx].length ());
		}

		Arrays.sort (classNames);

		return classNames;
	}

	public String getJavaDoc ()
	{
		return properties.getProperty ("JavaDoc", "");
	}

	public JediClass getLastSelectedClass ()
	{
		if (lastClass != null)
		{
			return lastClass;
		}
		if (classes.length == 0)
		{
			return null;
		}
		return classes[0];
	}

	public String getName ()
	{
		return name;
	}

	public PackagePropertiesFrame getPropertiesFrame ()
	{
		if (propertiesFrame == null)
		{
			propertiesFrame = new PackagePropertiesFrame (this);
		}
		return propertiesFrame;
	}

	/**
	 *	Returns a Resource document
	 */
	public UndoableDocument getResource (int index)
	{
		if (resourceDocument[index] == null)
		{
			resourceDocument[index] = new UndoableDocument ();
			resourceDocument[index].setText (properties.getProperty ("Resource_" + getSupportedLocales () [index], ""));
			resourceDocument[index].addDocumentListener (this);
		}
		return resourceDocument[index];
	}

	public String getResourceAsPlainText (int index)
	{
		if (resourceDocument[index] == null)
		{
			return properties.getProperty ("Resource_" + getSupportedLocales () [index], "");
		}
		else
		{
			return resourceDocument[index].getText ();
		}
	}

	public static String getResourceDescription (int index)
	{
		try
		{
			if (index == 0)
			{
				return Helper.GRS ("DefaultLocale");
			}
			StringTokenizer st = new StringTokenizer (JediPackage.locales[index], "_");
			String language = st.nextToken ();
			String country = (st.hasMoreElements () ? st.nextToken () : "");
			String variant = (st.hasMoreElements () ? st.nextToken () : "");
			Locale l = new Locale (language, country, variant);
			return l.getDisplayName ();
		}
		catch (Exception e)
		{
			return "Exception ocurred";
		}
	}

	public String getResourceName ()
	{
		String shortName = getName ();
		if (shortName.indexOf (".") > 0)
		{
			shortName = shortName.substring (shortName.lastIndexOf (".") + 1);
		}
		return getName () + ".resources." + shortName;
	}

	public static String[] getSupportedLocales ()
	{
		return JediPackage.locales;
	}

	public static String[] getSupportedLocalesAsDisplayNames ()
	{
		final String[] localeNames = new String[JediPackage.locales.length];
		localeNames[0] = Helper.GRS ("DefaultLocale");
		for (int idx = 1; idx < JediPackage.locales.length; idx++)
		{
			localeNames[idx] = getResourceDescription (idx) + " [" + JediPackage.locales[idx] + "]";
		}
		return localeNames;
	}

	public void insertUpdate (DocumentEvent e)
	{
		changed = true;
		saveResource = true;
	}

	public boolean isChanged ()
	{
		if (changed)
		{
			return true;
		}

		if (saveIcons)
		{
			return true;
		}

		for (int idx = 0; idx < classes.length; idx++)
		{
			if (classes[idx].isChanged ())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 *	Check if the parameter is a valid identifier
	 */
	public static boolean isIdentifier (String name)
	{
		int length = name.length ();
		if (length == 0)
		{
			return false;
		}

		// first char must be a letter

		if (!Character.isUnicodeIdentifierStart (name.charAt (0)))
		{
			return false;
		}

		// rest must be in 'identifier part'

		for (int idx = 1; idx < length; idx++)
		{
			if (!Character.isUnicodeIdentifierPart (name.charAt (idx)))
			{
				return false;
			}
		}
		return true;
	}

	void load (MessageReceiver mr)
	{
		String[] classesList = getClassList ();
		String[] interfacesList = getInterfaceList ();

		// First load all classes

		for (int idx = 0; idx < classesList.length; idx++)
		{
			if (mr != null)
			{
				mr.setCurrent (mr.getCurrent () + 1);
				mr.setCurrentText (Helper.GRS ("Package.Message4", this.getName () + "." + classesList[idx]));
			}
			this.add (classesList[idx], 1);
		}

		// Then all interfaces

		for (int idx = 0; idx < interfacesList.length; idx++)
		{
			if (mr != null)
			{
				mr.setCurrent (mr.getCurrent () + 1);
				mr.setCurrentText (Helper.GRS ("Package.Message5", interfacesList[idx]));
			}
			this.add (interfacesList[idx], 2);
		}
	}

	private void loadProperties ()
	{
		if (changed)
		{
			System.err.println (getClass ().getName () + ".loadProperties(): internal error");
		}
		properties = new Properties ();
		try
		{
			FileInputStream fis = new FileInputStream (new File (classDir, PROPERTIESFILENAME));
			try
			{
				properties.load (fis);
			}
			finally
			{
				fis.close ();
			}
		}
		catch (FileNotFoundException e)
		{
			// Ignore
		}
		catch (Throwable t)
		{
			System.err.println (t);
		}
	}

	public void markChanged ()
	{
		changed = true;
		saveResource = true;
		saveIcons = true;
		for (int idx = 0; idx < classes.length; idx++)
		{
			classes[idx].markChanged ();
		}
	}

	public void removeUpdate (DocumentEvent e)
	{
		changed = true;
		saveResource = true;
	}

	public void saveChanges ()
	{
		if (changed)
		{
			saveProperties ();
		}
		for (int idx = 0; idx < classes.length; idx++)
		{
			classes[idx].saveChanges ();
		}
	}

	void saveIcons (File exportTo)
	{
		String[] iconList = getIcons ();
		if (iconList == null || iconList.length == 0)
		{
			return;
		}

		String shortName = getName ();
		if (shortName.indexOf (".") > 0)
		{
			shortName = shortName.substring (shortName.lastIndexOf (".") + 1);
		}

		File dir = new File (exportTo, getName ().replace ('.', File.separatorChar) + File.separator + "icons");
		dir.mkdirs ();

		// Remove old icons

		String[] files = dir.list ();
		if (files != null)
		{
			for (int idx = 0; idx < files.length; idx++)
			{
				boolean found = false;
				for (int idx2 = 0; idx2 < iconList.length; idx2++)
				{
					File iconFile = new File (iconList[idx2]);
					if (iconFile.getName ().equals (files[idx]))
					{
						found = true;
						break;
					}
				}
				if (!found)
				{
					// delete file

					File f2 = new File (dir, files[idx]);
					f2.delete ();
				}
			}
		}

		// Copy icons

		for (int idx = 0; idx < iconList.length; idx++)
		{
			File iconFile = new File (iconList[idx]);
			File targetIcon = new File (dir, iconFile.getName ());

			if (!targetIcon.exists () || iconFile.length () != targetIcon.length ())
			{
				// Copy bytes

				try
				{
					FileInputStream fis = new FileInputStream (iconFile);
					FileOutputStream fos = new FileOutputStream (targetIcon);

					int b = -1;
					while ((b = fis.read ()) != -1)
					{
						fos.write (b);
					}

					fos.close ();
					fis.close ();
				}
				catch (Exception e)
				{
					System.err.println (e);
					writeFailed = true;
				}
			}
		}
	}

	void saveJavaDoc (File exportTo)
	{
		String javaDoc = getJavaDoc ();
		if (javaDoc.length () == 0)
		{
			return;
		}

		File dir = new File (exportTo, this.getName ().replace ('.', File.separatorChar));
		dir.mkdirs ();

		try
		{
			PrintWriter pw = new PrintWriter (new FileWriter (new File (dir, "package.html")));
			pw.println ("<html>");
			pw.println ("<head>");
			pw.println ("<title>");
			pw.println (getName ());
			pw.println ("</title>");
			pw.println ("</head>");
			pw.println ("<body>");
			pw.println (javaDoc);
			pw.println ("</body>");
			pw.println ("</html>");
			pw.close ();
		}
		catch (Exception e)
		{
			System.err.println (e);
		}
	}

	private void saveProperties ()
	{
		if (!changed)
		{
			return;
		}

		for (int idx = 0; idx < resourceDocument.length; idx++)
		{
			if (resourceDocument[idx] == null)
			{
				continue;
			}
			properties.put ("Resource_" + getSupportedLocales () [idx], resourceDocument[idx].getText ());
		}

		properties.put ("noOfClasses", Integer.toString (classes.length));

		try
		{
			FileOutputStream fos = new FileOutputStream (new File (classDir, PROPERTIESFILENAME));
			try
			{
				properties.store (
					fos,
					"Automatically written, please do not edit manually !!!");
			}
			finally
			{
				fos.close ();
			}
			changed = false;
		}
		catch (IOException e)
		{
			System.err.println (e);
			return;
		}
		changed = false;
	}

	void saveResourceBundles (File exportTo)
	{
		String shortName = getName ();
		if (shortName.indexOf (".") > 0)
		{
			shortName = shortName.substring (shortName.lastIndexOf (".") + 1);
		}

		File dir = new File (exportTo, this.getName ().replace ('.', File.separatorChar) + File.separator + "resources");
		dir.mkdirs ();
		for (int idx = 0; idx < resourceDocument.length; idx++)
		{
			String content = this.getResourceAsPlainText (idx);
			if (content.length () == 0)
			{
				continue;
			}
			String locale = (idx == 0 ? "" : "_" + JediPackage.locales[idx]);

			try
			{
				BufferedWriter bw = new BufferedWriter (
					new FileWriter (dir.toString () + File.separator + shortName + locale + ".properties"));
				bw.write (content, 0, content.length ());
				bw.close ();
			}
			catch (Exception e)
			{
				System.err.println (e);
				writeFailed = true;
			}
		}
	}

	/**
	 *	Save source files
	 */
	public void saveSource ()
	{
		sourcesDir.mkdirs ();

		if (saveResource)
		{
			writeFailed = false;
			saveResourceBundles (JediProject.compileDir);
			saveResource = writeFailed;
		}

		if (saveIcons)
		{
			saveIcons (JediProject.compileDir);
			saveIcons = false;
		}

		for (int idx = 0; idx < classes.length; idx++)
		{
			classes[idx].saveSource ();
		}
	}

	public void setDataFrom (JediPackage jediPackage)
	{
		setDebugLevel (jediPackage.getDebugLevel ());
		setIcons (jediPackage.getIcons ());

		for (int idx = 0; idx < JediPackage.locales.length; idx++)
		{
			this.setResource (idx, jediPackage.getResourceAsPlainText (idx));
		}

		// Import all classes

		for (int idx = 0; idx < jediPackage.classes.length; idx++)
		{
			this.add (jediPackage.classes[idx].getName (), jediPackage.classes[idx].getType ())
				.setDataFrom (jediPackage.classes[idx]);
		}
	}

	public void setDebugLevel (int n)
	{
		properties.put ("debugLevel", n + "");
		markChanged ();
	}

	public void setIcons (String[] iconList)
	{
		properties.put ("icons", StringUtils.convertToString (iconList));
		saveIcons = true;
		changed = true;
	}

	public void setJavaDoc (String s)
	{
		properties.setProperty ("JavaDoc", s);
		changed = true;
	}

	public void setLastSelectedClass (JediClass c)
	{
		lastClass = c;
	}

	public void setResource (int index, String s)
	{
		resourceDocument[index] = null;
		properties.put ("Resource_" + getSupportedLocales () [index], s);
	}

	public String toString ()
	{
		return getName ();
	}
}

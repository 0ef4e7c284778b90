/*
 * Loads classes built into the project's compile directory instead of from the classpath.
 * findClass maps a name such as a.b.C to compileDir/a/b/C.class, reads that file in full and
 * defines the class from its bytes. Any failure becomes a ClassNotFoundException for that name.
 */
package de.melsatix.jedi;

import de.melsatix.jedi.ds.JediProject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class JediClassLoader extends ClassLoader {

	private static final boolean DEBUG = false;

	protected Class findClass(String name) throws ClassNotFoundException {
		try {
			String className;
			className = name.replace('.', File.separatorChar) + ".class";
			File file = new File(JediProject.compileDir,
													 className);
			// The file length sets the buffer size, and readFully fails if the stream yields fewer
			// bytes than that.
			int filesize = (int)file.length();
			byte[] classData = new byte[filesize];
			DataInputStream ds = new DataInputStream(new FileInputStream(file));
			try {
				ds.readFully(classData);
			} finally {
				ds.close();
			}

			return defineClass(name, classData, 0, classData.length);
		} catch (Exception e) {
			throw new ClassNotFoundException(name);
		}
	}
}

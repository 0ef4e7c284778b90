package de.melsatix.jedi.ds;

/**
 * A package, class or method whose JavaDoc comment can be edited (JavaDocRequester).
 */
public interface JediJavaObject {

	/**
	 * Name shown in the JavaDoc requester's message.
	 */
	String getFullName();

	String getJavaDoc();

	void setJavaDoc(String javadoc);
}

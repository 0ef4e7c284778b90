package de.melsatix.jedi.ws;

/**
 * One type mapping of a web service deployment descriptor: the mapped name, its Java type and the
 * serializer used for it.
 */
public class WSDDTypeMapping {

	private final String name;
	private final String type;
	private final String serializer;

	public WSDDTypeMapping(String name, String type, String serializer) {
		this.name = name;
		this.type = type;
		this.serializer = serializer;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getSerializer() {
		return serializer;
	}
}

/*
 * Shared constant identifiers: two dictionary ids and a topic key.
 */
package com.melrilin.tea20.types;

public class TeaGlobal {

	public static final String BLACKWORD_ID = "dic_black";
	public static final String WHITEWORD_ID = "dic_white";

	public static final String AUTHOR_TOPIC = "AUTHOR_TOPIC";

}

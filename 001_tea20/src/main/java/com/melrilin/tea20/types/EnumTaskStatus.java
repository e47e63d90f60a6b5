package com.melrilin.tea20.types;

/**
 * Reordering constants changes their ordinals and compareTo order.
 */
public enum EnumTaskStatus {

	WAITING,
	RUNNING,
	STOPPED,
	CANCELED,
	FINISHED,
	NOT_EXIST,
	DEFAULT
}

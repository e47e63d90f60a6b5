package com.melrilin.tea20.types;

/**
 * 작업의 상태패턴을 정의한 클래스
 */
public enum EnumTaskStatus 
{
	/**
	 * Declaration order sets ordinal() and compareTo(); reordering changes both.
	 */
	WAITING,
	RUNNING,
	STOPPED,
	CANCELED,
	FINISHED,
	FAILED,
	NOT_EXIST,
	DEFAULT;
}

package com.melrilin.tea20.types;

/**
 * Read-only pair of a String key and a value; the no-arg form gives an empty key and a null value.
 */
public final class Pair<E>
{
	public Pair(String key, E value)
	{
		key_ = key;
		value_ = value;
	}
	
	public Pair()
	{
	}
	
	private String key_ = "";
	private E value_;
	
	public String key()
	{
		return key_;
	}
	
	public E value()
	{
		return value_;
	}
}

package com.melrilin.tea20.types;

/**
 * Class pair is for key-value pair.
 */
public final class Pair<E> 
{
	/**
	 * Constructor of Pair
	 * @param key : key
	 * @param value : value
	 */
	public Pair(String key, E value)
	{
		key_ = key;
		value_ = value;
	}
	
	/**
	 * returns key of the pair
	 * @return key value of the pair
	 */
	public String key() { return key_; }
	/**
	 * returns value of the pair
	 * @return object value of the pair
	 */
	public E value() { return value_; }
	
	// Vars
	private String key_ = "";
	
	/**
	 * No setters, so key and value stay fixed after construction. A null key passed in replaces
	 * the field's default.
	 */
	private E value_;

}

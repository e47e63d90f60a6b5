/*
 * Holds the settings for one analysis of a custom field: an id, a key field, a frequency type and
 * a list of date intervals. Type strings are matched exactly against enum names, and anything else
 * maps to UNDEFINED. The interval list is created on the first add and handed out as a new array.
 */
package com.melrilin.tea20.types;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldAnalysisInfo 
{
	public enum EnumIntervalType
	{
		YEAR, MONTH, DAY, UNDEFINED
	};
	
	public enum EnumFrequencyFieldType
	{
		DOCUMENT, KEYWORD, TOPIC, UNDEFINED
	};
	
	/**
	 * Non-static inner class, so each Interval belongs to an enclosing instance; its dates are
	 * kept as the given strings, with no parsing or checking.
	 */
	public final class Interval
	{
		private EnumIntervalType intervalType_;
		private String startDate_;
		private String endDate_;
		
		public Interval(EnumIntervalType type, String startDate, String endDate)
		{
			intervalType_ = type;
			startDate_ = startDate;
			endDate_ = endDate;
		}
		
		public EnumIntervalType getType()
		{
			return intervalType_;
		}
		
		public String getStartDate()
		{
			return startDate_;
		}
		
		public String getEndDate()
		{
			return endDate_;
		}
	};
	
	private String id_;
	private String keyField_;
	private EnumFrequencyFieldType freqType_;
	/**
	 * Stays null until the first addInterval call; getIntervals turns null into an empty array.
	 */
	private List<Interval> intervals_ = null;
	
	public CustomFieldAnalysisInfo(String id, String keyField, EnumFrequencyFieldType freqType)
	{
		id_ = id;
		keyField_ = keyField;
		freqType_ = freqType;
	}
	
	public CustomFieldAnalysisInfo(String id, String keyField, String typeStr)
	{
		id_ = id;
		keyField_ = keyField;
		setFreqType(typeStr);
	}

	/**
	 * Matching is case-sensitive, so "document" or null yields UNDEFINED.
	 */
	void setFreqType(String typeStr)
	{
		// Default: UNDEFINED, "DOCUMENT" or "KEYWORD" or "TOPIC"		
		if ("DOCUMENT".equals(typeStr))
			freqType_ = EnumFrequencyFieldType.DOCUMENT;
		else if ("KEYWORD".equals(typeStr))
			freqType_ = EnumFrequencyFieldType.KEYWORD;
		else if ("TOPIC".equals(typeStr))
			freqType_ = EnumFrequencyFieldType.TOPIC;	
		else
			freqType_ = EnumFrequencyFieldType.UNDEFINED;
	}
	
	public String getId()
	{
		return id_;
	}
	
	public String getKeyField()
	{
		return keyField_;
	}
	
	public EnumFrequencyFieldType getFreqType()
	{
		return freqType_;
	}
	
	public Interval[] getIntervals()
	{
		if (intervals_ == null)
			return new Interval[0];
		
		// Returns a new array, so changing it does not alter the stored list, though the Interval
		// objects are shared.
		return intervals_.toArray(new Interval[0]);
	}
	
	public void addInterval(EnumIntervalType type, String startDate, String endDate)
	{
		if (intervals_ == null)
			intervals_ = new ArrayList<Interval>();
		
		intervals_.add(new Interval(type, startDate, endDate));
	}
	
	public void addInterval(String typeStr, String startDate, String endDate)
	{
		if (intervals_ == null)
			intervals_ = new ArrayList<Interval>();
		
		EnumIntervalType type = EnumIntervalType.UNDEFINED;
		if ("YEAR".equals(typeStr))
			type = EnumIntervalType.YEAR;
		else if ("MONTH".equals(typeStr))
			type = EnumIntervalType.MONTH;
		else if ("DAY".equals(typeStr))
			type = EnumIntervalType.DAY;
		
		intervals_.add(new Interval(type, startDate, endDate));		
	}
}

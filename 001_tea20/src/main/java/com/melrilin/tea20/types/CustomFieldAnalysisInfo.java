package com.melrilin.tea20.types;

import java.util.Vector;

public class CustomFieldAnalysisInfo {

	public enum EnumFrequencyFieldType {
		DOCUMENT,
		KEYWORD,
		TOPIC
	}
	
	public enum EnumIntervalType {
		YEAR,
		MONTH,
		DAY
	}
	
	/**
	 * Inner, not static, so each Interval needs an enclosing instance; addInterval creates them.
	 * Both dates are kept as the given strings, unparsed and unchecked.
	 */
	public final class Interval {
		private EnumIntervalType  intervalType_;
		private String   	startDate_;
		private String   	endDate_;
	
		public Interval(EnumIntervalType type, String startDate, String endDate) {
			intervalType_ = type;
			startDate_    = startDate;
			endDate_      = endDate;
		}
		
		public EnumIntervalType  getType()       { return intervalType_; }
		public String   getStartDate()   { return startDate_;    }
		public String   getEndDate()     { return endDate_;      }
	}
	
	public CustomFieldAnalysisInfo(String id, String keyField, EnumFrequencyFieldType freqType) {
		id_       = id;
		keyField_ = keyField;
		freqType_ = freqType;
	}
	
	public String getId() { return  id_; }
	public String getKeyField()      { return  keyField_ ;    }
	public EnumFrequencyFieldType  getFreqType() { return   freqType_;   }
	/**
	 * Never returns null: with no intervals it returns an empty array. Otherwise a new array in
	 * insertion order, so changing it leaves the stored list unchanged.
	 */
	public Interval[] getIntervals() {
		if (intervals_ == null) return new Interval[0];
		return intervals_.toArray(new Interval[0]);
	}
	
	/**
	 * Creates the list on first use. Duplicate intervals are kept.
	 */
	public void addInterval(EnumIntervalType type, String startDate, String endDate) {
		if (intervals_ == null)
			intervals_ = new Vector<Interval>();
		
		intervals_.add(new Interval(type, startDate, endDate));
	}
	// Vars
	private String                 id_;
	private String                 keyField_;
	private EnumFrequencyFieldType freqType_;
	private Vector<Interval> intervals_ = null;
	
}

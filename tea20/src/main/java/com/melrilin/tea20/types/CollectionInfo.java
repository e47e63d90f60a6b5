package com.melrilin.tea20.types;

/**
 * State of a collection: whether its keywords are extracted (TE) and its topics analysed
 * (Roaster), and when. A time of 0 means not yet.
 */
public class CollectionInfo {

	private String id_ = "";
	private String statusString_ = "";
	private boolean teCollection_ = false;
	private boolean roasterCollection_ = false;
	private long timeTeExtracted_ = 0L;
	private long timeRoasterAnalyzed_ = 0L;

	public CollectionInfo(String id, String statusString, boolean teCollection, boolean roasterCollection,
			long timeTeExtracted, long timeRoasterAnalyzed) {
		id_ = id;
		statusString_ = statusString;
		teCollection_ = teCollection;
		roasterCollection_ = roasterCollection;
		timeTeExtracted_ = timeTeExtracted;
		timeRoasterAnalyzed_ = timeRoasterAnalyzed;
	}

	public String getId() {
		return id_;
	}

	public String getStatusString() {
		return statusString_;
	}

	public boolean isTeCollection() {
		return teCollection_;
	}

	public boolean isRoasterCollection() {
		return roasterCollection_;
	}

	public long getTimeTeExtracted() {
		return timeTeExtracted_;
	}

	public long getTimeRoasterAnalyzed() {
		return timeRoasterAnalyzed_;
	}
}

/*
 * Holds one task's progress and error details as a mutable bean whose fields start as DEFAULT,
 * empty strings and zeros. The status can be set from the enum or parsed from text, and
 * getStatusString maps it back to the same names. hasError looks only at the status.
 */
package com.melrilin.tea20.types;

/**
 * FileName: TaskStatus.java
 * 
 * @description: Task status and error info.
 * 
 */
public class TaskStatus {

	private EnumTaskStatus status_ = EnumTaskStatus.DEFAULT;
	private String taskType_ = "";
	private String requestId_ = "";
	private long startTime_ = 0L;
	private long endTime_ = 0L;
	private long estimatedTime_ = 0L;
	private double percent_ = 0.0;
	private String errorCode_ = "";
	private String message_ = "";

	public EnumTaskStatus getStatus() {

		return this.status_;
	}

	public void setStatus(EnumTaskStatus status) {

		this.status_ = status;
	}

	/**
	 * Resets to DEFAULT first, so null, blank or unrecognised text leaves DEFAULT. Matching is
	 * case-sensitive after trimming, so " RUNNING " gives RUNNING but "running" gives DEFAULT.
	 */
	public void setStatus(String statusString) {

		this.status_ = EnumTaskStatus.DEFAULT;

		if (statusString == null || statusString.trim().length() == 0) {
			return;
		}

		String stat = statusString.trim();

		if ("WAITING".equals(stat)) {
			this.status_ = EnumTaskStatus.WAITING;
		} else if ("RUNNING".equals(stat)) {
			this.status_ = EnumTaskStatus.RUNNING;
		} else if ("STOPPED".equals(stat)) {
			this.status_ = EnumTaskStatus.STOPPED;
		} else if ("CANCELED".equals(stat)) {
			this.status_ = EnumTaskStatus.CANCELED;
		} else if ("FINISHED".equals(stat)) {
			this.status_ = EnumTaskStatus.FINISHED;
		} else if ("FAILED".equals(stat)) {
			this.status_ = EnumTaskStatus.FAILED;
		} else if ("NOT_EXIST".equals(stat)) {
			this.status_ = EnumTaskStatus.NOT_EXIST;
		}
	}

	/**
	 * Inverse of the text setter. DEFAULT yields "DEFAULT", which the setter does not match but
	 * still turns back into DEFAULT by falling through. Any value not listed gives an empty
	 * string.
	 */
	public String getStatusString() {

		if (this.status_.equals(EnumTaskStatus.WAITING)) {
			return "WAITING";
		} else if (this.status_.equals(EnumTaskStatus.RUNNING)) {
			return "RUNNING";
		} else if (this.status_.equals(EnumTaskStatus.STOPPED)) {
			return "STOPPED";
		} else if (this.status_.equals(EnumTaskStatus.CANCELED)) {
			return "CANCELED";
		} else if (this.status_.equals(EnumTaskStatus.FINISHED)) {
			return "FINISHED";
		} else if (this.status_.equals(EnumTaskStatus.FAILED)) {
			return "FAILED";
		} else if (this.status_.equals(EnumTaskStatus.NOT_EXIST)) {
			return "NOT_EXIST";
		} else if (this.status_.equals(EnumTaskStatus.DEFAULT)) {
			return "DEFAULT";
		} else {
			return "";
		}
	}

	public String getTaskType() {

		return this.taskType_;
	}

	public void setTaskType(String taskType) {

		this.taskType_ = taskType;
	}

	/**
	 * Stores the constant's name() so getTaskType returns it as plain text.
	 */
	public void setTaskType(EnumMessageType taskType) {

		this.taskType_ = taskType.name();
	}

	public String getRequestId() {

		return this.requestId_;
	}

	public void setRequestId(String requestId) {

		this.requestId_ = requestId;
	}

	public long getStartTime() {

		return this.startTime_;
	}

	public void setStartTime(long startTime) {

		this.startTime_ = startTime;
	}

	public long getEndTime() {

		return this.endTime_;
	}

	public void setEndTime(long endTime) {

		this.endTime_ = endTime;
	}

	public long getEstimatedTime() {

		return this.estimatedTime_;
	}

	public void setEstimatedTime(long estimatedTime) {

		this.estimatedTime_ = estimatedTime;
	}

	public double getPercent() {

		return this.percent_;
	}

	public void setPercent(double percent) {

		this.percent_ = percent;
	}

	public String getErrorCode() {

		return this.errorCode_;
	}

	public void setErrorCode(String code) {

		this.errorCode_ = code;
	}

	public String getMessage() {

		return this.message_;
	}

	public void setMessage(String message) {

		this.message_ = message;
	}

	/**
	 * Only FAILED counts as an error; a non-empty error code or message under another status still
	 * returns false.
	 */
	public boolean hasError() {

		return EnumTaskStatus.FAILED.equals(status_);
	}
}

package com.melrilin.tea20.types;

public class TaskStatus {

	public EnumTaskStatus getStatus() { return status_; }
	public void setStatus(EnumTaskStatus status) { status_ = status; }

	public EnumMessageType getTaskType() { return taskType_; }
	public void setTaskType(EnumMessageType taskType) { taskType_ = taskType;    }

	public String getRequestId() { return requestId_; }
	public void setRequestId(String requestId) { requestId_ = requestId; }

	/**
	 * Setters do not check that the end time is after the start time.
	 */
	public long getStartTime() { return startTime_; }
	public void setStartTime(long startTime) { startTime_ = startTime; }

	public long getEndTime()   { return endTime_;   }
	public void setEndTime(long endTime) { endTime_ = endTime;	}

	public long getEstimatedTime() { return estimatedTime_;      }
	public void setEstimatedTime(long estimatedTime) { estimatedTime_ = estimatedTime; }

	/**
	 * Stored as given; no range is enforced.
	 */
	public double getPercent()    { return percent_;        }
	public void setPercent(double percent){ percent_ = percent;	}

	/**
	 * Fields start at defaults until set. Status, task type and request ID are null, and the three
	 * times and percent are zero.
	 */
	public TaskStatus() {}

	// Vars
	private EnumTaskStatus  status_;            // Task status
	private EnumMessageType taskType_;          // Task type
	private String          requestId_;         // Request ID
	private long      startTime_;         // Start time
	private long      endTime_;           // End time
	private long      estimatedTime_;     // Estimated time
	private double          percent_;           // Progress
}

// The stand-in's tasks: one worker thread runs them one at a time, WAITING, then RUNNING for at least task_ms,
// then FINISHED or FAILED; they can be stopped, canceled and resumed.
package teastub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import teastub.Wire.TeaError;

final class Tasks {
	static final String WAITING = "WAITING", RUNNING = "RUNNING", STOPPED = "STOPPED", CANCELED = "CANCELED",
			FINISHED = "FINISHED", FAILED = "FAILED";

	/** The work of a task, run while holding the engine's lock. */
	interface Work {
		void run();
	}

	static final class Task {
		final String id_, type_, coll_;
		final Work work_;
		volatile String status_ = WAITING;
		volatile long start_, end_;
		volatile double percent_;
		String code_ = "", message_ = "";

		Task(String id, String type, String coll, Work work) {
			id_ = id;
			type_ = type;
			coll_ = coll;
			work_ = work;
		}
	}

	private final Object lock_;
	private final long taskMs_;
	private final Map<String, Task> tasks_ = new LinkedHashMap<>();
	private final Thread worker_;
	private volatile boolean alive_ = true;
	private int next_ = 1;

	Tasks(Object lock, long taskMs) {
		lock_ = lock;
		taskMs_ = taskMs;
		worker_ = new Thread(this::loop, "tea-stub-worker");
		worker_.setDaemon(true);
		worker_.start();
	}

	void stop() {
		alive_ = false;
		worker_.interrupt();
	}

	/** Queues a task (call with the lock held) and gives its id. */
	String submit(String type, String coll, Work work) {
		Task t = new Task(String.valueOf(next_++), type, coll, work);
		tasks_.put(t.id_, t);
		lock_.notifyAll();
		return t.id_;
	}

	List<String> ids() {
		return new ArrayList<>(tasks_.keySet());
	}

	Task get(String id) {
		if (id == null || id.isEmpty()) throw new TeaError(Wire.UNKNOWN, "missing parameter: request_id");
		Task toReturn = tasks_.get(id);
		if (toReturn == null) throw new TeaError(Wire.UNKNOWN, "unknown task: " + id);
		return toReturn;
	}

	boolean running(String coll) {
		return tasks_.values().stream().anyMatch(t -> t.status_.equals(RUNNING) && coll.equals(t.coll_));
	}

	long estimated(Task t) {
		if (t.status_.equals(WAITING)) return taskMs_;
		return t.status_.equals(RUNNING) ? Math.max(0, taskMs_ - (System.currentTimeMillis() - t.start_)) : 0;
	}

	boolean stop(String id) {
		Task t = get(id);
		if (!t.status_.equals(WAITING) && !t.status_.equals(RUNNING)) return false;
		t.status_ = STOPPED;
		t.percent_ = 0;
		return true;
	}

	boolean cancel(String id) {
		Task t = get(id);
		if (!t.status_.equals(WAITING) && !t.status_.equals(RUNNING) && !t.status_.equals(STOPPED)) return false;
		t.status_ = CANCELED;
		t.end_ = System.currentTimeMillis();
		return true;
	}

	boolean resume(String id) {
		Task t = get(id);
		if (!t.status_.equals(STOPPED)) return false;
		t.status_ = WAITING;
		lock_.notifyAll();
		return true;
	}

	private void loop() {
		while (alive_) {
			Task t = null;
			synchronized (lock_) {
				for (Task x : tasks_.values()) if (x.status_.equals(WAITING)) {
					t = x;
					break;
				}
				if (t == null) {
					try {
						lock_.wait();
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				t.status_ = RUNNING;
				t.start_ = System.currentTimeMillis();
				t.end_ = 0;
			}
			long began = System.currentTimeMillis();
			try {
				for (long el; t.status_.equals(RUNNING) && (el = System.currentTimeMillis() - began) < taskMs_;) {
					t.percent_ = Math.min(99.0, Math.floor(el * 1000.0 / taskMs_) / 10);
					Thread.sleep(Math.min(20, taskMs_ - el));
				}
			} catch (InterruptedException e) {
				return;
			}
			synchronized (lock_) {
				if (!t.status_.equals(RUNNING)) continue;
				try {
					t.work_.run();
					t.status_ = FINISHED;
					t.percent_ = 100;
				} catch (TeaError e) {
					t.code_ = e.code_;
					t.message_ = e.getMessage();
					t.status_ = FAILED;
				} catch (RuntimeException e) {
					System.err.println("[e!] task " + t.id_ + " (" + t.type_ + "): " + e);
					t.code_ = Wire.INTERNAL;
					t.message_ = String.valueOf(e);
					t.status_ = FAILED;
				}
				t.end_ = System.currentTimeMillis();
				System.out.println("[i] task " + t.id_ + " (" + t.type_ + (t.coll_ == null ? "" : " " + t.coll_) + ") " + t.status_
						+ (t.message_.isEmpty() ? "" : ": " + t.message_));
			}
		}
	}
}

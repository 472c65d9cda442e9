package ixmeren.common;

/** 自动复位事件：set 放行一个等待者，无人等待时保持信号直到下一次 waitOne。 */
public class AutoResetEvent {
	private boolean _signaled;

	public AutoResetEvent(boolean initialState) {
		_signaled = initialState;
	}

	public synchronized void set() {
		_signaled = true;
		notify();
	}

	/** Waits until set or until the timeout passes; true when signalled. The signal is consumed. */
	public synchronized boolean waitOne(int timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		while (!_signaled) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) return false;
			wait(left);
		}
		_signaled = false;
		return true;
	}
}

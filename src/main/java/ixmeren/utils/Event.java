/*
 * Listeners are added or removed on the returned list, which iterates over a snapshot and so
 * allows changes during iteration.
 */
package ixmeren.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 事件：按注册顺序保存的监听者列表，通过 listeners() 增删。 */
public class Event<T> {
	private final List<T> _listeners = new CopyOnWriteArrayList<T>();

	public List<T> listeners() {
		return _listeners;
	}

}

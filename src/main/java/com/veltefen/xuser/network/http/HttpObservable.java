package com.veltefen.xuser.network.http;

import java.util.ArrayList;

/**
 * Observable of HTTP task results: keeps the registered HttpObserver list and the changed flag that
 * HttpTaskObserver sets before each dispatch and clears while it copies the list.
 */
public class HttpObservable {

	protected final ArrayList<HttpObserver> observers = new ArrayList<HttpObserver>();

	private boolean changed = false;

	/** An observer is kept once; adding it again does nothing. */
	public synchronized void addObserver(HttpObserver observer) {
		if (observer == null) {
			throw new NullPointerException();
		}
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public synchronized void deleteObserver(HttpObserver observer) {
		observers.remove(observer);
	}

	protected synchronized void setChanged() {
		changed = true;
	}

	protected synchronized void clearChanged() {
		changed = false;
	}

	public synchronized boolean hasChanged() {
		return changed;
	}
}

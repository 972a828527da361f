/*
 * Delivers finished tasks to registered observers on the main thread. notifyUI skips a task whose
 * isNotifyUI is false. Otherwise it posts a runnable to a main-looper Handler, and that runnable
 * marks the eagerly created singleton as changed and then notifies.
 */
package com.veltefen.xuser.network.http;

import android.os.Handler;
import android.os.Looper;

import com.daltenex.utils.LogUtil;

public class HttpTaskObserver extends HttpObservable {

	private static HttpTaskObserver observable = new HttpTaskObserver();

	private Handler handler; 

	private HttpTaskObserver() {
		handler =new Handler(Looper.getMainLooper());
	}

	public static HttpTaskObserver instance() {
		return observable;
	}

	public static void add(HttpObserver observer) {

		observable.addObserver(observer);
	}

	public static void remove(HttpObserver observer) {

		observable.deleteObserver(observer);
	}

	public static void notifyUI(HttpTask task) {
		if (!task.isNotifyUI) {
			return;
		}
		observable._notifyUI(task);
	}

	private void _notifyUI(HttpTask task) {
		ObserverRunnable runnable = new ObserverRunnable();
		runnable.task = task;
		handler.post(runnable);
	}

	private class ObserverRunnable implements Runnable {

		HttpTask task;

		@Override
		public void run() {
			HttpTaskObserver.this.setChanged();
			notifyObserversIfActive(task);
		}

	}

	private void notifyObserversIfActive(HttpTask task) {
		Object[] arrLocal;
		// The observer list is copied and the changed flag is cleared under the lock, so delivery
		// runs outside it and changes to the list during update do not affect this pass.
		synchronized (this) {
			if (!hasChanged())
				return;

			arrLocal = observers.toArray(new HttpObserver[0]);
			clearChanged();
		}

		// The cast holds because the copy was created as an HttpObserver array.
		for (HttpObserver observer : (HttpObserver[]) arrLocal) {
			if (HttpObserverLifecycle.isDeliverable((observer))) {
				try {
					observer.update(task);
				} catch (Exception e) {
					System.out.println("HttpObservable1--->> " + e.toString());
					LogUtil.d("HttpObservable2--->> ", task.getUrl());
				}
			}
		}
	}

}

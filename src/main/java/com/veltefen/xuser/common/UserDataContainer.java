/*
 * Singleton that looks up users by id: first in a memory cache, then in the database on a worker
 * thread, then through an HTTP task. Each user it finds is pushed to the registered observers. The
 * taskCache marks ids whose lookup is in flight, so repeated getUser calls for the same id do
 * nothing until notifyObservers or a failed task clears the mark. Database hits are posted to the
 * main looper through NotifyRunnable, which caches the user and then notifies. HTTP results arrive
 * through update, because getInstance registers the container with HttpTaskObserver and release
 * unregisters it once no observers remain.
 */
package com.veltefen.xuser.common;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.HttpTaskQueue;

import java.util.ArrayList;

public class UserDataContainer implements HttpObserver {

    private static UserDataContainer container = new UserDataContainer();

    private SparseArray<User> userCache = new SparseArray<>();
    /**
     * Keys are ids with a lookup in progress. The value just repeats the key, and only whether the
     * key is present matters.
     */
    private SparseIntArray taskCache = new SparseIntArray();
    private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
    private ArrayList<UserObserver> observers = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());

    private UserDataContainer() {}

    public static UserDataContainer getInstance() {
        // This runs on every call, so a container that release unregistered gets HTTP results
        // again after the next getInstance.
        HttpTaskObserver.add(container);
        return container;
    }

    public void addUserObserver(UserObserver observer) {
        if (observer != null) {
            synchronized (this) {
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            }
        }
    }

    public synchronized void delUser(int userId) {
        userCache.delete(userId);
    }

    public synchronized void clearAllCaches() {
        userCache.clear();
        taskCache.clear();
    }

    public void getUser(int userId) {
        // If the id is already pending, the call returns at once, and the caller's observer is
        // served by the first lookup's notification.
        if (taskCache.indexOfKey(userId) == -1) {
            taskCache.put(userId, userId);
            User user = userCache.get(userId);
            if (user == null) {
                getUserFromDb(userId);
            } else {
                notifyObservers(user);
            }
        }
    }

    private void getUserFromDb(final int userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Id 0 starts no database read, no HTTP task and no notification.
                if (userId != 0) {
                    User user = userDAO.getUser(userId);
                    if (user == null) {
                        // A User holding only the id is sent to the server, and the filled result
                        // comes back through update.
                        user = new User();
                        user.userId = userId;
                        HttpTaskQueue.getInstance().addTask(new GetUserInfoTask(user));
                    } else {
                        NotifyRunnable runnable = new NotifyRunnable();
                        runnable.user = user;
                        // The hit is posted to the main looper, so the cache write and the
                        // observer callbacks run on the main thread.
                        handler.post(runnable);
                    }
                }
            }
        }).start();
    }

    public void update(HttpTask task) {
        // Only successful GetUserInfoTask results are cached and sent out. Failed ones only clear
        // the pending mark, and other tasks are ignored.
        if (task instanceof GetUserInfoTask && task.getResultCode() == HttpTask.ResultCode.OK) {
            User user = ((GetUserInfoTask) task).user;
            userCache.put(user.userId, user);
            notifyObservers(user);
        } else if (task instanceof GetUserInfoTask && ((GetUserInfoTask) task).user != null) {
            taskCache.delete(((GetUserInfoTask) task).user.userId);
        }
    }

    private void notifyObservers(User user) {
        if (user != null) {
            // The pending mark is cleared first, so a later getUser for the same id can start a
            // new lookup.
            taskCache.delete(user.userId);
            ArrayList<UserObserver> copy;
            synchronized (this) {
                // Callbacks walk a copy taken under the lock, so observers may add or release
                // themselves during getFinish without changing the list being iterated.
                copy = new ArrayList<>(observers);
            }
            for (UserObserver o : copy) {
                o.getFinish(user);
            }
        }
    }

    public void release(UserObserver observer) {
        boolean empty;
        synchronized (this) {
            if (observers.contains(observer)) {
                observers.remove(observer);
            }
            empty = observers.isEmpty();
        }
        // The container unregisters from HTTP results only when the last observer has been
        // removed.
        if (empty) {
            HttpTaskObserver.remove(this);
        }
    }

    public interface UserObserver {
        public void getFinish(User user);
    }

    private class NotifyRunnable implements Runnable {
        public User user;

        public void run() {
            userCache.put(user.userId, user);
            notifyObservers(user);
        }
    }
}

/*
 * Log store with a size limit. Once the store is full, each new entry drops the oldest one.
 * Listeners are told about each added entry while the model's lock is held, and readers get a copy
 * of the list.
 */
package JaltaRen.UserInterface.Pages.AresLogEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LogModel {
    private final List<LogEntry> logs = new LinkedList<>();
    private final List<LogListener> listeners = new ArrayList<>();
    private final int maxLogs;  

    public LogModel(int maxLogs) {
        this.maxLogs = maxLogs;  
    }

    public synchronized void addLog(LogEntry log) {
        // With maxLogs 3 and three entries stored, the entry at index 0 (the oldest) is removed
        // before the new one is appended.
        if (logs.size() >= maxLogs) {
            logs.remove(0); 
        }
        logs.add(log);
        notifyListeners(log);
    }

    public synchronized List<LogEntry> getLogs() {
        // Returns a copy, so callers can iterate it without holding the lock.
        return new ArrayList<>(logs);
    }

    public synchronized void addLogListener(LogListener listener) {
        listeners.add(listener);
    }

    private synchronized void notifyListeners(LogEntry log) {
        for (LogListener listener : listeners) {
            listener.onLogAdded(log);
        }
    }

    public interface LogListener {
        void onLogAdded(LogEntry log);
    }
}

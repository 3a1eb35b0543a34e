package app.teleport;

/**
 * The connect timeout: if the task's connection is still connecting after TIMEOUT_MILLIS, the
 * attempt is cancelled, closed and reported to the listener.
 */
public final class ReaderLoop implements Runnable {
    static final long TIMEOUT_MILLIS = 5000L;
    private final ConnectTask task;

    ReaderLoop(ConnectTask task) {
        this.task = task;
    }

    public void run() {
        try {
            Thread.sleep(TIMEOUT_MILLIS);
        } catch (InterruptedException e) {
            return;
        }
        if (task.owner.connecting) {
            Connection.cancelled = true;
            task.owner.close();
            if (Connection.listener != null) {
                Connection.listener.onConnectFailed();
            }
        }
    }
}

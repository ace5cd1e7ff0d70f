package sdk.track.oaid;

/**
 * The second route to the activation: waits a few seconds for AppLog's OAID observer and, if no
 * OAID was reported by then, reports the activation with an empty one.
 */
public class OaidTask implements Runnable {
    /**
     * Three seconds for the observer before an empty OAID is sent.
     */
    public static final long WAIT_MILLIS = 3000;

    public final OaidTracker tracker;

    public OaidTask(OaidTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(WAIT_MILLIS);
        } catch (InterruptedException e) {
            // An interrupt cancels the fallback, so no empty OAID is reported.
            return;
        }
        // Check and report under the tracker's lock, so the observer cannot report in between.
        synchronized (tracker) {
            if (!tracker.isOaidReported()) {
                tracker.reportOaid("");
            }
        }
    }
}

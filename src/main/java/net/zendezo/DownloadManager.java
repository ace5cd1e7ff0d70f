/*
 * A lazily created singleton that holds the DownloadCallback DownloadListener reports to. callback
 * stays null until something assigns it.
 */
package net.zendezo;

public class DownloadManager {

    public static DownloadManager instance;

    public DownloadCallback callback;

    /**
     * synchronized makes concurrent first calls create only one instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

}

/*
 * Holds one process-wide manager bound to the application context, which turns each
 * DownloadRequest into a newly started DownloadTask.
 */
package app.download.task;

import android.content.Context;

import app.download.manager.DownloadTask;

/**
 * Queues file downloads asked for by pages; each request is handed to the app's DownloadTask.
 */
public class DownloadManager2 {
    private static DownloadManager2 instance;
    private final Context context;

    private DownloadManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context from the first call is kept; contexts passed in later calls are ignored.
     */
    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /**
     * Each call starts a new task even for a URL already requested; the request's title is not
     * used here.
     */
    public DownloadTask enqueue(DownloadRequest request) {
        DownloadTask task = new DownloadTask(context);
        task.startDownload(request.url, request.fileName);
        return task;
    }

    /**
     * A builder: the setters return the request so calls can be chained after the constructor.
     */
    public static class DownloadRequest {
        public final String url;
        public String title;
        public String fileName;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public DownloadRequest setTitle(String title) {
            this.title = title;
            return this;
        }

        public DownloadRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
    }
}

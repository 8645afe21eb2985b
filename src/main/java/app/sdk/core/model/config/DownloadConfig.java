package app.sdk.core.model.config;

/**
 * Settings of one download: what to fetch, its title, and how it is queued.
 */
public class DownloadConfig {
    public int mode;
    public int retries;
    public int priority;
    public int flags;
    public String title;
    public String url;
}

package app.download.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.device.util.FileDirs;
import app.device.util.FileUtils;
import app.device.util.LogUtils;
import app.device.util.Md5Hasher;
import app.strings.StringDecoder;
import app.strings.TextDecoder;
import device.identity.DeviceInfo;

public class DownloadTask implements Marker {
    public Context context;
    public boolean downloading;
    public DownloadManager downloadManager;
    public long lastDownloadId;
    public Handler mainHandler;
    public InstallCallback listener;
    public String localPath;
    public int status = DownloadManager.STATUS_PENDING;

    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.context.getSystemService(StringDecoder.decode(new byte[]{}, 64));
        this.downloading = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setListener(InstallCallback listener) {
        this.listener = listener;
    }

    public final void notifyProgress(int progress) {
        if (listener != null) {
            listener.onResult(this, progress);
        }
    }

    public final void notifyPrepared() {
        if (listener != null) {
            listener.onPrepare(this);
        }
    }

    public final void notifyMessage(String msg) {
        if (listener != null) {
            listener.onError(this, msg);
        }
    }

    public final void notifyCompleted() {
        if (listener != null) {
            listener.onPause(this);
        }
    }

    public final void notifyFailed() {
        LogUtils.error(TextDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 243));
        if (listener != null) {
            listener.onStatus(this, -100);
        }
    }

    public void startDownload(String remoteUrl, String localFileName) {
        if (FileDirs.getExternalDir(context) == null || TextUtils.isEmpty(remoteUrl)) {
            if (listener != null) {
                listener.onStatus(this, -100);
            }
            return;
        }

        if (isAlreadyDownloaded(remoteUrl)) return;

        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(remoteUrl));
        req.setTitle(TextUtils.isEmpty(localFileName) ? String.valueOf(System.currentTimeMillis()) : localFileName);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        req.setDestinationInExternalFilesDir(context,
                StringDecoder.decode(new byte[]{}, 215),
                Md5Hasher.md5Hex(remoteUrl) + TextDecoder.decode(new byte[]{}, 132));

        lastDownloadId = downloadManager.enqueue(req);
        DownloadObserver obs = new DownloadObserver(lastDownloadId, Md5Hasher.md5Hex(remoteUrl) + TextDecoder.decode(new byte[]{}, 179));
        context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decode(new byte[]{}, 239)), true, obs);
    }

    public final boolean isAlreadyDownloaded(String remoteUrl) {
        String apkName = Md5Hasher.md5Hex(remoteUrl) + TextDecoder.decode(new byte[]{}, 151);
        String base = FileDirs.getExternalDir(context);
        if (base != null) {
            localPath = base + StringDecoder.decode(new byte[]{}, 67) + apkName;
            if (FileUtils.ApkUtils.exists(localPath)) {
                notifyMessage(localPath);
                return true;
            }
        }
        return false;
    }

    public void openIfExists() {
        if (FileUtils.ApkUtils.exists(localPath)) {
            DeviceInfo.installApk(context, localPath);
        }
    }

    public class DownloadObserver extends ContentObserver {
        public long downloadId;
        public String filePath;

        public DownloadObserver(long downloadId, String filePath) {
            super(mainHandler);
            this.downloadId = downloadId;
            this.filePath = filePath;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            queryStatus();
        }

        public final void queryStatus() {
            Cursor cursor = null;
            // errors still close the cursor before they propagate
            try {
                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        long current = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 38)));
                        long total = cursor.getLong(cursor.getColumnIndex(TextDecoder.decode(new byte[]{}, 98)));
                        int status = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 123)));

                        LogUtils.debugAll(TextDecoder.decode(new byte[]{}, 62),
                                StringDecoder.decode(new byte[]{}, 102), status);

                        switch (status) {
                            case DownloadManager.STATUS_RUNNING:
                                LogUtils.debugLine(TextDecoder.decode(new byte[]{}, 127),
                                        StringDecoder.decode(new byte[]{}, 145));
                                if (!downloading) {
                                    downloading = true;
                                    notifyPrepared();
                                    break;
                                }
                                LogUtils.debugAll(TextDecoder.decode(new byte[]{}, 60),
                                        TextDecoder.decode(new byte[]{}, 193),
                                        current,
                                        StringDecoder.decode(new byte[]{}, 22),
                                        total);
                                if (total > 0) {
                                    notifyProgress((int) (current * 100 / total));
                                }
                                break;

                            case DownloadManager.STATUS_PAUSED:
                                notifyCompleted();
                                break;

                            case DownloadManager.STATUS_FAILED:
                                downloading = false;
                                downloadId = 0;
                                notifyFailed();
                                context.getContentResolver().unregisterContentObserver(this);
                                break;

                            case DownloadManager.STATUS_SUCCESSFUL:
                                downloading = false;
                                downloadId = 0;
                                LogUtils.info(StringDecoder.decode(new byte[]{}, 47),
                                        StringDecoder.decode(new byte[]{}, 166));
                                String base = FileDirs.getExternalDir(context);
                                if (base != null) {
                                    localPath = base + TextDecoder.decode(new byte[]{}, 213) + filePath;
                                    notifyMessage(localPath);
                                }
                                context.getContentResolver().unregisterContentObserver(this);
                                break;
                        }
                        DownloadTask.this.status = status;
                    }
                } catch (Exception e) {
                    LogUtils.infoWithError(TextDecoder.decode(new byte[]{}, 124),
                            TextDecoder.decode(new byte[]{}, 158), e);
                }
            } catch (Throwable t) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LogUtils.infoWithError(StringDecoder.decode(new byte[]{}, 77),
                                TextDecoder.decode(new byte[]{}, 235), e);
                    }
                }
                throw t;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.infoWithError(TextDecoder.decode(new byte[]{}, 115),
                            TextDecoder.decode(new byte[]{}, 66), e);
                }
            }
        }
    }

}

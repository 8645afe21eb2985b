/*
 * Receives download and install events; progress, status, error, result, prepare and pause carry
 * data, while failure, install start and install success carry none.
 */
package app.download.manager;

public interface InstallCallback {

    void onProgress(int progress);

    void onStatus(DownloadTask newTask, int status);

    void onError(DownloadTask newTask, String errmsg);

    void onResult(DownloadTask newTask, int result);

    void onPrepare(DownloadTask newTask);

    void onPause(DownloadTask newTask);

    void onFailure();

    void onInstallStart();

    void onInstallSuccess();

}

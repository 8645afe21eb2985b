/*
 * Downloads urls into given file paths on a pool of four threads and reports each outcome through
 * putString on success or putInt with -1 on failure. writeEntry screens each request and records
 * the url in pendingUrls before queueing a DownloadTask. The task fetches the url with redirects,
 * writes the body to the path and drops the url from pendingUrls once it finishes, so the same url
 * can be submitted again later.
 */
package app.ads.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.net.http.HttpExecutor;
import app.net.http.HttpResponse;
import app.device.util.LogUtils;
import app.device.util.TimeUtils;
import io.StreamUtils;
import net.NetworkUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends AbstractCacheWriter {
	/**
	 * Three times TimeUtils.MILLIS_PER_MINUTE, passed as the timeout to executeWithRedirects.
	 */
	public static final int REQUEST_TIMEOUT = 3 * TimeUtils.MILLIS_PER_MINUTE;
	/**
	 * At most four downloads run at once; further tasks wait in the pool's queue.
	 */
	public ExecutorService executor = Executors.newFixedThreadPool(4);
	public Context context;
	public Set<String> pendingUrls = ConcurrentHashMap.newKeySet();

	public FileDownloader(Context context) {
		// Keeps the application context rather than the caller's context, which may be
		// shorter-lived.
		this.context = context.getApplicationContext();
	}

	/**
	 * 异步下载到 cachePath，同一 url 只提交一次
	 */
	@Override
	public void writeEntry(String url, String cachePath, boolean onlyWifi) {
		// A url that is already queued or running is ignored with no callback at all, unlike the
		// checks below, which report -1.
		if (pendingUrls.contains(url)) {
			// 已提交过下载
			return;
		}

		if (onlyWifi && !NetworkUtils.isWifi(context)) {
			// 不是在wifi下
			putInt(url, -1);
			return;
		}

		if (TextUtils.isEmpty(cachePath)) {
			putInt(url, -1);
			return;
		}

		// Marked before queueing, so a second call that arrives while this task still waits is
		// rejected.
		pendingUrls.add(url);

		executor.execute(new DownloadTask(url, cachePath));
	}

	public class DownloadTask implements Runnable {
		public String url;
		public String path;

		public DownloadTask(String url, String path) {
			this.url = url;
			this.path = path;
		}

		@Override
		public void run() {
			HttpExecutor httpExecutor = new HttpExecutor();

			HttpResponse response = httpExecutor.executeWithRedirects(HttpRequest.a(url), REQUEST_TIMEOUT);
			if (response != null && response.isOk()) {
				InputStream inputStream = response.getBody();
				if (inputStream != null) {
					FileOutputStream outputStream = null;
					try {
						// On API 26 and later, Files.copy streams the body and replaces any
						// existing file; older releases copy by hand through a FileOutputStream.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							Files.copy(inputStream, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
						} else {
							byte[] buf = new byte[8192];
							outputStream = new FileOutputStream(path);
							int length;
							while ((length = inputStream.read(buf, 0, 1024)) != -1) {
								outputStream.write(buf, 0, length);
							}
						}
					} catch (Exception e) {
						// A failed write reports -1 and returns before the putString below; the
						// finally block still closes both streams.
						LogUtils.error(StringDecoder2.decode(new byte[]{}, 50), (StringDecoder2.decode(new byte[]{}, 241) + e.getMessage() + StringDecoder.decode(new byte[]{}, 26) + url));
						pendingUrls.remove(url);
						putInt(url, -1);
						return;
					} finally {
						StreamUtils.closeQuietly(outputStream);
						StreamUtils.closeQuietly(inputStream);
						if (pendingUrls != null && !pendingUrls.isEmpty()) {
							pendingUrls.remove(url);
						}
					}
				}
				putString(url);
			} else {
				// A null response and a non-ok status both end in a -1 failure; only the log
				// differs, and it includes the status message when there is one.
				if (response == null) {
					LogUtils.error(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 39));
				} else {
					if (TextUtils.isEmpty(response.getStatusMessage())) {
						// 只有状态码
						LogUtils.error(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 177) + response.getStatusCode() + StringDecoder.decode(new byte[]{}, 43) + url);
					} else {
						// 服务端返回错误
						LogUtils.error(StringDecoder2.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 178) + response.getStatusCode() + StringDecoder.decode(new byte[]{}, 154) + response.getStatusMessage() + StringDecoder.decode(new byte[]{}, 206) + url);
					}
				}
				pendingUrls.remove(url);
				putInt(url, -1);
			}
		}

	}
}

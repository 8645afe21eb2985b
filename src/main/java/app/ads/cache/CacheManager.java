/*
 * Tracks download requests for cached files and passes each result on to registered listeners.
 * requestDownload records a url, asks the store for its path and hands both to the downloader. The
 * downloader reports back through the editor registered in the constructor, which clears the url
 * from requested and notifies success or failure.
 */
package app.ads.cache;

import android.text.TextUtils;

import app.device.util.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class CacheManager {
	public CacheStore store;
	public AbstractCacheWriter downloader;
	public List<String> requested;
	public CopyOnWriteArraySet<CacheManager.Listener> listeners;
	/**
	 * Downloader callbacks; each removes the url from requested so a later requestDownload for it
	 * is accepted again. putString notifies success only when store.remove(url, true) returns
	 * true, otherwise failure; putInt always notifies failure after store.remove(url, false).
	 */
	public CacheEditor listener = new CacheEditor() {
		@Override
		public void putString(String url) {
			CacheManager.this.requested.remove(url);
			if (CacheManager.this.store.remove(url, true)) {
				CacheManager.this.notifyDownloadedListeners(url);
			} else {
				CacheManager.this.notifyFailedListeners(url);
			}

		}

		@Override
		public void putInt(String url, int result) {
			CacheManager.this.requested.remove(url);
			CacheManager.this.store.remove(url, false);
			CacheManager.this.notifyFailedListeners(url);
		}
	};

	public CacheManager(CacheStore store, AbstractCacheWriter downloader) {
		this.store = store;
		this.downloader = downloader;
		this.requested = Collections.synchronizedList(new ArrayList());
		this.listeners = new CopyOnWriteArraySet();
		// Without this registration, download results would never clear requested or reach the
		// listeners.
		this.downloader.setEditor(this.listener);
	}

	public synchronized void addListener(CacheManager.Listener listener) {
		this.listeners.add(listener);
	}

	public String getCachePath(String url) {
		// Null or empty urls yield null without touching the store.
		return TextUtils.isEmpty(url) ? null : this.store.getAndRemove(url);
	}

	/**
	 * Iterates a copy-on-write snapshot, so a listener removing itself inside onSuccess does not
	 * disturb the loop.
	 */
	public final synchronized void notifyDownloadedListeners(String url) {
		LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 210), new Object[0]);
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			CacheManager.Listener listener = (CacheManager.Listener)iterator.next();
			if (listener != null) {
				listener.onSuccess(url);
			}
		}

	}

	public final synchronized void notifyFailedListeners(String url) {
		LogUtils.error(StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 111) + url);
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			CacheManager.Listener listener = (CacheManager.Listener)iterator.next();
			if (listener != null) {
				listener.onFailure(url);
			}
		}

	}

	public synchronized void removeListener(CacheManager.Listener listener) {
		this.listeners.remove(listener);
	}

	public synchronized void requestDownload(String url, boolean onlyWifi) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		// Repeat calls are dropped while a url is outstanding; it leaves requested only through
		// the editor callbacks.
		if (this.requested.contains(url)) {
			return;
		}

		this.requested.add(url);
		LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 86), new Object[0]);
		// The target path comes from store.get(url); FileDownloader reports -1 when that path is
		// empty.
		this.downloader.writeEntry(url, this.store.get(url), onlyWifi);
	}

	public void request(String url) {
		// Same as requestDownload with the Wi-Fi restriction off.
		requestDownload(url, false);
	}

	public interface Listener {
		void onSuccess(String url);

		void onFailure(String url);
	}
}

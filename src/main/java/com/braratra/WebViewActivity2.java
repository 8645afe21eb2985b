/*
 * Hosts one web page in a WebView and reports outcomes to the caller through activity results; the
 * page address, header title and close-button flag arrive as intent extras. onCreate sets up the
 * WebView, chooses zoom from the title and orientation, loads the address and attaches four
 * helpers. PageClient routes links and switches the loading view and error overlay, and
 * ChromeClient handles progress, alerts, titles and file picking. DownloadHandler confirms
 * downloads before queuing them, and JsBridge lets page script set a result or close the screen.
 * The outer fields are shared state: errorState links error callbacks to the overlay shown after
 * load, and filePathCallback carries a file request from onShowFileChooser to onActivityResult.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.qxds.mi.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.sdk.core.model.config.DownloadConfig;
import app.util.DebugLog;
import app.download.task.DownloadManager2;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {
	public WebView webView;
	public RelativeLayout overlayLayout;
	public TextView actionView;
	public View loadingView = null;
	/**
	 * Request code for the picker started by openFileChooser (0x9001 is 36865); onActivityResult
	 * matches it before answering filePathCallback.
	 */
	private static final int REQUEST_FILE = 0x9001;
	// 加载出错时为 1，重新加载时恢复为 0
	public int errorState = 0;
	/**
	 * Last load percentage reported to ChromeClient.onProgressChanged, from 0 to 100.
	 */
	public int progress;
	/**
	 * Pending WebView file request, set in onShowFileChooser and cleared after one onReceiveValue
	 * call in onActivityResult.
	 */
	public ValueCallback<Uri[]> filePathCallback;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPackageName();
		setContentView(R.layout.w18);
		// Every later use null-checks loadingView, so the layout may omit it.
		loadingView = findViewById(R.id.yba);
		overlayLayout = (RelativeLayout) findViewById(R.id.o2);
		actionView = (TextView) findViewById(R.id.qiv);
		overlayLayout.setVisibility(View.GONE);
		TextView tvContact = (TextView) findViewById(R.id.zx2);
		if (tvContact != null) {
			// The contact text keeps its layout value only when the device language equals a
			// decoded language code; otherwise a decoded string replaces it.
			boolean matchesLanguage = getResources().getConfiguration().locale.getLanguage()
					.equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 63));
			if (!matchesLanguage) {
				tvContact.setText(StringDecoder2.decode(new byte[] {}, 49));
			}
		}
		webView = (WebView) findViewById(R.id.tfp);

		// 初始化 WebView，允许支持 JS 和 本地存储
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDisplayZoomControls(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			webSettings.setSafeBrowsingEnabled(true);
		}
		Intent intent = this.getIntent();

		// url is final because the retry listener below captures it; only whether btnClose is null
		// is ever used.
		final String url = intent.getStringExtra(StringDecoder2.decode(new byte[] {}, 161));
		final String btnClose = intent.getStringExtra(StringDecoder.decode(new byte[] {}, 55));

		String title = intent.getStringExtra(StringDecoder.decode(new byte[] {}, 212));

		// Built-in zoom is on only for two particular decoded titles; a null or empty title leaves
		// it off.
		if (!TextUtils.isEmpty(title) && (title.equals(StringDecoder2.decode(new byte[] {}, 74))
				|| title.equals(StringDecoder.decode(new byte[] {}, 203)))) {
			webSettings.setBuiltInZoomControls(true);
		} else {
			webSettings.setBuiltInZoomControls(false);
		}

		/**
		 * 分辨横竖屏
		 */
		int orientation = this.getResources().getConfiguration().orientation;
		// Landscape keeps the default text zoom; only portrait may change it.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (!TextUtils.isEmpty(title) && title.equals(StringDecoder2.decode(new byte[] {}, 86))) {
				// Text zoom grows with screen width: 1080 px gives 1080/860 ≈ 1.2558, rounded
				// half-up to 1.26, times 250 = 315 percent; 720 px gives 0.8372, then 0.84, then
				// 210.
				float widthPixels = (float) getResources().getDisplayMetrics().widthPixels;
				BigDecimal bigDecimal = new BigDecimal(widthPixels / 860.0f);
				webSettings.setTextZoom((int) (bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 250.0));
				/**
				 * 设置屏幕缩放比例
				 */
			}
		}

		// Without a url, a toast in one of two languages is shown and finish() is called. finish()
		// only schedules closing, so the rest of onCreate still runs, and the retry listener skips
		// reloading because TextUtils.isEmpty(null) is true.
		if (url != null) {
			webView.loadUrl(url);
		} else {
			Toast.makeText(this, getResources().getConfiguration().locale.getLanguage()
					.equalsIgnoreCase(StringDecoder2.decode(new byte[] {}, 115))
							? StringDecoder2.decode(new byte[] {}, 7)
							: StringDecoder.decode(new byte[] {}, 142), Toast.LENGTH_SHORT).show();
			finish();
		}
		String logMsg = StringDecoder2.decode(new byte[] {}, 202) + url;
		DebugLog.logDebug(StringDecoder2.decode(new byte[] {}, 64), logMsg);

		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(300);
				anim.start();

				if (webView != null) {
					overlayLayout.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(url)) {
						View loading = loadingView;
						if (loading != null) {
							loading.setVisibility(View.VISIBLE);
						}
						// errorState must be cleared before reloading, because onPageFinished
						// shows the overlay again while it is 1.
						errorState = 0;
						webView.loadUrl(url);
					}
				}
			}
		});

		webView.setWebViewClient(new PageClient());

		webView.setWebChromeClient(new ChromeClient());

		webView.setDownloadListener(new DownloadHandler());

		// Page script reaches JsBridge under a decoded object name, which relies on JavaScript
		// being enabled above.
		webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[] {}, 132));

		TextView tvTitle = (TextView) findViewById(R.id.lih);
		// The intent title shows first; onReceivedTitle overwrites it only when its own extra
		// lookup finds no value.
		if (title != null) {
			tvTitle.setText(title);
		}

		// When the btnClose extra is present, the close button is removed from its parent and the
		// WebView fills the area below the header view with zero margins.
		if (btnClose != null) {
			ImageButton closeButton = (ImageButton) findViewById(R.id.x14);
			if (closeButton != null) {
				ViewGroup parent = (ViewGroup) closeButton.getParent();
				if (parent != null) {
					parent.removeView(closeButton);
				}
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.BELOW, R.id.l8n);
				layoutParams.setMargins(0, 0, 0, 0);
				webView.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Opens a system chooser built from a decoded action, category and MIME type; the picked item
	 * comes back through onActivityResult with REQUEST_FILE.
	 */
	public final void openFileChooser() {
		Intent intent = new Intent(StringDecoder.decode(new byte[] {}, 115));
		intent.addCategory(StringDecoder.decode(new byte[] {}, 37));
		intent.setType(StringDecoder2.decode(new byte[] {}, 30));
		startActivityForResult(Intent.createChooser(intent, StringDecoder.decode(new byte[] {}, 132)),
				REQUEST_FILE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		final String msg = StringDecoder2.decode(new byte[] {}, 149) + requestCode + StringDecoder2.decode(new byte[] {}, 0);
		Log.d(StringDecoder2.decode(new byte[] {}, 254), msg);
		Uri result = null;
		// A cancelled picker still answers the WebView with null so the request is closed. Result
		// codes other than OK and CANCELED leave filePathCallback pending.
		if (resultCode == Activity.RESULT_CANCELED) {
			if (filePathCallback == null) {
				return;
			}
			filePathCallback.onReceiveValue(null);
			filePathCallback = null;
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_FILE: {
					if (filePathCallback == null) {
						return;
					}
					// A null data intent still produces a one-element array holding null, not a
					// null array.
					result = data == null ? null : data.getData();
					filePathCallback.onReceiveValue(new Uri[] { result });
					filePathCallback = null;
					break;
				}
			}
		}
	}

	public class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			final String msg = StringDecoder.decode(new byte[] {}, 55) + newProgress;
			Log.d(StringDecoder.decode(new byte[] {}, 86), msg);
			progress = newProgress;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			final String msg = StringDecoder2.decode(new byte[] {}, 33) + message;
			Log.d(StringDecoder.decode(new byte[] {}, 237), msg);
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			String title = StringDecoder.decode(new byte[] {}, 253);
			String ok = StringDecoder.decode(new byte[] {}, 8);

			// Title and button text switch between two decoded sets by device language; the OK
			// button has no listener, so it only dismisses the dialog.
			boolean matchesLanguage = getResources().getConfiguration().locale.getLanguage()
					.equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 94));
			if (!matchesLanguage) {
				title = StringDecoder2.decode(new byte[] {}, 108);
				ok = StringDecoder.decode(new byte[] {}, 37);
			}

			builder.setTitle(title).setMessage(message).setPositiveButton(ok, null);

			// The listener consumes every key, back included, so with setCancelable(false) only OK
			// closes the dialog.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					final String msg = StringDecoder.decode(new byte[] {}, 77) + keyCode + StringDecoder2.decode(new byte[] {}, 1) + event;
					Log.v(StringDecoder.decode(new byte[] {}, 174), msg);
					return true;
				}
			});

			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.show();
			// The alert is confirmed right after show(), so page script resumes at once instead of
			// waiting for OK.
			result.confirm();
			return true;
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			Log.d(StringDecoder.decode(new byte[] {}, 39), StringDecoder.decode(new byte[] {}, 176));
			// The callback is stored before the picker opens so onActivityResult can answer it;
			// returning true tells the WebView this request is handled here.
			WebViewActivity2.this.filePathCallback = filePathCallback;
			WebViewActivity2.this.openFileChooser();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			final String msg = StringDecoder.decode(new byte[] {}, 188) + title;
			Log.d(StringDecoder2.decode(new byte[] {}, 164), msg);
			// On every title change, the header takes the page title whenever this decoded intent
			// extra is missing or empty.
			String titleExtra = WebViewActivity2.this.getIntent().getStringExtra(StringDecoder2.decode(new byte[] {}, 155));
			TextView tvTitle = (TextView) findViewById(R.id.lih);
			// 如果还没有设置 TextView 内容，就从网页中获取
			if (titleExtra == null || titleExtra.length() == 0) {
				tvTitle.setText(title);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to onBackPressed, which finishes the activity instead of stepping back through
		// WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true; // 表示按键已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}



	public class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(StringDecoder2.decode(new byte[] {}, 217), StringDecoder2.decode(new byte[] {}, 27));
			overlayLayout.setVisibility(View.GONE);
			// URLs with either decoded prefix stay in the WebView (false). Others go to an
			// external activity through a decoded intent action (true), or fall back to the
			// WebView if startActivity throws.
			if (url.startsWith(StringDecoder.decode(new byte[] {}, 79))
					|| url.startsWith(StringDecoder2.decode(new byte[] {}, 119)) ) {
				return false;
			} else {
				// 其余地址交给外部应用打开
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(StringDecoder.decode(new byte[] {}, 241), uri);
					WebViewActivity2.this.startActivity(intent);
				} catch (Exception e) { // 防止 crash (如果手机上没有安装处理某个 URI 的 APP, 会有异常)
					return false;
				}
			}
			return true; // 表示不在 WebView 处理此 URL
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			final String msg = StringDecoder.decode(new byte[]{}, 129)+ description;
			Log.d(StringDecoder.decode(new byte[]{}, 10), msg);
			// Marks the failure, hides loading, loads two decoded addresses (first through the
			// callback's view, then through the field) and shows the overlay. The new load's
			// onPageStarted hides the overlay, and onPageFinished brings it back while errorState
			// stays 1.
			errorState = 1;
			View loading = loadingView;
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}

			if (webView != null) {
				webView.loadUrl(StringDecoder.decode(new byte[]{}, 173));
				WebViewActivity2.this.webView.loadUrl(StringDecoder.decode(new byte[]{}, 99)+StringDecoder2.decode(new byte[]{}, 0));
			}
			if (overlayLayout != null) {
				overlayLayout.setVisibility(View.VISIBLE);
			}
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView webView, WebResourceRequest resourceRequest, WebResourceError error) {
			// Failed subresources such as images are ignored; only a main-frame failure starts the
			// error flow.
			if (!resourceRequest.isForMainFrame()) {
				return;
			}
			final String msg = StringDecoder.decode(new byte[]{}, 235) + error;
			Log.d(StringDecoder2.decode(new byte[]{}, 73), msg);
			errorState = 1;
			View loading = loadingView;
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			if (webView != null) {
				webView.loadUrl(StringDecoder2.decode(new byte[]{}, 45));
				WebViewActivity2.this.webView.loadUrl(StringDecoder2.decode(new byte[]{}, 107)+StringDecoder.decode(new byte[]{}, 67));
			}
			if (overlayLayout != null) {
				overlayLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.d(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 120));
			// Every page start, error-page loads included, hides the overlay and shows loading;
			// onPageFinished decides whether the overlay returns.
			overlayLayout.setVisibility(View.GONE);
			View loading = loadingView;
			if (loading != null) {
				loading.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 133));
			View loading = loadingView;
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			// errorState stays 1 until a retry click resets it, so every load that finishes after
			// an error shows the overlay.
			if (errorState == 1) {
				if (overlayLayout != null) {
					overlayLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * At most one confirmation dialog exists at a time, because confirmDialog is set back to null
	 * on OK, Cancel and back-cancel so the next download can prompt again.
	 */
	public class DownloadHandler implements DownloadListener {
		public String pendingUrl;
		public Dialog confirmDialog;

		@Override
		public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			promptDownload(url);
		}

		public final void promptDownload(String url) {
			// pendingUrl is overwritten even while a dialog is showing, so OK downloads the newest
			// url, not the one that opened the dialog.
			pendingUrl = url;
			if (confirmDialog == null) {
				String title = StringDecoder2.decode(new byte[]{}, 143);
				String message = StringDecoder2.decode(new byte[]{}, 225);
				String ok = StringDecoder.decode(new byte[]{}, 146);
				String cancel = StringDecoder2.decode(new byte[]{}, 210);
				boolean matchesLanguage = getResources().getConfiguration().locale.getLanguage()
						.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 148));
				if (!matchesLanguage) {
					title = StringDecoder2.decode(new byte[]{}, 200);
					message = StringDecoder2.decode(new byte[]{}, 85);
					ok = StringDecoder.decode(new byte[]{}, 242);
					cancel = StringDecoder2.decode(new byte[]{}, 52);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity2.this)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								enqueueDownload(pendingUrl);
								confirmDialog = null;
							}
						})
						.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								confirmDialog = null;
							}
						});
				confirmDialog = builder.show();
				confirmDialog.setCanceledOnTouchOutside(false);
				// 返回键关闭对话框后也允许再次弹出
				confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						confirmDialog = null;
					}
				});
			}
		}

		/**
		 * Of the config, only url and title reach the request; mode, retries, priority and flags
		 * are set but not passed on here.
		 */
		public final void enqueueDownload(final String url) {
			DownloadConfig downloadConfig = new DownloadConfig();
			downloadConfig.mode = 0;
			downloadConfig.retries = 0;
			downloadConfig.priority = 1;
			boolean matchesLanguage = getResources().getConfiguration().locale.getLanguage()
					.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 51));
			if (matchesLanguage) {
				downloadConfig.title = StringDecoder.decode(new byte[]{}, 9);
			} else {
				downloadConfig.title = StringDecoder2.decode(new byte[]{}, 244);
			}
			downloadConfig.url = url;
			downloadConfig.flags = 0;
			DownloadManager2 downloadManager2 = DownloadManager2.getInstance(WebViewActivity2.this);
			DownloadManager2.DownloadRequest downloadRequest = new DownloadManager2.DownloadRequest(downloadConfig.url);
			downloadRequest.setTitle(downloadConfig.title);
			// The file name is a decoded prefix plus the current milliseconds, so downloads
			// started in different milliseconds get different names.
			downloadRequest.setFileName(StringDecoder2.decode(new byte[]{}, 170) + System.currentTimeMillis());
			downloadManager2.enqueue(downloadRequest);
		}
	}

	/**
	 * jumpTo and giveReward only set result code 3 or 2, with data under a decoded extra key. The
	 * caller receives it when the activity finishes, and a later call replaces an earlier one;
	 * goback closes the activity.
	 */
	public final class JsBridge {
		@JavascriptInterface
		public void jumpTo(final String data) {
			final Intent intent = new Intent();
			intent.putExtra(StringDecoder2.decode(new byte[]{}, 35), data);
			WebViewActivity2.this.setResult(3, intent);
		}

		@JavascriptInterface
		public void giveReward(final String data) {
			final Intent intent = new Intent();
			intent.putExtra(StringDecoder.decode(new byte[]{}, 35), data);
			WebViewActivity2.this.setResult(2, intent);
		}

		@JavascriptInterface
		public void goback() {
			WebViewActivity2.this.onBackPressed();
		}
	}

	/**
	 * Sets result code 2 with no data, the same code giveReward uses, then closes the activity.
	 */
	public void onFreegetButtonClick(View view) {
		WebViewActivity2.this.setResult(2);
		this.finish();
	}

	public void onCloseButtonClick(View view) {
		onBackPressed();
	}
}

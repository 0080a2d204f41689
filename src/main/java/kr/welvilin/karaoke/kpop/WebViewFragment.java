/*
 * Shows web content in a WebView, chosen by the "method" and "url" extras once the activity
 * exists. POST sends the URL's query string as the request body. IMAGE wraps the URL in a small
 * HTML page that draws it at full width. Any other method loads the URL directly. While history
 * exists, back handling through isEnabled walks the WebView's history before deferring to the base
 * fragment.
 */
package kr.welvilin.karaoke.kpop;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.image.Logger;

public class WebViewFragment extends BaseFragment implements WebContentListener {

	/**
	 * TAG holds this source file's name, taken from the current stack frame.
	 */
	static final String TAG = new Exception().getStackTrace()[0]
			.getFileName();

	WebView webView = null;
	/**
	 * Stays empty until onActivityCreated reads the "method" extra.
	 */
	String method = "";
	ProgressBar progressBar = null;

	/**
	 * The loading bar (progress 0 to 100000), or null.
	 */
	ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Only IMAGE, in any case, goes to the generated HTML page; every other method loads the URL
	 * as is, including POST when there is no query string to post.
	 */
	private void loadContent(String url) {
		Logger.error(TAG, logPrefix());
		Logger.error(TAG, url);
		if ("IMAGE".equalsIgnoreCase(this.method)) {
			this.loadImageHtml(url);
		} else {
			this.webView.loadUrl(url);
		}

	}

	private void loadImageHtml(String url) {
		Logger.debug(TAG, logPrefix());
		Logger.debug(TAG, url);
		// The display width is written into the viewport meta tag, and the image is drawn at 100%
		// width.
		Display display = this.getBaseActivity().getWindowManager()
				.getDefaultDisplay();
		Rect rect = new Rect();
		display.getRectSize(rect);
		String html = "<html><head><title></title><meta name=\"viewport\"\"content=\"width="
				+ rect.width() + ", initial-scale=1.00 \" /></head>";
		// The URL is HTML-escaped so quotes or ampersands in it cannot end the src attribute
		// early.
		html += "<body><center><img width=\"100%\" src=\"" + TextUtils.htmlEncode(url)
				+ "\" /></center></body></html>";

		this.webView.loadData(html, "text/html", null);
	}

	private void postContent(String url) {
		Logger.debug(TAG, logPrefix());
		Logger.debug(TAG, url);
		// the query string becomes the POST body
		String[] splitted = url.split("\\?", 2);
		if (splitted.length < 2) {
			this.loadContent(url);
		} else {
			StringBuffer buffer = new StringBuffer();
			try {
				buffer.append(splitted[1]);
				// UTF8 is an accepted alias for UTF-8; the checked encoding exception is why this
				// sits in a try.
				byte[] data = buffer.toString().getBytes("UTF8");
				this.webView.postUrl(splitted[0], data);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isEnabled() {
		boolean preEnabled;
		if (this.webView.canGoBack()) {
			this.webView.goBack();
			preEnabled = false;
		} else {
			preEnabled = super.isEnabled();
		}
		return preEnabled;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_webview,
				container, false);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Logger.debug(TAG, logPrefix() + getTag() + ":"
				+ this.extras);
		// Views are looked up only here, so webView and progressBar stay null until
		// onActivityCreated has run.
		this.webView = (WebView) findViewByIdSafe(R.id.webview);
		this.progressBar = (ProgressBar) findViewByIdSafe(R.id.webview_progress);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);

		webView.setWebChromeClient(new WebProgressChromeClient(this));
		webView.setWebViewClient(new WebContentViewClient(this));

		// With no extras nothing is loaded; a failure while loading is printed and swallowed.
		if (this.extras != null) {
			this.method = this.extras.getString("method");
			String url = this.extras.getString("url");

			try {
				if ("POST".equalsIgnoreCase(this.method)) {
					this.postContent(url);

				} else {
					this.loadContent(url);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}

package kr.welvilin.karaoke.kpop;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web pages in the fragment's WebView and shows its progress bar while a page loads; a
 * link of another scheme (market:, tel:, mailto:) opens in the app that handles it.
 */
class WebContentViewClient extends WebViewClient {
	final WebViewFragment fragment;

	WebContentViewClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (URLUtil.isNetworkUrl(url)) {
			return false;
		}
		fragment.openUrl(url, "GET", true);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (fragment.getProgressBar() != null) {
			fragment.getProgressBar().setProgress(0);
			fragment.getProgressBar().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (fragment.getProgressBar() != null) {
			fragment.getProgressBar().setVisibility(View.GONE);
		}
	}
}

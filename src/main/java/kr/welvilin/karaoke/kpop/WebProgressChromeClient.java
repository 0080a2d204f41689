/*
 * WebChromeClient that copies page loading progress into the WebViewFragment's progress bar.
 */
package kr.welvilin.karaoke.kpop;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient
{

    @Override
    public void onProgressChanged( WebView view, int progress )
    {
        super.onProgressChanged( view, progress );

        // The fragment may have no progress bar, in which case the update is dropped.
        if ( fragment.getProgressBar() != null )
        {

            // WebView progress runs 0 to 100 and is scaled by 1000 here, so 45 percent sets the
            // bar to 45000.
            fragment.getProgressBar().setProgress(progress * 1000);
        }
    }

    final WebViewFragment fragment;

    WebProgressChromeClient (WebViewFragment fragment)
    {

        this.fragment = fragment;
    }
}

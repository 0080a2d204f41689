package kr.welvilin.karaoke.kpop.actionbarcompat;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import kr.welvilin.karaoke.kpop.R;

/**
 * The action bar below API 11: the layout's R.id.actionbar_compat bar gets one button per menu
 * item with an icon, each sending its item to the activity, and the refresh button gives way to
 * a spinner while progress is shown.
 */
public class ActionBarLegacy extends ActionBarCompat {
    private View progressView = null;

    protected ActionBarLegacy(Activity activity) {
        super(activity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ViewGroup bar = getActionBarContainer();
        for (int i = 0; (bar != null) && (i < menu.size()); i++) {
            MenuItem item = menu.getItem(i);
            // A button is made once per item id, so a rebuilt menu adds none twice.
            if ((item.getIcon() != null) && (bar.findViewById(item.getItemId()) == null)) {
                ImageButton button = new ImageButton(activity);
                button.setId(item.getItemId());
                button.setImageDrawable(item.getIcon());
                button.setContentDescription(item.getTitle());
                button.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
                button.setOnClickListener(new MenuItemClickListener(this, item));
                bar.addView(button);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        ViewGroup bar = getActionBarContainer();
        if (bar == null) {
            return;
        }
        View refresh = bar.findViewById(R.id.menu_refresh);
        if (progressView == null) {
            progressView = activity.getLayoutInflater().inflate(R.layout.actionbar_indeterminate_progress, bar, false);
            bar.addView(progressView);
        }
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (refresh != null) {
            refresh.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }
}

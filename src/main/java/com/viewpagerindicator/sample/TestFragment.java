/*
 * Shows one centered line of text and keeps it when the fragment is recreated. onCreate restores
 * content from the saved Bundle under the key "TestFragment:Content". onCreateView builds a
 * TextView from it inside a full-size LinearLayout, and onSaveInstanceState writes it back under
 * the same key.
 */
package com.viewpagerindicator.sample;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TestFragment extends Fragment {
    /**
     * Shown when nothing was restored; only onCreate replaces it.
     */
    private String content = "???";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        final TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(this.content);
        // Size scales with screen density, e.g. density 1.5 gives 20 * 1.5 = 30 in the default sp
        // unit.
        text.setTextSize(20 * getResources().getDisplayMetrics().density);
        text.setPadding(20, 20, 20, 20);
        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        layout.setGravity(Gravity.CENTER);
        layout.addView(text);
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is checked too, so a Bundle without it keeps the default text.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("TestFragment:Content"))) {
            this.content = savedInstanceState.getString("TestFragment:Content");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("TestFragment:Content", this.content);
    }
}

/*
 * Abstract FragmentActivity base for the sample activities; it adds no members.
 */
package com.viewpagerindicator.sample;

import android.support.v4.app.FragmentActivity;

public abstract class BaseSampleActivity extends FragmentActivity {
}

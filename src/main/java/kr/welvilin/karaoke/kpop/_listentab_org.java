/*
 * Deprecated activity that adds to BaseActivity only a TAG, set to its own source file's name.
 */
package kr.welvilin.karaoke.kpop;

import kr.welvilin.karaoke.kpop.app.BaseActivity;

@Deprecated
public class _listentab_org extends BaseActivity {

	static final String TAG = new Exception().getStackTrace()[0].getFileName();
}

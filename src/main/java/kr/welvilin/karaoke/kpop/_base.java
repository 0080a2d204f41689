/*
 * Deprecated activity that adds nothing to BaseActivity beyond its own name.
 */
package kr.welvilin.karaoke.kpop;

import kr.welvilin.karaoke.kpop.app.BaseActivity;

@Deprecated
public class _base extends BaseActivity {
}

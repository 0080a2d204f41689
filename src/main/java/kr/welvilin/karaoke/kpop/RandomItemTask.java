/*
 * Timer task that picks a uniformly random position in the fragment's list adapter and asks the
 * fragment to show that item; a null or empty list is skipped.
 */
package kr.welvilin.karaoke.kpop;

import java.util.ArrayList;
import java.util.Random;
import java.util.TimerTask;

import kr.welvilin.karaoke.kpop.data.KPItem;

class RandomItemTask extends TimerTask {
	final ListenFragment fragment;

	RandomItemTask(ListenFragment fg) {
		this.fragment = fg;
	}

	@Override
	public void run() {
		try {
			ArrayList<KPItem> items = fragment.listAdapter.getItems();
			if (items != null && items.size() > 0) {
				Random randomGenerator = new Random();
				int index = randomGenerator.nextInt(items.size());

				if (index < items.size()) {
					fragment.showItem(index);
				}

			}
		} catch (Exception e) {
			// A failure during a run is printed and swallowed, so it does not end the Timer's
			// thread and its later runs.
			e.printStackTrace();
		}

	}
}

package net.daum.adam.publisher.impl.command;

import android.content.DialogInterface;

class f implements DialogInterface.OnCancelListener {
	final d a;

	f(d adCommandTask) {
		this.a = adCommandTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Unlike g and h, cancelling also resets d.b_3 to 0 before posting 21.
		net.daum.adam.publisher.impl.d.b.a().b();
		d.b_3 = 0L;
		a.l.sendEmptyMessage(21);
	}
}

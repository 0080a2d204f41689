package net.daum.adam.publisher.impl.command;

import android.content.DialogInterface;

class g implements DialogInterface.OnClickListener {
	final d a;

	g(d adCommandTask) {
		this.a = adCommandTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		net.daum.adam.publisher.impl.d.b.a().b();
		// Posts 21 without an obj, unlike h, which attaches Boolean true.
		a.l.sendEmptyMessage(21);
	}
}

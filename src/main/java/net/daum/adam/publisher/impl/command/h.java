package net.daum.adam.publisher.impl.command;

import android.content.DialogInterface;

import net.daum.adam.publisher.impl.y;

class h implements DialogInterface.OnClickListener {
	final d a;

	h(d adCommandTask) {
		this.a = adCommandTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		net.daum.adam.publisher.impl.d.b.a().b();
		// Same steps as g, except that the message carries Boolean true as its obj.
		a.l.sendMessage(y.a(a.l,
				21, Boolean.valueOf(true)));
	}
}

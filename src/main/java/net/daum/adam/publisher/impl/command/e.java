package net.daum.adam.publisher.impl.command;

import android.os.Handler;
import android.os.Message;

class e extends Handler {
	final d a;

	e(d adCommandTask) {
		this.a = adCommandTask;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only 10, 20 and 21 are handled; any other what value is ignored.
		switch (msg.what) {
		case 10:
			net.daum.adam.publisher.impl.n.a("AdCommandTask", "MSG_INITIALIZE_GPS");
			try {
				// a.o() runs only when a.n() is true. Any exception is logged so that the handler
				// keeps running.
				if (a.n())
					a.o();
				else
					net.daum.adam.publisher.impl.n.a("AdCommandTask", "위치 정보 수집 권한 없음");
			} catch (Exception e) {
				net.daum.adam.publisher.impl.n
						.a("AdCommandTask", "위치 정보 수집 기능 예외 발생",
								e);
			}
			break;
		case 20:
			boolean forceReload = false;
			if (msg.obj != null && msg.obj instanceof Boolean) {
				Boolean reloadObj = (Boolean) msg.obj;
				forceReload = reloadObj.booleanValue();
			}
			// Each 20 message creates a new thread in a.k and overwrites the previous reference
			// without stopping it.
			a.k = new Thread(new m(a, forceReload),
					"AgreeCommandThread");
			// The default priority is kept so that a rejected setPriority, such as a value outside
			// 1..10, falls back to it.
			int currentPriority = a.k.getPriority();
			try {
				if (net.daum.adam.publisher.impl.t.a != null) {					
					a.k.setPriority(net.daum.adam.publisher.impl.t.a
							.intValue());
				}
			} catch (Exception e) {
				a.k.setPriority(currentPriority);				
			}
			a.k.start();
			break;
		case 21:
			boolean forceRetry = false;
			if (msg.obj != null && msg.obj instanceof Boolean) {
				Boolean retryObj = (Boolean) msg.obj;
				forceRetry = retryObj.booleanValue();
			}
			d.access$400(a, forceRetry);
			a.h.n();
			break;
		}
	}
}

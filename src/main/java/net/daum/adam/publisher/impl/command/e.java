package net.daum.adam.publisher.impl.command;

import android.os.Handler;
import android.os.Message;

import net.daum.adam.publisher.impl.AdLog;

class e extends Handler {
	final AdCommandTask a;

	e(AdCommandTask adCommandTask) {
		this.a = adCommandTask;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only 10, 20 and 21 are handled; any other what value is ignored.
		switch (msg.what) {
		case 10:
			AdLog.log("AdCommandTask", "MSG_INITIALIZE_GPS");
			try {
				// startGps runs only with the consent and a location permission. Any exception
				// is logged so that the handler keeps running.
				if (a.hasLocationPermission())
					a.startGps();
				else
					AdLog.log("AdCommandTask", "위치 정보 수집 권한 없음");
			} catch (Exception e) {
				AdLog
						.log("AdCommandTask", "위치 정보 수집 기능 예외 발생",
								e);
			}
			break;
		case 20:
			boolean agreed = false;
			if (msg.obj != null && msg.obj instanceof Boolean) {
				agreed = (Boolean) msg.obj;
			}
			// Each 20 message creates a new thread in a.commandThread and overwrites the
			// previous reference without stopping it.
			a.commandThread = new Thread(new CommandRequester(a, agreed),
					"AgreeCommandThread");
			// The default priority is kept so that a rejected setPriority, such as a value outside
			// 1..10, falls back to it.
			int currentPriority = a.commandThread.getPriority();
			try {
				if (net.daum.adam.publisher.impl.t.a != null) {					
					a.commandThread.setPriority(net.daum.adam.publisher.impl.t.a
							.intValue());
				}
			} catch (Exception e) {
				a.commandThread.setPriority(currentPriority);				
			}
			a.commandThread.start();
			break;
		case 21:
			boolean consented = false;
			if (msg.obj != null && msg.obj instanceof Boolean) {
				consented = (Boolean) msg.obj;
			}
			a.setConsent(consented);
			a.progress.dismiss();
			break;
		}
	}
}

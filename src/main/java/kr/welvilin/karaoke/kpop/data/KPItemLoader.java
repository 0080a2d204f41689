package kr.welvilin.karaoke.kpop.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.welvilin.karaoke.kpop.WebContentListener;
import kr.welvilin.karaoke.net.JsonResponseHandler;
import kr.welvilin.karaoke.net.WebClient;

/**
 * Holds the state for one caller's requests: the Handler that receives result messages, the
 * current info item, the accumulated items and the opcode of the last request. request stores the
 * url and opcode and issues a GET through the one shared callback. The callback reads these fields
 * and posts messages carrying the opcode. load sets busy, which makes every later message report
 * code 5 until request clears it.
 */
public class KPItemLoader implements WebContentListener {
	static final String fileName = new Exception().getStackTrace()[0].getFileName();

	WebClient loader = new WebClient();
	protected boolean busy = false;
	Handler handler = null;
	KPItem currentItem = null;
	ArrayList items = new ArrayList();
	protected String opcode = "";
	String url = "";
	String resultCode = "";
	String resultMessage = "";

	/**
	 * The same callback serves every request, and it reads this loader's fields when results
	 * arrive.
	 */
	JsonResponseHandler callback = new KPItemCallback(this);

	public KPItemLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The callback then appends into the caller's list directly.
	 */
	public ArrayList setItems(ArrayList items) {
		this.items = items;
		return this.items;
	}
	
	public KPItem getCurrentItem() {
		return currentItem;
	}
	
	public void load(Context ctx, boolean useCache) {
		busy = true;

		loader.cancelRequests(ctx, useCache);
	}

	protected void postResult(int handlerCode, String resultCode, String resultMessage) {
		Message msg = handler.obtainMessage();
		msg.what = handlerCode;
		msg.getData().putString("opcode", opcode);
		msg.getData().putString("result_code", resultCode);
		msg.getData().putString("result_message", resultMessage);

		// Same rule as the callback: while busy, every message goes out as 5.
		if (busy) {
			msg.what = 5;
		}
		handler.sendMessage(msg);
	}

	protected void request(String url, String opcode) {
		this.url = url;
		this.opcode = opcode;
		try {
			// busy is cleared before issuing, so this request's messages keep their own codes.
			busy = false;
			loader.get(url, callback);
		} catch (Exception e) {

		}
	}

	public void setCurrentItem(KPItem item) {
		this.currentItem = item;
	}

	public ArrayList getItems() {
		return items;
	}

	/**
	 * The list is cleared in place, so a list handed in through setItems is emptied as well.
	 */
	public void reset() {
		currentItem = null;
		items.clear();
	}
	
	
}

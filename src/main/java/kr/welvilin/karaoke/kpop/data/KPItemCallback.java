/*
 * Turns the web client's JSON response events into Handler messages for its owning loader, writing
 * straight into that loader's package fields. Message codes are: 0 for start, 1 for a result code
 * of "00000", 3 for a failure, 4 for any other result code or a parse error, and 5 for any of
 * these while the loader is busy. On success, record.info[0] becomes the loader's current item,
 * and each entry of record.list is appended to its items.
 */
package kr.welvilin.karaoke.kpop.data;

import android.os.Message;

import kr.welvilin.karaoke.kpop.image.Logger;
import kr.welvilin.karaoke.net.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class KPItemCallback extends JsonResponseHandler {
	final KPItemLoader owner;

	KPItemCallback(KPItemLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		sendResult(0, "00000", "start");
	}

	@Override
	public void onFailure(Throwable error) {
		sendResult(3, Integer.toString(error.hashCode()), error
				.getMessage());
	}

	protected void sendResult(int handlerCode, String resultCode, String resultMessage) {
		Message msg = owner.handler.obtainMessage();
		msg.what = handlerCode;
		msg.getData().putString("opcode", owner.opcode);
		msg.getData().putString("result_code", resultCode);
		msg.getData().putString("result_message", resultMessage);

		// While the owner is busy, every message goes out as 5, whatever code it was given.
		if (owner.busy) {
			msg.what = 5;
		}
		owner.handler.sendMessage(msg);
	}

	@Override
	public void onFinish() {
		// A request that ends without a parsed info record reports code 4 with "99999".
		if (owner.currentItem == null) {
			sendResult(4, "99999", "Unknown Error");
		}
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		try {
			Logger.debug(KPItemLoader.fileName, "onSuccess(...) - start");

			// A missing "record" or "info", or an empty info array, throws JSONException. That is
			// caught below and reported as code 4.
			JSONObject records = jsonObject.getJSONObject("record");
			JSONArray info = records.getJSONArray("info");

			JSONObject object = info.getJSONObject(0);
			owner.currentItem = new KPItem(object);

			// A missing result code becomes the string "null", which then takes the non-OK branch.
			owner.resultCode = owner.currentItem.getValue("result_code") == null ? "null"
					: owner.currentItem.getValue("result_code");
			owner.resultMessage = owner.currentItem.getValue("result_message") == null ? "null"
					: owner.currentItem.getValue("result_message");

			// 결과가 존재한다면
			if (records.has("list")) {

				JSONArray list = records.getJSONArray("list");

				for (int i = 0; i < list.length(); i++) {
					object = list.getJSONObject(i);

					KPItem newRecord = new KPItem(object);
					// Records are appended, not replaced, so items grow across responses until the
					// loader is reset.
					owner.items.add(newRecord);

					Logger.info(KPItemLoader.fileName, "list - \"" + newRecord.toIndentedString(2) + "\"");
				}
			}

			// 정상..
			if (owner.resultCode != null && owner.resultCode.equals("00000")) {

				Logger.debug(KPItemLoader.fileName, "info - \"" + owner.currentItem.toIndentedString(2) + "\"");

				sendResult(1, owner.resultCode, owner.resultMessage);
			} else {

				Logger.debug(KPItemLoader.fileName, "info - \"" + owner.currentItem.toIndentedString(2) + "\"");

				sendResult(4, owner.resultCode, owner.resultMessage);
			}

			Logger.debug(KPItemLoader.fileName, "onSuccess(...) - end");
		} catch (JSONException e) {

			// The exception's hash code stands in as the result code.
			sendResult(4, Integer.toString(e.hashCode()), e
					.getMessage());
		}
	}

}

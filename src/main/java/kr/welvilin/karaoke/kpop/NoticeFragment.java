/*
 * Shows a single notice. sendQuery2 requests it by notice_id, and applyLoginInfo fills the title,
 * an optional image, the content and the registration date from the data manager's current item.
 * The list button returns to the notice menu.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Logger;

public class NoticeFragment extends BaseFragment {

	static final String fileName = new Exception().getStackTrace()[0].getFileName();

	@Override
	public void sendQuery2() {
		KPItem i = getInfoItem();
		KPItem list = getListItem();

		String param = "";
		// The list item's notice_id overrides the info item's; with neither present, an empty id
		// is sent.
		if (i != null && i.getValue("notice_id") != null) param = i.getValue("notice_id");
		if (list != null && list.getValue("notice_id") != null) param = list.getValue("notice_id");

		dataManager.queryNotice(memberId, menuKey1, menuKey2, param);

		super.sendQuery2();
	}

	@Override
	public void applyLoginInfo() {
		KPItem item = dataManager.getCurrentItem();

		if (item != null) {

			// Missing values become empty strings, so none of the fields below are null.
			String title = item.getValue("notice_title") == null ? "" : item.getValue("notice_title");
			String imgv = item.getValue("notice_img") == null ? "" : item.getValue("notice_img");
			String content = item.getValue("notice_contents") == null ? "" : item.getValue("notice_contents");
			// The label is always prefixed, so the date text is never empty; without reg_date it
			// is just the label and a colon.
			String date = getString(R.string.title_register_date) + ":" + (item.getValue("reg_date") == null ? "" : item.getValue("reg_date"));

			View v = getView().findViewById(R.id.txt_notice_title);
			setTextOrHide(v, title);
			((TextView) v).setSingleLine(true);
			((TextView) v).setSelected(true);

			v = getView().findViewById(R.id.img_notice_image);
			// Only http or https URLs load an image. Any other value, empty included, hides the
			// image view.
			if (URLUtil.isNetworkUrl(imgv)) {
				loadImage((ImageView) v, imgv);
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}

			v = getView().findViewById(R.id.txt_notice_content);
			setTextOrHide(v, content);

			v = getView().findViewById(R.id.scr_notice_content);
			// Hiding the scroll container along with empty content keeps the blank area out of the
			// layout.
			if (content == null || TextUtils.isEmpty(content)) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
			}

			v = getView().findViewById(R.id.txt_notice_date);
			setTextOrHide(v, date);
		}

		super.applyLoginInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_notice, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void handleResultCode(int status, String krCode, String resultCode, String resultMessage) {
		super.handleResultCode(status, krCode, resultCode, resultMessage);
	}

	@Override
	public void onClick(View v) {
		String resourceEntryName = getResourceName(v.getId());
		String className = v.getClass().getSimpleName();
		Logger.info(fileName, logPrefix() + resourceEntryName + ", " + className);

		// Base click handling runs first, before the list-button check.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_notice_list:
				this.handleMenuItem(R.id.menu_notice);
				break;
		}
	}

}

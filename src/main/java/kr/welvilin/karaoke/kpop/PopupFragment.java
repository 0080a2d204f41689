package kr.welvilin.karaoke.kpop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Formats;

/**
 * The server's popup (result code 99994), whose record comes as the screen's info item:
 * popup_title, popup_contents (else the result message), url_img and url_link. Its btn_type
 * decides the buttons: 1 adds one that opens url_link, 2 one that updates the app at the market;
 * every popup can be closed (-1: the screen that opened it has already closed itself).
 */
public class PopupFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_popup, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Nothing to query: the popup shows the record it was opened with.
	 */
	@Override
	public void sendQuery2() {
		KPItem popup = getInfoItem();
		if (popup == null) {
			popup = new KPItem();
		}
		String contents = popup.getValue("popup_contents");
		setTextOrHide(findViewByIdSafe(R.id.txt_popup_title), popup.getValue("popup_title"));
		setTextOrHide(findViewByIdSafe(R.id.txt_popup_contents), TextUtils.isEmpty(contents) ? popup.getValue("result_message") : contents);
		String image = Formats.formatUrl(popup.getValue("url_img"));
		if (URLUtil.isNetworkUrl(image)) {
			loadImage((ImageView) findViewByIdSafe(R.id.img_popup_image), image);
			findViewByIdSafe(R.id.img_popup_image).setVisibility(View.VISIBLE);
		}
		int buttonType = Formats.toInt(popup.getValue("btn_type"));
		findViewByIdSafe(R.id.btn_popup_link).setVisibility(buttonType == 1 ? View.VISIBLE : View.GONE);
		findViewByIdSafe(R.id.btn_popup_update).setVisibility(buttonType == 2 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_popup_close:
				closeActivity();
				break;
			case R.id.btn_popup_link:
				openUrl(Formats.formatUrl(getInfoItem().getValue("url_link")), "GET", false);
				closeActivity();
				break;
			case R.id.btn_popup_update:
				openMarket();
				break;
		}
		super.onClick(v);
	}
}

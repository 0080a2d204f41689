/*
 * Shows a member's profile screen. sendQuery2 asks for either a song record or a profile record,
 * and the result callbacks handleResultCode and applyLoginInfo fill three included profile panels
 * from the data manager's current item. applyLoginInfo also records ownerUid and profileImageUrl,
 * which later steps read. A picked image comes back through onActivityResult with request code 6,
 * is shown downscaled by decodeScaledBitmap, and its file path replaces profileImageUrl, which
 * uploadImage then sends. showProfileEditDialog grants edit rights from ownerUid, so it gives the
 * right answer only after applyLoginInfo has run.
 */
package kr.welvilin.karaoke.kpop;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import kr.welvilin.karaoke.kpop.app.BaseFragment;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Logger;
import kr.welvilin.karaoke.kpop.image.Formats;

public class MyHolicFragment extends BaseFragment {

	/**
	 * Holds the source file name taken from a fresh stack trace; every Logger call in this class
	 * uses it as the tag.
	 */
	static final String fileName = new Exception().getStackTrace()[0].getFileName();

	/**
	 * Uid of the profile on screen, set by applyLoginInfo whether or not it matches memberId, and
	 * compared with memberId when the edit dialog opens.
	 */
	String ownerUid = "";

	private ImageView profileImage = null;
	/**
	 * Holds a remote URL after applyLoginInfo or a successful KP_1011 result, or a local file path
	 * after an image pick; uploadImage sends whatever it holds at that moment.
	 */
	public String profileImageUrl = "";
	public Uri photoUri = null;

	private TextView commentView = null;
	int dialogCount = 0;
	Runnable uploadRunnable = new MyHolicUploadRunnable(this);

	@Override
	public void sendQuery2() {
		// Picks the query key: memberId by default, replaced by the list item's id, then by a
		// type-specific key if present. For example, a SONG item with song_id 77 and id 5 queries
		// 77, while a UID item without uid keeps 5.
		String id = memberId;
		KPItem item = getListItem();
		if (item != null) {
			itemType = item.getValue("type");

			if (item.getValue("id") != null) {
				id = item.getValue("id");
			}
		}
		if (itemType != null) {
			if (itemType.equalsIgnoreCase("REORD")) {

				if (item.getValue("record_id") != null) {
					id = item.getValue("record_id");
				}

			} else if (itemType.equalsIgnoreCase("UID")) {
				if (item.getValue("uid") != null) {
					id = item.getValue("uid");
				}

			} else if (itemType.equalsIgnoreCase("SONG")) {
				if (item.getValue("song_id") != null) {
					id = item.getValue("song_id");
				}
			} else if (itemType.equalsIgnoreCase("ARTIST")) {
				if (item.getValue("artist_id") != null) {
					id = item.getValue("artist_id");
				}

			}
		}

		// Only SONG goes to querySong; every other type, or no type, uses queryProfile with the
		// chosen key.
		if (itemType != null && itemType.equalsIgnoreCase("SONG")) {
			dataManager.querySong(memberId, menuKey1, menuKey2, id);
		} else {
			dataManager.queryProfile(memberId, menuKey1, menuKey2, id);
		}

		super.sendQuery2();
	}

	@Override
	public void applyLoginInfo() {
		Logger.info(fileName, logPrefix());

		KPItem item = dataManager.getCurrentItem();
		ViewGroup myProfileView = (ViewGroup) getView().findViewById(R.id.include_profile_my);
		ViewGroup peopleProfileView = (ViewGroup) getView().findViewById(R.id.include_profile_people);
		ViewGroup timeProfileView = (ViewGroup) getView().findViewById(R.id.include_profile_time);

		// The image and comment views are looked up once and cached for getProfileImage,
		// getCommentView and saveComment.
		if (profileImage == null) {
			profileImage = (ImageView) peopleProfileView.findViewById(R.id.img_profile_image);
		}

		if (commentView == null) {
			commentView = (TextView) peopleProfileView.findViewById(R.id.txt_profile_comment);
		}

		String value = null;

		// One try covers every field, so the first exception (a missing view, or a null item)
		// silently skips all later fields, while super.applyLoginInfo still runs. Each field is
		// written only when its value is non-null; a missing flag code hides the flag view
		// instead.
		try {
			// 닉네임
			value = item.getValue("my_name");
			View v = myProfileView.findViewById(R.id.txt_profile_nickname);
			if (value != null) setTextOrHide(v, value);

			// 국적
			value = item.getValue("my_ncode");
			v = myProfileView.findViewById(R.id.img_profile_contry);
			if (value != null) {
				// Builds a drawable name from the lowercased country code, for example KR gives
				// img_flag_kr; setImageResource failures for an unknown name are swallowed.
				int id = getIdentifierFor("img_flag_" + value.toLowerCase(Locale.US), "drawable");
				try {
					((ImageView) v).setImageResource(id);
				} catch (Exception ignore) {
				}
			} else {
				v.setVisibility(View.GONE);
			}

			// 조회수
			value = item.getValue("my_hit");
			v = myProfileView.findViewById(R.id.txt_profile_hit);
			if (value != null) setTextOrHide(v, Formats.formatCount(value));
			// 하트
			value = item.getValue("my_heart");
			v = myProfileView.findViewById(R.id.txt_profile_heart);
			if (value != null) setTextOrHide(v, Formats.formatCount(value));
			// 이름
			value = item.getValue("name");
			v = peopleProfileView.findViewById(R.id.txt_profile_nickname);
			if (value != null) setTextOrHide(v, value);
			// 국적
			value = item.getValue("ncode");
			v = peopleProfileView.findViewById(R.id.img_profile_contry);
			if (value != null) {
				int id = getIdentifierFor("img_flag_" + value.toLowerCase(Locale.US), "drawable");
				try {
					((ImageView) v).setImageResource(id);
				} catch (Exception ignore) {
				}
			} else {
				v.setVisibility(View.GONE);
			}
			// 국가 이름
			String name = value != null ? new Locale(countryManager.getLanguage(), value).getDisplayCountry() : null;
			v = peopleProfileView.findViewById(R.id.txt_profile_country);
			if (name != null) setTextOrHide(v, name);
			// 조회수
			value = item.getValue("hit");
			v = peopleProfileView.findViewById(R.id.txt_profile_hit);
			if (value != null) setTextOrHide(v, Formats.formatCount(value));
			// 하트
			value = item.getValue("heart");
			v = peopleProfileView.findViewById(R.id.txt_profile_heart);
			if (value != null) setTextOrHide(v, Formats.formatCount(value));
			// 이미지
			value = item.getValue("url_profile");
			v = peopleProfileView.findViewById(R.id.img_profile_image);
			if (value != null) {
				loadImage(((ImageView) v), value);
				// Remembered so uploadImage and later steps see the current remote image until a
				// picked file replaces it.
				profileImageUrl = value;
			}
			// 생일
			value = item.getValue("birthday");
			v = peopleProfileView.findViewById(R.id.txt_profile_birthday);
			if (value != null) {
				setTextOrHide(v, value);
			}
			// 성별
			value = item.getValue("sex");
			// The gender icon goes on the birthday text view, so it shows to the left of the
			// birthday rather than in a view of its own.
			v = peopleProfileView.findViewById(R.id.txt_profile_birthday);
			if (value != null) {
				Drawable d = null;
				if ("F".equals(value)) {
					d = getBaseActivity().getResources().getDrawable(R.drawable.img_top_people_woman);
				} else {
					d = getBaseActivity().getResources().getDrawable(R.drawable.img_top_people_man);
				}
				if (d != null) {
					// setCompoundDrawables does not size drawables itself, so the bounds are set
					// to the intrinsic size first.
					d.setBounds(new Rect(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()));
					((TextView) v).setCompoundDrawables(d, null, null, null);
				}
			}

			// 자기소개
			value = item.getValue("ment");
			v = peopleProfileView.findViewById(R.id.txt_profile_comment);
			if (value != null) {
				setTextOrHide(v, value);
				// 뷰 속성 변경(자기소개가 한줄만 표시되도록)
				((TextView) v).setSingleLine(true);
				((TextView) v).setSelected(true);
			}
			// 수정버튼
			value = item.getValue("uid");

			v = peopleProfileView.findViewById(R.id.btn_profile_edit);
			// The edit button uses INVISIBLE, not GONE, so its space in the layout is kept whether
			// or not the viewer owns the profile.
			if (value != null) {
				// 내 정보만 수정 가능하게
				if (memberId.equalsIgnoreCase(value)) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.INVISIBLE);
				}

				ownerUid = value;
			} else {
				v.setVisibility(View.INVISIBLE);
			}

			// 홀릭 시간
			value = item.getValue("holic_time");
			v = timeProfileView.findViewById(R.id.txt_profile_time);
			if (value != null) setTextOrHide(v, value);
		} catch (Exception e) {
		}

		super.applyLoginInfo();
	}

	public ImageView getProfileImage() { return profileImage; }

	/**
	 * Marks activity, reloads the list, then starts a MyHolicUploadTask bound to this fragment.
	 */
	public void refreshProfile() {
		setActivityFlag(true);
		refreshList();
		new MyHolicUploadTask(this).execute();
	}

	/**
	 * Uploads profileImageUrl as a PHOTO entry for memberId; any exception is printed and reported
	 * with an upload-error toast instead of being thrown.
	 */
	public void uploadImage() {
		Logger.warn(fileName, "uploadImageTask() : " + profileImageUrl);

		// 업로드
		try {
			dataManager.uploadProfile(memberId, menuKey1, menuKey2, "", "PHOTO", profileImageUrl);
		} catch (Exception ex) {
			ex.printStackTrace();
			showToast(R.string.alert_title_upload_error, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_holic, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Resolves a content Uri to a file system path through the MediaStore DATA column.
	 */
	public String getPathFromUri(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getBaseActivity().managedQuery(uri, projection, null, null, null);
		String path = null;
		if (cursor != null) {
			int col = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// Only the first row's DATA column is read. Without a cursor, column or row the path is null.
			if (col >= 0 && cursor.moveToFirst()) {
				path = cursor.getString(col);
			}
		} else {
			path = null;
		}

		return path;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		String ds = null;
		if (data != null) {
			ds = data.toString();
		}
		Logger.info(fileName, logPrefix() + requestCode + ", " + resultCode + ", " + ds);

		super.onActivityResult(requestCode, resultCode, data);

		String filePath = null;
		File file = null;
		// This local variable shadows the field of the same name, so the field is left untouched
		// here.
		Uri photoUri = null;

		switch (requestCode) {
			// Request code 6 carries a picked image Uri; the image is shown at once, even when no
			// file path can be found for it. Other request codes are only logged.
			case 6:
				if (data != null) {
					photoUri = data.getData();
					setBitmapSafely(profileImage, photoUri);
					filePath = getPathFromUri(photoUri);

					// A null path makes new File throw, and the catch swallows it; profileImageUrl
					// changes only when the path names an existing file.
					try {
						file = new File(filePath);
						if (file != null) {
							if (file.exists()) {
								profileImageUrl = filePath;
							}
						}
					} catch (Exception e) {

					}
				}
				break;
		}
		Logger.info(fileName, logPrefix() + requestCode + "," + resultCode + "," + profileImageUrl);
	}

	@Override
	public void handleResultCode(int status, String krCode, String resultCode, String resultMessage) {
		Logger.debug(fileName, "onKPnnnnQueryResult(...) " + status + ", " + krCode + ", " + resultCode + ", " + resultMessage);
		KPItem item = dataManager.getCurrentItem();

		if ("KP_1050".equalsIgnoreCase(krCode) || "KP_3000".equalsIgnoreCase(krCode)) {
			super.handleResultCode(status, krCode, resultCode, resultMessage);

			// Any result other than "00000" for these two codes triggers closeUnlessMain.
			if (!resultCode.equals("00000")) {
				closeUnlessMain();
			}
		} else {
			// Every other code goes to handleServerCode, and extra handling follows only when
			// status is 1.
			handleServerCode(status, krCode, resultCode, resultMessage);
			if (status == 1) {
				if ("KP_1011".equalsIgnoreCase(krCode) && resultCode.equalsIgnoreCase("00000")) {
					showToast(R.string.setting_messge_login_change, Toast.LENGTH_LONG);
					// After a successful KP_1011, profileImageUrl is reloaded from the current
					// item; this becomes null if that item has no url_profile.
					if (item != null) profileImageUrl = item.getValue("url_profile");
				} else if ("KP_3012".equalsIgnoreCase(krCode) && resultCode.equalsIgnoreCase("00000")) {
					showToast(R.string.setting_messge_login_change, Toast.LENGTH_LONG);
				}
			}
		}
	}

	protected void setBitmapSafely(ImageView targetView, Uri uri) {
		Logger.error(fileName, "putSafeDecodeBitmap(...)");
		// A null result from decodeScaledBitmap clears the image view.
		targetView.setImageBitmap(decodeScaledBitmap(uri));
	}

	/**
	 * Decodes an image Uri to roughly 1.2 million pixels at most while keeping its aspect ratio,
	 * and returns null if opening or decoding fails.
	 */
	protected Bitmap decodeScaledBitmap(Uri uri) {
		// Set Threshold
		final double THRESHOLD = 1.2E6; // max pixel count of the bitmap
		// Declare internal param
		int scale = 1;
		// Get Image File Stream
		InputStream inputImageStream = null;
		try {
			// Basic image stream
			inputImageStream = getBaseActivity().getContentResolver().openInputStream(uri);

			// Get bitmap options
			BitmapFactory.Options options = new BitmapFactory.Options();
			// only decode image size
			options.inJustDecodeBounds = true;
			// The bounds-only pass fills outWidth and outHeight without allocating pixels. It
			// consumes the stream, so the stream is closed and reopened before the real decode.
			BitmapFactory.decodeStream(inputImageStream, null, options);

			// Close stream and open again
			inputImageStream.close();

			// Get scale value
			while ((double) (options.outWidth * options.outHeight) * (1d / Math.pow(scale, 2)) > THRESHOLD) {
				scale++;
			}

			Logger.warn(fileName, "scale = " + scale + ", orig-width: " + options.outWidth + ", orig-height: " + options.outHeight);

			inputImageStream = getBaseActivity().getContentResolver().openInputStream(uri);

			Bitmap resizedBitmap = null;
			// An image already within the threshold (scale 1) is decoded at full size and never
			// enlarged.
			if (scale > 1) {
				// By the loop's exit condition, the area divided by (scale-1) squared still
				// exceeds THRESHOLD, so the 4000x3000 example samples with inSampleSize 3.
				scale--;

				// scale to max possible inSampleSize that still yields an image larger than target
				options = new BitmapFactory.Options();
				options.inSampleSize = scale;
				resizedBitmap = BitmapFactory.decodeStream(inputImageStream, null, options);

				// resize to desired dimensions
				int height = resizedBitmap.getHeight();
				int width = resizedBitmap.getWidth();
				Logger.warn(fileName, "1th scale operation dimenions - width: " + width + ", height: " + height);

				// Solves x*y = THRESHOLD with x/y equal to width/height. For a 4:3 bitmap, y =
				// sqrt(1.2e6 / 1.333), about 948.7, and x is about 1264.9, giving 1264x948 after
				// truncation.
				double y = Math.sqrt(THRESHOLD / (((double) width) / height));
				double x = (y / height) * width;

				Bitmap scaledBitmap = Bitmap.createScaledBitmap(resizedBitmap, (int) x, (int) y, true);
				// The sampled bitmap is recycled after scaling to release its pixel memory before
				// the gc hint.
				resizedBitmap.recycle();
				resizedBitmap = scaledBitmap;

				System.gc();
			} else {
				resizedBitmap = BitmapFactory.decodeStream(inputImageStream);
			}

			inputImageStream.close();

			Logger.warn(fileName, "bitmap size - width: " + resizedBitmap.getWidth() + ", height: " + resizedBitmap.getHeight());

			return resizedBitmap;
		} catch (Exception ex) {
			Logger.error(fileName, ex.getMessage(), ex);
			if (inputImageStream != null) {
				try {
					inputImageStream.close();
				} catch (Exception ignore) {
				}
			}
		}
		return null;
	}

	/**
	 * Replaces any fragment tagged dialog and shows ProfileEditDialog on the back stack. index
	 * selects what to edit: 0 comes from the photo or the edit button, 1 from the comment. edit is
	 * true only when memberId matches ownerUid, ignoring case.
	 */
	void showProfileEditDialog(int index) {
		dialogCount++;

		FragmentTransaction transaction = getBaseActivity().getSupportFragmentManager().beginTransaction();
		Fragment prev = getBaseActivity().getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			transaction.remove(prev);
		}

		transaction.addToBackStack(null);

		Bundle args = new Bundle();
		args.putInt("index", index);

		// 내 정보 수정이 가능한 유저
		if (memberId.equalsIgnoreCase(ownerUid)) {
			args.putBoolean("edit", true);
		} else {
			args.putBoolean("edit", false);
		}

		ProfileEditDialog dialog = ProfileEditDialog.newInstance(args);
		dialog.show(transaction, "dialog");
	}
	
	@Override
	public void onActivityCreated(Bundle b) {
		Logger.info(fileName, logPrefix() + getTag() + ":" + b);

		String songId = "";
		KPItem item = getListItem();
		if (item != null) {
			songId = item.getValue("song_id");
		}

		// Hides the sing-a-song menu when the list item has no song_id or there is no list item; a
		// missing menu view is absorbed by the catch.
		try {
			View menuView = getView().findViewById(R.id.menu_sing_a_song);
			if (songId == null || TextUtils.isEmpty(songId)) {
				menuView.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
		super.onActivityCreated(b);
	}

	public TextView getCommentView() {
		return commentView;
	}

	/**
	 * Sends the text currently in the comment view. commentView is set by applyLoginInfo, so this
	 * must run after it.
	 */
	public void saveComment() {
		setActivityFlag(true);

		dataManager.updateComment(memberId, menuKey1, menuKey2, commentView.getText().toString());
	}

	@Override
	public void onClick(View v) {
		String resourceEntryName = getResourceName(v.getId());
		String className = v.getClass().getSimpleName();
		Logger.info(fileName, logPrefix() + resourceEntryName + ", " + className);

		KPItem curInfo = dataManager.getCurrentItem();
		KPItem curList = getListItem();

		// Copies the list item's song_id into the current item before any menu handling.
		if (curInfo != null && curList != null) {
			curInfo.putValue("song_id", curList.getValue("song_id"));
		}
		
		// When the data manager holds no items, the current item is added as the only entry; this
		// entry is null if there is no current item.
		if (dataManager.getItems() == null || dataManager.getItems().size() == 0) {
			ArrayList<KPItem> list = new ArrayList<KPItem>();
			list.add(curInfo);
			dataManager.setItems(list);
		}

		// This try also absorbs a null curInfo or curList during logging.
		try {
			Logger.debug(fileName, "info - " + curInfo.toIndentedString(2));
			Logger.info(fileName, "list - " + curList.toIndentedString(2));
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// 메뉴, 켄텍스트 메뉴 처리
		if (resourceEntryName.indexOf("context_") > -1) {
			handleContextItem(v.getId());
			super.onClick(v);
			return;
		} else {
			switch (v.getId()) {
				case R.id.img_profile_image:
				case R.id.btn_profile_edit:
					showProfileEditDialog(0);
					break;
				case R.id.txt_profile_comment:
					showProfileEditDialog(1);
					break;
			}
		}
		super.onClick(v);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

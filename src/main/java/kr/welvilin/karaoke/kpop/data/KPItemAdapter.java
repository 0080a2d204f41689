/*
 * Shows a list of KPItem records, one row per item. getView recycles rows through a
 * ButtonRowHolder tag and fills three text views from the item's "title", "price" and "info"
 * values, hiding any that are absent. The row's button sends its clicks to the owning fragment.
 * For fast scrolling, buildSections makes one label per item from the first character of a chosen
 * field, and the SectionIndexer methods read those labels. All adapters share one static image
 * downloader, and loadImage uses it, falling back to a drawable found by name.
 */
package kr.welvilin.karaoke.kpop.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.welvilin.karaoke.kpop.R;
import kr.welvilin.karaoke.kpop.app.BaseListFragment;
import kr.welvilin.karaoke.kpop.image.Formats;
import kr.welvilin.karaoke.kpop.image.ImageDownloader;

public class KPItemAdapter extends ArrayAdapter implements View.OnClickListener, SectionIndexer {

	/**
	 * The stack trace of an exception made during class initialisation gives this source file's
	 * name, used as a log tag.
	 */
	static final String fileName = new Exception().getStackTrace()[0].getFileName();

	public KPItemAdapter(Context context, int textViewResourceId, List objects) {

		super(context, textViewResourceId, objects);

		this.context = context;
		inflater = LayoutInflater.from(context);
		resource = textViewResourceId;
		items = objects;

		// imageLoader is static, so each new adapter replaces the instance that all adapters use.
		imageLoader = new ImageDownloader(context);
	}

	/**
	 * Rows of the fragment's list, whose buttons report their clicks to the fragment.
	 */
	public KPItemAdapter(BaseListFragment fragment, int resource, List objects) {
		this(fragment.getBaseActivity(), resource, objects);
		this.fragment = fragment;
	}

	/**
	 * A row of three texts and a button (ButtonRowHolder): the texts "title", "price" and "info"
	 * of the item, and the button btn_row, which is not focusable so that the row itself can be
	 * clicked too.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ButtonRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
			holder = new ButtonRowHolder();
			holder.firstView = (TextView) convertView.findViewById(R.id.title);
			holder.secondView = (TextView) convertView.findViewById(R.id.price);
			holder.thirdView = (TextView) convertView.findViewById(R.id.info);
			holder.actionButton = (Button) convertView.findViewById(R.id.btn_row);
			holder.actionButton.setFocusable(false);
			holder.actionButton.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ButtonRowHolder) convertView.getTag();
		}
		// Items must be KPItem objects; the cast fails otherwise.
		KPItem item = (KPItem) items.get(position);
		setTextOrHide(holder.firstView, item.getValue("title"));
		setTextOrHide(holder.secondView, item.getValue("price"));
		setTextOrHide(holder.thirdView, item.getValue("info"));
		return convertView;
	}

	/**
	 * The items the rows show.
	 */
	public ArrayList<KPItem> getItems() {
		// Holds only when the list given to the constructor is an ArrayList; any other List makes
		// this cast throw.
		return (ArrayList<KPItem>) items;
	}

	protected static ImageDownloader imageLoader;

	protected Context context;
	protected LayoutInflater inflater;
	protected int resource;
	protected List items;
	protected BaseListFragment fragment;

	HashMap sectionIndex = new HashMap();
	String[] sectionLabels;

	/**
	 * Example: values "Apple", null, "Banana" for serchKey give the labels ["A", "", "B"], so
	 * label i belongs to position i. It always returns 0.
	 */
	public int buildSections(String serchKey) {
		ArrayList chosung = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			KPItem item = (KPItem) items.get(i);
			String str = item.getValue(serchKey);
			if (str != null && str.length() > 0) {
				String str1 = str.substring(0, 1);
				chosung.add(str1);
			} else {
				chosung.add("");
			}
		}

		sectionLabels = new String[items.size()];
		chosung.toArray(sectionLabels);

		return 0;
	}

	public ImageView loadImage(Context context, ImageView imageView, String imagePath) {

		// getIdentifier returns 0 when no drawable has that name.
		int resId = context.getResources().getIdentifier("ic_menu_01", "drawable", context.getPackageName());
		try {

			if (!TextUtils.isEmpty(imagePath)) {
				String url = Formats.formatUrl(imagePath);
				imageLoader.displayImage(url, imageView);
			} else {
				imageView.setImageResource(resId);
			}

		} catch (Exception e) {
			imageView.setImageResource(resId);
		}

		return imageView;
	};

	/**
	 * The view must be a TextView whenever value is non-null; GONE also frees the space the view
	 * took.
	 */
	protected void setTextOrHide(View view, String value) {

		if (value != null) {
			((TextView) view).setText(value);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public int getPositionForSection(int section) {

		// buildSections must have run first, and section must be below the item count, or this
		// index fails.
		String sections = sectionLabels[section];
		int index = 0;
		// The map is consulted only when it has entries. Because labels are one per item, the
		// section number is returned as the position.
		if ((sectionIndex != null) && (sectionIndex.size() > 0)) {
			index = (Integer) sectionIndex.get(sections);
		}
		return section;
	}

	@Override
	public int getSectionForPosition(int position) {

		return 0;
	}

	@Override
	public Object[] getSections() {
		return sectionLabels;
	}

	@Override
	public void onClick(View clickedView) {

		// fragment is set only by the BaseListFragment constructor; with the Context constructor
		// it is null here.
		fragment.onItemButtonClick(clickedView);
	}
}

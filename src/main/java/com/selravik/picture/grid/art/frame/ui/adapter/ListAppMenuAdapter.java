/*
 * Fills a list with MoreApp entries, showing each entry's name and an icon loaded from its image
 * URL. Rows are inflated once and reused through a ViewHolder stored as the view's tag. getCount
 * and getItem read the list directly, so they follow its current size.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.bazooka.networklibs.core.model.MoreApp;

import java.util.List;

public class ListAppMenuAdapter extends BaseAdapter {

	private static final String TAG = "ListAppMenuAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MoreApp> mAppInfo;
	private int sizeData = 0;

	public ListAppMenuAdapter(Context context, List<MoreApp> appInfo) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mAppInfo = appInfo;
		this.sizeData = mAppInfo.size();
	}

	@Override
	public int getCount() {
		return mAppInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_menu_list_app, parent, false);
			// The ViewHolder constructor runs ButterKnife.bind, but its fields have no binding
			// annotations. They are filled by the findViewById calls that follow.
			ViewHolder holder = new ViewHolder(convertView);
			holder.linearRootItem = (LinearLayout) convertView.findViewById(R.id.linear_root_item_left_menu);
			holder.textViewTitle = (TextView) convertView.findViewById(R.id.title_app);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_app);
			// Stored as the tag so that later binds of this recycled row can skip the lookups.
			convertView.setTag(holder);
		}

		final MoreApp item = mAppInfo.get(position);
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		// Runs on every bind, so a reused row is given the current item's URL instead of keeping
		// the previous one.
		AppUtils.displayImage(mContext, holder.icon, item.getUrlImage());

		holder.textViewTitle.setText(item.getName());

		return convertView;
	}

	static class ViewHolder {
		private ImageView icon;
		private LinearLayout linearRootItem;
		private TextView textViewTitle;

		public ViewHolder(View view) {
			// Binds against the row view passed in before the fields are assigned by hand.
			ButterKnife.bind(this, view);
		}
	}

}

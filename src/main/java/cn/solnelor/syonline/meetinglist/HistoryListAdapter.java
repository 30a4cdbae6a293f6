/*
 * Shows meeting number strings, one per row, by writing each string into the text view of a
 * history row; the caller's list is read directly, so its contents decide the rows.
 */
package cn.solnelor.syonline.meetinglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solnelor.syonline.R;

import java.util.List;

/**
 * 加入过的会议号(历史记录)
 */
public class HistoryListAdapter extends BaseAdapter {

	private final List<String> mList;
	private final LayoutInflater mInflater;

	public HistoryListAdapter(List<String> list, Context context) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row gets the parent's layout
			// params while the ListView attaches it; recycled rows skip this.
			convertView = mInflater.inflate(R.layout.history_item_meeting, parent, false);
		}
		((TextView) convertView.findViewById(R.id.history_meetingid_tv)).setText(mList.get(position));
		return convertView;
	}
}

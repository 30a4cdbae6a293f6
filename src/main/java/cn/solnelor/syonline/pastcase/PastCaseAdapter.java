/*
 * Lists past case records, each row showing a one-based index and the record's creation time
 * string; setMlist replaces the list that getCount and getView read.
 */
package cn.solnelor.syonline.pastcase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.data.PastCaseInfo;

import java.util.List;

/**
 * 往期病例的行：序号和建档时间
 */
public class PastCaseAdapter extends BaseAdapter {

	private Context con;
	private List<PastCaseInfo> mlist;

	public PastCaseAdapter(Context con, List<PastCaseInfo> list) {
		this.con = con;
		this.mlist = list;
	}

	public void setMlist(List<PastCaseInfo> list) {
		this.mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(con, R.layout.item_pastcase, null);
		}
		((TextView) convertView.findViewById(R.id.tv_position)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.tv_case_time)).setText(mlist.get(position).getCreateTime());
		return convertView;
	}
}

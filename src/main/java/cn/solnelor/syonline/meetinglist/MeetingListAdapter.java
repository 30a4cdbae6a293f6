/*
 * Fills each meeting row from a GetMeetingInfo: topic, meeting number, creator name, and a start
 * time that getView builds from createTime, plus a mark shown only when meetingType is 2. isToday
 * decides between showing only the time and showing date plus time, and the two SimpleDateFormat
 * helpers format them.
 */
package cn.solnelor.syonline.meetinglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会议列表：每行为会议主题、会议号、发起人与开始时间(今天的只显示时刻), 预约会议带标记
 */
public class MeetingListAdapter extends BaseAdapter {

	private final List<GetMeetingInfo> mList;
	private final LayoutInflater mInflater;

	public MeetingListAdapter(List<GetMeetingInfo> list, Context context) {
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
			convertView = mInflater.inflate(R.layout.meetinglist_lv_item, parent, false);
		}
		GetMeetingInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.meetinglist_topic_tv)).setText(info.topic);
		((TextView) convertView.findViewById(R.id.meetinglist_meetingid_tv)).setText(String.valueOf(info.meetingId));
		((TextView) convertView.findViewById(R.id.meetinglist_creator_tv)).setText(info.creatorName);
		String time = "";
		// createTime is read as whole seconds, so "90" becomes 90000 ms; a null value, or one with
		// any non-digit character such as a sign or a point, leaves the time blank.
		if (info.createTime != null && info.createTime.matches("\\d+")) {
			long ms = Long.parseLong(info.createTime) * 1000;
			time = isToday(ms) ? getReserveMeetingTime(ms) : getReserveMeetingDate(ms) + " " + getReserveMeetingTime(ms);
		}
		((TextView) convertView.findViewById(R.id.meetinglist_time_tv)).setText(time);
		// The mark's visibility is set on every bind, so a recycled row never keeps the mark from
		// its previous meeting.
		convertView.findViewById(R.id.reservemark).setVisibility(info.meetingType == 2 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * @param ms 毫秒时间
	 * @return 是否是今天
	 */
	public boolean isToday(long ms) {
		// Compares year and day of year in the device's default time zone; both must match, so the
		// same day number in another year is not today.
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(ms);
		Calendar now = Calendar.getInstance();
		return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	/** 预约会议的日期 yyyy-MM-dd */
	public String getReserveMeetingDate(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
	}

	/** 预约会议的时刻 HH:mm */
	public String getReserveMeetingTime(long ms) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(ms));
	}
}

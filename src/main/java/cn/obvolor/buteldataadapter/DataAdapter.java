package cn.obvolor.buteldataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows several DataSets as one flat list in their list order; a flat position is resolved by
 * walking the sets and subtracting each set's count.
 */
public class DataAdapter extends BaseAdapter {
	protected final String TAG = DataAdapter.class.getName();
	protected LayoutInflater mInflater;
	private List<DataSet> mDataSetList;
	/**
	 * Starts empty and is replaced wholesale by addExpandMap/updateExpandMap, so it holds whatever
	 * map the caller passed, not a copy.
	 */
	protected Map<String, DataExpand> mExpandMap;

	public DataAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mDataSetList = new ArrayList<DataSet>();
		mExpandMap = new HashMap<String, DataExpand>();
	}

	/**
	 * 向DataAdapter中添加DataSet
	 * 
	 * @param dataSet
	 * @return 增加DataSet所在位置脚标>=0,=-1标识出现异常
	 */
	public int addDataSet(DataSet dataSet) {
		// Appends after the current last DataSet; returns its index, which equals the previous
		// size unless the DataSet was already present.
		return addDataSet(mDataSetList.size(), dataSet);
	}

	/**
	 * 向DataAdapter中的某个位置添加DataSet
	 * 
	 * @param pos
	 * @param dataSet
	 * @return 增加DataSet所在位置脚标>=0,=-1标识出现异常
	 */
	public int addDataSet(int pos, DataSet dataSet) {
		int ret = -1;
		// pos may equal size (append) but not exceed it.
		if (pos < 0 || pos > mDataSetList.size()) { // 参数异常
			CustomLog.e(TAG, "addDataSet: Illegal params, return -1 !");
			return ret;
		}

		// An already present DataSet is neither added again nor moved; its current index is returned.
		// No notifyDataSetChanged here; callers refresh themselves.
		if (!mDataSetList.contains(dataSet)) {
			mDataSetList.add(pos, dataSet);
		}
		// The return value is the index where the DataSet now lies.
		ret = mDataSetList.indexOf(dataSet);

		return ret;
	}

	/**
	 * 移除指定位置的DataSet
	 * 
	 * @param pos
	 * @return 0=成功，-1标识出现异常
	 */
	public int removeDataSet(int pos) {
		int ret = -1;
		if (pos < 0 || pos >= mDataSetList.size()) { // 参数异常
			CustomLog.e(TAG, "addDataSet: Illegal params, return -1 !");
			return ret;
		}

		// The set is released before it leaves the list; no notifyDataSetChanged follows.
		mDataSetList.get(pos).release();
		mDataSetList.remove(pos);
		ret = 0;

		return ret;
	}

	/**
	 * 向DataAdapter中添加属性拓展的映射表，以便于对所有数据属性进行扩展
	 * 
	 * @param expandMap
	 */
	public void addExpandMap(Map<String, DataExpand> expandMap) {
		// Replaces the map reference without refreshing the view, unlike updateExpandMap.
		mExpandMap = expandMap;
	}

	/**
	 * 更新DataAdapter中某个DataSet的数据
	 * 
	 * @param pos
	 *            对应被更新的DataSet所在位置
	 * @param dataSet
	 *            更新的DataSet
	 */
	public void updateDataSet(int pos, DataSet dataSet) {
		if (pos < 0 || pos >= mDataSetList.size()) { // 参数异常
			CustomLog.e(TAG, "updateDataSet: Illegal params, return null !");
			return;
		}

		// The old set is released first, then the new one takes the same index. The new set is not
		// checked for duplicates.
		mDataSetList.get(pos).release();
		mDataSetList.remove(pos);
		mDataSetList.add(pos, dataSet);
		notifyDataSetChanged();
	}

	/**
	 * 更新属性拓展的映射表，以便于对所有数据属性进行扩展
	 * 
	 * @param expandMap
	 */
	public void updateExpandMap(Map<String, DataExpand> expandMap) {
		// Same replacement as addExpandMap, followed by a refresh.
		mExpandMap = expandMap;
		notifyDataSetChanged();
	}

	/**
	 * 刷新UI显示
	 * 
	 * @param pos
	 */
	public void updateExpandMap(int pos) {
		notifyDataSetChanged();
	}

	/**
	 * 释放DataAdapter中的所有DataSet占用的资源
	 */
	public void release() {
		// Releases every set but keeps them in the list, so getDataSetSize and getCount are
		// unchanged afterwards.
		for (int i = 0; i < mDataSetList.size(); i++) {
			mDataSetList.get(i).release();
		}
	}

	/**
	 * 用于获取DataAdapter中的DataSet的个数
	 * 
	 * @return DataSet的个数
	 */
	public int getDataSetSize() {
		return mDataSetList.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int totalCount = 0;

		for (int i = 0; i < mDataSetList.size(); i++) {
			// Total is the sum of all set counts; an empty adapter or all-empty sets give 0.
			totalCount += mDataSetList.get(i).getCount();
		}

		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		// getCount() sums every set on each call, so one lookup costs two passes over the sets.
		if (position < 0 || position >= getCount()) { // 参数异常
			CustomLog.e(TAG, "getItem(): Illegal params, return null !");
			return null;
		}

		int currentCount = 0;
		// Example: sets of sizes 3 and 2, position 4 skips the first (4 >= 3) and returns item 1
		// of the second. Empty sets are skipped because position < currentCount + 0 never holds.
		for (int i = 0; i < mDataSetList.size(); i++) {
			if (position < (currentCount + mDataSetList.get(i).getCount())) {
				return mDataSetList.get(i).getItem(position - currentCount);
			} else {
				currentCount += mDataSetList.get(i).getCount();
			}
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// The flat position is the id, so an item's id changes when sets before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}

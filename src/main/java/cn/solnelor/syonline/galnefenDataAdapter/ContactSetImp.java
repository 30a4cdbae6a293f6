/*
 * Wraps a list of contacts so a data adapter can read its size and items by position; release
 * drops the list, after which getCount reports 0.
 */
package cn.solnelor.syonline.galnefenDataAdapter;

import cn.obvolor.buteldataadapter.DataSet;
import cn.obvolor.meeting.interfaces.Contact;

import java.util.List;

/**
 * 联系人数据集，供DataAdapter显示
 */
public class ContactSetImp implements DataSet {

	/**
	 * Nothing is copied: the caller's list is used as is.
	 */
	private List<Contact> contacts;

	public ContactSetImp(List<Contact> contacts) {
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		// A null list, passed in or left by release, counts as empty.
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public <T> Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public void release() {
		contacts = null;
	}
}

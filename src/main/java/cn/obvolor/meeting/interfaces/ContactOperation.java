/*
 * Contact operations: adding and loading contacts report back through ContactCallback, while
 * existence, custom-service and head-URL lookups return directly, keyed by a nube string.
 */
package cn.obvolor.meeting.interfaces;

public interface ContactOperation {

	/****添加联系人操作****/
	void addContact(Contact contact,ContactCallback contactCallback);

	void getAllContacts(ContactCallback contactCallback, boolean forceLoad);

	boolean isContactExist(String nube);

	boolean checkNubeIsCustomService(String nube);

	String getHeadUrlByNube(String nubeOrRedno);

}

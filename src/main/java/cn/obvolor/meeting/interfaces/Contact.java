/*
 * Serializable value object for one contact, filled through setters; only the nube number, name,
 * picture URL and number are read back through getters here, while the other fields still travel
 * with the object when it is serialized.
 */
package cn.obvolor.meeting.interfaces;

import java.io.Serializable;

/**
 * 联系人
 */
public class Contact implements Serializable {

	/**
	 * Declared explicitly so Java serialization does not derive an id from the class's structure.
	 */
	private static final long serialVersionUID = 1L;

	private String contactId;
	private String nubeNumber;
	private String name;
	private String nickname;
	private String firstName;
	private String appType;
	private String picUrl;
	private String number;
	/**
	 * Both ints stay 0 until their setters run, while unset String fields stay null.
	 */
	private int userType;
	private int userFrom;

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getNubeNumber() {
		return nubeNumber;
	}

	public void setNubeNumber(String nubeNumber) {
		this.nubeNumber = nubeNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/** "mobile", "n8" 或 "tv" */
	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setUserFrom(int userFrom) {
		this.userFrom = userFrom;
	}
}

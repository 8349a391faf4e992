/*
 * Holds a user's name and email, both set only by the constructor.
 */
package com.evsabex.ismartandroid2;

public class iSmartUser {
	private String userName;
	private String email;

	public iSmartUser(String userName, String email) {
		this.userName = userName;
		this.email = email;
	}

	public String getUserName() {
		return userName;
	}

	public String getEmail() {
		return email;
	}
}

/*
 * Gson-serialised password change form. Its setters, named after the JSON keys, are the only way
 * to fill it, and a field that is never set stays null.
 */
package fr.elnobex.swing.api.user.body;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of PUT api/users/change-password.
 */
public class PasswordChangeBody {

	@SerializedName("old_password")
	private String old_password;
	@SerializedName("new_password")
	private String new_password;

	public PasswordChangeBody() {
	}

	public void setOld_password(String old_password) {
		this.old_password = old_password;
	}

	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}

}

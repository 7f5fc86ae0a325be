/*
 * Gson-serialised registration form. Callers fill it through the setters, and Retrofit writes each
 * field under the snake_case name given by its annotation.
 */
package fr.elnobex.swing.api.connection.body;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of POST api/users. type is Solo or Couple; birthdates are dd/MM/yyyy, the second
 * one only for couples.
 */
public class RegisterBody {

	@SerializedName("type")
	private String type;
	@SerializedName("gender")
	private String gender;
	@SerializedName("username")
	private String username;
	@SerializedName("birthdate")
	private String birthdate;
	/**
	 * Stays null for a Solo account; whether the key is then left out depends on whether the Gson
	 * instance serialises nulls.
	 */
	@SerializedName("birthdate_second")
	private String birthdateSecond;
	@SerializedName("email")
	private String email;
	/**
	 * The coordinates are primitive doubles, so a position that was never set is sent as 0.0
	 * rather than left out.
	 */
	@SerializedName("latitude")
	private double latitude;
	@SerializedName("longitude")
	private double longitude;
	@SerializedName("password")
	private String password;

	/**
	 * Every text field starts null, and the coordinates 0.0, until its setter runs.
	 */
	public RegisterBody() {
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public void setBirthdateSecond(String birthdateSecond) {
		this.birthdateSecond = birthdateSecond;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}

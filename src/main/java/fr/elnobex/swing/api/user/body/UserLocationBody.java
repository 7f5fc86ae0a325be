/*
 * Gson-serialised position update. Both fields are primitive doubles, so a coordinate that was
 * never set is sent as 0.0 and not left out.
 */
package fr.elnobex.swing.api.user.body;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of PUT api/users/location, in degrees.
 */
public class UserLocationBody {

	@SerializedName("latitude")
	private double latitude;
	@SerializedName("longitude")
	private double longitude;

	public UserLocationBody() {
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}

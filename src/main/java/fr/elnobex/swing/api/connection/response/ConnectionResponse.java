/*
 * Reply type of the login, register, password and refresh calls; Gson maps its JSON data object
 * onto token.
 */
package fr.elnobex.swing.api.connection.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWToken;

public class ConnectionResponse extends APIResponse {
	
	@SerializedName("data")
	SWToken token;
	
	public SWToken getToken() {
		return token;
	}

}

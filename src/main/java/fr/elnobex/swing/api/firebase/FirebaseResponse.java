/*
 * Reply to the Firebase token request; Gson maps the JSON data object onto an SWFireBaseToken.
 */
package fr.elnobex.swing.api.firebase;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWFireBaseToken;

public class FirebaseResponse extends APIResponse {
	
	@SerializedName("data")
	SWFireBaseToken token;
	
	public SWFireBaseToken getToken() {
		return token;
	}

}

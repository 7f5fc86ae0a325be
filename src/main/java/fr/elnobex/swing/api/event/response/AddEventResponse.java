/*
 * Reply to the event-creation calls; Gson reads the JSON data object into swAddEvent, which the
 * getter exposes.
 */
package fr.elnobex.swing.api.event.response;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWAddEvent;

public class AddEventResponse extends APIResponse {
	
	@SerializedName("data")
	SWAddEvent swAddEvent;

	public SWAddEvent  getSwAddEvent() {
		return swAddEvent;
	}
	
}

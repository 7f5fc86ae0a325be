/*
 * Shared reply for friend and participant lists: Gson fills friends from the data array and meta
 * from the meta object, and each stays null when its key is absent.
 */
package fr.elnobex.swing.api.service;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.model.SWMeta;

import java.util.ArrayList;

public class FriendListResponse extends APIResponse {
	
	@SerializedName("data")
	ArrayList<SWFriend> friends;

	@SerializedName("meta")
	private SWMeta meta;

	public ArrayList<SWFriend> getFriends() {
		return friends;
	}

	public SWMeta getSwMeta() {
		return meta;
	}
	
}

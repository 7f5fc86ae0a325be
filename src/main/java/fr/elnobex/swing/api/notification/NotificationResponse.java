/*
 * Gson maps a notification list reply onto this class, putting "meta" into swMeta and the "data"
 * array into swNotifications; each stays null when its key is absent.
 */
package fr.elnobex.swing.api.notification;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.model.SWMeta;
import fr.elnobex.swing.model.SWNotification;

import java.util.ArrayList;

public class NotificationResponse extends APIResponse {

    @SerializedName("meta")
    private SWMeta swMeta;

    @SerializedName("data")
    private ArrayList<SWNotification> swNotifications;

    public SWMeta getSwMeta() {
        return swMeta;
    }

    public ArrayList<SWNotification> getSwNotifications() {
        return swNotifications;
    }
}

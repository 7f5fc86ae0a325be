/*
 * Holds one log page as Gson reads it: the "data" array becomes the SwLogs list and "meta" becomes
 * swMeta, and each stays null when its key is absent.
 */
package fr.elnobex.swing.api.logs;

import com.google.gson.annotations.SerializedName;

import fr.elnobex.swing.model.SWMeta;
import fr.elnobex.swing.model.SwLogs;

import java.util.ArrayList;

public class LogResponse {

    @SerializedName("data")
    ArrayList<SwLogs> SwLogs;

    @SerializedName("meta")
    private SWMeta swMeta;

    public ArrayList<SwLogs> getSwLogs() {
        return SwLogs;
    }


    public SWMeta getSwMeta() {
        return swMeta;
    }

}

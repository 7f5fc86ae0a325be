/*
 * One device's push registration: the token together with app id and version, device language,
 * name, platform and mode. All values are strings except the int id. It is a plain bean with
 * paired getters and setters and no validation.
 */
package fr.elnobex.swing.model;

public class SWPushToken {
    /**
     * Defaults to 0 until setId is called.
     */
    private int id;

    private String app_id;

    private String devicelang;

    private String platform;

    private String devicename;

    private String app_version;

    /**
     * Stored exactly as given; empty or null tokens are not rejected here.
     */
    private String token;

    /**
     * A free string; this class defines no allowed values for it.
     */
    private String mode;

    public String getApp_id() {
        return app_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getDevicelang() {
        return devicelang;
    }

    public String getDevicename() {
        return devicename;
    }

    public int getId() {
        return id;
    }

    public String getMode() {
        return mode;
    }

    public String getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevicelang(String devicelang) {
        this.devicelang = devicelang;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * A photo record that can be stored by Realm and is also mapped from JSON keys id, url, url_blur
 * and isMain. Each public getter and setter goes through the matching realmGet$ or realmSet$
 * method instead of touching the field. A subclass that overrides those methods therefore decides
 * where the values live, while on a plain instance they just read and write the fields.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.fr_elnobex_swing_model_SWPhotoRealmProxyInterface;

public class SWPhoto extends RealmObject implements fr_elnobex_swing_model_SWPhotoRealmProxyInterface{

    @SerializedName("id")
    private int id;

    @SerializedName("url")
    private String url;

    @SerializedName("url_blur")
    private String urlBlur;

    /**
     * An int rather than a boolean, copied as given from the "isMain" key.
     */
    @SerializedName("isMain")
    private int isMain;

    /**
     * The context is injected only when the object is actually a RealmObjectProxy subclass; a
     * plain new SWPhoto() skips this branch.
     */
    public SWPhoto() {
        // Realm proxy initialisation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through realmGet$id so an overriding subclass's value is returned instead of the field.
     */
    public int getId() {
        return realmGet$id();
    }

    public int getIsMain() {
        return realmGet$isMain();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public String getUrlBlur() {
        return realmGet$urlBlur();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setIsMain(int isMain) {
        realmSet$isMain(isMain);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public void setUrlBlur(String urlBlur) {
        realmSet$urlBlur(urlBlur);
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$isMain() {
        return isMain;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$urlBlur() {
        return urlBlur;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isMain(int isMain) {
        this.isMain = isMain;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    /**
     * The parameter is named url, but the value goes into urlBlur.
     */
    @Override
    public void realmSet$urlBlur(String url) {
        this.urlBlur = url;
    }
}

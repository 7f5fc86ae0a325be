package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Custom Firebase sign-in token (GET api/users/firebase/token).
 */
public class SWFireBaseToken {

    @SerializedName("token")
    private String token;

    public SWFireBaseToken() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

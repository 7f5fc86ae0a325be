/*
 * Holds one rating review that Gson parses from snake_case keys, with a getter and setter for each
 * field. It implements Serializable, so a whole review can pass through Java serialization; every
 * field is a primitive or a String, so no nested type has to be serializable.
 */
package fr.elnobex.swing.api.rating.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SWUserRatingReview implements Serializable {

    @SerializedName("comment")
    private String Comment;

    /**
     * The int fields and IsVisible fall back to 0 or false when their keys are missing, so a 0 id
     * cannot be told apart from an absent one.
     */
    @SerializedName("id")
    private int Id;

    @SerializedName("is_visible")
    private boolean IsVisible;

    @SerializedName("other_user_id")
    private int OtherUserId;

    @SerializedName("other_user_name")
    private String OtherUserName;

    /**
     * Rating is a float, so a fractional value such as 4.5 is kept as given, and a missing key
     * leaves 0.
     */
    @SerializedName("rating")
    private float Rating;

    @SerializedName("user_id")
    private int UserId;

    @SerializedName("username")
    private String UserName;

    @SerializedName("image")
    private String image;

    public String getComment() {
        return Comment;
    }

    public int getId() {
        return Id;
    }

    public String getImage() {
        return image;
    }

    public int getOtherUserId() {
        return OtherUserId;
    }

    public String getOtherUserName() {
        return OtherUserName;
    }

    public float getRating() {
        return Rating;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public boolean getVisible() {
        return IsVisible;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOtherUserId(int OtherUserId) {
        this.OtherUserId = OtherUserId;
    }

    public void setOtherUserName(String OtherUserName) {
        this.OtherUserName = OtherUserName;
    }

    public void setRating(float Rating) {
        this.Rating = Rating;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setVisible(boolean isVisible) {
        IsVisible = isVisible;
    }
}

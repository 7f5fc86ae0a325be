/*
 * Gson target for the paging block of list replies; a caller checks getNext to learn whether
 * another page exists and reads getTotalCount for the full size of the list.
 */
package fr.elnobex.swing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Paging data of list replies ("meta"): next is the full URL of the next page, or null/empty on
 * the last page; total_count counts every item of the list.
 */
public class SWMeta {

    @SerializedName("next")
    private String next;
    @SerializedName("total_count")
    private int totalCount;

    public SWMeta() {
    }

    public String getNext() {
        return next;
    }

    public int getTotalCount() {
        return totalCount;
    }
}

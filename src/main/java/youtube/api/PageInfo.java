package youtube.api;

import com.google.gson.annotations.SerializedName;

/**
 * The paging summary of a YouTube Data API list response.
 */
public final class PageInfo {

    @SerializedName("totalResults")
    private int totalResults;

    @SerializedName("resultsPerPage")
    private int resultsPerPage;
}

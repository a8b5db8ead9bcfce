/*
 * Gson model with an untyped items list and no accessors.
 */
package app.model.youtube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class ObjectItemList implements Serializable {

    @SerializedName("items")
    private List<Object> items;
}

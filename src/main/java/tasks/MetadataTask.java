package tasks;

import com.facebook.appevents.suggestedevents.ViewOnClickListener;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class MetadataTask implements Runnable {

    /**
     * Constructor for the suggested events task
     *
     * @param json object to be processed
     * @param name of the element
     * @param enable listener handed to the callback
     * @param tag string handed to the callback
     */
    public MetadataTask(JSONObject json, String name, ViewOnClickListener enable, String tag) {
        // Id 0 is fixed here. extra holds the listener and value holds the tag, the reverse of the
        // slot use in the metadata constructor.
        this.task_id = 0;
        this.target = json;
        this.name = name;
        this.extra = enable;
        this.value = tag;
    }

    /**
     * Constructor for the user metadata task
     *
     * @param metadata target metadata
     * @param parameterName string handed to the callback
     * @param newSerialization map handed to the callback
     * @param subModelHint list handed to the callback
     */
    public MetadataTask(UserMetadata metadata, String parameterName, Map newSerialization, List subModelHint) {
        // Id 1 is fixed here. value holds the map and extra holds the list, matching the casts in
        // the default branch of run.
        this.task_id = 1;
        this.target = metadata;
        this.name = parameterName;
        this.value = newSerialization;
        this.extra = subModelHint;
    }

    /** Task identifies type of work to perform */
    public final int task_id;

    /** JSON object or user metadata */
    public final Object target;

    /** element name */
    public final String name;
    public final Object value;
    public final Object extra;

    @Override
    public final void run() {
        // The casts depend on each constructor filling the slots that its id expects. A task built
        // with mismatched slots fails with ClassCastException when run.
        switch (task_id) {
            case 0:
                ViewOnClickListener.a((JSONObject) target, name, (ViewOnClickListener) extra, (String) value);
                break;

            default:
                ((UserMetadata) target).setCustomKeys((Map) value);
                break;
        }
    }
}

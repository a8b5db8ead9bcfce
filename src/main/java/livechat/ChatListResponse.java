/*
 * Immutable request values for the stream call. Callers set the Builder's public fields and then
 * pass the builder to the constructor, which takes a snapshot of them.
 */
package livechat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class containing the info of a chat list request, filled in through {@link Builder}.
 */
public final class ChatListResponse{
    public final String nextPageToken;
    public final String etag;
    public final Integer pollingIntervalMillis;
    public final Integer totalResults;
    public final String prevPageToken;
    public final List<String> items;

    public ChatListResponse(Builder builder) {
        this.nextPageToken = builder.nextPageToken;
        this.etag = builder.etag;
        this.pollingIntervalMillis = builder.pollingIntervalMillis;
        this.totalResults = builder.totalResults;
        this.prevPageToken = builder.prevPageToken;
        // items is copied, so adding to the builder's list after construction leaves this response
        // unchanged and the builder can be reused.
        this.items = Collections.unmodifiableList(new ArrayList<String>(builder.items));
    }

    public static final class Builder {
        public String nextPageToken;
        public String etag;
        public Integer pollingIntervalMillis;
        public Integer totalResults;
        public String prevPageToken;
        /**
         * Only the reference is final; callers add entries to this list directly.
         */
        public final ArrayList<String> items =
                new ArrayList<String>();        
    }
}

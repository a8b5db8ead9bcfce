/*
 * Consumer that searches each passed view for the stored id through ViewQuery.findById and appends
 * the matches to the shared result query.
 */
package app.config;

import android.view.View;

import java.util.function.Consumer;

public final class ViewLookupByIdConsumer implements Consumer {

    public final ViewQuery.Query result;
    public final int id;

    public ViewLookupByIdConsumer(ViewQuery.Query query, int id) {
        this.result = query;
        this.id = id;
    }

    @Override
    public final void accept(Object obj) {
        ViewQuery.Query query = ViewQuery.findById(this.id, (View) obj);
        this.result.addAllFrom(query);
    }
}

/*
 * Consumer that collects descendants of each passed view that match viewClass into the shared
 * result query, so one result can gather matches from many root views.
 */
package app.config;

import android.view.View;

import java.util.function.Consumer;

public final class ViewLookupConsumer implements Consumer {

    public final ViewQuery.Query result;
    public final Class viewClass;

    public ViewLookupConsumer(ViewQuery.Query query, Class cls) {
        this.result = query;
        this.viewClass = cls;
    }

    @Override
    public final void accept(Object obj) {

        View view = (View) obj;

        View[] emptyArray = new View[0];
        ViewQuery.Query query = ViewQuery.findDescendants(view, this.viewClass, emptyArray);
        this.result.addAllFrom(query);
    }
}

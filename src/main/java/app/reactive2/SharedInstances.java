/*
 * Exposes one shared ReactiveUtils and one JsonFields instance as static constants.
 */
package app.reactive2;

import json.JsonFields;

public final class SharedInstances {
    public static final ReactiveUtils utils = new ReactiveUtils();
    public static final JsonFields scheduler = new JsonFields();
}

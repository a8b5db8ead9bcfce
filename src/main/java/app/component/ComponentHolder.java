package app.component;

/**
 * Holds the singleton component together with its dependency provider.
 */
public final class ComponentHolder {
    public final SingletonComponent first;
    public final RetainedComponent second;

    /**
     * Both fields are final, so the pairing is fixed at construction.
     */
    public ComponentHolder(SingletonComponent first, RetainedComponent second) {
        this.first = first;
        this.second = second;
    }
}

package app.component;

/**
 * Holds the singleton component together with its dependency provider.
 */
public final class ComponentHolder {
    public final SingletonComponent first;
    public final DependencyProvider second;

    /**
     * Both fields are final, so the pairing is fixed at construction.
     */
    public ComponentHolder(SingletonComponent first, DependencyProvider second) {
        this.first = first;
        this.second = second;
    }
}

package app.component;

/**
 * Marker the singleton component implements for App's injection, which sets no fields.
 */
public interface AppInjector {
}

package app.component;


/**
 * Abstract and empty; subclasses supply whatever these interfaces declare.
 */
public abstract class CameraBaseComponent implements AppInjector {
    // Base implementation — no behavior
}

package app.component;

/**
 * Base of the retained component; adds nothing of its own.
 */
public abstract class SettingsBaseComponent {
    // Marker-only base component
}

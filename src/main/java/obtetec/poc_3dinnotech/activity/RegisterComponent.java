package obtetec.poc_3dinnotech.activity;

/**
 * Marker the activity component implements for RegisterActivity's injection, which sets no fields.
 */
public interface RegisterComponent {
}

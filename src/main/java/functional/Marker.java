package functional;

/**
 * Any class may implement it without adding any methods.
 */
public interface Marker{
    // marker interface
}

package app.component;

import injection.a_2;

/**
 * Abstract, so concrete subclasses provide anything these two interfaces declare.
 */
public abstract class ServiceBaseComponent implements h1.b_2.b_3, a_2 {
    // Base implementation — no behavior
}

package app.component;

import e1.a_2;

/**
 * Abstract and empty; subclasses supply whatever these interfaces declare.
 */
public abstract class CameraBaseComponent implements a_2,
        i1.a_2.a_3,
        i1.b_2.d_2,
        l1.a_2 {
    // Base implementation — no behavior
}

/*
 * An ArrayList of Integer with no added behaviour or state.
 */
package obtetec.poc_3dinnotech.activity;

import java.util.ArrayList;

public final class IntegerList extends ArrayList<Integer> {

    public IntegerList() {
        super();
    }

}

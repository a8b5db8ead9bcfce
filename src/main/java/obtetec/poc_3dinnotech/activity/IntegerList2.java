/*
 * Plain list of Integer values with no behavior beyond ArrayList's own.
 */
package obtetec.poc_3dinnotech.activity;

import java.util.ArrayList;

public final class IntegerList2 extends ArrayList<Integer> {
}

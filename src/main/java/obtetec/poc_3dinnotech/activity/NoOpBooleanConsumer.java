/*
 * Consumer that casts its argument to Boolean and then discards it. A non-Boolean argument throws
 * ClassCastException.
 */
package obtetec.poc_3dinnotech.activity;

import functional.Consumer2;

public final class NoOpBooleanConsumer implements Consumer2 {
    @Override
    public final void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        String str = MasterActivity.deviceOs;
    }
}

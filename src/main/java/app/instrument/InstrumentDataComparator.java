/*
 * Raw comparator that casts both arguments to InstrumentData and orders them by its compareTo, so
 * any other argument type throws ClassCastException.
 */
package app.instrument;

import com.facebook.internal.instrument.InstrumentData;

import java.util.Comparator;

public final class InstrumentDataComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        InstrumentData instrumentData = (InstrumentData) obj;
        InstrumentData instrumentData2 = (InstrumentData) obj2;
        return instrumentData.compareTo(instrumentData2);
    }
}

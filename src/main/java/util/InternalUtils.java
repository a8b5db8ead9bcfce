/*
 * Static helpers for rethrowing fatal JVM errors, reporting a repeated RxJava subscription,
 * checking a hyphen position, writing a number as hex digit bytes and mapping plan ids to names.
 */
package util;

import app.media.ReportHelpers;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.exceptions.ProtocolViolationException;

public class InternalUtils {
    /**
     * Rethrows VirtualMachineError, ThreadDeath and LinkageError unchanged; any other throwable
     * returns normally, for the caller to handle.
     */
    public static void rethrowIfFatal(Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        } else if (error instanceof ThreadDeath) {
            throw (ThreadDeath) error;
        } else if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }

    public static void reportDuplicateSubscribe(Class clazz) {

        // The error is routed to RxJavaPlugins.onError rather than thrown, so the global error
        // handler decides what happens; its message comes from five parts joined by
        // ReportHelpers.concatFive.
        RxJavaPlugins.onError(
                new ProtocolViolationException(ReportHelpers.concatFive("It is not allowed to subscribe with a(n) ",
                        clazz.getName(),
                        " multiple times. Please create a fresh instance of ",
                        clazz.getName(),
                        " and subscribe that to the target source instead.")));

    }

    public static final void checkHyphenAt(int index, String str) {
        // An index outside str makes charAt throw StringIndexOutOfBoundsException before the
        // hyphen check runs.
        if (str.charAt(index) != '-') {
            StringBuilder message = new StringBuilder("Expected '-' (hyphen) at index ").append(index).append(", but was '");
            message.append(str.charAt(index));
            message.append('\'');
            throw new IllegalArgumentException(message.toString().toString());
        }
    }

    // Writes the low count bytes of value as hex digit pairs, last byte first, ending at offset + 2 * count.
    public static final void encodeLongInto(long value, byte[] dest, int offset, int count) {
        long remaining = value;
        // Example: value 0x1A2B, count 2 and offset 0 start pos at 4; the loop writes 'b' at 3 and
        // '2' at 2, then 'a' at 1 and '1' at 0, giving lowercase 1a2b. dest needs at least offset
        // + 2 * count bytes.
        int pos = count * 2 + offset;
        int i = 0;
        while (i < count) {
            int b = ((int) remaining) & 255;
            int digits = (Character.forDigit(b >> 4, 16) << 8) | Character.forDigit(b & 15, 16);
            dest[pos - 1] = (byte) digits;
            pos -= 2;
            dest[pos] = (byte) (digits >> 8);
            remaining >>= 8;
            i++;
        }
    }

    public static String getPlanName(int id){
        // Any id outside 0 to 7 falls through to the empty-string return.
        switch(id){

            case 0: return "CORPORATE";
            case 1: return "VIDEOGRAPHER";
            case 2: return "INFLUENCER";
            case 3: return "FREE TRIAL";
            case 4: return "MYKEY";
            case 5: return "BASIC";
            case 6: return "LIVE OMNI";
            case 7: return "GUEST";

        }

        return "";

    }


}

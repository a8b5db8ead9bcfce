/*
 * Measures a speed test's duration from the shared reader's first and last sample times.
 */
package app.settings;

import video.StoreForwardReader;

import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class ElapsedSpeedTest extends SpeedTestSession
{

    public ElapsedSpeedTest (MasterActivity activity)
    {
        super (activity);
    }

    @Override
    public final long getElapsedMillis ()
    {
        StoreForwardReader reader = SpeedTestSession.currentTest;
        long elapsedMillis = 0;

        // Returns 0 until both sample times have been recorded.
        if (reader.firstSampleTime == 0 || reader.lastSampleTime == 0)
            return elapsedMillis;

        // The difference is divided by one million, so a span of 3,000,000,000 becomes 3000.
        elapsedMillis = (long) ((reader.lastSampleTime - reader.firstSampleTime) / Math.pow (10, 6));
        return elapsedMillis;
    }
}

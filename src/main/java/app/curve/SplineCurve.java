/*
 * Stores timed three-value points, fits a CurveFit spline through them and evaluates a periodic
 * wave shape. Callers fill the preallocated times and values arrays through addPoint, then call
 * buildSpline. buildSpline sorts the points by time in place, keeps one point per time, scales the
 * times by 0.01 and stores the result of CurveFit.get in spline. evaluateWave reads only waveType,
 * which addPoint raises to the largest shape passed so far.
 */
package app.curve;

import androidx.constraintlayout.motion.utils.CurveFit;
import app.update.MiscCallbacks;

import java.text.DecimalFormat;
import java.text.Format;

public abstract class SplineCurve{
    public String label;
    public int[] times;
    public float[][] values;
    public float[] tangents;
    public int pointCount;
    public float offset;
    public boolean wrapEnabled;
    public CurveFit spline;
    public int waveType;
    public long startTime;

    /**
     * Writes at index pointCount without growing anything, so times and values must already have
     * room for every point, and each values row must be a float[3].
     */
    public void addPoint(float y, float x, float z, int timeInMillis, int waveShape) {
        times[pointCount] = timeInMillis;
        float[] v = values[pointCount];
        v[0] = y;
        v[1] = x;
        v[2] = z;
        // Passing shapes 2, then 5, then 1 leaves waveType at 5.
        waveType = Math.max(waveType, waveShape);
        pointCount++;
    }

    public final float evaluateWave(float time) {
        switch (waveType) {
            case 1:
                return Math.signum(6.2831855f * time);
            case 4:
                return 1.0f - (((2.0f * time) + 1.0f) % 2.0f);
            case 2:
                return 1.0f - Math.abs(time);
            case 3:
                return (((2.0f * time) + 1.0f) % 2.0f) - 1.0f;
            case 5:
                return (float) Math.cos(6.2831855f * time);
            case 6: {
                // For time 0.1: 4 * 0.1 % 4 is 0.4, and 0.4 minus 2 is -1.6, so t = 1 - 1.6 = -0.6
                // and the result is 1 - 0.36 = 0.64.
                float t = 1.0f - Math.abs(((4.0f * time) % 4.0f) - 2.0f);
                return 1.0f - (t * t);
            }
            case 0:
            default:
                return (float) Math.sin(6.2831855f * time);
        }
    }

    public void buildSpline(int splineType) {
        float[][] _array = values;
        int[] _double = times;

        if (pointCount == 0) {
            System.err.println("Error no points added to " + label);
            return;
        }

        // iterative quicksort of the points by time
        int[] stack = new int[_double.length + 10];
        int dataStart = 0;
        int count = 0;
        stack[dataStart] = pointCount - 1;
        stack[dataStart + 1] = 0;
        count += 2;

        while (count > 0) {
            int right = stack[count - 2];
            int left = stack[count - 1];

            if (left >= right)
                count -= 2;
            else {
                int pivotValue = _double[right];
                int storeIndex = left;
                for (int i = left; i < right; i++) {
                    // Times and value rows are swapped together, so each row stays with its own
                    // time.
                    if (_double[i] <= pivotValue) {
                        int tmpIndex = _double[storeIndex];
                        _double[storeIndex] = _double[i];
                        _double[i] = tmpIndex;

                        float[] tmpArray = _array[storeIndex];
                        _array[storeIndex] = _array[i];
                        _array[i] = tmpArray;

                        storeIndex++;
                    }
                }

                int tmpIndex = _double[storeIndex];
                _double[storeIndex] = _double[right];
                _double[right] = tmpIndex;

                float[] tmpArray = _array[storeIndex];
                _array[storeIndex] = _array[right];
                _array[right] = tmpArray;

                // Replaces the current pair with the left part and pushes the right part, so the
                // right part is partitioned next.
                stack[count - 2] = storeIndex - 1;
                stack[count - 1] = left;

                stack[count] = right;
                stack[count + 1] = storeIndex + 1;
                count += 2;
            }
        }

        // Times 30, 10, 30 sort to 10, 30, 30, so comparing each time with the one before it
        // counts two unique times.
        int uniqueTimeCount = 1;
        for (int i = 1; i < pointCount; i++)
            if (_double[i] != _double[i - 1])
                uniqueTimeCount++;

        var time = new double[uniqueTimeCount];
        double[][] pos = new double[uniqueTimeCount][3];
        int k = 0;

        for (int i = 0; i < pointCount; i++)
            if (i <= 0 || _double[i] != _double[i - 1]) {
                // Only the first row after sorting is kept for each time, and 250 becomes 2.5.
                time[k] = _double[i] * 0.01;
                double[] p = pos[k];
                float[] v = _array[i];
                p[0] = v[0];
                p[1] = v[1];
                p[2] = v[2];
                k++;
            }

        spline = CurveFit.get(splineType, time, pos);
    }

    @Override
    public final String toString() {
        // Lists points in their current array order, which buildSpline sorts. A value of 3.14159
        // prints as 3.14.
        String output = label;
        Format format = new DecimalFormat("##.##");
        for (int i = 0; i < pointCount; i++)
            output = MiscCallbacks.concat(output, "[").append(times[i])
                    .append(" , ").append(format.format(values[i][0]))
                    .append(" , ").append(format.format(values[i][1]))
                    .append(" , ").append(format.format(values[i][2]))
                    .append("] ").toString();

        return output;
    }
}

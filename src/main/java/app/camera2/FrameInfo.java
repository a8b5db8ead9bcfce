/*
 * Holds one received media frame with its ordering fields and payload; instances sort by serial
 * number and print a one-line summary.
 */
package app.camera2;

public final class FrameInfo implements Comparable {
    public byte frameType;
    public long serialNumber;
    public long timestamp;
    public long duration;
    public int keyFrame;
    public boolean startFlag;
    public boolean endFlag;
    public byte[] payload;

    @Override
    public final int compareTo(Object other) {
        FrameInfo o = (FrameInfo) other;

        // Ascending by serialNumber and 0 when equal; e.g. 7 against 9 gives -1.
        if (serialNumber < o.serialNumber) {
            return -1;
        } else {
           return (serialNumber > o.serialNumber ? 1 : 0);
        }
    }

    @Override
    public final String toString() {
        // The summary leaves out duration and payload, so logging it never dumps frame bytes.
        StringBuilder sb = new StringBuilder();

        sb.append("frameType: ")
                .append(this.frameType)
                .append(" serialNumber: ")
                .append(this.serialNumber)
                .append(" timestamp: ")
                .append(this.timestamp)
                .append(" keyFrame: ")
                .append(this.keyFrame)
                .append(" startFlag: ")
                .append(this.startFlag)
                .append(" endFlag: ")
                .append(this.endFlag);

        return sb.toString();
    }
}

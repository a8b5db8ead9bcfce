/*
 * Reads 16-bit values from a ByteBuffer window that starts at offset; an index at or past limit
 * returns 0, so limit 4 and index 6 give 0.
 */
package app.buffer;

import java.nio.ByteBuffer;

import app.common.AppSingleton;

public class ShortBufferView {
    public ByteBuffer buffer;
    public int limit;
    public int offset;
    public int tag;

    public ShortBufferView() {
        // Constructing a view also creates the shared AppSingleton if none exists yet.
        if (AppSingleton.instance == null) {
            AppSingleton.instance = new AppSingleton();
        }
    }

    public final int readShort(int index) {
        return index < this.limit ? this.buffer.getShort(this.offset + index) : 0;
    }
}

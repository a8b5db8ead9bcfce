/*
 * Adapts an Android Parcel to the VersionedParcel format, writing each field as a header of size
 * and id followed by its data, and reading fields back by scanning those headers. On write, n
 * opens a field and first closes the previous one by back-filling its size. On read, h skips
 * forward until it reaches the wanted id. a creates a nested parcel over the same Parcel, sharing
 * the reflection caches and indenting the prefix.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public final class ParcelableVersionedParcel extends VersionedParcel {
    public final Parcel parcel;
    public final int startOffset;
    public final int endOffset;
    public final String prefix;
    /**
     * Read cursor: the offset of the next field header that h has not yet scanned.
     */
    public int position;

    /**
     * Id from the last header read by h, or -1 before any header is read.
     */
    public int pendingFieldKey;
    /**
     * Id of the field being written, or -1 when no field is open; closeField uses it to look up
     * the field's start in positions.
     */
    public int pendingFieldIndex;
    public final SparseIntArray positions;

    // Constructor
    public ParcelableVersionedParcel(Parcel parcel) {
        // Covers the parcel from its current data position to its data size, with empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new androidx.collection.ArrayMap<String, Method>(),
                new androidx.collection.ArrayMap<String, Method>(), new androidx.collection.ArrayMap<String, Class>());
    }

    public ParcelableVersionedParcel(Parcel parcel, int startDataPosition, int endDataPosition, String prefix,
            androidx.collection.ArrayMap<String, Method> readCache, androidx.collection.ArrayMap<String, Method> writeCache,
            androidx.collection.ArrayMap<String, Class> annotationCache) {
        super(readCache, writeCache, annotationCache);
        this.positions = new SparseIntArray();
        this.pendingFieldIndex = -1;
        this.pendingFieldKey = -1;
        this.parcel = parcel;
        this.startOffset = startDataPosition;
        this.endOffset = endDataPosition;
        this.position = startDataPosition;
        this.prefix = prefix;
    }


    @Override
    public final ParcelableVersionedParcel a() {
        Parcel parcel = this.parcel;
        int position = parcel.dataPosition();
            // The child ends at this parcel's read cursor, unless no field has been scanned yet,
            // in which case it takes this parcel's end.
            int endDataPosition = this.position;
            if (endDataPosition == this.startOffset) {
                endDataPosition = this.endOffset;
            }
            return new ParcelableVersionedParcel(parcel, position, endDataPosition, this.prefix + "  ", a, this.b, this.c);
        }

        @Override
        public final boolean e() {
            return this.parcel.readInt() != 0;
        }

        @Override
        public final byte[] f() {
            Parcel parcel = this.parcel;
            int integer = parcel.readInt();
            // A negative length marks a null array, matching p, which writes -1 for null.
            if (integer < 0) {
                return null;
            }
            byte[] bArr = new byte[integer];
            parcel.readByteArray(bArr);
            return bArr;
        }

        @Override
        public final CharSequence g() {
            return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
        }

        // Walks the field headers (size, id) forward until the requested field id is reached.
        @Override
        public final boolean h(int fieldId) {
            while (true) {
                // The start offset of the field about to be scanned; a header's size is counted
                // from here.
                int fieldCount = this.position;
                if (fieldCount >= this.endOffset) {
                    // Past the end, only a key that was already read can still match.
                    if (this.pendingFieldKey == fieldId) {
                        return true;
                    }
                    return false;
                }
                else if (this.pendingFieldKey == fieldId) {
                    return true;
                } else {
                    if (String.valueOf(this.pendingFieldKey).compareTo(String.valueOf(fieldId)) > 0) {
                        return false;
                    }
                    Parcel parcel = this.parcel;
                    parcel.setDataPosition(this.position);
                    int integer = parcel.readInt();
                    this.pendingFieldKey = parcel.readInt();
                    // The size includes the 8-byte header, so adding it to the start lands on the
                    // next header. For example, a field at 100 with 4 bytes of data has size 12,
                    // and the cursor moves to 112.
                    this.position = integer + fieldCount;
                }
            }
        }

    @Override
    public final int i() {
        return this.parcel.readInt();
    }


    @Override
    public final String l() {
        return this.parcel.readString();
    }

    @Override
    public final void n(int fieldId) {
        // Finishes the previous field before a new one starts, so each stored size covers exactly
        // one field.
        closeField();
        this.pendingFieldIndex = fieldId;
        int fieldPosition = this.parcel.dataPosition();
        this.positions.put(fieldId, fieldPosition);
        // Writes 0 as a size placeholder followed by the id; closeField later overwrites the 0.
        r(0);
        r(fieldId);
    }

    @Override
    public final void o(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public final void p(byte[] array) {
        Parcel parcel = this.parcel;
        if (array != null) {
            parcel.writeInt(array.length);
            parcel.writeByteArray(array);
            return;
        }
        parcel.writeInt(-1);
    }

    @Override
    public final void q(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public final void r(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public final void t(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void u(String string) {
        this.parcel.writeString(string);
    }

    // Back-fills the size placeholder of the field that is currently being written.
    public final void closeField() {
        // With no field open, the parcel is left untouched.
        int fieldPosition = this.pendingFieldIndex;
        if (fieldPosition >= 0) {
            int key = this.positions.get(fieldPosition);
            Parcel parcel = this.parcel;
            int pos = parcel.dataPosition();
            parcel.setDataPosition(key);
            // Stores the distance from the field start to the current end, then restores the write
            // position so that later writes append.
            parcel.writeInt(pos - key);
            parcel.setDataPosition(pos);
        }
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final <T extends Parcelable> T k() {
        // The Parcelable is read with this class's loader, so its class must be visible to that
        // loader.
        ClassLoader classLoader = ParcelableVersionedParcel.class.getClassLoader();
        return (T) this.parcel.readParcelable(classLoader);
    }
}

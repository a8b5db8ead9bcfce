/*
 * Consumer chosen by kind: 0 sets the CharSequence target as the text of the passed TextView;
 * other kinds pass the argument to the IOConsumer target.
 */
package app.config;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOStream;
import org.apache.commons.io.function.Uncheck;

public final class TextConsumer implements Consumer {

    public final int kind;
    public final Object target;

    public TextConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0 -> {
                ((TextView) (View) obj).setText((CharSequence) this.target);
            }

            default -> {
                // Uncheck.accept rethrows an IOException from the consumer as
                // UncheckedIOException, which lets an IO action run inside a plain Consumer.
                Uncheck.accept((IOConsumer) this.target, obj);
            }
        }
    }
}

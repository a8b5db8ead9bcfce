package app.component;

import java.util.function.Function;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOStream;

import obtetec.poc_3dinnotech.app.App;
import org.apache.commons.io.function.Uncheck;

/**
 * kind 0 gives the App target's selected camera params; any other kind applies target as an
 * IOFunction.
 */
public final class AppFunction implements Function {
    public final int kind;
    public final Object target;

    public AppFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((App) this.target).getSelectedCameraParams();
            default:
                return Uncheck.apply((IOFunction) this.target, obj);
        }
    }
}

package app.component;

import java.util.function.Function;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOStream;

import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.a_2;

/**
 * kind 0 turns an a_2 into camera params for the App target; any other kind applies target as an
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
                return App.selectedCameraParamsFor((App) this.target, (a_2) obj);
            default:
                return ((IOFunction) this.target).apply(obj);
        }
    }
}

/*
 * Runnable that restarts the application through App's static restart method.
 */
package app.component;

import java.io.Serializable;

import obtetec.poc_3dinnotech.app.App;

public final class AppRestarter implements Runnable, Serializable {
    @Override
    public final void run() {
        App.restartApplicationE();
    }
}

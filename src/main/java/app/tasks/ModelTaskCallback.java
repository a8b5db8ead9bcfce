/*
 * Holds two objects whose roles depend on which interface is used. As a download callback, handler
 * is a TaskHandler that receives model first and then the downloaded file as its rule file. As an
 * IOPredicate, both fields are predicates that test joins with and.
 */
package app.tasks;

import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.function.IOPredicate;

public final class ModelTaskCallback implements FileDownloadTask.Callback, IOPredicate {

    public final Object handler;

    public final Object model;

    public ModelTaskCallback(Object obj, Object obj2) {
        this.handler = obj;
        this.model = obj2;
    }

    @Override
    public void onComplete(File file) {
        ((ModelManager.TaskHandler) handler).setModel((Model) model);
        ((ModelManager.TaskHandler) handler).setRuleFile(file);
    }

    @Override
    public boolean test(Object obj) throws IOException {
        return ((IOPredicate) handler).and((IOPredicate) model).test(obj);
    }
}

/*
 * Checks a row layout for its two required child views, and also acts as a Retrofit callback that
 * hands a fetched broadcast list to the export configuration screen. The one root field is cast to
 * that activity when a response arrives and to the row layout in getRoot, so what the constructor
 * was given decides which use works.
 */
package app.exportconfig.ui;

import app.model.youtube.LiveChatMessages;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import androidx.viewbinding.ViewBinding;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import androidx.viewbinding.ViewBindings;

public final class ExportListBinding implements ViewBinding, Callback {
    public final Object root;

    public ExportListBinding(Object rootView) {
        this.root = rootView;
    }

    public static ExportListBinding bind(View rootView) {
        // viewId follows the lookup in progress, so the exception names the first view that came
        // back null.
        int viewId = 2131362189;
        if((((CheckBox)ViewBindings.findChildViewById(rootView, 2131362189)) != null)) {
            viewId = 2131363176;
            if((((TextView)ViewBindings.findChildViewById(rootView, 2131363176)) != null)) {
                return new ExportListBinding(((LinearLayout)rootView));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }


    @Override
    public void onResponse(Call call, Response response) {
        ExportConfigurationActivity activity = (ExportConfigurationActivity)this.root;
        LiveChatMessages data = (LiveChatMessages)response.body();
        // A null body changes nothing; otherwise the list is stored on the activity first and then
        // handed to its adapter, which is told to redraw.
        if(data != null) {
            List list = data.getItems();
            activity.setBroadcasts(list);
            ExportConfigurationActivity.BroadcastAdapter adapter = activity.getBroadcastAdapter();
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
    }

    public View getRoot() {
        return (LinearLayout)this.root;
    }
}

package app.exportconfig.ui;

import app.model.youtube.LiveChatMessages;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import n3.D_2;
import n3.f_2;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * root is either the inflated LinearLayout, when built by bind, or the
 * ExportConfigurationActivity, when used as a network callback. getRoot and a each assume their
 * own kind.
 */
public final class ExportListBinding implements G0.a_2, f_2 {
    public final Object root;

    public ExportListBinding(Object rootView) {
        this.root = rootView;
    }

    public static ExportListBinding bind(View rootView) {
        // viewId tracks the first required child that was not found, so the exception names the
        // right resource.
        int viewId = 2131362189;
        if((((CheckBox)G0.b_2.d(2131362189, rootView)) != null)) {
            viewId = 2131363176;
            if((((TextView)G0.b_2.d(2131363176, rootView)) != null)) {
                return new ExportListBinding(((LinearLayout)rootView));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }


    @Override
    public void a(n3.d_2 call, D_2 response) {
        ExportConfigurationActivity activity = (ExportConfigurationActivity)this.root;
        // A null body leaves the current targets untouched.
        LiveChatMessages data = (LiveChatMessages)response.b;
        if(data != null) {
            List list = data.getItems();
            // The activity and the adapter share the same list reference; notifyDataSetChanged
            // redraws from it.
            activity.youtubeTargets = list;
            ExportConfigurationActivity.YouTubeTargetAdapter adapter = activity.youtubeTargetAdapter;
            adapter.channelItems = list;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void b(n3.d_2 call, Throwable error) {
    }

    public View getRoot() {
        return (LinearLayout)this.root;
    }
}

/*
 * Lists LoginForm entries as plan rows. onCreateViewHolder inflates a row and checks that its
 * three required child views exist. onBindViewHolder fills the two texts, shows the card only when
 * the adapter's query contains the entry's last name, and sends throttled row clicks to a
 * ClickDispatcher of kind 0, which opens the plan detail sheet. ClickDispatcher reaches the screen
 * through this adapter's target.target, so target must be set before a click arrives.
 */
package app.ui.lists;

import app.activity.LoginForm;
import app.dispatch.MultiActionListener;
import app.ui.binding.ToolbarBinding;
import app.ui.dialogs.CommonCallbacks;
import app.ui.views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class PlanListAdapter extends RecyclerView.Adapter {

    public MultiActionListener target;

    /**
     * Compared in lower case under Locale.ENGLISH, so matching ignores case the same way on every
     * device. A null or empty query hides the card in every row.
     */
    public String query;
    public final ArrayList items = new ArrayList<>();

    @Override
    public final int getItemCount() {return this.items.size();}

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PlanViewHolder _holder = (PlanViewHolder) holder;
        final LoginForm item = (LoginForm) items.get(position);
        ToolbarBinding binding = _holder.binding;

        TextView lastName = (TextView) binding.btnMas;
        MaterialCardView item_view = (MaterialCardView) binding.btnTitle;

        lastName.setText(item.lastName);
        ((TextView) binding.btnBack).setText(item.email);

        String value = item.lastName;
        PlanListAdapter adapter = _holder.adapter();
        boolean matched = false;
        // Example: for the query "Smith, Jones" and the last name "Jones", "smith, jones" contains
        // "jones", so the card is shown; for the last name "Brown" it is hidden.
        if (adapter.query != null && !adapter.query.isEmpty()) {
            String valueToCheck = adapter.query.toLowerCase(Locale.ENGLISH);
            String input = value.toLowerCase(Locale.ENGLISH);
            matched = valueToCheck.contains(input);
        }
        if (matched) {
            item_view.setVisibility(View.VISIBLE);
        } else {
            item_view.setVisibility(View.GONE);
        }

        // Clicks on the row root are throttled so that a burst within 500 ms fires only once, on
        // the first click. The handler runs on the main thread because it shows a dialog, and any
        // stream error goes to CommonCallbacks.
        RxView.clicks(binding.root)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new ClickDispatcher(0, _holder, item))
                .doOnError(new CommonCallbacks())
                .subscribe();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558547, parent, false);
        // missingId is moved forward before each lookup, so the exception names the first required
        // child that was not found.
        int missingId = 2131362256;
        MaterialCardView containerGroup = (MaterialCardView) ViewFinder.findChild(2131362256, view);
        if (containerGroup != null) {
            missingId = 2131362283;
            TextView secondaryView = (TextView) ViewFinder.findChild(2131362283, view);
            if (secondaryView != null) {
                missingId = 2131363269;
                TextView tertiaryView = (TextView) ViewFinder.findChild(2131363269, view);
                if (tertiaryView != null) {
                    ToolbarBinding binding = new ToolbarBinding((RelativeLayout) view, containerGroup, secondaryView, tertiaryView);
                    return new PlanViewHolder(binding);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final class PlanViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final ToolbarBinding binding;

        public PlanViewHolder(ToolbarBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        /** The adapter that created this holder. */
        PlanListAdapter adapter() {
            return PlanListAdapter.this;
        }
    }
}

/*
 * Handles a tap on one subscription option. It enables or disables the sheet's action card
 * depending on whether the sheet adapter's query contains the second word of the plan's period. It
 * then moves the list adapter's selection to the tapped row and asks for both the old and the new
 * row to be rebound.
 */
package app.ui.lists;

import app.activity.SubscriptionPlan;
import app.dialog.SubscriptionDetailSheet;

import android.view.View;

import java.util.Locale;

public final class PlanClickListener implements View.OnClickListener {
    public final SubscriptionAdapter.SubscriptionViewHolder adapterHolder;
    public final SubscriptionPlan item;

    public PlanClickListener(SubscriptionAdapter.SubscriptionViewHolder adapterHolder, SubscriptionPlan item) {
        this.adapterHolder = adapterHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        String value = this.item.period;
        SubscriptionAdapter.SubscriptionViewHolder holder = adapterHolder;

        SubscriptionAdapter subscriptionAdapter = holder.adapter();
        // The list adapter's binding.source must be the SubscriptionDetailSheet that owns the
        // list, or this cast throws.
        SubscriptionDetailSheet fragment = (SubscriptionDetailSheet) subscriptionAdapter.binding.source;
        boolean matched = false;
        String query = fragment.adapter.query;
        boolean hasValue = query != null && !query.isEmpty();
        // When the query or the period is null or empty, matched stays false and the card is left
        // enabled.
        if (hasValue && value != null && !value.isEmpty()) {
            String valueToCheck = fragment.adapter.query.toLowerCase(Locale.ENGLISH);

            String input = SubscriptionDetailSheet.secondWordOf(value.toLowerCase(Locale.ENGLISH));
            matched = valueToCheck.contains(input);
        }
        if (matched) {
            fragment.binding.actionCard.setEnabled(false);
        } else {
            fragment.binding.actionCard.setEnabled(true);
        }
        int oldSize = subscriptionAdapter.selectedPosition;

        // Both rows are refreshed because onBindViewHolder paints the background by comparing each
        // holder's position with selectedPosition; the old row redraws unselected and the new one
        // selected.
        subscriptionAdapter.notifyItemChanged(oldSize);
        subscriptionAdapter.selectedPosition = holder.getBindingAdapterPosition();

        subscriptionAdapter.notifyItemChanged(subscriptionAdapter.selectedPosition);
    }
}

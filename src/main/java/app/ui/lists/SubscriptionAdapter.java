/*
 * Lists SubscriptionPlan options. Each bound row shows the plan's period and name, an optional
 * label built from the description and label fields, and a background that marks the selected
 * position. A row is visible only when the query matches its period. A tap goes to
 * PlanClickListener, which updates selectedPosition and asks for the old and new rows to be
 * rebound, and this adapter then repaints them. binding must hold an EventDispatcher whose source
 * is the owning SubscriptionDetailSheet, because the click listener casts it to that type.
 */
package app.ui.lists;

import app.activity.SubscriptionPlan;
import androidx.core.content.ContextCompat;
import app.dispatch.EventDispatcher;
import app.ui.binding.OptionBinding;
import app.ui.views.ViewFinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Locale;

public final class SubscriptionAdapter extends RecyclerView.Adapter {

    public EventDispatcher binding;

    public String query;
    public final ArrayList items = new ArrayList<>();
    /**
     * -1 means no row is selected, so every row gets the second colour until the first tap.
     */
    public int selectedPosition = -1;

    @Override
    public final int getItemCount() {return this.items.size();}

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubscriptionViewHolder _holder = (SubscriptionViewHolder) holder;
        SubscriptionPlan item = (SubscriptionPlan) items.get(position);
        SubscriptionAdapter adapter = _holder.adapter();
        OptionBinding binding = _holder.binding;

        TextView periodSpan = (TextView) binding.footerView;
        View subscrView = binding.cardView;
        TextView promoLabel = binding.labelText;

        String priceFormated = item.label;
        String currency = item.period;
        String promoId = item.description;

        periodSpan.setText(currency);

        // Any failure while building the label, such as a label field with fewer than four
        // dash-separated parts or a count that is not a number, hides the label instead of
        // breaking the bind.
        try {
            // The description is checked first, and the label block below may overwrite its text
            // and visibility, so the count text wins when both apply.
            if (!Strings.isNullOrEmpty(promoId)) {
                boolean renews = promoId.contains("renew");
                if (renews) {
                    promoLabel.setText(2131952442);

                    promoLabel.setVisibility(View.VISIBLE);
                } else {
                    promoLabel.setVisibility(View.GONE);
                }
            }
            if (!Strings.isNullOrEmpty(priceFormated)) {
                // Third dash-separated part is the count, fourth the unit ("d" or "mo").
                int numDays = Integer.parseInt(priceFormated.split("-") [2]);
                String packageNameType = priceFormated.split("-") [3];
                // Example: the label "a-b-3-mo" gives numDays 3 and the unit "mo", so the plural
                // form for quantity 3 of the second plural resource is shown, filled with 3. The
                // unit "d" uses the first plural resource, and any other unit hides the label.
                if (packageNameType.equals("d")) {
                    promoLabel.setText(promoLabel.getContext().getResources().getQuantityString(2131820544, numDays, new Object[]{Integer.valueOf(numDays)}));
                    promoLabel.setVisibility(View.VISIBLE);
                }
                else if (packageNameType.equals("mo")) {
                    promoLabel.setText(promoLabel.getContext().getResources().getQuantityString(2131820545, numDays, new Object[]{Integer.valueOf(numDays)}));
                    promoLabel.setVisibility(View.VISIBLE);
                }
                else {
                    promoLabel.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            promoLabel.setVisibility(View.GONE);
        }

        View relative = binding.secondaryContainer;
        Context context = relative.getContext();

        // The row whose current adapter position equals selectedPosition gets the first colour;
        // every other row gets the second.
        int viewPosition = _holder.getBindingAdapterPosition();
        int grey = adapter.selectedPosition;

            relative.setBackgroundColor(ContextCompat.getColor(context,
                    viewPosition == grey ? 2131100317 : 2131101106));

        ((TextView) binding.headerView).setText(item.name);

        String priceInput = item.period;
        boolean match = false;
        String currentQuery = adapter.query;
        boolean hasValue = currentQuery != null && !currentQuery.isEmpty();
        if (hasValue) {
                // The period is trimmed and split on whitespace. Its second word is used if there
                // is one, otherwise the whole text. Example: the period "1 Month" gives "month",
                // and the query "Monthly" lowers to "monthly", which contains it, so the card is
                // shown. A null or empty query hides it.
                String[] split = priceInput.trim().split("\\s+");
                String valueToCheck;
                if (split.length > 1) {
                    valueToCheck = split[1];
                } else {
                    valueToCheck = split[0];
                }
                String lowerQuery = adapter.query.toLowerCase(Locale.ENGLISH);
                String input = valueToCheck.toLowerCase(Locale.ENGLISH);
                match = lowerQuery.contains(input);
        }
        if (match) {
            subscrView.setVisibility(View.VISIBLE);
        } else {
            subscrView.setVisibility(View.GONE);
        }

        RelativeLayout relativeLayout = binding.primaryContainer;
        // A new listener on each bind carries this item and holder. At click time it reads the
        // holder's current position, not the position given to this bind.
        View.OnClickListener click = new PlanClickListener(_holder, item);
        relativeLayout.setOnClickListener(click);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558548, parent, false);
        // missingId is moved forward before each lookup, so the exception names the first required
        // child that was not found.
        int missingId = 2131362256;
        MaterialCardView card = (MaterialCardView) ViewFinder.findChild(2131362256, view);
        if (card != null) {
            missingId = 2131362485;
            TextView labelText = (TextView) ViewFinder.findChild(2131362485, view);
            if (labelText != null) {
                missingId = 2131362583;
                RelativeLayout layout = (RelativeLayout) ViewFinder.findChild(2131362583, view);
                if (layout != null) {
                    missingId = 2131362888;
                    TextView headerView = (TextView) ViewFinder.findChild(2131362888, view);
                    if (headerView != null) {
                        missingId = 2131363099;
                        // This LinearLayout only has to exist; it is not passed to the binding.
                        if ((LinearLayout) ViewFinder.findChild(2131363099, view) != null) {
                            missingId = 2131363269;
                            TextView footerView = (TextView) ViewFinder.findChild(2131363269, view);
                            if (footerView != null) {
                                OptionBinding binding = new OptionBinding((RelativeLayout) view, card, labelText, layout, headerView, footerView);
                                return new SubscriptionAdapter.SubscriptionViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        public final OptionBinding binding;

        public SubscriptionViewHolder(OptionBinding binding) {
            // itemView is the binding's primaryContainer, the same view that gets the row click
            // listener in onBindViewHolder.
            super(binding.primaryContainer);

            this.binding = binding;
        }

        /** The adapter that created this holder. */
        SubscriptionAdapter adapter() {
            return SubscriptionAdapter.this;
        }
    }
}

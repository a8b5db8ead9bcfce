/*
 * Supplies a RecyclerView with one row per Export2 in items, each showing a streaming
 * destination's platform, account and target URL. onCreateViewHolder inflates the row layout and
 * collects its child views into a binding, failing with the missing view's resource name.
 * onBindViewHolder styles the row by export type and wires each control to a listener that
 * receives this adapter and the row position. buildUrl assembles the shown URL from the export's
 * protocol, host, port, endpoint, key and path. The restricted flag and the three permission flags
 * decide whether AMS rows expose their switch and options button.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.widget.LoginButton;

import java.util.List;

import app.ui.views.ViewFinder;
import app.ui.binding.ExportItemBinding;
import dialog.ActionSheet;
import ui.dialog.TextDialog;
import listeners.PositionClickListener;
import app.settings.Export2;
import text.StringHelper;
import app.update.MiscCallbacks;

public final class ExportAdapter extends RecyclerView.Adapter {
    /**
     * canEdit, canExport and canStream only matter together with restricted. AMS rows hide the
     * enable switch and the options button when restricted is true and any of these three is true.
     */
    public boolean canEdit;
    public boolean canExport;
    public boolean canStream;
    public ExportConfigurationActivity activity;
    public LoginButton loginButton;
    /**
     * Rows in display order; must be set before the RecyclerView asks for the count, since
     * getItemCount reads its size directly.
     */
    public List<Export2> items;
    public TextDialog dialog;
    public ActionSheet sheet;
    public ExportPanel helpPanel;
    public ExportPanel infoPanel;
    public long itemId;
    public String ownerId;
    public boolean restricted;
    /**
     * Set by ExportConfigurationActivity: the time of the last row action taken (taps within a
     * second of it are ignored), an export waiting for the user's confirmation, the account tier,
     * whether AMS exports survive a delete of all exports, and who saves a toggle or a removal.
     */
    public long lastActionTime;
    public Export2 pendingExport;
    public boolean isFreeTrial;
    public boolean isBasic;
    public boolean isLiveOmni;
    public boolean keepAmsExport;
    public OnToggleListener onToggleListener;
    public OnRemoveListener onRemoveListener;

    /**
     * Receives an export and the enabled state chosen for it.
     */
    public interface OnToggleListener {
        void onToggle(Export2 export, boolean enabled);
    }

    /**
     * Receives an export chosen for removal.
     */
    public interface OnRemoveListener {
        void onRemove(Export2 export);
    }

    @Override
    public final int getItemCount() {
        // A null items list makes this throw a NullPointerException.
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row view to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558518, parent, false);
        int missingId;
        // Each required child is looked up in turn; the first missing id is reported below.
        lookup: {
            // This child and one later child are only checked for presence; neither view is passed
            // to the binding.
            missingId = 2131362237;
            if (ViewFinder.find(missingId, view) == null) {
                break lookup;
            }
            missingId = 2131362301;
            // Each cast assumes the layout declares that child with this widget type. A different
            // type throws ClassCastException rather than reaching the missing-view report.
            ImageView divider = (ImageView) ViewFinder.find(missingId, view);
            if (divider == null) {
                break lookup;
            }
            missingId = 2131362535;
            ImageView platformIcon = (ImageView) ViewFinder.find(missingId, view);
            if (platformIcon == null) {
                break lookup;
            }
            missingId = 2131362574;
            ImageButton optionsButton = (ImageButton) ViewFinder.find(missingId, view);
            if (optionsButton == null) {
                break lookup;
            }
            missingId = 2131362575;
            RelativeLayout iconBackground = (RelativeLayout) ViewFinder.find(missingId, view);
            if (iconBackground == null) {
                break lookup;
            }
            missingId = 2131362582;
            TextView urlText = (TextView) ViewFinder.find(missingId, view);
            if (urlText == null) {
                break lookup;
            }
            missingId = 2131362576;
            ImageButton accountButton = (ImageButton) ViewFinder.find(missingId, view);
            if (accountButton == null) {
                break lookup;
            }
            missingId = 2131362577;
            ImageButton shareButton = (ImageButton) ViewFinder.find(missingId, view);
            if (shareButton == null) {
                break lookup;
            }
            missingId = 2131362578;
            ImageView settingsIcon = (ImageView) ViewFinder.find(missingId, view);
            if (settingsIcon == null) {
                break lookup;
            }
            missingId = 2131362579;
            ImageButton infoButton = (ImageButton) ViewFinder.find(missingId, view);
            if (infoButton == null) {
                break lookup;
            }
            missingId = 2131362580;
            ImageView editIcon = (ImageView) ViewFinder.find(missingId, view);
            if (editIcon == null) {
                break lookup;
            }
            missingId = 2131362581;
            ImageView titleIndicator = (ImageView) ViewFinder.find(missingId, view);
            if (titleIndicator == null) {
                break lookup;
            }
            missingId = 2131362660;
            if (ViewFinder.find(missingId, view) == null) {
                break lookup;
            }
            missingId = 2131363112;
            Switch enableSwitch = (Switch) ViewFinder.find(missingId, view);
            if (enableSwitch == null) {
                break lookup;
            }
            missingId = 2131363171;
            TextView accountText = (TextView) ViewFinder.find(missingId, view);
            if (accountText == null) {
                break lookup;
            }
            missingId = 2131363172;
            TextView platformText = (TextView) ViewFinder.find(missingId, view);
            if (platformText == null) {
                break lookup;
            }
            // Arguments follow the binding constructor's order, and the inflated root is cast to
            // ConstraintLayout, so the layout's root must be one.
            ExportItemBinding binding = new ExportItemBinding((ConstraintLayout) view, divider, platformIcon,
                    optionsButton, iconBackground, urlText, accountButton, shareButton, settingsIcon, infoButton,
                    editIcon, titleIndicator, enableSwitch, accountText, platformText);
            return new ItemViewHolder(binding);
        }
        // getResourceName turns the id into its full resource name for the message. It throws a
        // NotFoundException if the id itself is not a known resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The scheme is the protocol in lower case plus "://", so protocol must be non-null. Any
     * export type not named in the switch leaves url null, and that null is returned. Cases that
     * call toString or isEmpty on port, key or path need those fields set.
     */
    public static String buildUrl(Export2 item) {
        String protocol = item.exportProtocol;
        String host = item.exportHost;
        String key = item.exportKey;
        String endpoint = item.exportEndpoint;
        String path = item.exportPath;
        Integer port = item.exportPort;
        String scheme = protocol.toLowerCase() + "://";
        String url = null;

        switch(item.exportType) {
            case CUSTOM_RTMP:
            case CUSTOM_RTMP_AMS:
            case TELEGRAM:
            case INSTAGRAM:
            case FB_USER_PROFILE:
            case FB_PAGE_ADMIN:
            case FB_GROUP_ADMIN:
            case YOUTUBE_CHANNEL:
                url = StringHelper.concat(scheme, host);
                if (port != null) {
                    url = MiscCallbacks.concat(url, ":").append(port.toString()).toString();
                }

                if (port == null) {
                    url = StringHelper.concat(url, "");
                }

                if (endpoint == null) {
                    url = url + "/" + key;
                }

                if (endpoint != null) {
                    url = url + "/" + endpoint + "/" + key;
                }
                break;
            // Twitch ignores the port and always appends both endpoint and key as path segments.
            case TWITCH_CHANNEL:
                url = StringHelper.concat(scheme, host);
                url = url + "/" + endpoint;
                url = url + "/" + key;
                break;
            // The AMS SRT form puts path in the streamid query parameter, followed by the fixed
            // caller packet options.
            case CUSTOM_SRT_AMS:
                url = StringHelper.concat(scheme, host);
                url = MiscCallbacks.concat(url, ":").append(port.toString()).toString();
                url = url + "?streamid=" + path;
                url = StringHelper.concat(url, "&pkt_size=1000&mode=caller");
                break;
            case SRT_LISTENER:
                url = scheme + host + ":";
                url = url + port + "?";
                if (key != null) {
                    url = url + "pbkeylen=32&passphrase=" + key + "&";
                }

                url = StringHelper.concat(url, "pkt_size=1000&mode=listener");
                break;
            // The first query parameter gets "?" and later ones "&". The passphrase goes first
            // when key is non-empty, and streamid follows it. For example, an empty key with path
            // p gives ?streamid=p, then the caller options join with "&". The options start with
            // "?" only when both key and path are empty.
            case SRT_CALLER:
                url = StringHelper.concat(scheme, host);
                url = MiscCallbacks.concat(url, ":").append(port.toString()).toString();
                if (!key.isEmpty() || !path.isEmpty()) {
                    if (!key.isEmpty()) {
                        url = url + "?pbkeylen=32&passphrase=" + key;
                    }

                    if (key.isEmpty() && !path.isEmpty()) {
                        url = url + "?streamid=" + path;
                    }

                    if (!path.isEmpty() && !key.isEmpty()) {
                        url = url + "&streamid=" + path;
                    }

                    if (path.isEmpty()) {
                        url = StringHelper.concat(url, "");
                    }
                }

                url = StringHelper.concat(url, key.isEmpty() && path.isEmpty() ? "?pkt_size=1000&mode=caller" : "&pkt_size=1000&mode=caller");
        }

        return url;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder)holder;
        Context context = vh.binding.root.getContext();
        Export2 item = (Export2)this.items.get(position);
        boolean isMerge = false;
        String url = buildUrl(item);
        // strTitle is the AMS description and title the AMS title. Both only drive the title
        // indicator on AMS rows, and title is reused later for the options title.
        String strTitle = item.amsStreamDescription;
        String title = item.amsStreamTitle;
        vh.binding.urlText.setText(url);
        // Same context as above: context_ is used to load resources, and context is handed to the
        // click listeners.
        Context context_ = vh.binding.root.getContext();
        String name;
        // RecyclerView reuses holders, so these defaults are reset on every bind and each case
        // below only changes what differs. Without the reset, a reused row could keep another
        // type's edit icon, title indicator, hidden share button or visible info button.
        vh.binding.editIcon.setVisibility(View.GONE);
        vh.binding.titleIndicator.setVisibility(View.GONE);
        vh.binding.shareButton.setVisibility(View.VISIBLE);
        vh.binding.infoButton.setVisibility(View.GONE);
        vh.binding.accountText.setVisibility(View.VISIBLE);
        // Each case sets the icon, background, platform label, visible controls and divider. Only
        // the Facebook, YouTube and Twitch rows show the account button and fill accountText;
        // every other type hides both.
        switch(item.exportType) {
            case CUSTOM_RTMP:
                // The plain RTMP row sets only a background drawable and clears the platform
                // image; the settings and account controls stay hidden.
                vh.binding.iconBackground.setBackground(context_.getResources().getDrawable(2131231245));
                vh.binding.platformIcon.setImageDrawable(null);
                vh.binding.settingsIcon.setVisibility(View.GONE);
                vh.binding.accountButton.setVisibility(View.GONE);
                vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                vh.binding.optionsButton.setVisibility(View.VISIBLE);
                vh.binding.platformText.setText(2131951920);
                vh.binding.accountText.setVisibility(View.GONE);
                vh.binding.urlText.setPadding(0, 0, 0, 0);
                vh.binding.divider.setVisibility(View.VISIBLE);
                break;
            case CUSTOM_RTMP_AMS:
                vh.binding.accountButton.setVisibility(View.GONE);
                vh.binding.platformIcon.setImageDrawable(context_.getResources().getDrawable(2131231673));
                vh.binding.iconBackground.setBackground(context_.getResources().getDrawable(2131231240));
                // The two AMS types are the only ones that show the settings and edit icons.
                vh.binding.settingsIcon.setVisibility(View.VISIBLE);
                vh.binding.editIcon.setVisibility(View.VISIBLE);
                // The indicator shows when either the title or the description is non-empty. For
                // example, a null title with description "d" still shows it.
                if ((title != null && !title.isEmpty()) || (strTitle != null && !strTitle.isEmpty())) {
                    vh.binding.titleIndicator.setVisibility(View.VISIBLE);
                } else {
                    vh.binding.titleIndicator.setVisibility(View.GONE);
                }

                vh.binding.platformText.setText(context_.getString(2131952438));
                vh.binding.accountText.setVisibility(View.GONE);
                vh.binding.urlText.setPadding(0, 0, 0, 0);
                vh.binding.divider.setVisibility(View.VISIBLE);
                // Both controls are hidden only when restricted and at least one permission flag
                // are true. If restricted is false, they always show, whatever the permission
                // flags are.
                if (this.restricted && (this.canEdit || this.canExport || this.canStream)) {
                    vh.binding.enableSwitch.setVisibility(View.GONE);
                    vh.binding.optionsButton.setVisibility(View.GONE);
                } else {
                    vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                    vh.binding.optionsButton.setVisibility(View.VISIBLE);
                }
                break;
            // Same styling and restriction rule as the RTMP AMS row, with its own label string.
            case CUSTOM_SRT_AMS:
                vh.binding.accountButton.setVisibility(View.GONE);
                vh.binding.platformIcon.setImageDrawable(context_.getResources().getDrawable(2131231673));
                vh.binding.settingsIcon.setVisibility(View.VISIBLE);
                vh.binding.editIcon.setVisibility(View.VISIBLE);
                if ((title != null && !title.isEmpty()) || (strTitle != null && !strTitle.isEmpty())) {
                    vh.binding.titleIndicator.setVisibility(View.VISIBLE);
                } else {
                    vh.binding.titleIndicator.setVisibility(View.GONE);
                }

                vh.binding.iconBackground.setBackground(context_.getResources().getDrawable(2131231240));
                vh.binding.platformText.setText(2131952439);
                vh.binding.accountText.setVisibility(View.GONE);
                vh.binding.urlText.setPadding(0, 0, 0, 0);
                vh.binding.divider.setVisibility(View.VISIBLE);
                if (this.restricted && (this.canEdit || this.canExport || this.canStream)) {
                    vh.binding.enableSwitch.setVisibility(View.GONE);
                    vh.binding.optionsButton.setVisibility(View.GONE);
                } else {
                    vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                    vh.binding.optionsButton.setVisibility(View.VISIBLE);
                }
                break;
            case SRT_CALLER:
                vh.binding.settingsIcon.setVisibility(View.GONE);
                vh.binding.accountButton.setVisibility(View.GONE);
                // SRT rows load the background through ContextCompat and show no platform image.
                vh.binding.iconBackground.setBackground(ContextCompat.getDrawable(context_, 2131231239));
                vh.binding.platformIcon.setImageDrawable(null);
                vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                vh.binding.optionsButton.setVisibility(View.VISIBLE);
                vh.binding.platformText.setText(2131952687);
                vh.binding.accountText.setVisibility(View.GONE);
                vh.binding.urlText.setPadding(0, 0, 0, 0);
                vh.binding.divider.setVisibility(View.VISIBLE);
                break;
            case SRT_LISTENER:
                vh.binding.accountButton.setVisibility(View.GONE);
                vh.binding.settingsIcon.setVisibility(View.GONE);
                // The listener row swaps the share button for the info button; no other type shows
                // the info button.
                vh.binding.shareButton.setVisibility(View.GONE);
                vh.binding.infoButton.setVisibility(View.VISIBLE);
                vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                vh.binding.optionsButton.setVisibility(View.VISIBLE);
                vh.binding.iconBackground.setBackground(ContextCompat.getDrawable(context_, 2131231239));
                vh.binding.platformIcon.setImageDrawable(null);
                vh.binding.platformText.setText(2131952695);
                vh.binding.accountText.setVisibility(View.GONE);
                vh.binding.urlText.setPadding(0, 0, 0, 0);
                vh.binding.divider.setVisibility(View.VISIBLE);
                break;
            case TELEGRAM:
                vh.binding.platformIcon.setImageDrawable(context_.getResources().getDrawable(2131231748));
                vh.binding.iconBackground.setBackground(context_.getResources().getDrawable(2131231243));
                vh.binding.settingsIcon.setVisibility(View.GONE);
                vh.binding.accountButton.setVisibility(View.GONE);
                vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                vh.binding.optionsButton.setVisibility(View.VISIBLE);
                vh.binding.platformText.setText(2131952760);
                vh.binding.accountText.setVisibility(View.GONE);
                vh.binding.urlText.setPadding(0, 0, 0, 0);
                vh.binding.divider.setVisibility(View.VISIBLE);
                break;
            // Instagram, like plain RTMP and both SRT types, sets only a background and clears the
            // platform image.
            case INSTAGRAM:
                vh.binding.iconBackground.setBackground(context_.getResources().getDrawable(2131231628));
                vh.binding.platformIcon.setImageDrawable(null);
                vh.binding.settingsIcon.setVisibility(View.GONE);
                vh.binding.accountButton.setVisibility(View.GONE);
                vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                vh.binding.optionsButton.setVisibility(View.VISIBLE);
                vh.binding.platformText.setText(2131952160);
                vh.binding.accountText.setVisibility(View.GONE);
                vh.binding.urlText.setPadding(0, 0, 0, 0);
                vh.binding.divider.setVisibility(View.VISIBLE);
                break;
            // The three Facebook types share icon, background and label; the account line is a
            // formatted string filled with the user, page or group name for that target.
            case FB_USER_PROFILE:
                vh.binding.accountButton.setVisibility(View.VISIBLE);
                vh.binding.settingsIcon.setVisibility(View.GONE);
                vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                vh.binding.optionsButton.setVisibility(View.VISIBLE);
                vh.binding.platformIcon.setImageDrawable(context_.getResources().getDrawable(2131231593));
                vh.binding.iconBackground.setBackground(context_.getResources().getDrawable(2131231238));
                vh.binding.platformText.setText(context_.getString(2131952091));
                vh.binding.accountText.setText(context_.getString(2131952093, item.fbUserName));
                vh.binding.divider.setVisibility(View.VISIBLE);
                break;
            case FB_PAGE_ADMIN:
                vh.binding.accountButton.setVisibility(View.VISIBLE);
                vh.binding.settingsIcon.setVisibility(View.GONE);
                vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                vh.binding.optionsButton.setVisibility(View.VISIBLE);
                vh.binding.platformIcon.setImageDrawable(context_.getResources().getDrawable(2131231593));
                vh.binding.iconBackground.setBackground(context_.getResources().getDrawable(2131231238));
                vh.binding.platformText.setText(context_.getString(2131952091));
                vh.binding.accountText.setText(context_.getString(2131952092, item.fbPageName));
                vh.binding.divider.setVisibility(View.VISIBLE);
                break;
            case FB_GROUP_ADMIN:
                vh.binding.accountButton.setVisibility(View.VISIBLE);
                vh.binding.settingsIcon.setVisibility(View.GONE);
                vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                vh.binding.optionsButton.setVisibility(View.VISIBLE);
                vh.binding.platformIcon.setImageDrawable(context_.getResources().getDrawable(2131231593));
                vh.binding.iconBackground.setBackground(context_.getResources().getDrawable(2131231238));
                vh.binding.platformText.setText(context_.getString(2131952091));
                vh.binding.accountText.setText(context_.getString(2131952090, item.fbGroupName));
                vh.binding.divider.setVisibility(View.VISIBLE);
                break;
            // YouTube and Twitch fill the account line from the same format string, each with its
            // own channel name.
            case YOUTUBE_CHANNEL:
                vh.binding.accountButton.setVisibility(View.VISIBLE);
                vh.binding.settingsIcon.setVisibility(View.GONE);
                vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                vh.binding.optionsButton.setVisibility(View.VISIBLE);
                vh.binding.platformIcon.setImageDrawable(context_.getResources().getDrawable(2131231795));
                vh.binding.iconBackground.setBackground(context_.getResources().getDrawable(2131231242));
                vh.binding.platformText.setText(context_.getString(2131952896));
                vh.binding.accountText.setText(context_.getString(2131952049, item.ytChannelName));
                vh.binding.divider.setVisibility(View.VISIBLE);
                break;
            case TWITCH_CHANNEL:
                vh.binding.accountButton.setVisibility(View.VISIBLE);
                vh.binding.settingsIcon.setVisibility(View.GONE);
                vh.binding.enableSwitch.setVisibility(View.VISIBLE);
                vh.binding.optionsButton.setVisibility(View.VISIBLE);
                vh.binding.platformIcon.setImageDrawable(context_.getResources().getDrawable(2131231767));
                vh.binding.iconBackground.setBackground(context_.getResources().getDrawable(2131231244));
                vh.binding.platformText.setText(context_.getString(2131952792));
                vh.binding.accountText.setText(context_.getString(2131952049, item.twitchChannelName));
                vh.binding.divider.setVisibility(View.VISIBLE);
        }

        // The switch shows the bound export's exportEnabled value, so a reused holder does not
        // keep the previous row's state.
        vh.binding.enableSwitch.setChecked(((Export2)this.items.get(position)).exportEnabled);
        // Only the last row hides its divider. For example, with 3 items, position 2 hides it,
        // while positions 0 and 1 keep the divider their case made visible.
        if (this.items.size() - 1 == position) {
            vh.binding.divider.setVisibility(View.GONE);
        }

        // The listeners below get the bind-time position. After items change, the affected rows
        // must be rebound through a notify call so that the positions stay current.
        vh.binding.enableSwitch.setOnClickListener(new EnableSwitchClickListener(this, position, vh));
        // Builds a suffix naming the account target of the row; types without an account target
        // get null.
        switch(((Export2)this.items.get(position)).exportType) {
            case FB_USER_PROFILE:
                name = new StringBuilder("(Timeline: ").append(((Export2)this.items.get(position)).fbUserName).append(")").toString();
                break;
            case FB_PAGE_ADMIN:
                name = new StringBuilder("(Page: ").append(((Export2)this.items.get(position)).fbPageName).append(")").toString();
                break;
            case FB_GROUP_ADMIN:
                name = new StringBuilder("(Group: ").append(((Export2)this.items.get(position)).fbGroupName).append(")").toString();
                break;
            case YOUTUBE_CHANNEL:
                name = new StringBuilder("(Channel: ").append(((Export2)this.items.get(position)).ytChannelName).append(")").toString();
                break;
            case TWITCH_CHANNEL:
                name = new StringBuilder("(Channel: ").append(((Export2)this.items.get(position)).twitchChannelName).append(")").toString();
                break;
            default:
                name = null;
        }

        // title now holds the platform label just set on the row, no longer the AMS title.
        title = String.valueOf(vh.binding.platformText.getText());
        if (name != null) {
            isMerge = true;
        }

        // A present suffix gets a leading space, and otherwise the suffix is empty. So label L
        // with YouTube channel c gives "L (Channel: c)", while a plain RTMP row keeps just L.
        if (isMerge) {
            name = " " + name;
        } else {
            name = "";
        }

        title = StringHelper.concat(title, name);
        // The edit icon uses a generic position listener with action code 1 and this adapter.
        vh.binding.editIcon.setOnClickListener(new PositionClickListener(position, 1, this));
        // Only the options listener receives the combined title built above.
        vh.binding.optionsButton.setOnClickListener(new OptionsButtonClickListener(this, context, title, position));
        vh.binding.settingsIcon.setOnClickListener(new SettingsIconClickListener(position, context, this));
        vh.binding.infoButton.setOnClickListener(new InfoButtonClickListener(position, context, this));
        vh.binding.shareButton.setOnClickListener(new ShareButtonClickListener(position, context, this));
        vh.binding.accountButton.setOnClickListener(new AccountButtonClickListener(position, context, this));
        // Besides the switch, the URL text listener is the only one that also gets the holder.
        vh.binding.urlText.setOnClickListener(new UrlTextClickListener(this, vh, context, position));
    }

    /**
     * Wraps a row's binding, and the binding's root is passed to the base holder as the row's item
     * view.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ExportItemBinding binding;

        public ItemViewHolder(ExportItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}

package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.login.widget.LoginButton;

import app.ui.views.ViewFinder;
import obtetec.poc_3dinnotech.R;

/**
 * Views of the export configuration screen (layout activity_export_configuration): the platform
 * cards with their connected/ready icons, the bottom sheet of each export kind and the panel that
 * lists the exports. Each view is looked up by the id named like its field; a missing one fails
 * with its resource name.
 */
public final class ActivityExportConfigurationBinding implements ViewBinding {
    public final View root;
    public final View progressBar;
    public final View backButton;
    public final View confirmCard;
    public final View youtubeLayout;
    public final View youtubeConnectedIcon;
    public final View youtubeReadyIcon;
    public final View facebookCard;
    public final View facebookConnectedIcon;
    public final View facebookReadyIcon;
    public final View facebookAccountLayout;
    public final LoginButton facebookLoginButton;
    public final View twitchLayout;
    public final View customExportsLayout;
    public final View customRtmpCard;
    public final View customRtmpConnectedIcon;
    public final View customRtmpReadyIcon;
    public final View srtCallerCard;
    public final View srtCallerConnectedIcon;
    public final View srtCallerReadyIcon;
    public final View srtListenerCard;
    public final View srtListenerConnectedIcon;
    public final View srtListenerReadyIcon;
    public final View telegramCard;
    public final View telegramConnectedIcon;
    public final View telegramReadyIcon;
    public final View instagramCard;
    public final View instagramConnectedIcon;
    public final View instagramReadyIcon;
    public final View extraPlatformCard;
    public final View amsExportsLayout;
    public final View amsCard;
    public final View amsConnectedIcon;
    public final View amsReadyIcon;
    public final FacebookSheet facebookSheet;
    public final YoutubeSheet youtubeSheet;
    public final TwitchSheet twitchSheet;
    public final KeyFormSheet keyFormSheet;
    public final TokenFormSheet tokenFormSheet;
    public final UrlKeySheet urlKeySheet;
    public final ServerPortSheet serverPortSheet;
    public final ListenerSheet listenerSheet;
    public final RtmpAmsSheet rtmpAmsSheet;
    public final SrtAmsSheet srtAmsSheet;
    public final RtmpAmsDetailsSheet rtmpAmsDetailsSheet;
    public final SrtAmsDetailsSheet srtAmsDetailsSheet;
    public final ExportsPanel exportsPanel;

    private ActivityExportConfigurationBinding(View root, Object[] views) {
        this.root = root;
        this.progressBar = (View) views[0];
        this.backButton = (View) views[1];
        this.confirmCard = (View) views[2];
        this.youtubeLayout = (View) views[3];
        this.youtubeConnectedIcon = (View) views[4];
        this.youtubeReadyIcon = (View) views[5];
        this.facebookCard = (View) views[6];
        this.facebookConnectedIcon = (View) views[7];
        this.facebookReadyIcon = (View) views[8];
        this.facebookAccountLayout = (View) views[9];
        this.facebookLoginButton = (LoginButton) views[10];
        this.twitchLayout = (View) views[11];
        this.customExportsLayout = (View) views[12];
        this.customRtmpCard = (View) views[13];
        this.customRtmpConnectedIcon = (View) views[14];
        this.customRtmpReadyIcon = (View) views[15];
        this.srtCallerCard = (View) views[16];
        this.srtCallerConnectedIcon = (View) views[17];
        this.srtCallerReadyIcon = (View) views[18];
        this.srtListenerCard = (View) views[19];
        this.srtListenerConnectedIcon = (View) views[20];
        this.srtListenerReadyIcon = (View) views[21];
        this.telegramCard = (View) views[22];
        this.telegramConnectedIcon = (View) views[23];
        this.telegramReadyIcon = (View) views[24];
        this.instagramCard = (View) views[25];
        this.instagramConnectedIcon = (View) views[26];
        this.instagramReadyIcon = (View) views[27];
        this.extraPlatformCard = (View) views[28];
        this.amsExportsLayout = (View) views[29];
        this.amsCard = (View) views[30];
        this.amsConnectedIcon = (View) views[31];
        this.amsReadyIcon = (View) views[32];
        this.facebookSheet = (FacebookSheet) views[33];
        this.youtubeSheet = (YoutubeSheet) views[34];
        this.twitchSheet = (TwitchSheet) views[35];
        this.keyFormSheet = (KeyFormSheet) views[36];
        this.tokenFormSheet = (TokenFormSheet) views[37];
        this.urlKeySheet = (UrlKeySheet) views[38];
        this.serverPortSheet = (ServerPortSheet) views[39];
        this.listenerSheet = (ListenerSheet) views[40];
        this.rtmpAmsSheet = (RtmpAmsSheet) views[41];
        this.srtAmsSheet = (SrtAmsSheet) views[42];
        this.rtmpAmsDetailsSheet = (RtmpAmsDetailsSheet) views[43];
        this.srtAmsDetailsSheet = (SrtAmsDetailsSheet) views[44];
        this.exportsPanel = (ExportsPanel) views[45];
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivityExportConfigurationBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_export_configuration, null, false));
    }

    public static ActivityExportConfigurationBinding bind(View root) {
        int[] ids = {
                R.id.progressBar, R.id.backButton, R.id.confirmCard, R.id.youtubeLayout,
                R.id.youtubeConnectedIcon, R.id.youtubeReadyIcon, R.id.facebookCard, R.id.facebookConnectedIcon,
                R.id.facebookReadyIcon, R.id.facebookAccountLayout, R.id.facebookLoginButton, R.id.twitchLayout,
                R.id.customExportsLayout, R.id.customRtmpCard, R.id.customRtmpConnectedIcon, R.id.customRtmpReadyIcon,
                R.id.srtCallerCard, R.id.srtCallerConnectedIcon, R.id.srtCallerReadyIcon, R.id.srtListenerCard,
                R.id.srtListenerConnectedIcon, R.id.srtListenerReadyIcon, R.id.telegramCard, R.id.telegramConnectedIcon,
                R.id.telegramReadyIcon, R.id.instagramCard, R.id.instagramConnectedIcon, R.id.instagramReadyIcon,
                R.id.extraPlatformCard, R.id.amsExportsLayout, R.id.amsCard, R.id.amsConnectedIcon,
                R.id.amsReadyIcon,
        };
        Object[] views = new Object[ids.length + 13];
        for (int i = 0; i < ids.length; i++) {
            views[i] = require(ids[i], root);
        }
        views[33] = FacebookSheet.bind(require(R.id.facebookSheet, root));
        views[34] = YoutubeSheet.bind(require(R.id.youtubeSheet, root));
        views[35] = TwitchSheet.bind(require(R.id.twitchSheet, root));
        views[36] = KeyFormSheet.bind(require(R.id.keyFormSheet, root));
        views[37] = TokenFormSheet.bind(require(R.id.tokenFormSheet, root));
        views[38] = UrlKeySheet.bind(require(R.id.urlKeySheet, root));
        views[39] = ServerPortSheet.bind(require(R.id.serverPortSheet, root));
        views[40] = ListenerSheet.bind(require(R.id.listenerSheet, root));
        views[41] = RtmpAmsSheet.bind(require(R.id.rtmpAmsSheet, root));
        views[42] = SrtAmsSheet.bind(require(R.id.srtAmsSheet, root));
        views[43] = RtmpAmsDetailsSheet.bind(require(R.id.rtmpAmsDetailsSheet, root));
        views[44] = SrtAmsDetailsSheet.bind(require(R.id.srtAmsDetailsSheet, root));
        views[45] = ExportsPanel.bind(require(R.id.exportsPanel, root));
        return new ActivityExportConfigurationBinding(root, views);
    }

    static View require(int id, View root) {
        View view = ViewFinder.findChildViewById(id, root);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    /** Views of the facebookSheet included in the screen. */
    public static final class FacebookSheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final View secondaryLayout;
        public final ImageView addButton;
        public final TextView titleLabel;
        public final EditText titleInput;
        public final View titleWarning;
        public final EditText descriptionInput;
        public final Spinner targetSpinner;
        public final Spinner privacySpinner;

        private FacebookSheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.secondaryLayout = require(R.id.secondaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.titleLabel = (TextView) require(R.id.titleLabel, root);
            this.titleInput = (EditText) require(R.id.titleInput, root);
            this.titleWarning = require(R.id.titleWarning, root);
            this.descriptionInput = (EditText) require(R.id.descriptionInput, root);
            this.targetSpinner = (Spinner) require(R.id.targetSpinner, root);
            this.privacySpinner = (Spinner) require(R.id.privacySpinner, root);
        }

        public static FacebookSheet bind(View root) {
            return new FacebookSheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the youtubeSheet included in the screen. */
    public static final class YoutubeSheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final View secondaryLayout;
        public final ImageView addButton;
        public final TextView titleLabel;
        public final EditText titleInput;
        public final View titleWarning;
        public final EditText descriptionInput;
        public final Spinner broadcastSpinner;
        public final Spinner categorySpinner;
        public final Spinner privacySpinner;

        private YoutubeSheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.secondaryLayout = require(R.id.secondaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.titleLabel = (TextView) require(R.id.titleLabel, root);
            this.titleInput = (EditText) require(R.id.titleInput, root);
            this.titleWarning = require(R.id.titleWarning, root);
            this.descriptionInput = (EditText) require(R.id.descriptionInput, root);
            this.broadcastSpinner = (Spinner) require(R.id.broadcastSpinner, root);
            this.categorySpinner = (Spinner) require(R.id.categorySpinner, root);
            this.privacySpinner = (Spinner) require(R.id.privacySpinner, root);
        }

        public static YoutubeSheet bind(View root) {
            return new YoutubeSheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the twitchSheet included in the screen. */
    public static final class TwitchSheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final View secondaryLayout;
        public final ImageView addButton;
        public final TextView titleLabel;
        public final EditText titleInput;
        public final View titleWarning;
        public final TextView ingestLabel;
        public final Spinner ingestSpinner;

        private TwitchSheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.secondaryLayout = require(R.id.secondaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.titleLabel = (TextView) require(R.id.titleLabel, root);
            this.titleInput = (EditText) require(R.id.titleInput, root);
            this.titleWarning = require(R.id.titleWarning, root);
            this.ingestLabel = (TextView) require(R.id.ingestLabel, root);
            this.ingestSpinner = (Spinner) require(R.id.ingestSpinner, root);
        }

        public static TwitchSheet bind(View root) {
            return new TwitchSheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the keyFormSheet included in the screen. */
    public static final class KeyFormSheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final View secondaryLayout;
        public final ImageView addButton;
        public final TextView nameLabel;
        public final EditText nameInput;
        public final View nameWarning;
        public final TextView keyLabel;
        public final EditText keyInput;
        public final View keyWarning;

        private KeyFormSheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.secondaryLayout = require(R.id.secondaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.nameLabel = (TextView) require(R.id.nameLabel, root);
            this.nameInput = (EditText) require(R.id.nameInput, root);
            this.nameWarning = require(R.id.nameWarning, root);
            this.keyLabel = (TextView) require(R.id.keyLabel, root);
            this.keyInput = (EditText) require(R.id.keyInput, root);
            this.keyWarning = require(R.id.keyWarning, root);
        }

        public static KeyFormSheet bind(View root) {
            return new KeyFormSheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the tokenFormSheet included in the screen. */
    public static final class TokenFormSheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final View secondaryLayout;
        public final ImageView addButton;
        public final TextView nameLabel;
        public final EditText nameInput;
        public final View nameWarning;
        public final TextView keyLabel;
        public final EditText keyInput;
        public final View keyWarning;

        private TokenFormSheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.secondaryLayout = require(R.id.secondaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.nameLabel = (TextView) require(R.id.nameLabel, root);
            this.nameInput = (EditText) require(R.id.nameInput, root);
            this.nameWarning = require(R.id.nameWarning, root);
            this.keyLabel = (TextView) require(R.id.keyLabel, root);
            this.keyInput = (EditText) require(R.id.keyInput, root);
            this.keyWarning = require(R.id.keyWarning, root);
        }

        public static TokenFormSheet bind(View root) {
            return new TokenFormSheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the urlKeySheet included in the screen. */
    public static final class UrlKeySheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final View secondaryLayout;
        public final ImageView addButton;
        public final TextView urlLabel;
        public final EditText urlInput;
        public final View urlWarning;
        public final EditText keyInput;

        private UrlKeySheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.secondaryLayout = require(R.id.secondaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.urlLabel = (TextView) require(R.id.urlLabel, root);
            this.urlInput = (EditText) require(R.id.urlInput, root);
            this.urlWarning = require(R.id.urlWarning, root);
            this.keyInput = (EditText) require(R.id.keyInput, root);
        }

        public static UrlKeySheet bind(View root) {
            return new UrlKeySheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the serverPortSheet included in the screen. */
    public static final class ServerPortSheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final View secondaryLayout;
        public final ImageView addButton;
        public final TextView serverLabel;
        public final EditText serverInput;
        public final View serverWarning;
        public final TextView portLabel;
        public final EditText portInput;
        public final View portWarning;
        public final EditText pathInput;
        public final EditText keyInput;

        private ServerPortSheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.secondaryLayout = require(R.id.secondaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.serverLabel = (TextView) require(R.id.serverLabel, root);
            this.serverInput = (EditText) require(R.id.serverInput, root);
            this.serverWarning = require(R.id.serverWarning, root);
            this.portLabel = (TextView) require(R.id.portLabel, root);
            this.portInput = (EditText) require(R.id.portInput, root);
            this.portWarning = require(R.id.portWarning, root);
            this.pathInput = (EditText) require(R.id.pathInput, root);
            this.keyInput = (EditText) require(R.id.keyInput, root);
        }

        public static ServerPortSheet bind(View root) {
            return new ServerPortSheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the listenerSheet included in the screen. */
    public static final class ListenerSheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final View secondaryLayout;
        public final ImageView addButton;
        public final EditText hostInput;
        public final EditText portInput;
        public final EditText streamIdInput;

        private ListenerSheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.secondaryLayout = require(R.id.secondaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.hostInput = (EditText) require(R.id.hostInput, root);
            this.portInput = (EditText) require(R.id.portInput, root);
            this.streamIdInput = (EditText) require(R.id.streamIdInput, root);
        }

        public static ListenerSheet bind(View root) {
            return new ListenerSheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the rtmpAmsSheet included in the screen. */
    public static final class RtmpAmsSheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final ImageView addButton;
        public final EditText titleInput;
        public final EditText descriptionInput;
        public final EditText urlInput;
        public final EditText keyInput;

        private RtmpAmsSheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.titleInput = (EditText) require(R.id.titleInput, root);
            this.descriptionInput = (EditText) require(R.id.descriptionInput, root);
            this.urlInput = (EditText) require(R.id.urlInput, root);
            this.keyInput = (EditText) require(R.id.keyInput, root);
        }

        public static RtmpAmsSheet bind(View root) {
            return new RtmpAmsSheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the srtAmsSheet included in the screen. */
    public static final class SrtAmsSheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final ImageView addButton;
        public final EditText titleInput;
        public final EditText descriptionInput;
        public final EditText hostInput;
        public final EditText portInput;
        public final EditText streamIdInput;

        private SrtAmsSheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.titleInput = (EditText) require(R.id.titleInput, root);
            this.descriptionInput = (EditText) require(R.id.descriptionInput, root);
            this.hostInput = (EditText) require(R.id.hostInput, root);
            this.portInput = (EditText) require(R.id.portInput, root);
            this.streamIdInput = (EditText) require(R.id.streamIdInput, root);
        }

        public static SrtAmsSheet bind(View root) {
            return new SrtAmsSheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the rtmpAmsDetailsSheet included in the screen. */
    public static final class RtmpAmsDetailsSheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final View secondaryLayout;
        public final ImageView addButton;
        public final ImageView logoImage;
        public final TextView hintText;
        public final EditText titleInput;
        public final EditText descriptionInput;
        public final EditText urlInput;
        public final EditText keyInput;

        private RtmpAmsDetailsSheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.secondaryLayout = require(R.id.secondaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.logoImage = (ImageView) require(R.id.logoImage, root);
            this.hintText = (TextView) require(R.id.hintText, root);
            this.titleInput = (EditText) require(R.id.titleInput, root);
            this.descriptionInput = (EditText) require(R.id.descriptionInput, root);
            this.urlInput = (EditText) require(R.id.urlInput, root);
            this.keyInput = (EditText) require(R.id.keyInput, root);
        }

        public static RtmpAmsDetailsSheet bind(View root) {
            return new RtmpAmsDetailsSheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the srtAmsDetailsSheet included in the screen. */
    public static final class SrtAmsDetailsSheet implements ViewBinding {
        public final View root;
        public final View primaryLayout;
        public final View secondaryLayout;
        public final ImageView addButton;
        public final ImageView logoImage;
        public final TextView hintText;
        public final EditText titleInput;
        public final EditText descriptionInput;
        public final EditText hostInput;
        public final EditText portInput;
        public final EditText streamIdInput;

        private SrtAmsDetailsSheet(View root) {
            this.root = root;
            this.primaryLayout = require(R.id.primaryLayout, root);
            this.secondaryLayout = require(R.id.secondaryLayout, root);
            this.addButton = (ImageView) require(R.id.addButton, root);
            this.logoImage = (ImageView) require(R.id.logoImage, root);
            this.hintText = (TextView) require(R.id.hintText, root);
            this.titleInput = (EditText) require(R.id.titleInput, root);
            this.descriptionInput = (EditText) require(R.id.descriptionInput, root);
            this.hostInput = (EditText) require(R.id.hostInput, root);
            this.portInput = (EditText) require(R.id.portInput, root);
            this.streamIdInput = (EditText) require(R.id.streamIdInput, root);
        }

        public static SrtAmsDetailsSheet bind(View root) {
            return new SrtAmsDetailsSheet(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Views of the exportsPanel included in the screen. */
    public static final class ExportsPanel implements ViewBinding {
        public final View root;
        public final View headerLayout;
        public final View closeButton;
        public final RecyclerView exportsList;

        private ExportsPanel(View root) {
            this.root = root;
            this.headerLayout = require(R.id.headerLayout, root);
            this.closeButton = require(R.id.closeButton, root);
            this.exportsList = (RecyclerView) require(R.id.exportsList, root);
        }

        public static ExportsPanel bind(View root) {
            return new ExportsPanel(root);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }
}

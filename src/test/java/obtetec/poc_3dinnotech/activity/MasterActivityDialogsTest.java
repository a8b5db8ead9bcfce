package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialogs.ScoreboardDialog;

import java.io.File;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import start.StartProgram;

/** The camera screen's dialogs, opened from its controls as a user opens them, each doing its job. */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityDialogsTest extends start.LoggedInCameraScreen {
    private MasterActivity activity;
    private FragmentManager fm;

    @Before
    public void openAfterTheLogIn() throws Exception {
        // A new process: no scoreboard client of an earlier camera screen, pointing at its servers, is left.
        java.lang.reflect.Field api = obtetec.poc_3dinnotech.graphic_effects.serverAPI.ScoreboardApi.class.getDeclaredField("instance");
        api.setAccessible(true);
        api.set(null, new java.lang.ref.WeakReference<>(null));
        // A phone has OpenGL ES, which the graphics control needs; Robolectric reports none.
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x30000;
        Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService("activity")).setDeviceConfigurationInfo(gl);
        // The camera was chosen once (the settings' first defaults would report it to the graphics control).
        App.self().getPrefs().edit().putString("pref_camera", "0").commit();
        controller = StartProgram.openMaster();
        activity = controller.get();
        fm = activity.getSupportFragmentManager();
    }

    private <T extends Fragment> T shown(String tag) throws InterruptedException {
        StartProgram.waitFor(() -> fm.findFragmentByTag(tag) != null && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null);
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        assertTrue(tag, dialog.getDialog().isShowing());
        @SuppressWarnings("unchecked") T fragment = (T) dialog;
        return fragment;
    }

    /** The graphics control of the camera screen's left bar. */
    private ScoreboardDialog graphics() throws InterruptedException {
        if (fm.findFragmentByTag("GraphicsModeTbControl") != null) {
            ((DialogFragment) fm.findFragmentByTag("GraphicsModeTbControl")).dismiss();
            StartProgram.waitFor(() -> fm.findFragmentByTag("GraphicsModeTbControl") == null);
        }
        activity.findViewById(R.id.left_action_empty).performClick();
        return shown("GraphicsModeTbControl");
    }

    private static void tapItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image).performClick();
    }

    @Test
    public void theStartingSoonButtonTakesTwoImagesAndThenOpensTheirOptions() throws Exception {
        graphics().binding.logoButton.performClick();
        app.ui.dialogs.StartSoonSelectorDialog selector = shown(ScoreboardDialog.TAG);
        File image = App.self().getStartSoonImageFile();
        tapItem(selector.binding.startSoonTypesList, 0);
        StartProgram.waitFor(image::exists);
        assertTrue(image.length() > 0);
        String first = app.config.AppPreferences.getInstance().prefs.getString("start_soon_drawable_name", null);
        tapItem(selector.binding.startSoonTypesList, 1);
        StartProgram.waitFor(() -> !first.equals(app.config.AppPreferences.getInstance().prefs.getString("start_soon_drawable_name", null)));
        assertNotEquals(first, app.config.AppPreferences.getInstance().prefs.getString("start_soon_drawable_name", null));
        assertEquals(View.VISIBLE, activity.gfxStartSoonImage.getVisibility());
        selector.binding.rlImageHolder.performClick();
        StartProgram.waitFor(() -> fm.findFragmentByTag(ScoreboardDialog.TAG) == null);

        // Chosen, the image's own options open from the same button.
        graphics().binding.logoButton.performClick();
        shown("edit_start_soon");
    }

    @Test
    public void theScoreboardsButtonMakesASecondSportsBoardAfterTheFirstIsDeleted() throws Exception {
        StartProgram.backendPost(servers, "/master/exports/generate", "{}");
        app.config.AppPreferences prefs = app.config.AppPreferences.getInstance();
        graphics().binding.startSoonButton.performClick();
        tapIcon(this.<Fragment>shown("r").getView().findViewById(R.id.graphics_soccer_button));
        StartProgram.waitFor(() -> prefs.getGlScoreboardSport() != null);
        String soccer = prefs.getGlScoreboardSport();
        StartProgram.waitFor(() -> board(soccer) == 200);
        assertEquals(200, board(soccer));

        graphics().binding.startSoonButton.performClick();
        tapIcon(this.<Fragment>shown("r").getView().findViewById(R.id.graphics_delete_board_button));
        RegisterActivityTest.tapLabel(this.<DialogFragment>shown("confirmSportDeletion").getDialog(), activity.getString(R.string.delete));
        StartProgram.waitFor(() -> prefs.getGlScoreboardSport() == null);
        assertNull(prefs.getGlScoreboardSport());

        graphics().binding.startSoonButton.performClick();
        tapIcon(this.<Fragment>shown("r").getView().findViewById(R.id.graphics_tennis_button));
        StartProgram.waitFor(() -> prefs.getGlScoreboardSport() != null);
        assertNotEquals(soccer, prefs.getGlScoreboardSport());
        StartProgram.waitFor(() -> board(prefs.getGlScoreboardSport()) == 200);
        assertEquals(200, board(prefs.getGlScoreboardSport()));
        assertEquals(404, board(soccer));

        // With "Clear graphics when turned off" chosen, turning graphics mode off deletes the board.
        String tennis = prefs.getGlScoreboardSport();
        activity.settingsIcon.performClick();
        controller.pause().stop();
        SettingsActivity settings = org.robolectric.Robolectric.buildActivity(SettingsActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        SettingsActivityTest.tap(settings, "pref_delete_graphics_options_on_disable_graphic_mode");
        SettingsActivityTest.tap(settings, "pref_use_graphics_mode");
        assertTrue(!App.self().isGraphicsModeSelected());
        StartProgram.waitFor(() -> prefs.getGlScoreboardSport() == null);
        assertNull(prefs.getGlScoreboardSport());
        assertEquals(404, board(tennis));
        settings.finish();
        controller.restart().resume();
    }

    private int board(String sport) {
        try {
            return StartProgram.backendGet(servers, "/master/scoreboards/" + sport).code;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void tapIcon(View optionItem) {
        optionItem.findViewById(R.id.icon_container_2).performClick();
    }

    @Test
    public void theLowerThirdButtonTakesTheTextsAndThenOpensItsOptions() throws Exception {
        graphics().binding.lowerThirdButton.performClick();
        app.dialogs.SetupDialogFragment titles = shown(ScoreboardDialog.SHEET_TAG);
        titles.binding.mainTitleInput.setText("Final");
        titles.binding.subTextInput.setText("Court 2");
        titles.binding.thirdButton.performClick();
        assertEquals("Final", app.config.AppPreferences.getInstance().prefs.getString("lower_third_main_title", null));
        app.dialogs.LowerThirdDialog styles = shown("l");
        tapItem(styles.binding.startSoonTypesList, 1);
        StartProgram.waitFor(() -> App.self().gfxLowerThirdExist());
        assertTrue(App.self().gfxLowerThirdExist());

        graphics().binding.lowerThirdButton.performClick();
        shown("edit_lower_third");
    }

    @Test
    public void theLogoDialogSavesAPicture() throws Exception {
        // As the logo options open it (nothing on the camera screen opens those options).
        new app.ui.dialogs.LogoDialog().show(fm, "W");
        this.<Fragment>shown("W").getView().findViewById(R.id.button_save_photo).performClick();
        pick(picture("logo.png", 0xffffff00));
        StartProgram.waitFor(() -> App.self().gfxLogoExists());
        assertTrue(App.self().gfxLogoExists());
    }

    /** A picture in the app's files, as a picker hands it back. */
    private static android.net.Uri picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return android.net.Uri.fromFile(file);
    }

    /** The picker the app started answers with this picture. */
    private void pick(android.net.Uri uri) throws InterruptedException {
        StartProgram.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent request = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void theFullSizeImageButtonSavesTwoPictures() throws Exception {
        File saved = App.self().getFullSizeImageFile();
        graphics().binding.fullSizeImageButton.performClick();
        this.<Fragment>shown("r").getView().findViewById(R.id.button_save_photo).performClick();
        android.net.Uri red = picture("red.png", 0xffff0000);
        pick(red);
        StartProgram.waitFor(saved::exists);
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(red.getPath()).toPath()), java.nio.file.Files.readAllBytes(saved.toPath())));

        graphics().binding.fullSizeImageButton.performClick();
        tapIcon(this.<Fragment>shown("r").getView().findViewById(R.id.option_item_4));
        this.<Fragment>shown("T").getView().findViewById(R.id.button_save_photo).performClick();
        android.net.Uri blue = picture("blue.png", 0xff0000ff);
        pick(blue);
        byte[] second = java.nio.file.Files.readAllBytes(new File(blue.getPath()).toPath());
        StartProgram.waitFor(() -> {
            try {
                return java.util.Arrays.equals(second, java.nio.file.Files.readAllBytes(saved.toPath()));
            } catch (java.io.IOException e) {
                return false;
            }
        });
        assertTrue(java.util.Arrays.equals(second, java.nio.file.Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void theProfilePictureIsUploadedAndDeleted() throws Exception {
        activity.navigationView.getHeaderView(0).performClick();
        app.dialog.ProfilePhotoDialog dialog = shown("update_profile_picture_dialog");
        tapIcon(dialog.binding.galleryOption);
        // The gallery app hands back a content address of the picture.
        android.net.Uri me = android.net.Uri.parse("content://gallery.example/pictures/7");
        File file = new File(picture("me.png", 0xff00ff00).getPath());
        Shadows.shadowOf(activity.getContentResolver()).registerInputStreamSupplier(me, () -> {
            try {
                return new java.io.FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        pick(me);
        StartProgram.waitFor(() -> dialog.viewModel.hasPicture);
        com.google.gson.JsonElement pic = com.google.gson.JsonParser.parseString(StartProgram.backendGet(servers, "/master/profilePic").body).getAsJsonObject().get("profilePic");
        assertTrue(pic != null && !pic.isJsonNull());

        dialog.binding.confirmButton.performClick();
        StartProgram.waitFor(() -> dialog.viewModel.deleted);
        pic = com.google.gson.JsonParser.parseString(StartProgram.backendGet(servers, "/master/profilePic").body).getAsJsonObject().get("profilePic");
        assertTrue(pic == null || pic.isJsonNull());
        dialog.binding.backButton.performClick();
        StartProgram.waitFor(() -> fm.findFragmentByTag("update_profile_picture_dialog") == null);
    }

    @Test
    public void theCameraScreenClosesWithTheProfileDialogOpen() throws Exception {
        activity.navigationView.getHeaderView(0).performClick();
        shown("update_profile_picture_dialog");
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
        controller = StartProgram.openMaster();
    }

    @Test
    public void theServerMessagesSecondButtonOpensTheChatAndCloses() throws Exception {
        servers.backend.postMessage("acme", "Maintenance tonight", 1, "INFO");
        controller.destroy();
        controller = StartProgram.openMaster();
        activity = controller.get();
        fm = activity.getSupportFragmentManager();
        StartProgram.waitFor(() -> activity.findViewById(2131362537).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.reset_option).performClick();
        app.dialog.AlertDialogFragment dialog = shown("AlertDialogFragment");
        dialog.binding.secondaryContainer.performClick();
        StartProgram.waitFor(() -> fm.findFragmentByTag("AlertDialogFragment") == null);
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsChangedOnceAndTwiceReachTheVideoConfiguration() throws Exception {
        pickFrameRate(0);
        assertEquals(60, camera.video.VideoConfig.frameRate);
        pickFrameRate(3);
        assertEquals(25, camera.video.VideoConfig.frameRate);

        // The advanced stream settings, opened once, keep their number pickers' values as numbers.
        controller.pause().stop();
        App.self().getRemoteConfig();
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.<String, Object>of("ADDITIONAL_DEV_SETTINGS_PASSWORD", "t0psecret"));
        AdvancedConfigActivity advanced = org.robolectric.Robolectric.buildActivity(AdvancedConfigActivity.class, new Intent()).setup().get();
        SettingsActivityTest.idle();
        AdvancedConfigActivityTest.answer(AdvancedConfigActivityTest.shownDialog(), "t0psecret");
        advanced.finish();
        controller.restart().resume();
        StartProgram.waitFor(() -> true);
        assertEquals(App.self().getPrefs().getInt("pref_bq_delay", 0), camera.video.VideoConfig.delay);
    }

    @Test
    public void theModemSettingsOfAnEncoderBoxOpenWithItsModems() throws Exception {
        controller.destroy();
        StartProgram.noEarlierDiscovery();
        controller = StartProgram.openMaster();
        activity = controller.get();
        fm = activity.getSupportFragmentManager();
        byte[] answer = "127.0.0.1\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        try (java.net.DatagramSocket box = new java.net.DatagramSocket(0, java.net.InetAddress.getLoopbackAddress())) {
            box.send(new java.net.DatagramPacket(answer, answer.length, java.net.InetAddress.getLoopbackAddress(), 2222));
        }
        StartProgram.waitFor(() -> activity.getString(R.string.active_status).equals(String.valueOf(activity.cameraStatusText.getText())));
        activity.findViewById(R.id.modemSettingsItem).performClick();
        app.settings.ModemDialogFragment modems = shown("APNDialog");
        StartProgram.waitFor(() -> modems.loadingView.getVisibility() == View.GONE);
        android.widget.LinearLayout list = modems.getDialog().findViewById(R.id.modem_list);
        assertEquals(1, list.getChildCount());
        android.widget.EditText apn = list.getChildAt(0).findViewById(R.id.apn_text);
        assertNotNull(apn);
        // Apply shows while an APN is filled in, and hides when every APN is empty, however often it is emptied.
        apn.setText("internet");
        assertEquals(View.VISIBLE, modems.applyButton.getVisibility());
        apn.setText("");
        apn.setText("");
        assertEquals(View.GONE, modems.applyButton.getVisibility());
        modems.refreshButton.performClick();
        StartProgram.waitFor(() -> modems.loadingView.getVisibility() == View.GONE && list.getChildCount() == 1);
        assertEquals(1, list.getChildCount());
        modems.cancelButton.performClick();
        app.camera2.AppHolder.camera = null;
    }

    /** The links' report a session makes 12 s in: its result dialog opens with the summary and a row for each link, worded by the link's grade. */
    @Test
    public void theLinkTestResultShowsARowForEachLink() throws Exception {
        // A secondary's link (as MasterLinkServer adds it) that delivered and got back every packet it was sent.
        activity.connectionManager.addClient("Phone 2", null, "127.0.0.1", 0, 0, 0, true);
        app.camera2.ConnectionManager.ClientSession link = (app.camera2.ConnectionManager.ClientSession) activity.connectionManager.clients.values().iterator().next();
        link.operatorName = "Carrier";
        link.packetsSent.set(1000);
        link.txCount.set(1000);
        link.rxCount.set(1000);
        activity.session.statsReporter.run();
        android.app.Dialog result = this.<DialogFragment>shown("simResultDialog").getDialog();
        assertEquals("Carrier", String.valueOf(((android.widget.TextView) result.findViewById(R.id.title)).getText()));
        assertEquals("Good connection", String.valueOf(((android.widget.TextView) result.findViewById(R.id.title_text)).getText()));
        assertEquals("Phone 2", String.valueOf(((android.widget.TextView) result.findViewById(R.id.description)).getText()));
        assertTrue(result.findViewById(R.id.primary_text).isShown());
        // Closed, the result opens again on a tap, and two quick taps show it once.
        this.<DialogFragment>shown("simResultDialog").dismiss();
        SettingsActivityTest.idle();
        View button = activity.findViewById(R.id.sim_result_button);
        button.performClick();
        button.performClick();
        SettingsActivityTest.idle();
        assertTrue(this.<DialogFragment>shown("simResultDialog").getDialog().isShowing());
        // Turned with the result open, the screen comes back without it.
        controller.recreate();
        activity = controller.get();
        SettingsActivityTest.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("simResultDialog"));
    }

    /** Alerts logged on the camera screen: a tap on its Alerts button lists each with its time, and clearing the log hides it. */
    @Test
    public void theAlertsButtonShowsItsLogAndHidesWhenCleared() throws Exception {
        activity.alertButton.addEntry("Link weak");
        activity.alertButton.addEntry("Secondary lost");
        android.widget.ImageButton button = activity.findViewById(R.id.alert_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        android.app.Dialog log = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(log.isShowing());
        String text = String.valueOf(((android.widget.TextView) log.findViewById(R.id.textLog)).getText());
        assertTrue(text, text.matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d Link weak\\s+\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d Secondary lost\\s*"));
        log.findViewById(R.id.okButton).performClick();
        assertTrue(!log.isShowing());
        activity.alertButton.addEntry(null);
        assertEquals(View.GONE, button.getVisibility());
    }

    /** Opens the settings from the camera screen, picks a frame rate and comes back. */
    private void pickFrameRate(int item) throws Exception {
        activity.settingsIcon.performClick();
        controller.pause().stop();
        SettingsActivity settings = org.robolectric.Robolectric.buildActivity(SettingsActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        SettingsActivityTest.tap(settings, "pref_fps");
        Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        SettingsActivityTest.idle();
        settings.finish();
        controller.restart().resume();
        StartProgram.waitFor(() -> true);
    }
}

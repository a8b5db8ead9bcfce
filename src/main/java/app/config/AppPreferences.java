/*
 * Wraps one SharedPreferences file, named by a string resource, with typed getters and setters for
 * login details, license data, server addresses, stream ports, device lists and account tokens. A
 * process-wide wrapper is reached through getInstance, which holds it only weakly and rebuilds it
 * from AppContext once it has been collected. Getters return the stored value or a fixed default.
 * Setters either commit a single key directly or pass a string to SystemCompat.saveString.
 * buildServerUri combines the protocol, host, port and trial-mode keys into a base URI, and the
 * device-list methods read a copy of a string set, change it and write it back.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import auth.AccountType;

public final class AppPreferences {
    /**
     * Held weakly so the wrapper can be collected when nothing else refers to it, after which
     * getInstance makes a new one. It starts empty, so the first getInstance call always builds
     * one.
     */
    public static WeakReference<AppPreferences> instance = new WeakReference<>(null);
    public final Context context;
    public final SharedPreferences prefs;

    public AppPreferences(final Context context) {
        // The file name comes from a string resource, so instances built from the same app all
        // read and write the same file.
        this.prefs = context.getSharedPreferences(context.getString(2131952535), 0);
        this.context = context;
    }

    /**
     * Synchronized so that two threads finding the reference cleared do not each build and publish
     * a wrapper. Throws IllegalStateException while AppContext has no context, so it must not be
     * called before that is set. A wrapper dropped between calls is simply rebuilt, because all
     * state lives in the preferences file rather than in the object.
     */
    public static synchronized AppPreferences getInstance() {
        final AppPreferences value = AppPreferences.instance.get();
        if (value == null) {
            final Context context = AppContext.getContext();
            if (context == null) {
                throw new IllegalStateException();
            }
            final AppPreferences instance = new AppPreferences(context);
            AppPreferences.instance = new WeakReference<AppPreferences>(instance);
            return instance;
        }
        return value;
    }

    public final String getAppInstallReferrerLicensePermissionId() {
        return this.prefs.getString("app_install_referrer_license_permission_id", (String)null);
    }

    public final String getAppInstallReferrerLicenseTypeId() {
        return this.prefs.getString("app_install_referrer_license_type_id", (String)null);
    }

    public final String getAppInstallReferrerTime() {
        return this.prefs.getString("app_install_referrer_time", (String) null);
    }

    /**
     * Prefixes the twitch_client_token value with "Bearer "; with no token stored, the result is
     * "Bearer " followed by nothing.
     */
    public final String getAuthorizationHeader() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Bearer ");
        sb.append(this.getTwitchClientToken());
        return sb.toString();
    }

    /**
     * Joins protocol (default https), "://", getCentralServerHost, ":" and port (default 443). For
     * example, host h with no other keys stored gives "https", "://", "h", ":" and "443" joined.
     * Returns null if any step throws, so callers must handle a null builder.
     */
    public final Uri.Builder buildServerUri() {
        final SharedPreferences prefs = this.prefs;
        String host;

        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(prefs.getString("central_server_protocol", "https"));
            sb.append("://");
            sb.append(this.getCentralServerHost());
            sb.append(":");
            sb.append(prefs.getInt("central_server_port", 443));
            host = sb.toString();

            // Trial mode replaces the protocol and host with those of the trial server setting
            // but keeps the stored port.
            if (Boolean.valueOf(this.isTrialMode())) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(prefs.getString("trial_server_address", "https://live.mobile.partner.example:"));
                final SharedPreferences prefs2 = this.prefs;
                sb2.append(prefs2.getInt("central_server_port", 443));
                host = sb2.toString();
            }
            return Uri.parse(host).buildUpon();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the fixed default host on a fresh install, and buildServerUri then uses that
     * default.
     */
    public final String getCentralServerHost() {
        return this.prefs.getString("central_server_host", "trial.mobile.service.example");
    }

    public final String getCompany() {
        return this.prefs.getString("company", "");
    }

    public final long getCompanyId() {
        return this.prefs.getLong("company_id", 0L);
    }

    public final String getFbUserId() {
        return this.prefs.getString("fb_user_id", "");
    }

    /**
     * Returns a new HashSet copy of the stored set, or an empty set if none is stored, so callers
     * may change it freely. Changes reach storage only when written back, as removeIgnoredDevice
     * does.
     */
    public final HashSet getIgnoredDevices() {
        final Set stringSet = this.prefs.getStringSet("pref_ignored_devices", (Set)new HashSet());
        return new HashSet(stringSet);
    }

    /**
     * -1 means no license permission ID has been stored.
     */
    public final int getLicensePermissionId() {
        return this.prefs.getInt("license_permission_id", -1);
    }

    public final String getLicensePermissionName() {
        return this.prefs.getString("license_permission_name", (String)null);
    }

    public final String getLicenseSource() {
        return this.prefs.getString("license_source", (String) null);
    }

    public final boolean isManualHost() {
        return this.prefs.getBoolean("manual_host", false);
    }

    public final AccountType getOtpValidationType() {
        // A missing key reads as "sms", which AccountType.valueOfLabel turns into an account type.
        return AccountType.valueOfLabel(this.prefs.getString("otp_validation_type", "sms"));
    }

    public final String getPassword() {
        return this.prefs.getString("password", "");
    }

    public final String getPrimaryHardId() {
        return this.prefs.getString("primary_hard_id", (String) null);
    }

    public final long getPrimarySoftId() {
        return this.prefs.getLong("primary_soft_id", 0L);
    }

    public final String getGlScoreboardSport() {
        return this.prefs.getString("gl_scoreboard_sport", (String) null);
    }

    public final String getSelectedLang() {
        return this.prefs.getString("selected_lang", "en");
    }

    public final String getSessionToken() {
        return this.prefs.getString("session_token", (String) null);
    }

    public final String getStreamServerAddress() {
        return this.prefs.getString("stream_server_address", (String) null);
    }

    /**
     * The control and data ports default to 25040 and 25020 while unset.
     */
    public final int getStreamServerPortCtl() {
        return this.prefs.getInt("stream_server_port_ctl", 25040);
    }

    public final int getStreamServerPortData() {
        return this.prefs.getInt("stream_server_port_data", 25020);
    }

    /**
     * Never returns an empty set: if the stored set is missing or empty, it adds a single loopback
     * entry and commits that before returning. As with getIgnoredDevices, the result is a copy.
     */
    public final HashSet getTrustedDevices() {
        final Set stringSet = this.prefs.getStringSet("pref_trusted_devices", (Set)new HashSet());
        final HashSet s = new HashSet(stringSet);
        if (s.size() == 0) {
            s.add("127.0.0.1");
            final SharedPreferences sp = this.prefs;
            final SharedPreferences.Editor edit = sp.edit();
            edit.putStringSet("pref_trusted_devices", (Set)s);
            edit.commit();
        }
        return s;
    }

    public final String getTwitchClientToken() {
        return this.prefs.getString("twitch_client_token", "");
    }

    public final String getTwitchUserId() {
        return this.prefs.getString("twitch_user_id", "");
    }

    public final String getUsername() {
        return this.prefs.getString("username", "");
    }

    public final String getYtClientToken() {
        return this.prefs.getString("yt_client_token", "");
    }

    /**
     * Stays false until markCodecSettingsChanged runs; no method here sets it back to false.
     */
    public final boolean isCodecSettingsChanged() {
        return this.prefs.getBoolean("is_user_changed_codec_settings", false);
    }

    /**
     * buildServerUri reads this to switch to the trial server address.
     */
    public final boolean isTrialMode() {
        return this.prefs.getBoolean("trial_mode", false);
    }

    /**
     * commit writes synchronously, so the flag is stored by the time this returns; its boolean
     * result is ignored.
     */
    public final void markCodecSettingsChanged() {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("is_user_changed_codec_settings", true);
        edit.commit();
    }

    public final void markFreeTrialExpiredMessageShown() {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("free_trial_license_expired_message_shown", true);
        edit.commit();
    }

    /**
     * Writes back only when the host was present, so removing an unknown host causes no write.
     */
    public final void removeIgnoredDevice(String host) {
        final Set<String> ignoredDevices = this.getIgnoredDevices();
        if (ignoredDevices.contains(host)) {
            ignoredDevices.remove(host);
            final SharedPreferences sp = this.prefs;
            final SharedPreferences.Editor edit = sp.edit();
            edit.putStringSet("pref_ignored_devices", (Set)ignoredDevices);
            edit.commit();
        }
    }

    /**
     * Reads through getTrustedDevices, so an empty store is seeded first. Removing the last entry
     * commits an empty set, and the next getTrustedDevices call seeds it again.
     */
    public final void removeTrustedDevice(String host) {
        final Set<String> trustedDevices = this.getTrustedDevices();
        if (trustedDevices.contains(host)) {
            trustedDevices.remove(host);
            final SharedPreferences sp = this.prefs;
            final SharedPreferences.Editor edit = sp.edit();
            edit.putStringSet("pref_trusted_devices", (Set)trustedDevices);
            edit.commit();
        }
    }

    /**
     * putBoolean takes a primitive, so a null argument throws NullPointerException on unboxing.
     */
    public final void setAppInstallReferrerAutostart(Boolean b) {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("app_install_referrer_autostart", b);
        edit.commit();
    }

    /**
     * Like the other string setters, this passes this file and the key to SystemCompat.saveString.
     */
    public final void setCentralServerHost(String s) {
        SystemCompat.saveString(this.prefs, "central_server_host", s);
    }

    /**
     * buildServerUri uses the stored port in both normal and trial mode.
     */
    public final void setCentralServerPort(int i) {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putInt("central_server_port", i);
        edit.commit();
    }

    public final void setCompany(String s) {
        SystemCompat.saveString(this.prefs, "company", s);
    }

    public final void setDebugLocalWifiActive(boolean b) {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("debug_local_wifi_is_active", b);
        edit.commit();
    }

    public final void setFbAccessToken(String s) {
        SystemCompat.saveString(this.prefs, "fb_access_token", s);
    }

    public final void setFbUserId(String s) {
        SystemCompat.saveString(this.prefs, "fb_user_id", s);
    }

    /**
     * Switches buildServerUri between the central server address and the trial server address.
     */
    public final void setTrialMode(boolean b) {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("trial_mode", b);
        edit.commit();
    }

    public final void setLicensePermissionId(int i) {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putInt("license_permission_id", i);
        edit.commit();
    }

    public final void setLicensePermissionName(String s) {
        SystemCompat.saveString(this.prefs, "license_permission_name", s);
    }

    public final void setPassword(String s) {
        SystemCompat.saveString(this.prefs, "password", s);
    }

    public final void setPrimarySoftId(long n) {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putLong("primary_soft_id", n);
        edit.commit();
    }

    public final void setRemember(boolean b) {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("remember", b);
        edit.commit();
    }

    /**
     * Stores the text from UiUtils.toText, so getGlScoreboardSport returns that text and not the
     * original object.
     */
    public final void setGlScoreboardSport(Object o) {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putString("gl_scoreboard_sport", UiUtils.toText(o));
        edit.commit();
    }

    public final void setShowSndLevelBars(boolean b) {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("show_snd_level_bars", b);
        edit.commit();
    }

    public final void setSite(int i) {
        final SharedPreferences sp = this.prefs;
        final SharedPreferences.Editor edit = sp.edit();
        edit.putInt("site", i);
        edit.commit();
    }

    public final void setUsername(String s) {
        SystemCompat.saveString(this.prefs, "username", s);
    }

    public final void setYtAuthResponse(String s) {
        SystemCompat.saveString(this.prefs, "yt_auth_response", s);
    }

    public final void setYtClientToken(String s) {
        SystemCompat.saveString(this.prefs, "yt_client_token", s);
    }

    public final void setYtTokenId(String s) {
        SystemCompat.saveString(this.prefs, "yt_token_id", s);
    }

    /**
     * The e-mail of the signed-in YouTube account; it is stored under yt_username.
     */
    public final String getYoutubeEmail() {
        return this.prefs.getString("yt_username", "");
    }

    /** Whether a central server host has been stored; getCentralServerHost falls back otherwise. */
    public final boolean hasCentralServerHost() {
        return this.prefs.contains("central_server_host");
    }
}

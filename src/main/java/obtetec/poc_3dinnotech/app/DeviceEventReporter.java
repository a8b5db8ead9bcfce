/*
 * Gathers device, account, location, export, licence and streaming details into TreeMap payloads
 * and hands finished events to report or send. Each put helper adds one group of keys to a map the
 * caller owns. reportUserRegistration fills a map from its arguments, putCarrierName and
 * putLocationInfo, trims it to at most 25 entries and then reports it. reportMessageReceived
 * builds a separate payload for a read message. Shared state comes from the AppPreferences,
 * LocationTracker and RecorderController singletons and the App instance, and deviceOS is computed
 * once when the class loads.
 */
package obtetec.poc_3dinnotech.app;

import app.settings.Export2;

import app.media.RecorderController;

import app.config.AppPreferences;
import app.config.ValueUtils;

import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;

import net.discovery.LocationTracker;

import obtetec.common.model.entities.mark_message_as_read.MarkMessageAsReadResponse;

import app.ui.views.ViewFinder;

import app.camera2.ConnectionManager;

import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class DeviceEventReporter extends BaseEventReporter {
    /**
     * Bit 4 of flags adds exportType and bit 2 adds totalOfAllExportsCount, while
     * exportDestination is always written. For example, flags 6 writes all three keys and flags 0
     * writes only the destinations.
     */
    public static void putExportInfo(MasterActivity activity, TreeMap holder, int flags) {
        String types = "";
        String destinations = "";
        List<Export2> exports = activity.cachedExports;
        // Only enabled exports contribute, each adding a space, its value and a semicolon. Two
        // enabled exports give " x; y;", and none gives an empty string.
        for (Export2 export : exports) {
            if (export.exportEnabled) {
                destinations += " " + export.buildExportUrl() + ";";
                types += " " + String.valueOf(export.exportType + ";");
            }
        }

        // The count covers every cached export, enabled or not, so it can exceed the number of
        // entries in the joined strings.
        int count = ValueUtils.sizeOf(exports);
        if ((flags & 4) != 0) {
            holder.put("exportType", types);
        }

        if ((flags & 2) != 0) {
            holder.put("totalOfAllExportsCount", String.valueOf(count));
        }

        holder.put("exportDestination", destinations);
    }

    /**
     * Copies the stored account identity from AppPreferences. primaryId is converted to a String,
     * and the other values go in as their getters return them.
     */
    public static void putCompanyInfo(TreeMap event) {
        AppPreferences pref = AppPreferences.getInstance();
        event.put("hardHashId", pref.getPrimaryHardId());
        event.put("companyId", pref.getCompanyId());
        event.put("companyName", pref.getCompany());
        event.put("primaryId", String.valueOf(pref.getPrimarySoftId()));
        event.put("userName", pref.getUsername());
    }

    /**
     * Adds the coordinates and reverse-geocoded address of the last tracked location. When the
     * tracker holds no locations, or reading it throws, no keys are added at all.
     */
    public static void putLocationInfo(TreeMap out, boolean withLatLng) {
        List<Address> addresses = null;
        List<Location> locations = null;
        try {
            if (ValueUtils.isEmptyCollection(LocationTracker.instance.locations) == false) {
                // Copying the tracker's list gives a fixed snapshot for the later size and get
                // calls. Any Throwable while reading leaves locations null.
                locations = new ArrayList<>(LocationTracker.instance.locations);
            }
        } catch (Throwable ignored) {
        }

        if (ValueUtils.isEmptyCollection(locations) == false) {
            Location latLng = null;
            if (ValueUtils.isEmptyCollection(locations) == false) {
                latLng = locations.get(locations.size() - 1);
            }

            if (withLatLng && latLng != null) {
                // A coordinate of exactly 0 counts as unset and its key is left out, so a fix on
                // the equator reports only longitude.
                if (latLng.getLatitude() != 0) {
                    out.put("deviceLatitude", String.valueOf(latLng.getLatitude()));
                }
                if (latLng.getLongitude() != 0) {
                    out.put("deviceLongitude", String.valueOf(latLng.getLongitude()));
                }
            }

            // address, city, state, country, postal code
            Geocoder geocoder = new Geocoder(App.self(), Locale.getDefault());
            try {
                // At most one address is requested. A geocoder failure is swallowed and leaves
                // addresses null, so only the coordinate keys can be present.
                addresses = geocoder.getFromLocation(latLng.getLatitude(), latLng.getLongitude(), 1);
            } catch (Throwable ignored) {
            }

            if (ValueUtils.isEmptyCollection(addresses) == false) {
                Address address = ValueUtils.firstOrNull(addresses);
                if (address != null) {
                    String addr = address.getAddressLine(0);
                    String city = address.getLocality();
                    String state = address.getAdminArea();
                    String postalCode = address.getPostalCode();
                    String country = address.getCountryName();

                    // Each address part is put only when it is non-null, so a missing part leaves
                    // its key absent rather than mapped to null.
                    if (addr != null) {
                        out.put("address", addr);
                    }

                    if (city != null) {
                        out.put("city", city);
                    }

                    if (state != null) {
                        out.put("state", state);
                    }
                    if (postalCode != null) {
                        out.put("postalCode", postalCode);
                    }

                    if (country != null) {
                        out.put("country", country);
                    }
                }
            }
        }
    }

    /**
     * Adds device build details, the carrier and the geocoded address, but no coordinates, to the
     * arguments before reporting the user_registration event. A null server throws
     * NullPointerException at toUpperCase before anything is reported.
     */
    public static void reportUserRegistration(String registrationDate,
                                              String licenseLastModifiedDate,
                                              String expirationDate,
                                              String firstName,
                                              String lastName,
                                              String phoneNumber,
                                              String server,
                                              String countryFromRegistration,
                                              String hardHashId,
                                              String companyId,
                                              String companyName,
                                              String primaryId,
                                              String userName,
                                              String password,
                                              String email,
                                              String registrationSource,
                                              String otpVerificationType) {
        // A TreeMap, since putCarrierName and putLocationInfo accept one.
        TreeMap minPQ = new TreeMap();
        minPQ.put("deviceOS", deviceOS);
        minPQ.put("appVersion", "2.4.26");
        minPQ.put("androidVersion", Build.VERSION.RELEASE);

        minPQ.put("appTargetSdkVersion", String.valueOf(App.self().getApplicationInfo().targetSdkVersion));
        minPQ.put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL);
        minPQ.put("deviceLanguage", Locale.getDefault().getLanguage());

        minPQ.put("licenseRegistrationDate", registrationDate);
        minPQ.put("licenseLastModifiedDate", licenseLastModifiedDate);
        minPQ.put("licenseExpirationDate", expirationDate);
        minPQ.put("userFirstName", firstName);
        minPQ.put("userLastName", lastName);
        minPQ.put("userPhoneNumber", phoneNumber);
        minPQ.put("centralServerSite", server.toUpperCase());
        minPQ.put("countryFromRegistration", countryFromRegistration);
        minPQ.put("hardHashId", hardHashId);
        minPQ.put("companyId", companyId);
        minPQ.put("companyName", companyName);
        minPQ.put("primaryId", primaryId);
        minPQ.put("userName", userName);
        minPQ.put("primaryEmail", email);
        minPQ.put("userRegistrationSource", registrationSource);
        putCarrierName(minPQ);
        putLocationInfo(minPQ, false);

        minPQ.put("otpVerificationType", otpVerificationType);

        minPQ.put("registerUserResult", "registerUserResult: PASS");
        // Keys mapped to null still count toward the size. The 24 fixed keys plus up to 5 address
        // keys give at most 29 entries.
        final int VALUES_COUNT_LIMIT = 25;
        int valuesCountSize = minPQ.size();
        // Each pass removes one optional key in a fixed priority order: postalCode,
        // appTargetSdkVersion, licenseLastModifiedDate, then country (only when it equals
        // countryFromRegistration), then carrierName. For example, 29 entries lose the first three
        // keys to reach 26, then lose either the matching country or carrierName to end at 25.
        while (true) {
            if (valuesCountSize <= VALUES_COUNT_LIMIT) {
                break;
            }
            boolean valuesCountReduced = false;

            if (minPQ.containsKey("postalCode")) {
                minPQ.remove("postalCode");
                valuesCountReduced = true;
            } else if (minPQ.containsKey("appTargetSdkVersion")) {
                minPQ.remove("appTargetSdkVersion");
                valuesCountReduced = true;
            } else if (minPQ.containsKey("licenseLastModifiedDate")) {
                minPQ.remove("licenseLastModifiedDate");
                valuesCountReduced = true;
            } else if (minPQ.containsKey("country")
                    && Objects.equals(minPQ.get("country"), minPQ.get("countryFromRegistration"))) {
                Object value = minPQ.get("country");
                Object valueFromRegistration = minPQ.get("countryFromRegistration");
                if (Objects.equals(value, valueFromRegistration)) {
                    minPQ.remove("country");
                    valuesCountReduced = true;
                }
            } else if (minPQ.containsKey("carrierName")) {
                minPQ.remove("carrierName");
                valuesCountReduced = true;
            }
            valuesCountSize = minPQ.size();

            // A pass that removed nothing means no later pass could shrink the map, so breaking
            // here ends the loop once only required keys remain.
            if (valuesCountReduced == false) {
                break;
            }
        }
        report("user_registration", minPQ);
    }

    /**
     * Each video preference is stored as an index, read with getIntPref and defaulting to a
     * resource string. That index picks the display label from its string array, and an index
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    public static void putVideoSettings(TreeMap out) {
        final Resources r = App.self().getResources();
        out.put("userCamera", ViewFinder.getStringArray(App.self(), 2130903045)[App.self().getIntPref("pref_camera", r.getString(2131951765))]);
        out.put("scanMode", ViewFinder.getStringArray(App.self(), 2130903073)[App.self().getIntPref("pref_wifi_camera_scan_mode", r.getString(2131951778))]);
        out.put("videoResolution", ViewFinder.getStringArray(App.self(), 2130903064)[App.self().getIntPref("pref_video_size", r.getString(2131952857))]);
        out.put("fps", ViewFinder.getStringArray(App.self(), 2130903052)[App.self().getIntPref("pref_fps", r.getString(2131952113))]);
        out.put("codec", ViewFinder.getStringArray(App.self(), 2130903069)[App.self().getIntPref("pref_video_codec", r.getString(2131952849))]);
        out.put("audioCodec", ViewFinder.getStringArray(App.self(), 2130903041)[App.self().getIntPref("pref_audio_codec", r.getString(2131951719))]);
        out.put("targetBitrate", ViewFinder.getStringArray(App.self(), 2130903056)[App.self().getIntPref("pref_bitrate_max", r.getString(2131952278))]);
        out.put("profileSetting", ViewFinder.getStringArray(App.self(), 2130903067)[App.self().getIntPref("pref_stream_type", r.getString(2131952745))]);
        out.put("broadcastType", ViewFinder.getStringArray(App.self(), 2130903043)[App.self().getIntPref("pref_broadcast_type", r.getString(2131951753))]);
        out.put("videoFluency", ViewFinder.getStringArray(App.self(), 2130903071)[App.self().getIntPref("pref_video_fluency", r.getString(2131952852))]);
    }

    /**
     * Computed once at class load, so App.self() must already return the application instance by
     * the first use of this class.
     */
    public static final String deviceOS = App.self().getDeviceOS();

    /**
     * Fills a message_received event from the read-receipt response and the user's choices, then
     * passes it to send with the application context. emailAddress is always an empty string.
     */
    public final void reportMessageReceived(
            String site,
            String companyId,
            String companyName,
            String primaryId,
            String primaryUserName,
            MarkMessageAsReadResponse chatMessage,
            String userAction,
            Boolean isLicenseTypeChanged,
            Integer newLicenseTypeId,
            String newLicenseTypeName,
            String userActionOnTakeActionDialog) {
        TreeMap map = new TreeMap<>();
        try {
            map.put("site", site);
            map.put("companyId", companyId);
            map.put("companyName", companyName);
            map.put("primaryId", primaryId);
            map.put("primaryUserName", primaryUserName);
            map.put("emailAddress", "");
            map.put("deviceOS", deviceOS);

            map.put("messageSentTime", chatMessage.getSentTime());
            map.put("messageReadTime", chatMessage.getReadTime());
            map.put("messageContent", chatMessage.getMessageContent());
            map.put("messageContentId", chatMessage.getMessageId());
            map.put("userAction", userAction);
            map.put("messageTypeId", chatMessage.getMessageTypeId());
            map.put("messageTypeName", chatMessage.getMessageTypeName());

            map.put("isLicenseTypeChanged", isLicenseTypeChanged);
            // The two new licence keys are added only when the flag is true. A null flag throws on
            // unboxing, and the catch below still lets the entries put so far be sent.
            if (isLicenseTypeChanged) {
                map.put("newLicenseTypeId", newLicenseTypeId);
                map.put("newLicenseTypeName", newLicenseTypeName);
            }
            map.put("userActionOnTakeActionDialog", userActionOnTakeActionDialog);
        } catch (Throwable e) {
            Log.e("b", e.getMessage(), e);
        }
        send(App.self(), "message_received", map);
    }

    /**
     * A missing session or a null networkType gives "N/A", so both keys are always present.
     */
    public static void putNetworkTypes(TreeMap out, ConnectionManager.ClientSession wifiConnection, ConnectionManager.ClientSession mobileConnection) {
        String value;
        if (wifiConnection != null && wifiConnection.networkType != null) {
            value = wifiConnection.networkType;
            out.put("wifiNetworkType", value);
        } else {
            out.put("wifiNetworkType", "N/A");
        }

        if (mobileConnection != null && mobileConnection.networkType != null) {
            value = mobileConnection.networkType;
            out.put("mobileNetworkType", value);
        } else {
            out.put("mobileNetworkType", "N/A");
        }
    }

    public static void putStreamDuration(TreeMap out) {
        // "00:00" is reported when no session clock exists.
        String duration = "00:00";
        RecorderController controller = RecorderController.getInstance();
        if (controller.sessionClock != null) {
            // formatElapsedTime gives MM:SS under an hour and H:MM:SS at or above it. For example,
            // 75 seconds gives "01:15" and 3725 gives "1:02:05".
            duration = DateUtils.formatElapsedTime(controller.sessionClock.elapsedSeconds);
        }
        out.put("streamDuration", duration);
    }

    public static void putCarrierName(TreeMap out) {
        String carrierName = null;
        try {
            // Only a NullPointerException is swallowed here. It and a null operator name both end
            // up as "N/A".
            carrierName = App.self().getTelephonyManager().getNetworkOperatorName();
        } catch (NullPointerException e) {
        }
        carrierName = Optional.ofNullable(carrierName).orElse("N/A");
        out.put("carrierName", carrierName);
    }

    /**
     * The licence as the last login stored it; keys that were never stored are reported as null.
     */
    public static void putLicenseInfo(TreeMap out) {
        AppPreferences pref = AppPreferences.getInstance();
        // Type and expiration date are read straight from the underlying preferences with a null
        // default. Source and permission name come from the AppPreferences getters.
        out.put("licenseType", pref.prefs.getString("license_type", null));
        out.put("licenseSource", pref.getLicenseSource());
        out.put("licenseExpirationDate", pref.prefs.getString("license_expiration_date", null));
        out.put("licensePermissionName", pref.getLicensePermissionName());
    }

    public static void putCentralServerSite(TreeMap out) {
        // Keeps only the host's first dot-separated label, upper-cased. A host like abc.def.ghi
        // gives "ABC", and a host without dots is used whole.
        String site = AppPreferences.getInstance().getCentralServerHost().split("\\.")[0].toUpperCase();
        out.put("centralServerSite", site);
    }

}

/*
 * Turns LiveData emissions into screen actions for one of four hosts fixed at construction. The
 * actions are: a product-details query once billing is ready, filled-in stream fields in the
 * live-stream dialog, a remote log of a received message, or an alert built from a registration
 * error. Host and payload are cast inside each branch, so the kind given to the constructor has to
 * fit the host. State lives only in fields written on the hosts, such as the dialog's two stream
 * flags and the activity's pending message.
 */
package app.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;

import app.component.ProductDetailsQueryListener;
import register.RegisterViewModel;
import app.dialog.LiveStreamDialog;
import obtetec.common.model.entities.mark_message_as_read.MarkMessageAsReadResponse;
import obtetec.common.model.entities.ams_export_title_description.AmsExportTitleDescriptionModel;
import androidx.core.text.HtmlCompat;

import obtetec.poc_3dinnotech.activity.DialogDismissClickListener;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.RegisterActivity;
import obtetec.poc_3dinnotech.activity.RegisterDialogClickListener;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import obtetec.poc_3dinnotech.app.App;

/**
 * Kind picks the host and the payload: 0 is ManageSubscriptionActivity with a Boolean, 1 is
 * LiveStreamDialog with an AmsExportTitleDescriptionModel, 2 is MasterActivity with a MarkMessageAsReadResponse, and any other value is
 * RegisterActivity with an error string.
 */
public final class ActivityEventObserver implements Observer {
    public final Object host;
    public final int kind;

    public ActivityEventObserver(Object host, int n) {
        this.kind = n;
        this.host = host;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                ManageSubscriptionActivity activity = (ManageSubscriptionActivity) this.host;
                Boolean ready = (Boolean) obj;
                String tag = ManageSubscriptionActivity.TAG;
                // The payload is unboxed here, so it must be non-null; false does nothing.
                if (ready) {
                    RegisterViewModel billingViewModel = activity.viewModel.billingViewModel;
                    String[] productIds = new String[]{"influencer_license", "videographer_license"};
                    ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
                    // The loop bound of 2 matches the two product ids. Each id is built as a
                    // "subs" product, and results go to the billing view model through
                    // ProductDetailsQueryListener.
                    for (int index = 0; index < 2; index++) {
                        String productId = productIds[index];
                        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                                .setProductType("subs").build());
                    }
                    QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                            .setProductList(products).build();
                    billingViewModel.billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                            new ProductDetailsQueryListener(billingViewModel));
                }
                return;
            }
            case 1: {
                LiveStreamDialog liveStreamDialog = (LiveStreamDialog) this.host;
                AmsExportTitleDescriptionModel streamInfo = (AmsExportTitleDescriptionModel) obj;
                // Both inputs are overwritten even with empty values, which clears anything typed
                // there before.
                liveStreamDialog.binding.titleInput.setText(streamInfo.getAmsStreamTitle());
                liveStreamDialog.binding.descriptionInput.setText(streamInfo.getAmsStreamDescription());
                // When title and description are both empty, the button text stays as is and
                // hasStreamInfo is cleared. If either one is non-empty, the button text is swapped
                // and the flag is set. ActivityVisibilityObserver kind 1 reads hasStreamInfo to
                // pick its toast.
                if (TextUtils.isEmpty(streamInfo.getAmsStreamTitle()) && TextUtils.isEmpty(streamInfo.getAmsStreamDescription())) {
                    liveStreamDialog.hasStreamInfo = false;
                } else {
                    liveStreamDialog.binding.actionButton.setText(2131952815);
                    liveStreamDialog.hasStreamInfo = true;
                }
                // Same test as above, so streamInfoSet always equals hasStreamInfo here; title ""
                // with description "x" sets both true.
                liveStreamDialog.streamInfoSet =
                        !(TextUtils.isEmpty(streamInfo.getAmsStreamTitle()) && TextUtils.isEmpty(streamInfo.getAmsStreamDescription()));
                return;
            }
            case 2: {
                MasterActivity activity = (MasterActivity) this.host;
                MarkMessageAsReadResponse remoteEvent = (MarkMessageAsReadResponse) obj;
                if (remoteEvent != null) {
                    // Reports only while not connected; region is the first dot-separated label of
                    // the central host, uppercased, so "abc.example.org" gives "ABC".
                    if (!activity.connected) {
                        String region = activity.appPrefs.getCentralServerHost().split("\\.")[0].toUpperCase();
                        App.self().getRemoteLogging().reportMessageReceived(region,
                                String.valueOf(activity.appPrefs.getCompanyId()), activity.appPrefs.getCompany(),
                                String.valueOf(activity.appPrefs.getPrimarySoftId()), activity.appPrefs.getUsername(),
                                remoteEvent, activity.pendingMessage, Boolean.FALSE, null, null, null);
                        // Cleared after the report so the same pending text is not sent again with
                        // a later message.
                        activity.pendingMessage = "";
                    }
                } else {
                    String deviceOs = MasterActivity.deviceOs;
                }
                return;
            }
            default: {
                RegisterActivity activity = (RegisterActivity) this.host;
                String errorText = (String) obj;
                int phoneTaken = 0;
                int accountTaken = 0;
                int phoneInvalid = 0;
                String deviceOs = RegisterActivity.deviceOs;
                // First match wins in this order: "Company" and "Email" both mean account taken,
                // then "Phone", then "Invalid". For "Email and Phone in use", only accountTaken is
                // set.
                if (errorText.contains("Company")) {
                    accountTaken = 1;
                } else if (errorText.contains("Email")) {
                    accountTaken = 1;
                } else if (errorText.contains("Phone")) {
                    phoneTaken = 1;
                } else if (errorText.contains("Invalid")) {
                    phoneInvalid = 1;
                }
                String message;
                if (accountTaken != 0) {
                    // The email is read into the message before the field is cleared, wrapped in
                    // bold coloured font tags that fromHtml renders below.
                    message = activity.getString(2131952577, activity.getString(2131951984) + ":<br>",
                            "<font color='#E05E41'><b>" + activity.binding.email.getText().toString()
                            + "</b></font><br>");
                    activity.binding.email.setText("");
                } else if (phoneTaken != 0) {
                    message = activity.getString(2131952577, activity.getString(2131952507) + ":<br>",
                            "<font color='#E05E41'><b>" + ("+" + activity.countryCodePicker.getFullNumber())
                            + "</b></font><br>");
                    // In both phone cases the number has already been read into the message. Then
                    // the country picker text is reset to a fixed string, its flag image is hidden
                    // (8 is GONE) and the phone field is cleared.
                    activity.binding.phoneCodePicker.getTextView_selectedCountry()
                            .setText(activity.getResources().getString(2131951911));
                    activity.binding.phoneCodePicker.getImageViewFlag().setVisibility(8);
                    activity.binding.phone.setText("");
                } else if (phoneInvalid != 0) {
                    message = activity.getString(2131952172, activity.getString(2131952507) + ":<br>",
                            "<font color='#E05E41'><b>" + ("+" + activity.countryCodePicker.getFullNumber())
                            + "</b></font><br>");
                    activity.binding.phoneCodePicker.getTextView_selectedCountry()
                            .setText(activity.getResources().getString(2131951911));
                    activity.binding.phoneCodePicker.getImageViewFlag().setVisibility(8);
                    activity.binding.phone.setText("");
                } else {
                    // Unmatched errors get a generic string and leave every field as typed.
                    message = activity.getString(2131952122);
                }
                // The message view exists only after show(), so it is looked up then;
                // setCancelable(false) means only the two buttons close the alert.
                TextView textView = (TextView) new AlertDialog.Builder(activity, 2132017465)
                        .setTitle(activity.getString(2131952579)).setIcon(2131231785)
                        .setMessage(HtmlCompat.fromHtml(message, 0))
                        .setNegativeButton(2131951829, new DialogDismissClickListener())
                        .setPositiveButton(2131952223, new RegisterDialogClickListener(activity))
                        .setCancelable(false).show().findViewById(android.R.id.message);
                if (textView != null) {
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, giving 16 dp text.
                    textView.setTextSize(1, 16.0f);
                }
                return;
            }
        }
    }
}

package app.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompatActivity that dialogs, adapters and the injection
 * listeners hold on to.
 */
public abstract class ActivityHolder extends AppCompatActivity {
}

// Stand-in for the Firebase Remote Config library (com.google.firebase:firebase-config), because
// that library is not served by the registry. A config update; nothing fetches one here.
package com.google.firebase.remoteconfig;

public class ConfigUpdate {
}

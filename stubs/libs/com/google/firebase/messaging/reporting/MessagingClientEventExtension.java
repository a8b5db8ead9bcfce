// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), because that
// library is not served by the registry. A messaging event in its encoded form.
package com.google.firebase.messaging.reporting;

public final class MessagingClientEventExtension {
    private final byte[] encoded;

    public MessagingClientEventExtension(byte[] encoded) {
        this.encoded = encoded.clone();
    }

    public byte[] toByteArray() {
        return encoded.clone();
    }
}

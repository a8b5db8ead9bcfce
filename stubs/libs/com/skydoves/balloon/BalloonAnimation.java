// Stand-in for Balloon (com.skydoves:balloon), because that library is not served by the registry.
// How the balloon appears.
package com.skydoves.balloon;

public enum BalloonAnimation {
    NONE, FADE
}

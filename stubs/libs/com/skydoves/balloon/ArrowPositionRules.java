// Stand-in for Balloon (com.skydoves:balloon), because that library is not served by the registry.
// What the arrow position is measured against.
package com.skydoves.balloon;

public enum ArrowPositionRules {
    ALIGN_BALLOON, ALIGN_ANCHOR
}

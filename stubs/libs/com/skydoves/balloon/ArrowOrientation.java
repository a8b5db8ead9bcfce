// Stand-in for Balloon (com.skydoves:balloon), because that library is not served by the registry.
// Which side of the balloon the arrow is on.
package com.skydoves.balloon;

public enum ArrowOrientation {
    BOTTOM, TOP, START, END
}

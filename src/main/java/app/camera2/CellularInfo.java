/*
 * Mutable record of one modem link's operator, device name, 3G flag and APN.
 */
package app.camera2;

public final class CellularInfo {
    public String operatorName;
    public String deviceName;
    public boolean is3gNetwork;
    public String apn;
}

/*
 * Configures a network box through its HTTP API and keeps state for incoming frames. Each API call
 * builds a URL under /api/v1/ on the box, writes an optional form body through sendRequest and
 * parses the JSON reply, most of them reading its Data member. refreshForwarding is the main
 * sequence. It drops clients of network kind 4 and removes the box's forwardings. It then forwards
 * each named interface's TCP and UDP listen ports to the stream server set in preferences. Last,
 * it reports one StreamConfig per usable connected interface to the app context. shutdown stops
 * the primary and secondary receivers, then clears the two PacketWindow maps and the FrameChain
 * priority queue.
 */
package app.camera2;

import app.config.AppPreferences;
import app.config.MiscUtils;
import app.media.AppContext;

import com.google.common.collect.Iterators;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class PortForwarder extends AppHolder {

    // NAL unit start code
    public final byte[] nalStartCode = {0, 0, 0, 1};
    /**
     * Maps a box interface name to the TCP port the box listens on for it; udpPorts pairs the same
     * names with UDP ports. Only names present here get forwardings or StreamConfigs.
     */
    public final HashMap tcpPorts = new HashMap();
    public final HashMap udpPorts = new HashMap();
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicBoolean connected = new AtomicBoolean(false);
    public final int bufferSize;
    public final long maxSequence;

    public final AtomicLong startTime;
    public final InetAddress localAddress;
    public final InetAddress deviceAddress;
    public final PacketWindow primaryWindow;
    public final PacketWindow secondaryWindow;
    public final PriorityBlockingQueue<FrameChain> pendingFrames;
    public final ScheduledExecutorService scheduler;

    public PortForwarder(InetAddress localAddr, InetAddress deviceAddr, ScheduledExecutorService scheduler,
                  AppContext outerInstance) {
        // Sent as both socket buffer sizes in each addPortForwarding request.
        this.bufferSize = 2048;
        this.maxSequence = 65535L;
        // Publishes the given context as the shared AppHolder.app, which dropStaleFrames and
        // PacketWindow read statically.
        app = outerInstance;
        this.startTime = new AtomicLong(System.currentTimeMillis());

        this.tcpPorts.put("eth0", 25041);
        this.tcpPorts.put("eth1", 25042);
        this.tcpPorts.put("modem1", 25043);
        this.tcpPorts.put("modem2", 25044);
        this.tcpPorts.put("wlan0", 25045);
        this.tcpPorts.put("wlan1", 25046);
        this.tcpPorts.put("usb0", 25047);
        this.tcpPorts.put("usb1", 25048);

        this.udpPorts.put("eth0", 25021);
        this.udpPorts.put("eth1", 25022);
        this.udpPorts.put("modem1", 25023);
        this.udpPorts.put("modem2", 25024);
        this.udpPorts.put("wlan0", 25025);
        this.udpPorts.put("wlan1", 25026);
        this.udpPorts.put("usb0", 25027);
        this.udpPorts.put("usb1", 25028);

        this.localAddress = localAddr;
        this.deviceAddress = deviceAddr;
        this.primaryWindow = new PacketWindow();
        this.secondaryWindow = new PacketWindow();
        this.pendingFrames = new PriorityBlockingQueue();
        this.scheduler = scheduler;
    }

    /**
     * True once AppHolder.camera has been set.
     */
    public static boolean isServiceAvailable() {
        return AppHolder.camera != null;
    }

    // Removes every client session whose network kind is 4 and notifies the listener
    public static void dropStaleFrames() {
        MasterActivity act = AppHolder.app.activityHolder.activity;

        if (act != null) {
            ConnectionManager manager = act.connectionManager;
            if (manager != null) {
                // clients is a ConcurrentHashMap, so sessions can be removed while this loop walks
                // its values.
                for (ConnectionManager.ClientSession session
                        : (Collection<ConnectionManager.ClientSession>) manager.clients.values()) {
                    if (session.networkKind == 4) {
                        ConnectionManager current = act.connectionManager;
                        long m = session.clientId.get();
                        ConcurrentHashMap clients = current.clients;
                        Lock lock = current.writeLock;
                        try {
                            // Removal, listener notice and cursor rebuild all happen while the
                            // manager's write lock is held.
                            lock.lock();
                            ConnectionManager.ClientSession removed =
                                    (ConnectionManager.ClientSession) clients.remove(Long.valueOf(m));
                            // Null when another path already removed this client; then no close
                            // message or notice follows.
                            if (removed != null) {
                                ConnectionManager.sendCloseMessage(removed);
                                // The listener is optional; without it only the close message is
                                // sent.
                                if (current.listener != null) {
                                    Collection remaining = clients.values();
                                    // The counts given to the listener are taken from the map
                                    // after the removal.
                                    current.listener.onWifiDisconnected(false, removed,
                                            ConnectionManager.countActiveClients(remaining), remaining.size(),
                                            ConnectionManager.hasActiveClient(remaining));
                                }
                                // Both cycling cursors are recreated over the updated entry set
                                // after every removal.
                                current.cursor = Iterators.cycle(clients.entrySet());
                                current.altCursor = Iterators.cycle(clients.entrySet());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            current.listener.logLockScopeError(e);
                        } finally {
                            lock.unlock();
                        }
                    }
                }
            }
        }

    }

    public final boolean setNetworkScanMode(int mode, String devName) {
        boolean hasError = false;

        String jsonStr;

        try {
            String ipAddr = this.deviceAddress.getHostAddress();
            URL url = new URL(buildApiUrl(ipAddr) + "sendATCommand.lua");
            HttpURLConnection conn = MiscUtils.openConfiguredConnection(url);
            // The mode is spliced into the percent-encoded command text; devName is sent as given,
            // without encoding.
            jsonStr = "DeviceName=" + devName + "&Command=AT%2BQCFG%3D%22nwscanmode%22%2C" + mode + "%2C1%5Cr%5Cn";
            jsonStr = sendRequest(conn, jsonStr);
            JSONObject response = new JSONObject(jsonStr);
            int code = response.getInt("Result");

            // Only a Result of exactly 200 counts as success; e.g. 500 returns false, as do I/O
            // errors, unparsable JSON or a missing Result key.
            if (code != 200) {
                hasError = true;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            hasError = true;
        }

        if (hasError) {
            return false;
        } else {
            return true;
        }
    }

    public static String buildApiUrl(String deviceIp) {
        StringBuilder sb = new StringBuilder();
        return sb.append("http://")
                .append(boxAddress(deviceIp, false))
                .append("/api/v1/").toString();
    }

    /**
     * The box's address with the port of its web server: the encoder_box_http_port and
     * encoder_box_https_port settings, the box's own 80 and 443 by default.
     */
    public static String boxAddress(String deviceIp, boolean https) {
        return deviceIp + ":" + AppPreferences.getInstance().prefs.getInt(https ? "encoder_box_https_port" : "encoder_box_http_port", https ? 443 : 80);
    }

    /**
     * Writes a body only when dataStr is non-null, so callers passing null send none; the body
     * uses the platform default charset, and I/O errors propagate to the caller.
     */
    public static String sendRequest(HttpURLConnection conn, String dataStr) throws IOException {
        if (dataStr != null) {
            try (DataOutputStream writer = new DataOutputStream(conn.getOutputStream())) {
                writer.write(dataStr.getBytes());
                writer.flush();
            }
        }

        // HttpURLConnection throws from getInputStream on connection failures and HTTP error
        // statuses, so callers get an exception rather than an error body.
        InputStream in = conn.getInputStream();
        StringBuilder sb = new StringBuilder();

        String line;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(in, StandardCharsets.UTF_8), 8)) {
            // Lines are joined without their line breaks, which keeps JSON replies parseable.
            for(line = ""; (line = reader.readLine()) != null;) {
                sb.append(line);
            }
        }

        line = sb.toString();
        return line;
    }

    public static JSONArray getNetInterfaces(String ip) throws IOException, JSONException {
        StringBuilder sb = new StringBuilder();
        sb.append("http://")
                .append(boxAddress(ip, false))
                .append("/api/v1/")
                .append("getNetInterface.lua");
        URL url = new URL(sb.toString());
        HttpURLConnection conn = MiscUtils.openConfiguredConnection(url);
        String str = null;
        String jsonStr = sendRequest(conn, str);
        JSONObject json = new JSONObject(jsonStr);
        // A reply without a Data array throws JSONException to the caller.
        return json.getJSONArray("Data");
    }


    // Rebuilds all port forwardings on the device and reports the connected interfaces
    public final void refreshForwarding() {
        int udpPort;
        String ipAddr;
        StreamConfig streamConfig;
        HashMap udpMap;
        HashMap tcpMap;
        // Kind-4 clients are dropped before the box is reconfigured.
        dropStaleFrames();

        String ip;

        udpMap = udpPorts;
        tcpMap = tcpPorts;

        if(deviceAddress != null) {
            ipAddr = deviceAddress.getHostAddress();
            try {
                // Existing forwardings are removed first; a failure here is printed and the add
                // step still runs.
                URL url = new URL(buildApiUrl(ipAddr) + "removeAllPortForwarding.lua");
                HttpURLConnection conn = MiscUtils.openConfiguredConnection(url);
                String device = null;
                sendRequest(conn, device);
            } catch (IOException removeError) {
                app.getClass();
                removeError.printStackTrace();
            }
        }

        int tcpPort;

        if(deviceAddress != null) {
            ipAddr = deviceAddress.getHostAddress();
            // Both protocols forward to the same server address: TCP entries target its control
            // port, UDP entries its data port.
            String ipStr = AppPreferences.getInstance().getStreamServerAddress();
            tcpPort = AppPreferences.getInstance().getStreamServerPortCtl();
            udpPort = AppPreferences.getInstance().getStreamServerPortData();

            // tcpPorts is a HashMap, so forwardings are added in no fixed interface order.
            Iterator entries = tcpMap.entrySet().iterator();

            Map.Entry device;
            while (entries.hasNext()) {
                device = (Map.Entry) entries.next();
                ip = "tcp";
                try {
                    // Each add is tried on its own, so one failing interface still leaves the
                    // others forwarded.
                    addPortForwarding(ipAddr, ip, ipStr, tcpPort, (String) device.getKey(), (int) device.getValue());
                } catch (IOException io) {
                    app.getClass();
                    io.printStackTrace();
                }
            }

            entries = udpMap.entrySet().iterator();

            while (entries.hasNext()) {
                device = (Map.Entry) entries.next();
                ip = "udp";
                try {
                    addPortForwarding(ipAddr, ip, ipStr, udpPort, (String) device.getKey(), (int) device.getValue());
                } catch (IOException io) {
                    app.getClass();
                    io.printStackTrace();
                }
            }
        }

        if(deviceAddress != null) {
            try {
                tcpMap = tcpPorts;
                // tcpPort is reused here as the index into the interface array.
                tcpPort = 0;
                ipAddr = deviceAddress.getHostAddress();
                JSONArray interfaces = getNetInterfaces(ipAddr);
                ArrayList<StreamConfig> streamConfigList = new ArrayList<>();

                while(true) {
                    if(tcpPort>= interfaces.length()) {
                        break;
                    }

                    JSONObject device = (JSONObject)interfaces.get(tcpPort);
                    String state = device.getString("State");
                    ip = device.getString("Type");
                    // An interface qualifies only if its Type is WIFI, ETHERNET or MODEM, its
                    // State is connected, and its Device name is a key of tcpPorts.
                    if((ip.equals("WIFI") || ip.equals("ETHERNET") || ip.equals("MODEM")) && state.equals("connected")) {
                        String devName = device.getString("Device");
                        String devObject = device.getString("Object");
                        if(tcpMap.containsKey(devName)) {
                            // For usb and eth devices the IP from getEthernetDetail is compared
                            // with the box address. If that call fails, it returns an empty object
                            // and getString throws, so ip becomes null and the interface is kept.
                            if(devName.startsWith("usb") || devName.startsWith("eth")) {
                                try {
                                    JSONObject json = getEthernetDetail(devObject);
                                    ip = json.getString("IP");
                                } catch (JSONException detailError) {
                                    detailError.printStackTrace();

                                    ip = null;
                                }

                                String localAddr = deviceAddress.getHostAddress();

                                // Skip the interface that carries the device's own address
                                if(localAddr.equals(ip)) {
                                    // The index must advance before continue, or the loop would
                                    // re-read the same entry forever.
                                    ++tcpPort;
                                    continue;
                                }
                            }


                            udpMap = udpPorts;

                            // E.g. wlan0 gets videoPort 25045 from tcpPorts and audioPort 25025
                            // from udpPorts, with the box address as address.
                            int udpPort2 = (int)tcpMap.get(devName);
                            int streamPort = (int)udpMap.get(devName);

                            streamConfig = new StreamConfig();
                            streamConfig.name = devName;
                            streamConfig.address = ipAddr;
                            streamConfig.videoPort = udpPort2;
                            streamConfig.audioPort = streamPort;
                            streamConfigList.add(streamConfig);
                        }
                    }

                    ++tcpPort;
                }

                // The app context is not called when no interface qualifies.
                if(streamConfigList.size() > 0) {
                    app.onStreamConfigsChanged(streamConfigList);
                }
            } catch (IOException | JSONException interfaceError) {
                // Any I/O or JSON error while listing abandons the whole scan, so no StreamConfigs
                // are reported.
                app.getClass();
                interfaceError.printStackTrace();
            }
        }

    }

    public final void addPortForwarding(String deviceIp, String protocol, String targetIp, int targetPort, String over, int remotePort) throws IOException {
        URL url = new URL(buildApiUrl(deviceIp) + "addPortForwarding.lua");
        HttpURLConnection http = MiscUtils.openConfiguredConnection(url);
        StringBuilder sb = new StringBuilder();
        // E.g. protocol udp, target T port 9000, over wlan0, remote 25025 gives
        // Protocol=udp&SocketRxBuffer=2048&SocketTxBuffer=2048&MaxPacketSize=2048&Listen=*:25025&Target=T:9000&Over=wlan0;
        // values are not URL-encoded.
        sb
                .append("Protocol=")
                .append(protocol)
                .append("&SocketRxBuffer=")
                .append(bufferSize)
                .append("&SocketTxBuffer=")
                .append(bufferSize)
                .append("&MaxPacketSize=")
                .append(2048)
                .append("&Listen=*:")
                .append(remotePort)
                .append("&Target=")
                .append(targetIp)
                .append(":")
                .append(targetPort)
                .append("&Over=")
                .append(over);
        // The reply is read but not checked; only an IOException tells the caller of a failure.
        sendRequest(http, sb.toString());
    }

    /**
     * Returns the reply's Data object, or an empty JSONObject on any failure, so callers hit
     * JSONException on a key lookup instead of getting null.
     */
    public final JSONObject getEthernetDetail(String interfaceName) {
        JSONObject object = new JSONObject();
        try {
            String deviceIp = this.deviceAddress.getHostAddress();
            StringBuilder sb = new StringBuilder();
            sb.append("http://")
                    .append(boxAddress(deviceIp, false))
                    .append("/api/v1/")
                    .append("getEthernetDetail.lua");
            URL url = new URL(sb.toString());
            HttpURLConnection conn = MiscUtils.openConfiguredConnection(url);
            StringBuilder postSb = new StringBuilder();
            postSb.append("DeviceObject=")
                    .append(interfaceName);
            String jsonStr = postSb.toString();
            jsonStr = sendRequest(conn, jsonStr);
            return new JSONObject(jsonStr).getJSONObject("Data");
        } catch (JSONException json) {
            json.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        }
        return object;
    }

    /**
     * Makes three API calls: the modem detail, then is3gNetwork with ifaceName and getApn with
     * deviceName.
     */
    public final CellularInfo queryCellularInfo(String ifaceName, String deviceName) {
        CellularInfo info = null;

        try {
            JSONObject json = getModemDetail(ifaceName);
            JSONObject info3gpp = json.getJSONObject("3gppInfo");
            JSONObject modemInfo = json.getJSONObject("ModemInfo");
            // A missing 3gppInfo, ModemInfo, AccessTechnologies, OperatorCode or OperatorName,
            // including the empty object from a failed getModemDetail, throws JSONException, and
            // the method returns null.
            int accessTech = modemInfo.getInt("AccessTechnologies");
            String operatorName = info3gpp.getString("OperatorName");
            String operatorCode = info3gpp.getString("OperatorCode");
            // is3gNetwork and getApn catch their own errors, so here they only yield false or a
            // null apn.
            boolean is3gNetwork = this.is3gNetwork(ifaceName);
            String apnName = this.getApn(deviceName);
            info = new CellularInfo();
            info.operatorName = operatorName;
            info.deviceName = deviceName;
            info.is3gNetwork = is3gNetwork;
            info.apn = apnName;
        } catch (JSONException json) {
            json.printStackTrace();
        }

        return info;
    }

    public final String getApn(String deviceName) {
        String apn = null;

        try {
            String deviceIp = this.deviceAddress.getHostAddress();
            URL url = new URL(buildApiUrl(deviceIp) + "listWWanConnection.lua");
            HttpURLConnection conn = MiscUtils.openConfiguredConnection(url);
            StringBuilder sb = new StringBuilder();
            sb.append("DeviceObject=").append(deviceName);
            String data = sb.toString();
            String jsonStr = sendRequest(conn, data);

            JSONObject json = new JSONObject(jsonStr);

            JSONArray devices = json.getJSONObject("Data")
                    .getJSONArray("CONNECTION_list");
            // Only the first connection's GSM_APN is used; an empty CONNECTION_list throws
            // JSONException and null is returned.
            JSONObject fmc = devices.getJSONObject(0);
            apn = fmc.getString("GSM_APN");
        } catch (JSONException json) {
            json.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apn;
    }

    public final JSONObject getStreamService(String streamUrl) {
        JSONObject object = new JSONObject();
        try {
            String deviceIp = this.deviceAddress.getHostAddress();
            StringBuilder sb = new StringBuilder();
            sb.append("http://")
                    .append(boxAddress(deviceIp, false))
                    .append("/api/v1/")
                    .append("getStreamService.lua");
            URL url = new URL(sb.toString());
            HttpURLConnection conn = MiscUtils.openConfiguredConnection(url);
            // streamUrl is appended without URL-encoding; the reply falls back to an empty object
            // like getEthernetDetail.
            String jsonStr = "Stream=".concat(streamUrl);
            jsonStr = sendRequest(conn, jsonStr);
            return new JSONObject(jsonStr).getJSONObject("Data");
        } catch (JSONException json) {
            json.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        }
        return object;
    }

    /**
     * Sends a fixed AT command to ifaceName and inspects the info string in the reply's Data.
     */
    public final boolean is3gNetwork(String ifaceName) {
        String info = null;

        try {
            String deviceIp = this.deviceAddress.getHostAddress();
            StringBuilder sb = new StringBuilder();
            URL url = new URL(buildApiUrl(deviceIp) + "sendATCommand.lua");
            HttpURLConnection conn = MiscUtils.openConfiguredConnection(url);
            sb.append("DeviceName=")
                    .append(ifaceName)
                    .append("&Command=")
                    .append("AT%2Bqcfg%3D%5C%22nwscanmode%5C%22%5Cr%5Cn%0D%0A");
            String dataStr = sb.toString();
            String jsonStr = sendRequest(conn, dataStr);
            JSONObject response = new JSONObject(jsonStr);
            JSONObject data = response.getJSONObject("Data");
            info = data.getString("info");
            String[] strs = info.split(",");
            // True when the second comma-separated field starts with 3; e.g. x,3 gives true and
            // x,0 false, and text with no comma throws ArrayIndexOutOfBoundsException, caught
            // below, giving false.
            return strs[1].startsWith("3");
        } catch (IOException | JSONException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return false;
    }

    public final JSONObject getModemDetail(String interfaceName) {
        JSONObject json = new JSONObject();
        try {
            String deviceIp = this.deviceAddress.getHostAddress();
            StringBuilder sb = new StringBuilder();

            sb.append("http://")
                    .append(boxAddress(deviceIp, false))
                    .append("/api/v1/")
                    .append("getModemDetail.lua");
            URL url = new URL(sb.toString());
            HttpURLConnection conn = MiscUtils.openConfiguredConnection(url);
            StringBuilder postSb = new StringBuilder();

            postSb.append("DeviceName=").append(interfaceName);
            // Returns Data or, on any failure, an empty object, the same fallback as
            // getEthernetDetail.
            String jsonStr = sendRequest(conn, postSb.toString());
            return new JSONObject(jsonStr).getJSONObject("Data");
        } catch (IOException | JSONException io) {
            io.printStackTrace();
        }

        return json;
    }

    public final void shutdown() {
        if(primary != null) {
            AtomicBoolean runFlag = primary.running;
            // The flag is cleared before the socket is closed, so a receiver blocked in receive
            // wakes with an exception while its flag already reads false.
            runFlag.set(false);
            primary.interrupt();

            DatagramSocket sock = primary.socket;
            // A receiver whose port could not be bound has no socket.
            if (sock != null) sock.close();
        }

        if(secondary != null) {
            AtomicBoolean runFlag = secondary.running;
            runFlag.set(false);
            secondary.interrupt();

            DatagramSocket sock = secondary.socket;
            if (sock != null) sock.close();
        }

        // Both windows and the pending queue are cleared after the receivers have been signalled.
        if(primaryWindow != null) {
            primaryWindow.clear();
        }

        if(secondaryWindow != null) {
            secondaryWindow.clear();
        }

        if(pendingFrames != null) {
            pendingFrames.clear();
        }

    }

    public static void stopStreams(PortForwarder outerInstance, String stream, JSONArray items) throws JSONException {
        for (int i = 0; i < items.length(); ++i) {
            JSONObject obj = items.getJSONObject(i);
            // A missing ID or a non-object entry throws JSONException out of the method and ends
            // the loop; request failures are printed per item and the loop continues.
            String ID = obj.getString("ID");
            new JSONObject();

            try {
                String ipAddr = outerInstance.deviceAddress.getHostAddress();
                URL u = new URL(buildApiUrl(ipAddr) + "setStreamService.lua");
                HttpURLConnection conn = MiscUtils.openConfiguredConnection(u);
                StringBuilder sb = new StringBuilder();
                // Each ID is set to Type NONE for the given stream; a reply without Data counts as
                // a failure and is only printed.
                sb
                        .append("Stream=")
                        .append(stream)
                        .append("&ID=")
                        .append(ID)
                        .append("&Type=NONE");

                String output = sendRequest(conn, sb.toString());
                JSONObject response = new JSONObject(output);
                JSONObject data = response.getJSONObject("Data");
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static void removeForward(PortForwarder outerInstance, String ipAddr, int port) throws IOException {
        URL url = new URL(buildApiUrl(ipAddr) + "removePortForwarding.lua");
        HttpURLConnection conn = MiscUtils.openConfiguredConnection(url);
        StringBuilder sb = new StringBuilder();
        // Uses the same Listen=*:port value that addPortForwarding sends for that port.
        sb.append("Listen=*:").append(port);
        String data = sb.toString();
        sendRequest(conn, data);
    }

    /**
     * Insertion-ordered map of frame chains keyed by Long that evicts its eldest chain once it
     * falls too far behind the newest.
     */
    public final class PacketWindow extends LinkedHashMap<Long, FrameChain> {
        /**
         * Timestamp of the first frame of the most recently put chain; it changes only on put and
         * can move backwards.
         */
        public long latestTimestamp;

        @Override
        public final FrameChain put(Long key, FrameChain chain) {
            FrameInfo frame = (FrameInfo)chain.getFirst();
            // Set before super.put because LinkedHashMap calls removeEldestEntry after inserting,
            // so eviction compares against the chain just added; an empty chain makes getFirst
            // throw NoSuchElementException.
            this.latestTimestamp = frame.timestamp;
            return (FrameChain)super.put(key, chain);
        }

        // Drops chains older than the newest one by more than 5000000 timestamp units
        @Override
        public final boolean removeEldestEntry(Map.Entry<Long, FrameChain> entry) {
            // Only the eldest chain is checked, so at most one chain is evicted per put; e.g.
            // newest 12000000 and eldest 6500000 differ by 5500000, so the eldest is removed.
            boolean lost = (long)this.latestTimestamp - ((FrameChain)entry.getValue()).getFirst().timestamp > 5000000L;
            FrameInfo first = ((FrameChain)entry.getValue()).getFirst();
            FrameInfo last = ((FrameChain)entry.getValue()).getLast();
            if(lost) {
                byte type = first.frameType;
                long id = last.serialNumber;
                MasterActivity handler = AppHolder.app.activityHolder.activity;
                // With no activity the chain is still dropped, only without the session message
                // naming its first and last frames.
                if(handler != null) {
                    handler.sendSessionMessage((short)3, (short)6, "packet lost first: " + first + " last: " + last);
                }
            }

            return lost;
        }
    }

    /**
     * Orders chains by their first frame's timestamp, so pendingFrames yields the earliest chain
     * first; an empty chain throws on comparison.
     */
    public final class FrameChain extends LinkedList<FrameInfo> implements Comparable {

        @Override
        public final int compareTo(Object o) {
            FrameInfo[] firsts = new FrameInfo[]{(FrameInfo)this.getFirst(), (FrameInfo)((FrameChain) o).getFirst()};

            if (firsts[0].timestamp < firsts[1].timestamp) {
                return -1;
            } else {
               return (firsts[0].timestamp > firsts[1].timestamp ? 1 : 0);
            }
        }
    }
}

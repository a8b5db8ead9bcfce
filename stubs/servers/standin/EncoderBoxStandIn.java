// Stand-in for the external network encoder / bonding box the app drives over HTTP at
// http://<box ip>/api/v1/<call>.lua (form POSTs, JSON replies {Result, Data}): device info, network
// interfaces with their Ethernet and modem details, AT commands (the modem's nwscanmode), WWAN
// connections, port forwardings, the stream service (where the box sends its media), the video source and
// the video encoding. It keeps what it is set to and answers from that. It listens on 127.0.0.1 over HTTP,
// and over HTTPS for getVideoEncoding, which the code asks for over https. While its Omnistream service is
// on, it sends placeholder H.264 and audio frames (no picture) at its frame rate and GOP size to the
// service's address and ports, as the box's media packets.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EncoderBoxStandIn {
    private static final Pattern SCAN_MODE = Pattern.compile("nwscanmode\\W*,\\s*(\\d+)");

    private final List<JsonObject> interfaces = new ArrayList<>();
    private final Map<String, List<JsonObject>> wwan = new LinkedHashMap<>();
    private final Map<String, JsonObject> forwardings = new LinkedHashMap<>();
    private final Map<String, JsonObject> streamServices = new LinkedHashMap<>();
    private final Map<String, String> scanModes = new LinkedHashMap<>();
    private final JsonObject videoSource = new JsonObject();
    private final JsonObject encoding = new JsonObject();
    private Thread sender;
    private HttpServer http;
    private HttpsServer https;

    public EncoderBoxStandIn() {
        addInterface("eth0", "/org/freedesktop/NetworkManager/Devices/1", "ETHERNET", "connected");
        addInterface("modem1", "/org/freedesktop/ModemManager1/Modem/0", "MODEM", "connected");
        addInterface("wlan0", "/org/freedesktop/NetworkManager/Devices/3", "WIFI", "disconnected");
        videoSource.addProperty("FrameRate", 30);
        videoSource.addProperty("Width", 1920);
        videoSource.addProperty("Height", 1080);
        videoSource.addProperty("Interlaced", 0);
        videoSource.addProperty("SignalLock", 1);
        encoding.addProperty("Codec", "H264");
        encoding.addProperty("Bitrate", 4000);
        encoding.addProperty("FrameRateMode", "default");
        encoding.addProperty("GOPSize", 60);
    }

    /** Ports: 0 takes a free one. The app reaches the box at the address that answers its discovery, on the ports of its encoder_box_http_port and encoder_box_https_port settings. */
    public synchronized void start(int httpPort, int httpsPort) throws IOException {
        http = StandInHttp.http(httpPort, this::handle);
        https = StandInHttp.https(httpsPort, this::handle);
        http.start();
        https.start();
    }

    public void stop() {
        if (sender != null) {
            sender.interrupt();
        }
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    // ---- for tests and tries ----

    public synchronized JsonObject encoding() {
        return encoding.deepCopy();
    }

    public synchronized List<JsonObject> forwardings() {
        List<JsonObject> copy = new ArrayList<>();
        forwardings.values().forEach(f -> copy.add(f.deepCopy()));
        return copy;
    }

    public synchronized JsonObject streamService(String stream, String id) {
        JsonObject service = streamServices.get(stream + "/" + id);
        return service == null ? null : service.deepCopy();
    }

    /** What the video source reports (FrameRate, Width, Height, Interlaced, SignalLock). */
    public synchronized void setVideoSource(String field, int value) {
        videoSource.addProperty(field, value);
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/api/v1/") || !path.endsWith(".lua")) {
            StandInHttp.send(ex, 404, reply(404, null));
            return;
        }
        String call = path.substring(8, path.length() - 4);
        Map<String, String> form = StandInHttp.query(ex);
        form.putAll(StandInHttp.form(ex, StandInHttp.bytes(ex)));
        synchronized (this) {
            StandInHttp.send(ex, 200, call(call, form));
        }
    }

    private JsonObject call(String call, Map<String, String> form) {
        switch (call) {
            case "deviceInfo": {
                JsonObject info = new JsonObject();
                info.addProperty("SOFTWARE_VERSION", "1.0.0-standin");
                info.addProperty("OEM_TYPE", "standin");
                info.addProperty("HARDWARE_VERSION", "1");
                info.addProperty("SERIAL_NUMBER", "SI0000001");
                return reply(200, info);
            }
            case "getNetInterface": {
                JsonArray list = new JsonArray();
                interfaces.forEach(list::add);
                return reply(200, list);
            }
            case "getEthernetDetail": {
                JsonObject detail = new JsonObject();
                int index = 10;
                for (JsonObject i : interfaces) {
                    index++;
                    if (i.get("Object").getAsString().equals(form.get("DeviceObject"))) {
                        detail.addProperty("Device", i.get("Device").getAsString());
                        break;
                    }
                }
                detail.addProperty("IP", "192.168.50." + index);
                detail.addProperty("Netmask", "255.255.255.0");
                return reply(200, detail);
            }
            case "getModemDetail": {
                JsonObject detail = new JsonObject();
                JsonObject gpp = new JsonObject();
                gpp.addProperty("OperatorName", "Stand-in Mobile");
                gpp.addProperty("OperatorCode", "00101");
                detail.add("3gppInfo", gpp);
                JsonObject modem = new JsonObject();
                // ModemManager's access-technology flags: 16384 is LTE, 32 UMTS.
                modem.addProperty("AccessTechnologies", "2".equals(scanModes.get(form.get("DeviceName"))) ? 32 : 16384);
                modem.addProperty("SignalQuality", 80);
                detail.add("ModemInfo", modem);
                return reply(200, detail);
            }
            case "sendATCommand": {
                String device = form.getOrDefault("DeviceName", "");
                String command = form.getOrDefault("Command", "");
                Matcher set = SCAN_MODE.matcher(command);
                if (set.find()) {
                    scanModes.put(device, set.group(1));
                }
                JsonObject data = new JsonObject();
                data.addProperty("info", "+QCFG: \"nwscanmode\"," + scanModes.getOrDefault(device, "0") + "\r\n\r\nOK");
                return reply(200, data);
            }
            case "listWWanConnection": {
                JsonObject data = new JsonObject();
                JsonArray list = new JsonArray();
                wwan.getOrDefault(form.get("DeviceObject"), new ArrayList<>()).forEach(list::add);
                data.add("CONNECTION_list", list);
                return reply(200, data);
            }
            case "addWWanConnection": {
                JsonObject connection = new JsonObject();
                form.forEach(connection::addProperty);
                wwan.computeIfAbsent(form.get("DeviceObject"), k -> new ArrayList<>()).add(connection);
                return reply(200, connection);
            }
            case "forgetWWanConnection":
                wwan.remove(form.get("Object"));
                return reply(200, null);
            case "addPortForwarding": {
                JsonObject forwarding = new JsonObject();
                form.forEach(forwarding::addProperty);
                forwardings.put(form.get("Listen"), forwarding);
                return reply(200, forwarding);
            }
            case "removePortForwarding":
                return reply(forwardings.remove(form.get("Listen")) == null ? 404 : 200, null);
            case "removeAllPortForwarding":
                forwardings.clear();
                return reply(200, null);
            case "getStreamService": {
                JsonObject data = new JsonObject();
                JsonArray items = new JsonArray();
                String stream = form.getOrDefault("Stream", "main");
                streamServices.forEach((key, service) -> {
                    if (key.startsWith(stream + "/")) {
                        items.add(service);
                    }
                });
                data.addProperty("Stream", stream);
                data.add("Items", items);
                return reply(200, data);
            }
            case "setStreamService": {
                String stream = form.getOrDefault("Stream", "main");
                String id = form.getOrDefault("ID", "");
                if ("NONE".equals(form.get("Type"))) {
                    streamServices.remove(stream + "/" + id);
                    return reply(200, new JsonObject());
                }
                JsonObject service = streamServices.computeIfAbsent(stream + "/" + id, k -> new JsonObject());
                form.forEach(service::addProperty);
                if ("Omnistream".equals(form.get("Type"))) {
                    omnistream(service);
                }
                return reply(200, service);
            }
            case "getVideoSource":
                return reply(200, videoSource.deepCopy());
            case "getVideoEncoding": {
                JsonObject data = new JsonObject();
                data.addProperty("Stream", form.getOrDefault("Stream", "main"));
                data.add("Config", encoding.deepCopy());
                return reply(200, data);
            }
            case "setVideoEncoding":
                form.forEach((key, value) -> {
                    if (!"Stream".equals(key)) {
                        encoding.addProperty(key, value);
                    }
                });
                for (String key : new String[]{"Bitrate", "GOPSize"}) {
                    if (form.containsKey(key) && form.get(key).matches("\\d+")) {
                        encoding.addProperty(key, Integer.parseInt(form.get(key)));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("Config", encoding.deepCopy());
                return reply(200, data);
            default:
                return reply(404, null);
        }
    }

    /** Stops what is being sent and, with the service on, sends to its address and ports. */
    private void omnistream(JsonObject service) {
        if (sender != null) {
            sender.interrupt();
            sender = null;
        }
        if (!"1".equals(service.get("Omnistream.enabled").getAsString())) {
            return;
        }
        String address = service.get("Omnistream.address").getAsString();
        InetSocketAddress video = new InetSocketAddress(address, service.get("Omnistream.video_port").getAsInt());
        InetSocketAddress audio = new InetSocketAddress(address, service.get("Omnistream.audio_port").getAsInt());
        int rate = videoSource.get("FrameRate").getAsInt();
        int gop = encoding.get("GOPSize").getAsInt();
        sender = new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                int videoSequence = 0;
                int audioSequence = 0;
                for (int frame = 0; !Thread.currentThread().isInterrupted(); frame++) {
                    long ms = frame * 1000L / rate;
                    // A GOP starts with its SPS (NAL 7), PPS (8) and IDR (5); the other frames are NAL 1.
                    int[] nals = frame % gop == 0 ? new int[]{0x67, 0x68, 0x65} : new int[]{0x41};
                    for (int nal : nals) {
                        send(socket, video, ms, videoSequence++, nal);
                    }
                    // An audio frame every 1024 samples at 48 kHz.
                    for (; audioSequence * 64L / 3 <= ms; audioSequence++) {
                        send(socket, audio, audioSequence * 64L / 3, audioSequence, 0x21);
                    }
                    Thread.sleep(1000L / rate);
                }
            } catch (IOException | InterruptedException e) {
                // stopped
            }
        }, "EncoderBoxStandIn media");
        sender.setDaemon(true);
        sender.start();
    }

    /** One packet holding a whole frame: time stamp in ms, 16-bit sequence, start and end flags and length, then the payload. */
    private static void send(DatagramSocket socket, InetSocketAddress to, long ms, int sequence, int first) throws IOException {
        byte[] payload = new byte[64];
        payload[0] = (byte) first;
        long header = ms << 32 | (sequence & 0xffffL) << 16 | 0xc0L << 8 | payload.length;
        byte[] packet = ByteBuffer.allocate(8 + payload.length).putLong(header).put(payload).array();
        socket.send(new DatagramPacket(packet, packet.length, to));
    }

    private void addInterface(String device, String object, String type, String state) {
        JsonObject i = new JsonObject();
        i.addProperty("Device", device);
        i.addProperty("Object", object);
        i.addProperty("Type", type);
        i.addProperty("State", state);
        interfaces.add(i);
    }

    private static JsonObject reply(int result, com.google.gson.JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", result);
        reply.add("Data", data == null ? new JsonObject() : data);
        return reply;
    }
}

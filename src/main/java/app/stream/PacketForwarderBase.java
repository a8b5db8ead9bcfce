package app.stream;

public abstract class PacketForwarderBase extends Thread {
}

// Stand-in for a DLNA media renderer on the network (a TV or speaker), which this machine does
// not have. It answers SSDP M-SEARCH requests on a loopback UDP port with a LOCATION, serves a
// device description (friendlyName and an AVTransport service whose controlURL may be relative)
// over HTTP on loopback, and records the SOAP actions it is sent. Point the app's discovery at it
// with DlnaManager.ssdpGroup = "127.0.0.1" and DlnaManager.ssdpPort = renderer.ssdpPort().
package renderer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DlnaRenderer implements AutoCloseable {
    /** One SOAP action as received: its SOAPAction header and body. */
    public static final class SoapAction {
        public final String action;
        public final String body;

        SoapAction(String action, String body) {
            this.action = action;
            this.body = body;
        }
    }

    private final String friendlyName;
    private final String controlUrl;
    private final boolean avTransport;
    private final DatagramSocket ssdp;
    private final HttpServer http;
    private final List<SoapAction> actions = new CopyOnWriteArrayList<>();
    private final List<String> searches = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    /**
     * @param controlUrl the AVTransport control URL as the description states it: relative
     *     ("AVTransport/control") or absolute
     * @param avTransport false describes a renderer without an AVTransport service
     */
    public DlnaRenderer(String friendlyName, String controlUrl, boolean avTransport) throws IOException {
        this.friendlyName = friendlyName;
        this.controlUrl = controlUrl;
        this.avTransport = avTransport;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ssdp = new DatagramSocket(new InetSocketAddress(loopback, 0));
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/description.xml", this::describe);
        http.createContext("/", this::control);
        http.start();
        Thread listener = new Thread(this::answerSearches, "renderer-ssdp");
        listener.setDaemon(true);
        listener.start();
    }

    public int ssdpPort() {
        return ssdp.getLocalPort();
    }

    /** The description URL it announces. */
    public String location() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml";
    }

    /** The search targets (ST) of the M-SEARCH requests it received. */
    public List<String> searches() {
        return searches;
    }

    /** The SOAP actions received, in order. */
    public List<SoapAction> actions() {
        return actions;
    }

    private void answerSearches() {
        byte[] buffer = new byte[4096];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                ssdp.receive(packet);
            } catch (IOException e) {
                return;
            }
            String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            if (!request.startsWith("M-SEARCH")) continue;
            String st = header(request, "ST");
            searches.add(st);
            String reply = "HTTP/1.1 200 OK\r\n"
                    + "CACHE-CONTROL: max-age=1800\r\n"
                    + "LOCATION: " + location() + "\r\n"
                    + "ST: " + st + "\r\n"
                    + "USN: uuid:renderer-standin::" + st + "\r\n\r\n";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            try {
                ssdp.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
            } catch (IOException ignored) {
            }
        }
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return "";
    }

    private void describe(HttpExchange exchange) throws IOException {
        String service = avTransport
                ? "<service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>"
                        + "<controlURL>" + controlUrl + "</controlURL></service>"
                : "<service><serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType>"
                        + "<controlURL>RenderingControl/control</controlURL></service>";
        String xml = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                + "<friendlyName>" + friendlyName + "</friendlyName><serviceList>" + service
                + "</serviceList></device></root>";
        respond(exchange, 200, xml);
    }

    private void control(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 404, "");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        actions.add(new SoapAction(action == null ? "" : action.replace("\"", ""), body));
        respond(exchange, 200, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body/></s:Envelope>");
    }

    private static void respond(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        running = false;
        ssdp.close();
        http.stop(0);
    }
}

/*
 * Finds DLNA/UPnP media renderers on the local network through SSDP and sends them a video to play
 * over SOAP. Each SSDP message passed to handleSsdpPacket is filtered by type and deduplicated by
 * its LOCATION in pendingLocations. Each new location goes to a background ResolveTask, which
 * fetches the device description, picks the AVTransport control URL and adds a DlnaDevice to
 * devices. The updated list is then posted to the listener on the main thread. play runs a
 * PlayTask that posts SetAVTransportURI and then Play to the chosen device, while stop closes the
 * sockets and lock and then clears state on the main thread.
 */
package app.cast

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.ads.ActionRunner
import util.ThreadUtils
import java.io.OutputStreamWriter
import java.net.DatagramPacket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.URL
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class DlnaManager private constructor(context: Context) {

    companion object {
        private const val TAG = "DlnaManager"
        private const val DLNA_MULTICAST_ADDR = "239.255.255.250"
        /**
         * Standard SSDP group and port; they are the defaults for ssdpGroup and ssdpPort and
         * always appear in the M-SEARCH HOST header.
         */
        private const val DLNA_PORT = 1900

        /**
         * Volatile so the unlocked fast path in getInstance sees a fully constructed instance
         * published by another thread.
         */
        @Volatile private var instance: DlnaManager? = null

        /**
         * Where SSDP searches go and announcements are heard. The system properties
         * dorvitia.ssdp.group and dorvitia.ssdp.port point discovery elsewhere, such as at a
         * renderer on this machine.
         */
        @JvmField var ssdpGroup: String = System.getProperty("dorvitia.ssdp.group") ?: DLNA_MULTICAST_ADDR
        /**
         * A port property that is not a number falls back to 1900 through toIntOrNull.
         */
        @JvmField var ssdpPort: Int = System.getProperty("dorvitia.ssdp.port")?.toIntOrNull() ?: DLNA_PORT

        /**
         * Double-checked locking: two threads that both find no instance enter the lock one at a
         * time, and the second returns the object the first stored. Only the application context
         * is kept, so passing an Activity does not retain it.
         */
        fun getInstance(context: Context): DlnaManager {
            val local = instance
            if (local != null) return local
            return synchronized(this) {
                val appCtx = context.applicationContext
                instance ?: DlnaManager(appCtx).also { instance = it }
            }
        }

        /**
         * Plain substring search, not an XML parser: it returns the trimmed text between the first
         * opening tag and the next closing tag, or null. A prefixed tag such as dev:friendlyName
         * does not match. Example: for <a x="1"> hi </a> and tag a, the plain form is missing, the
         * attribute form matches, and the result is "hi".
         */
        private fun extractTag(xml: String, tag: String): String? {
            val open = "<$tag>"
            val close = "</$tag>"
            val s = xml.indexOf(open)
            if (s >= 0) {
                val e = xml.indexOf(close, s)
                return if (e >= 0) xml.substring(s + open.length, e).trim() else null
            }
            // Tag carrying attributes, e.g. <tag attr="...">
            val altOpen = "<$tag "
            val a = xml.indexOf(altOpen)
            if (a >= 0) {
                val b = xml.indexOf('>', a)
                if (b >= 0) {
                    val e = xml.indexOf(close, b)
                    if (e >= 0) return xml.substring(b + 1, e).trim()
                }
            }
            return null
        }

        /**
         * The ampersand is replaced first so the entities added by later replacements are not
         * escaped again; "a<b&c" becomes "a&lt;b&amp;c".
         */
        private fun escapeXml(s: String): String = s
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")

        /**
         * Header names match case-insensitively, the value keeps its case, and the first matching
         * line wins. The colon in the prefix keeps NT from matching an NTS line.
         */
        private fun getHeader(ssdp: String, name: String): String? {
            val upperName = name.uppercase(Locale.ROOT)
            val prefix = "$upperName:"
            for (line in ssdp.lineSequence()) {
                val trimmed = line.trim()
                val uc = trimmed.uppercase(Locale.ROOT)
                if (uc.startsWith(prefix)) {
                    return trimmed.substring(prefix.length).trim()
                }
            }
            return null
        }

        /**
         * The datagram goes to the given group and ssdpPort, while HOST always names the standard
         * address. MX 2 lets responders delay replies up to two seconds. Send errors are logged,
         * not thrown.
         */
        fun sendSearch(socket: MulticastSocket, group: InetAddress?, st: String?) {
            try {
                val msg = "M-SEARCH * HTTP/1.1\r\n" +
                    "HOST: $DLNA_MULTICAST_ADDR:$DLNA_PORT\r\n" +
                    "MAN: \"ssdp:discover\"\r\n" +
                    "MX: 2\r\n" +
                    "ST: $st\r\n" +
                    "USER-AGENT: Qvix/1.0 UPnP/1.1\r\n\r\n"
                val bytes = msg.toByteArray()
                socket.send(DatagramPacket(bytes, bytes.size, group, ssdpPort))
            } catch (e: Exception) {
                Log.w(TAG, "send M-SEARCH failed: ${e.message}")
            }
        }

        /**
         * Sends one AVTransport action and reads the reply body only to finish the exchange. A
         * non-2xx status does not throw, but connection or I/O errors propagate to the caller.
         * Both timeouts are four seconds.
         */
        private fun postSoapAction(controlUrl: String, soapAction: String, soapBody: String) {
            val url = URL(controlUrl)
            val conn = url.openConnection() as HttpURLConnection
            try {
                conn.apply {
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "text/xml; charset=utf-8")
                    // SOAP 1.1 expects the SOAPAction value inside double quotes; UPnP names the
                    // action as service type, '#', action name.
                    setRequestProperty("SOAPAction", "\"$AVTRANSPORT_SERVICE#$soapAction\"")
                    setRequestProperty("User-Agent", "Qvix/1.0 UPnP/1.1")
                    connectTimeout = 4000
                    readTimeout = 4000
                }
                // Closing the writer closes the request body before the status is read.
                OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use { w ->
                    w.write(soapBody)
                    w.flush()
                }
                // Reading the status completes the request and waits for the renderer's answer.
                val code = conn.responseCode
                if (code in 200..299) {
                    conn.inputStream.bufferedReader().use { it.readText() }
                } else {
                    conn.errorStream?.bufferedReader()?.use { it.readText() }
                }
            } finally {
                conn.disconnect()
            }
        }

        private const val SOAP_ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/"
        private const val SOAP_ENCODING_NS = "http://schemas.xmlsoap.org/soap/encoding/"
        /**
         * Used both as the SOAPAction prefix and as the action element's namespace, so both always
         * name the same service version.
         */
        private const val AVTRANSPORT_SERVICE = "urn:schemas-upnp-org:service:AVTransport:1"
        private const val ACTION_PLAY = "Play"

        /**
         * InstanceID 0 addresses the renderer's default transport instance. The URL is escaped
         * once in CurrentURI and twice inside the metadata.
         */
        fun buildSetUriBody(videoUrl: String, title: String): String = buildString {
            append("""<?xml version="1.0" encoding="utf-8"?>""")
            append("""<s:Envelope xmlns:s="$SOAP_ENVELOPE_NS" s:encodingStyle="$SOAP_ENCODING_NS">""")
            append("<s:Body>")
            append("""<u:SetAVTransportURI xmlns:u="$AVTRANSPORT_SERVICE">""")
            append("<InstanceID>0</InstanceID>")
            append("<CurrentURI>").append(escapeXml(videoUrl)).append("</CurrentURI>")
            // The DIDL-Lite metadata is written already escaped, so it travels as text inside
            // CurrentURIMetaData and is not parsed as child elements of the SOAP body. Its values
            // are escaped twice: once for the DIDL document, once for the SOAP body around it.
            append("""<CurrentURIMetaData>&lt;DIDL-Lite xmlns=&quot;urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/&quot; xmlns:dc=&quot;http://purl.org/dc/elements/1.1/&quot; xmlns:upnp=&quot;urn:schemas-upnp-org:metadata-1-0/upnp/&quot;&gt;""")
            append("""&lt;item id=&quot;0&quot; parentID=&quot;-1&quot; restricted=&quot;false&quot;&gt;""")
            // Example: the title A&B becomes A&amp;amp;B. The renderer's SOAP parser yields
            // A&amp;B inside the DIDL text, and the DIDL parser then yields A&B.
            append("""&lt;dc:title&gt;""").append(escapeXml(escapeXml(title))).append("""&lt;/dc:title&gt;""")
            append("""&lt;upnp:class&gt;object.item.videoItem&lt;/upnp:class&gt;""")
            append("""&lt;res protocolInfo=&quot;http-get:*:*:*&quot;&gt;""").append(escapeXml(escapeXml(videoUrl))).append("""&lt;/res&gt;""")
            append("""&lt;/item&gt;&lt;/DIDL-Lite&gt;</CurrentURIMetaData>""")
            append("</u:SetAVTransportURI>")
            append("</s:Body>")
            append("</s:Envelope>")
        }

        fun buildPlayBody(): String = buildString {
            append("""<?xml version="1.0" encoding="utf-8"?>""")
            append("""<s:Envelope xmlns:s="$SOAP_ENVELOPE_NS" s:encodingStyle="$SOAP_ENCODING_NS">""")
            append("<s:Body>")
            append("""<u:Play xmlns:u="$AVTRANSPORT_SERVICE">""")
            append("<InstanceID>0</InstanceID>")
            // Speed 1 requests normal playback speed.
            append("<Speed>1</Speed>")
            append("</u:Play>")
            append("</s:Body>")
            append("</s:Envelope>")
        }
    }

    val appContext: Context = context.applicationContext
    /**
     * Copy-on-write so resolver threads can add entries while the main thread iterates or
     * snapshots the list with toList.
     */
    val devices = CopyOnWriteArrayList<DlnaDevice>()
    /**
     * Listener callbacks and the reset in stop run on the main looper.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    var listener: Listener? = null
    val started = AtomicBoolean(false)

    /**
     * Locations whose description is being fetched. ResolveTask removes each one when it ends, so
     * a later announcement of the same location is fetched again, and devices then deduplicates by
     * controlUrl.
     */
    val pendingLocations = CopyOnWriteArrayList<String>()

    var searchSocket: MulticastSocket? = null
    var notifySocket: MulticastSocket? = null
    var multicastLock: WifiManager.MulticastLock? = null

    /**
     * Closing a socket makes any receive blocked on it throw, which ends work waiting on that
     * socket. The state reset is posted, so device updates already queued on the main thread run
     * first, then the listener gets an empty list.
     */
    fun stop() {
        try { searchSocket?.close() } catch (_: Exception) {}
        try { notifySocket?.close() } catch (_: Exception) {}
        searchSocket = null
        notifySocket = null
        try {
            // Released only when held, since releasing an unheld multicast lock throws.
            if (multicastLock?.isHeld == true) multicastLock?.release()
        } catch (_: Exception) {
        }
        multicastLock = null
        mainHandler.post {
            started.set(false)
            pendingLocations.clear()
            devices.clear()
            listener?.onDevicesUpdated(devices.toList())
        }
    }

    /**
     * Handles both search replies, which carry ST, and NOTIFY announcements, which carry NT. A
     * byebye is ignored and does not remove a device. Example: NT
     * urn:schemas-upnp-org:device:MediaRenderer:1 with ssdp:alive passes, while NT upnp:rootdevice
     * is dropped. A message with no ST or NT passes as blank.
     */
    fun handleSsdpPacket(ssdp: String) {
        // Used only in the log line below.
        val firstLine = ssdp.lineSequence().firstOrNull()?.trim().orEmpty()
        val nts = getHeader(ssdp, "NTS")
        if (nts?.contains("byebye", ignoreCase = true) == true) return
        val location = getHeader(ssdp, "LOCATION") ?: return
        val st = getHeader(ssdp, "ST") ?: getHeader(ssdp, "NT") ?: ""
        if (!(st.contains("MediaRenderer", true) ||
                st.contains("AVTransport", true) ||
                st.contains("ssdp:all", true) ||
                st.isBlank())) return
        // Locked so the check and the add happen together, and two threads reporting the same
        // location start only one resolve.
        synchronized(this) {
            if (pendingLocations.contains(location)) return
            pendingLocations.add(location)
        }
        Log.i(TAG, "ssdp: $firstLine ST=$st location=$location")
        ThreadUtils.runNamed("dlna-resolve", ResolveTask(location))
    }

    /**
     * Network work runs off the caller's thread, and a null title is sent as an empty string.
     */
    fun play(device: DlnaDevice, videoUrl: String, title: String?) {
        val task = PlayTask(device, videoUrl, title)
        ThreadUtils.runNamed("dlna-play", task)
    }

    /**
     * Runs on a resolver thread. Any exception or non-2xx status becomes null through runCatching,
     * which logs and returns without adding a device.
     */
    fun fetchDeviceDescription(locationUrl: String) {
        val xml = runCatching {
            val url = URL(locationUrl)
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 4000
                readTimeout = 4000
                setRequestProperty("User-Agent", "Qvix/1.0 UPnP/1.1")
            }
            try {
                if (conn.responseCode !in 200..299) return@runCatching null
                conn.inputStream.bufferedReader().use { it.readText() }
            } finally {
                conn.disconnect()
            }
        }.getOrNull() ?: run {
            Log.w(TAG, "resolve: HTTP GET failed for $locationUrl")
            return
        }
        val friendlyName = extractTag(xml, "friendlyName") ?: "Unknown Device"
        // Walks the <service> blocks in order and takes the controlURL of the first whose
        // serviceType mentions AVTransport. Service tags carrying attributes are not matched.
        val controlUrl = run {
            var idx = 0
            var found: String? = null
            while (true) {
                val serviceStart = xml.indexOf("<service>", idx)
                if (serviceStart < 0) break
                val serviceEnd = xml.indexOf("</service>", serviceStart)
                if (serviceEnd < 0) break
                val block = xml.substring(serviceStart, serviceEnd)
                val serviceType = extractTag(block, "serviceType").orEmpty()
                if (serviceType.contains("AVTransport", true)) {
                    found = extractTag(block, "controlURL")
                    break
                }
                // Ten is the length of "</service>", so the next search starts after this block.
                idx = serviceEnd + 10
            }
            found
        } ?: run {
            Log.d(TAG, "resolve: $friendlyName has no AVTransport service, skipping")
            return
        }
        val baseUrl = URL(locationUrl)
        val resolvedControl = if (controlUrl.startsWith("http", ignoreCase = true)) {
            controlUrl
        } else {
            URL(baseUrl, controlUrl).toString()
        }
        val controlUri = URL(resolvedControl)
        val host = controlUri.host ?: baseUrl.host ?: ""
        // URL.port is -1 when no port is written, so the description's port is used; that too may
        // be -1.
        val port = if (controlUri.port != -1) controlUri.port else baseUrl.port
        val device = DlnaDevice(
            name = friendlyName,
            host = host,
            port = port,
            controlUrl = resolvedControl,
            location = locationUrl
        )
        // A renderer reached through several locations with the same control URL is listed once.
        if (devices.any { it.controlUrl == device.controlUrl }) return
        devices.add(device)
        Log.i(TAG, "resolve: ADD '${device.name}' @ ${device.host}:${device.port}")
        // Sends a snapshot so the listener never sees the list change under it.
        mainHandler.post { listener?.onDevicesUpdated(devices.toList()) }
    }

    /**
     * Failures are swallowed. The finally block always frees the location so a later announcement
     * can retry.
     */
    private inner class ResolveTask(private val location: String) : Runnable {
        override fun run() {
            try { fetchDeviceDescription(location) } catch (_: Exception) {} finally { pendingLocations.remove(location) }
        }
    }

    /**
     * SetAVTransportURI must come before Play. If the first post throws, Play is skipped, but a
     * non-2xx reply does not stop it.
     */
    private inner class PlayTask(
        private val device: DlnaDevice,
        private val videoUrl: String,
        private val title: String?
    ) : Runnable {
        override fun run() {
            try {
                postSoapAction(device.controlUrl, "SetAVTransportURI", buildSetUriBody(videoUrl, title.orEmpty()))
                postSoapAction(device.controlUrl, ACTION_PLAY, buildPlayBody())
            } catch (_: Exception) {}
        }
    }

    /** The M-SEARCH worker: searches on [iface] and collects replies until discovery ends. */
    fun sendSearchRequests(iface: NetworkInterface) = app.cast.DiscoveryTask(this, iface, 0).invoke()

    /** The NOTIFY worker: listens for announcements on [iface] until discovery ends. */
    fun listenForNotify(iface: NetworkInterface) = app.cast.DiscoveryTask(this, iface, 1).invoke()

    /** Stops a discovery that is still running after its time is up. */
    fun runWatchdog() = ActionRunner(3, this).invoke()

    /** A renderer that can play a URL through its AVTransport control URL. */
    data class DlnaDevice(
        val name: String,
        val host: String,
        val port: Int,
        val controlUrl: String,
        val location: String = "",
    )

    /** Discovery events, all delivered on the main thread. */
    interface Listener {
        fun onDiscoveryStarted()

        fun onDeviceFound(device: DlnaDevice)

        fun onDiscoveryComplete()

        fun onDiscoveryError(message: String)

        /** The current device list; each device is handed on as found. */
        fun onDevicesUpdated(devices: List<DlnaDevice>) {
            // The default forwards every device in each update, so devices already reported are
            // reported again on later updates, and an empty list after stop reports nothing.
            devices.forEach(::onDeviceFound)
        }
    }
}

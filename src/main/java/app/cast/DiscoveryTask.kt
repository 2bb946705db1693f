/*
 * Runs one of three SSDP discovery jobs, chosen by kind. Kind 0 sends M-SEARCH bursts on the given
 * interface and reads the replies. Kind 1 joins the SSDP multicast group to hear NOTIFY
 * announcements, and any other value fetches the device description at the location string in arg.
 * Both socket loops pass each datagram's text to manager.handleSsdpPacket. They stop when the
 * manager's started flag goes false, after 12 seconds, or on a receive error other than a timeout,
 * and they always close their socket and clear the manager's field for it. arg must match kind, or
 * the cast throws.
 */
package app.cast

import android.util.Log
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.SocketTimeoutException

class DiscoveryTask(private val manager: DlnaManager, private val arg: Any?, private val kind: Int) :
    () -> Unit {

    override operator fun invoke() {
        when (kind) {
            0 -> {
                // M-SEARCH loop: sends search bursts and collects the replies
                val iface = arg as NetworkInterface
                val devices = manager.devices
                val running = manager.started
                val mcast = DlnaManager.ssdpGroup
                val ws: MulticastSocket
                var opened: MulticastSocket? = null
                try {
                    ws = MulticastSocket().also { opened = it }
                    ws.networkInterface = iface
                    // The 1.5 s timeout bounds each receive, so the running flag and the deadline
                    // are rechecked at least that often.
                    ws.soTimeout = 1500
                    // Limits search packets to at most four router hops.
                    ws.timeToLive = 4
                    manager.searchSocket = ws
                } catch (e: Exception) {
                    Log.e("DlnaManager", "msearch: failed to open socket", e)
                    opened?.close()
                    // The error is reported through the main-thread handler. searchSocket is
                    // assigned last, so a failure before it leaves that field untouched.
                    manager.mainHandler.post(ReportErrorRunnable(manager, e, 1))
                    return
                }

                var addr: InetAddress?
                try {
                    addr = InetAddress.getByName(mcast)
                } catch (e: Exception) {
                    addr = null
                }
                // A group address that fails to resolve ends the job quietly, without the error
                // report that socket failures get.
                if (addr == null) {
                    try {
                        ws.close()
                    } catch (closeErr: Exception) {
                    }
                    return
                }


                val STs = arrayOf<String?>(
                    "urn:schemas-upnp-org:device:MediaRenderer:1",
                    "urn:schemas-upnp-org:service:AVTransport:1",
                    "urn:schemas-upnp-org:device:MediaServer:1",
                    "ssdp:all"
                )
                // Each burst sends one search per target, in array order, so four datagrams go out
                // per burst.
                val fireSearchBurst = { ifc: NetworkInterface?, s: MulticastSocket, g: InetAddress? ->
                    for (j in STs.indices) DlnaManager.sendSearch(s, g, STs[j])
                }
                val pollStart = System.currentTimeMillis()
                val pollEnd = pollStart + 12000L
                // A datagram longer than 4096 bytes is truncated to the buffer. The buffer is
                // reused, but each body is copied into a String before the next receive.
                val rbuf = ByteArray(4096)
                var burstCount = 0
                try {

                    // The first burst goes out before any receive, and later bursts follow only a
                    // timeout. A steady stream of replies arriving less than 1.5 s apart therefore
                    // postpones re-searching.
                    fireSearchBurst(iface, ws, addr!!)
                    burstCount++
                    while (running.get() && System.currentTimeMillis() < pollEnd) {
                        val pkt = DatagramPacket(rbuf, rbuf.size)
                        try {
                            ws.receive(pkt)
                            val body = String(pkt.data, 0, pkt.length, Charsets.UTF_8)
                            val size = pkt.length
                            val inetAddress = pkt.address
                            val hostAddr: String? = inetAddress?.hostAddress
                            Log.d(
                                "DlnaManager",
                                "msearch: received ${size}B from $hostAddr"
                            )
                            manager.handleSsdpPacket(body)
                        } catch (e: SocketTimeoutException) {
                            // No reply within the socket timeout: search again
                            if (running.get()) {
                                fireSearchBurst(iface, ws, addr!!)
                                burstCount++
                                Log.d("DlnaManager", "msearch: re-burst #$burstCount")
                            }
                        } catch (e: Exception) {
                            if (running.get()) {
                                Log.w("DlnaManager", "msearch: receive error: " + e.message)
                            }
                            // Any other receive error ends the loop. It is logged only while still
                            // running, so errors after a stop stay silent.
                            break
                        }
                    }
                } finally {
                    try {
                        ws.close()
                    } catch (e: Exception) {
                    }
                    manager.searchSocket = null
                    Log.i(
                        "DlnaManager",
                        "msearch: loop exited (bursts=" + burstCount + ", devices=" + devices.size + ")"
                    )
                }
            }

            1 -> {
                // Listens for SSDP NOTIFY announcements on port 1900
                val iface = arg as NetworkInterface
                val running = manager.started
                val mcast = DlnaManager.ssdpGroup
                val ms: MulticastSocket
                var opened: MulticastSocket? = null
                try {
                    ms = MulticastSocket(DlnaManager.ssdpPort).also { opened = it }
                    ms.reuseAddress = true
                    ms.networkInterface = iface
                    ms.soTimeout = 1500
                    val group: InetSocketAddress = InetSocketAddress(InetAddress.getByName(mcast), DlnaManager.ssdpPort)
                    try {

                        // Tries the interface-specific join first, then falls back to joining the
                        // group address alone.
                        ms.joinGroup(group, iface)
                    } catch (e: Exception) {
                        ms.joinGroup(InetAddress.getByName(mcast))
                    }
                    // Published on the manager only after binding and joining succeed.
                    manager.notifySocket = ms
                } catch (e: Exception) {
                    // A bind or join failure is only logged and not reported, since searching
                    // works without this listener; a socket already bound is closed.
                    opened?.close()
                    Log.w(
                        "DlnaManager",
                        "notify: could not bind 1900 (ok, M-SEARCH path will still work): " + e.message
                    )
                    return
                }

                val pollEnd = System.currentTimeMillis() + 12000L
                val rbuf = ByteArray(4096)
                try {
                    // Timeouts are swallowed below with no action and only wake the loop to
                    // recheck the flag and the deadline.
                    while (running.get() && System.currentTimeMillis() < pollEnd) {
                        val pkt = DatagramPacket(rbuf, rbuf.size)
                        try {

                            ms.receive(pkt)

                            val body = String(pkt.data, 0, pkt.length, Charsets.UTF_8)
                            Log.d(
                                "DlnaManager",
                                "notify: received " + pkt.length + "B from " + pkt.address?.hostAddress
                            )
                            manager.handleSsdpPacket(body)
                        } catch (e: java.net.SocketTimeoutException) {
                        } catch (e: Exception) {
                            if (running.get()) {
                                Log.w("DlnaManager", "notify: receive error: " + e.message)
                            }
                            break
                        }
                    }
                } finally {
                    try {
                        ms.close()
                    } catch (e: Exception) {
                    }
                    manager.notifySocket = null
                }
            }

            else -> {
                val location = arg as String
                try {
                    // Failures are only logged, so they do not propagate out of the task.
                    manager.fetchDeviceDescription(location)
                } catch (e: Exception) {
                    Log.w("DlnaManager", "resolve " + location + " failed: " + e.message)
                }
            }
        }
    }
}

package app.dlna.ui

import android.app.Dialog
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cast.DlnaManager
import app.util.ThreadUtils
import com.dorvitia.R
import app.cast.DlnaManager.DlnaDevice
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Modal dialog that runs SSDP discovery and lists discovered DLNA devices for
 * selection.
 *
 * It drives [DlnaManager] with its own listener and tears the session down on dismiss.
 *
 * @param dlnaManager The [DlnaManager] to drive for SSDP discovery; its listener
 *   is claimed by this dialog while showing and cleared on dismiss.
 * @param onDeviceSelected Receives the device the user picks.
 */
class DlnaDiscoveryDialog(
    context: Context,
    val dlnaManager: DlnaManager,
    val onDeviceSelected: (DlnaDevice) -> Unit
) : Dialog(context) {

    /** Row adapter rendering the discovered devices; tapping one hands it to [onDeviceSelected]. */
    val adapter = DeviceAdapter { device ->
        onDeviceSelected(device)
        // Dismissing also ends the discovery session and releases the manager's listener.
        dismiss()
    }

    /** Recycler view listing the discovered devices. */
    lateinit var recyclerView: RecyclerView
    /** Status text shown until the first device is found. */
    lateinit var progressText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dlna_discovery)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        recyclerView = findViewById(R.id.device_list)
        progressText = findViewById(R.id.discovery_progress)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        findViewById<View>(R.id.dialog_cancel)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.dialog_refresh)?.setOnClickListener { startDiscovery() }

        startDiscovery()
    }

    override fun dismiss() {
        // compareAndSet makes stop run at most once per started session, even if dismiss is called
        // again or discovery never started.
        if (dlnaManager.started.compareAndSet(true, false)) {
            dlnaManager.stop()
        }
        // Cleared after stopping, so callbacks still queued on mainHandler see no listener and
        // leave this dialog's views alone.
        dlnaManager.listener = null
        super.dismiss()
    }

    /**
     * The listener is replaced before the started check, so Refresh during a running session
     * rebinds callbacks without starting a second session.
     */
    fun startDiscovery() {
        progressText.text = context.getString(R.string.dlna_searching)
        progressText.visibility = View.VISIBLE

        // Route manager callbacks into this dialog.
        dlnaManager.listener = object : DlnaManager.Listener {
            override fun onDiscoveryStarted() {
                adapter.devices.clear()
                adapter.notifyDataSetChanged()
            }

            override fun onDeviceFound(device: DlnaDevice) {
                // Deduplicated by location, so repeated responses from one device add no extra
                // row.
                if (adapter.devices.none { it.location == device.location }) {
                    adapter.devices.add(device)
                    adapter.notifyDataSetChanged()
                    progressText.visibility = View.GONE
                }
            }

            override fun onDiscoveryComplete() {
            }

            override fun onDiscoveryError(message: String) {
                progressText.text = context.getString(R.string.dlna_discovery_error)
            }
        }

        val mgr = dlnaManager
        // Only one caller can move started from false to true, so worker threads are never
        // launched twice for one session.
        if (!mgr.started.compareAndSet(false, true)) {
            Log.i("DlnaManager", "startDiscovery: already running, ignoring")
            return
        }
        mgr.devices.clear()
        mgr.pendingLocations.clear()
        // Posted rather than called directly, so onDiscoveryStarted runs on mainHandler.
        mgr.mainHandler.post { mgr.listener?.onDiscoveryStarted() }

        // Best-effort: acquire the multicast lock on the app context.
        try {
            // With reference counting off, repeated acquire calls don't stack; a held lock is
            // reused. Any failure here is swallowed and discovery continues.
            if (mgr.multicastLock?.isHeld != true) {
                val wifi = (mgr.appContext.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                if (wifi != null) {
                    mgr.multicastLock = wifi.createMulticastLock("qvix-dlna-discovery").apply {
                        setReferenceCounted(false)
                        acquire()
                    }
                }
            }
        } catch (_: Exception) {}

        // Pick a multicast-capable interface with a non-loopback IPv4 address, preferring
        // wlan*, ap0 and eth* interfaces, otherwise the first such interface.
        val iface = try {
            val candidates = NetworkInterface.getNetworkInterfaces().toList()
                .filter { it.isUp && !it.isLoopback && it.supportsMulticast() &&
                    it.inetAddresses.toList().any { a -> a is Inet4Address && !a.isLoopbackAddress } }
            val cand = candidates.map { i ->
                "${i.name}(${i.inetAddresses.toList().map { a -> a.hostAddress }})"
            }
            Log.i("DlnaManager", "candidate interfaces: $cand")
            // Names are lowercased first, so "WLAN0" also matches; otherwise the first interface
            // passing the same filter is taken, e.g. one named rmnet0.
            candidates.firstOrNull {
                val name = it.name.lowercase()
                name.startsWith("wlan") || name == "ap0" || name.startsWith("eth")
            } ?: NetworkInterface.getNetworkInterfaces().toList().firstOrNull {
                it.isUp && !it.isLoopback && it.supportsMulticast() &&
                    it.inetAddresses.toList().any { a -> a is Inet4Address && !a.isLoopbackAddress }
            }
        } catch (e: Exception) { Log.w("DlnaManager", "selectWifiInterface: ${e.message}"); null }
        Log.i("DlnaManager", "startDiscovery: selected interface=${iface?.name ?: "null"} " +
            "addresses=${iface?.inetAddresses?.toList()?.map { it.hostAddress }}")
        // Without an interface, report the error and stop instead of launching worker threads.
        if (iface == null) {
            mgr.mainHandler.post { mgr.listener?.onDiscoveryError("no multicast-capable wifi interface") }
            mgr.stop()
            return
        }

        // All three threads share the selected interface.
        ThreadUtils.startThread("dlna-msearch") { mgr.sendSearchRequests(iface) }
        ThreadUtils.startThread("dlna-notify") { mgr.listenForNotify(iface) }
        ThreadUtils.startThread("dlna-watchdog") { mgr.runWatchdog() }
    }
}

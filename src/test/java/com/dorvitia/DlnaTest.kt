/*
 * Tests DLNA discovery and casting against local DlnaRenderer instances. Each test creates
 * renderers through renderer(), which also points DlnaManager.ssdpPort at the newest one. It then
 * opens the discovery dialog with a btnDlna click and reads the rows of its device_list. The
 * casting tests tap a row and compare the SOAP actions the renderer recorded, in order, including
 * the escaped URI and the DIDL-Lite metadata. Every renderer is kept in renderers so that
 * closeRenderers can close it after each test. The last test feeds raw SSDP text to
 * DlnaManager.handleSsdpPacket to check which announcements turn into a device.
 */
package com.dorvitia

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.cast.DlnaManager
import app.dlna.ui.DlnaDiscoveryDialog
import com.dorvitia.player.VideoPlayerActivity
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import renderer.DlnaRenderer

class DlnaTest : AppTest() {
    private val renderers = ArrayList<DlnaRenderer>()

    /**
     * Records the renderer for cleanup and assigns its port to the class-level
     * DlnaManager.ssdpPort. With two renderers, the one created last sets the port. avTransport =
     * false builds a renderer that the manager must not list, which the last test relies on.
     */
    private fun renderer(name: String, controlUrl: String = "AVTransport/control", avTransport: Boolean = true) =
        DlnaRenderer(name, controlUrl, avTransport).also {
            renderers += it
            DlnaManager.ssdpPort = it.ssdpPort()
        }

    @After
    fun closeRenderers() = renderers.forEach { it.close() }

    /**
     * Runs the click that opens the dialog, then takes the latest dialog Robolectric recorded. The
     * cast fails the test if the click showed some other dialog or none.
     */
    private fun discover(open: () -> Unit): DlnaDiscoveryDialog {
        open()
        return ShadowDialog.getLatestDialog() as DlnaDiscoveryDialog
    }

    /**
     * Looks the list up again on each call, so every count reflects the adapter's current rows.
     * The !! fails the test if the view is missing.
     */
    private fun rows(dialog: DlnaDiscoveryDialog) = dialog.findViewById<RecyclerView>(R.id.device_list)!!

    @Test
    fun discoveryListsEachRendererOnceAndStopsWhenDismissed() {
        val tv = renderer("Living room TV")
        MediaServer(mapOf("/a.mp4" to wav(30))).use { server ->
            val main = AppHost.startMain()
            // The arguments -1 and null are the same values used by the other inline loads that
            // carry no stored id or user agent.
            main.loadVideo(server.url("/a.mp4"), "Clip", -1, null)
            val dialog = discover { main.binding.playerView.findViewById<View>(R.id.btnDlna)!!.performClick() }
            val progress = dialog.findViewById<TextView>(R.id.discovery_progress)!!
            assertEquals(app.getString(R.string.dlna_searching), progress.text)
            val manager = main.dlnaManager
            // Opening the dialog starts discovery: the started flag is set and a multicast lock is
            // held while it runs.
            assertTrue(manager.started.get())
            assertTrue(manager.multicastLock!!.isHeld)

            AppHost.waitUntil { rows(dialog).childCount == 1 }
            assertTrue(tv.searches().contains("urn:schemas-upnp-org:device:MediaRenderer:1"))
            val row = rows(dialog).getChildAt(0)
            assertEquals("Living room TV", row.findViewById<TextView>(R.id.device_name)!!.text)
            assertEquals("127.0.0.1:${tv.location().substringAfter("127.0.0.1:").substringBefore('/')}", row.findViewById<TextView>(R.id.device_address)!!.text)
            // Further replies of the same renderer add no row.
            AppHost.waitUntil { tv.searches().size >= 8 }
            assertEquals(1, rows(dialog).childCount)

            // Refresh while searching only rebinds the listener.
            dialog.findViewById<View>(R.id.dialog_refresh)!!.performClick()
            assertEquals(View.VISIBLE, progress.visibility)
            assertEquals(1, rows(dialog).childCount)

            dialog.findViewById<View>(R.id.dialog_cancel)!!.performClick()
            AppHost.idle()
            // Cancel must undo all three parts of a running search: the started flag, the
            // registered listener and the multicast lock.
            assertFalse(manager.started.get())
            assertNull(manager.listener)
            assertNull(manager.multicastLock)
        }
    }

    @Test
    fun theWatchdogEndsDiscoveryAfterTwelveSeconds() {
        renderer("Kitchen")
        val main = AppHost.startMain()
        // Sets a URL directly instead of loading a video, because btnDlna refuses to open the
        // dialog when there is no video (it shows cast_no_video).
        main.videoUrl = "http://127.0.0.1:9/a.mp4"
        val dialog = discover { main.binding.playerView.findViewById<View>(R.id.btnDlna)!!.performClick() }
        val manager = main.dlnaManager
        // Eleven seconds of real time, just short of the twelve in the test name, must still find
        // discovery running.
        Thread.sleep(11_000)
        assertTrue(manager.started.get())
        // The watchdog clears the flag, then releases the lock: wait for both.
        AppHost.waitUntil(5_000) { !manager.started.get() && manager.multicastLock == null }
        dialog.dismiss()
    }

    @Test
    fun tappingADeviceCastsTheVideoFromTheMainScreen() {
        val tv = renderer("Living room TV")
        MediaServer(mapOf("/a.mp4" to wav(30))).use { server ->
            val main = AppHost.startMain()
            // The query's & and the title's & and <> are there to check escaping in both the URI
            // and the metadata.
            main.loadVideo(server.url("/a.mp4") + "?x=1&y=2", "Tom & <Jerry>", -1, null)
            AppHost.waitUntil { main.player!!.playbackState == Player.STATE_READY }
            val dialog = discover { main.binding.playerView.findViewById<View>(R.id.btnDlna)!!.performClick() }
            AppHost.waitUntil { rows(dialog).childCount == 1 }
            rows(dialog).getChildAt(0).performClick()
            assertFalse(dialog.isShowing)
            // Casting pauses the local player so that the video does not keep playing on the
            // phone.
            assertFalse(main.player!!.playWhenReady)
            assertEquals(app.getString(R.string.cast_started, "Living room TV"), ShadowToast.getTextOfLatestToast())

            AppHost.waitUntil { tv.actions().size == 2 }
            assertEquals(listOf("SetAVTransportURI", "Play").map { "urn:schemas-upnp-org:service:AVTransport:1#$it" }, tv.actions().map { it.action })
            val body = tv.actions()[0].body
            // Inside the SOAP body, the & of the query appears as &amp; in CurrentURI.
            assertTrue(body.contains("<CurrentURI>" + server.url("/a.mp4") + "?x=1&amp;y=2</CurrentURI>"))
            // The metadata is a DIDL-Lite document in text: read as XML, it holds the title and URL.
            val didl = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(body.byteInputStream()).getElementsByTagName("CurrentURIMetaData").item(0).textContent
            // The text of CurrentURIMetaData is parsed a second time, so title and res come back
            // with their XML escaping removed.
            val item = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(didl.byteInputStream())
            assertEquals("Tom & <Jerry>", item.getElementsByTagName("dc:title").item(0).textContent)
            assertEquals(server.url("/a.mp4") + "?x=1&y=2", item.getElementsByTagName("res").item(0).textContent)
        }
    }

    @Test
    fun tappingADeviceCastsFromThePlayer() {
        val tv = renderer("Bedroom")
        MediaServer(mapOf("/a.mp4" to wav(30))).use { server ->
            AppHost.runPlayerService()
            val player = AppHost.launch<VideoPlayerActivity>(
                Intent(app, VideoPlayerActivity::class.java).putExtra("video_url", server.url("/a.mp4")).putExtra("video_name", "Clip")
            ).get()
            val dialog = discover { player.binding.playerView.findViewById<View>(R.id.btnDlna)!!.performClick() }
            AppHost.waitUntil { rows(dialog).childCount == 1 }
            rows(dialog).getChildAt(0).performClick()
            assertEquals(app.getString(2132017248, "Bedroom"), ShadowToast.getTextOfLatestToast())
            assertFalse(player.player!!.playWhenReady)
            assertFalse(dialog.isShowing)
            AppHost.waitUntil { tv.actions().size == 2 }
            // In the raw SOAP body the DIDL markup is escaped once, so the title shows up as
            // &lt;dc:title&gt;.
            assertTrue(tv.actions()[0].body.contains("&lt;dc:title&gt;Clip&lt;/dc:title&gt;"))
        }
    }

    @Test
    fun announcementsAreResolvedOncePerLocationAndOnlyForRenderers() {
        // Uses the shared manager instance and sets its listener by hand, without any dialog, so
        // every device it reports is captured in found.
        val manager = DlnaManager.getInstance(app)
        val found = ArrayList<DlnaManager.DlnaDevice>()
        manager.listener = object : DlnaManager.Listener {
            override fun onDiscoveryStarted() {}
            override fun onDeviceFound(device: DlnaManager.DlnaDevice) { found += device }
            override fun onDiscoveryComplete() {}
            override fun onDiscoveryError(message: String) {}
        }
        // Builds a NOTIFY packet with CRLF-separated headers that ends in an empty line. The
        // defaults describe a live MediaRenderer announcement.
        fun notify(location: String, nt: String = "urn:schemas-upnp-org:device:MediaRenderer:1", nts: String = "ssdp:alive") =
            manager.handleSsdpPacket("NOTIFY * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nNT: $nt\r\nNTS: $nts\r\nLOCATION: $location\r\n\r\n")

        // The response body is delayed 500 ms, so the second notify arrives while the first fetch
        // is still pending. A request count of 1 shows the location is fetched only once.
        MockWebServer().use { slow ->
            slow.enqueue(MockResponse().setBody(description("Slow TV")).setBodyDelay(500, TimeUnit.MILLISECONDS))
            val location = slow.url("/desc.xml").toString()
            notify(location)
            notify(location)
            AppHost.waitUntil { found.size == 1 }
            assertEquals(1, slow.requestCount)
            // The description's controlURL, /AVTransport/control, is resolved against the host
            // that served the description.
            assertEquals(slow.url("/AVTransport/control").toString(), found[0].controlUrl)
            assertEquals(location, found[0].location)
        }

        // The next three notices must each add no device: a renderer without AVTransport, a
        // byebye, and an alive notice for a MediaServer type.
        val plain = renderer("No transport", avTransport = false)
        val real = renderer("Real")
        notify(plain.location())
        notify(real.location(), nts = "ssdp:byebye")
        notify(real.location(), nt = "urn:schemas-upnp-org:device:MediaServer:1")
        // Sleeps and then idles so that any fetch those notices might have started can finish
        // before the count is checked.
        Thread.sleep(300)
        AppHost.idle()
        assertEquals(1, found.size)
        // A search response (HTTP 200 with ST) for the AVTransport service still resolves a
        // location whose earlier notices were ignored.
        manager.handleSsdpPacket("HTTP/1.1 200 OK\r\nST: urn:schemas-upnp-org:service:AVTransport:1\r\nLOCATION: ${real.location()}\r\n\r\n")
        AppHost.waitUntil { found.any { it.name == "Real" } }
        assertEquals(setOf("Slow TV", "Real"), found.map { it.name }.toSet())
    }

    /**
     * A one-device description with a friendlyName and a single AVTransport service whose
     * controlURL is an absolute path.
     */
    private fun description(name: String) = """<?xml version="1.0"?><root><device><friendlyName>$name</friendlyName><serviceList>
        <service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType><controlURL>/AVTransport/control</controlURL></service>
        </serviceList></device></root>"""
}

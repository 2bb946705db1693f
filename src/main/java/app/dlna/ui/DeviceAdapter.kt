package app.dlna.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvitia.R
import app.cast.DlnaManager.DlnaDevice
import java.util.Locale

/** Manages the list of discovered DLNA devices for the discovery dialog. */
class DeviceAdapter(
    /** Invoked with the device whose row is tapped. */
    val listener: (DlnaDevice) -> Unit
) : RecyclerView.Adapter<DeviceViewHolder>() {
    /** The currently discovered devices. */
    val devices = ArrayList<DlnaDevice>()

    override fun getItemCount(): Int = devices.size

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = devices[position]
        holder.nameView.text = device.name
        holder.addressView.text = String.format(Locale.US, "%s:%d", device.host, device.port)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dlna_device, parent, false)
        // The holder keeps this adapter so a click reads the live devices list and listener.
        return DeviceViewHolder(this, view)
    }
}

package app.dlna.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvitia.R

/**
 * ViewHolder for a single discovered [DeviceAdapter] row.
 *
 * @param adapter The owning adapter; a click looks up the device at the holder's current
 *   position and hands it to the adapter's listener.
 */
class DeviceViewHolder(
    adapter: DeviceAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {

    /** Displays the device's name. */
    val nameView: TextView = view.findViewById(R.id.device_name)

    /** Displays the device's host and port. */
    val addressView: TextView = view.findViewById(R.id.device_address)

    init {
        view.setOnClickListener {
            // bindingAdapterPosition is NO_POSITION while a row is being removed or not yet laid
            // out; indexing devices then would throw, so such clicks are dropped.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                adapter.listener(adapter.devices[position])
            }
        }
    }
}

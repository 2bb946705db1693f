/*
 * For HEVC alone, reorders the default Media3 decoder list so hardware-accelerated decoders come
 * first, vendor-provided ones next and the rest last; other MIME types get the default list as is.
 */
package app.player

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

class HevcAwareCodecSelector : MediaCodecSelector {
    override fun getDecoderInfos(
        mimeType: String,
        requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean
    ): List<MediaCodecInfo> {
        val decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(
            mimeType, requiresSecureDecoder, requiresTunnelingDecoder
        )
        return if (mimeType.equals("video/hevc", ignoreCase = true)) {
            // The sort is stable, so decoders of equal rank keep the default selector's order.
            decoderInfos.sortedWith(compareBy { info ->
                when {
                    info.hardwareAccelerated -> 0  // Hardware first
                    info.vendor -> 1  // Vendor-provided second
                    else -> 2  // Others last
                }
            })
        } else {
            decoderInfos
        }
    }
}

/*
 * Decodes a Base64 string, optionally with a prefix before a separator, and shows the bytes in an
 * ImageView through Glide.
 */
package io.openim.android.ouicore.utils

import android.util.Base64
import android.widget.ImageView
import apkmanager.stringen.v1.H9b2be54f
import com.bumptech.glide.Glide

object GlideUtils {

    /**
     * Decodes Base64 data, dropping any prefix up to the first separator, and loads it into [imageView].
     */
    fun loadBase64WithGlide(base64String: String, imageView: ImageView) {
        try {
            val payload =
                if (base64String.contains(H9b2be54f._se_v1("").intern())) {
                    // The +1 skips the separator itself; if the separator is the last character,
                    // the payload is empty.
                    base64String.substring(base64String.indexOf(H9b2be54f._se_v1("").intern()) + 1)
                } else {
                    base64String
                }
            // Malformed Base64 makes decode throw, which is caught below and logged, so the view
            // is left unchanged.
            val byteArray = Base64.decode(payload, Base64.DEFAULT)
            Glide.with(imageView.context)
                .load(byteArray)
                .into(imageView)
        } catch (e: Exception) {
            XLog.e(e)
        }
    }
}

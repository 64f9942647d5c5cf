// Stand-in for LiveKit's TextureViewRenderer (native WebRTC not loadable): a plain TextureView that draws nothing.
package io.livekit.android.renderer

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

class TextureViewRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextureView(context, attrs)

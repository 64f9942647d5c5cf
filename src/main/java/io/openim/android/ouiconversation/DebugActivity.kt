/*
 * Shows the debug screen. After the base debug activity's onCreate runs, it inflates
 * ActivityDebugBinding, sets its root as the content and keeps the binding in view.
 */
package io.openim.android.ouiconversation

import android.os.Bundle
import io.openim.android.ouiconversation.databinding.ActivityDebugBinding

class DebugActivity : io.openim.android.ouicore.activity.DebugActivity() {
    var view: ActivityDebugBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDebugBinding.inflate(layoutInflater)
        view = binding
        setContentView(binding?.root)
    }

}

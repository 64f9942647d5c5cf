package io.openim.android.ouicontact.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Layout manager whose smooth scroll brings the target item to the top of the list.
 */
class AllFriendLayoutManager(activity: AllFriendActivity) : LinearLayoutManager(activity) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView, state: RecyclerView.State?,
        position: Int
    ) {
        val ces = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        ces.targetPosition = position
        startSmoothScroll(ces)
    }
}

/*
 * Displays a one-time snapshot of a friend broadcast: the message preview, the recipient count and
 * result label, the status label, the sender's avatar and a five-column grid of friend recipients.
 * initView takes the snapshot once and closes the page if there is none. Otherwise bindSnapshot
 * draws every view from it. While the task has a non-blank id and status 0 or 1, a lifecycleScope
 * coroutine asks the view model for the task every five seconds. Each answer replaces the snapshot
 * field and calls bindSnapshot again, so every bind step must be repeatable. onDestroy cancels
 * that job.
 */
package com.telrotro.app.ui.contact

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.app.databinding.ActivityFriendBroadcastCompleteBinding
import com.telrotro.app.databinding.ItemFriendBroadcastSelectedFriendBinding
import com.telrotro.app.vm.FriendBroadcastViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.utils.ImgUtils

import io.openim.android.ouiconversation.ui.PreviewMediaActivity
import io.openim.android.ouicore.R
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.ByteUtil
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.PreviewMediaVM
import io.openim.android.ouicore.widget.AvatarImage

import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Completion page of a friend broadcast; polls the task status while it is pending or sending. */
class FriendBroadcastCompleteActivity :
    ShyBaseActivity<FriendBroadcastViewModel, ActivityFriendBroadcastCompleteBinding>() {

    private val targetAdapter = TargetAdapter()
    /**
     * Holds the latest state. It is replaced after each successful poll and read again at the
     * start of every poll iteration.
     */
    private var snapshot: FriendBroadcastCompleteSnapshot.Data? = null
    /**
     * Kept so a new polling run can cancel an earlier one and so onDestroy can stop it.
     */
    private var statusPollJob: Job? = null

    override fun ActivityFriendBroadcastCompleteBinding.initView() {
        // consume() is read only once. If nothing was stored, the page has nothing to show and
        // finishes before any binding or polling.
        val data = FriendBroadcastCompleteSnapshot.consume()
        if (data == null) {
            finish()
            return
        }
        snapshot = data
        bindSnapshot(this, data)
        startStatusPollingIfNeeded()
    }

    /**
     * Cancels the job explicitly so no later iteration calls bindSnapshot on a page that is being
     * torn down.
     */
    override fun onDestroy() {
        statusPollJob?.cancel()
        super.onDestroy()
    }

    /**
     * Runs on first display and again after every poll, so each call sets every view from the
     * given data instead of relying on earlier state.
     */
    private fun bindSnapshot(binding: ActivityFriendBroadcastCompleteBinding, data: FriendBroadcastCompleteSnapshot.Data) {
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.friend_broadcast_complete_title)
        bindMessagePreview(binding, data)
        binding.tvEstimated.text = estimatedLabel(data)
        binding.tvDelivered.text = statusLabel(data)
        bindSenderAvatar(binding)

        binding.rvTargets.layoutManager = GridLayoutManager(this, 5)
        binding.rvTargets.adapter = targetAdapter
        // Only non-group entries with a non-blank key go in the grid. estimatedLabel counts with
        // the same filter, so the number matches the avatars. If nothing is left, the grid is
        // hidden.
        val friends = data.recipients.filter { !it.isGroup && !it.key.isNullOrBlank() }
        binding.rvTargets.visibility = if (friends.isEmpty()) View.GONE else View.VISIBLE
        targetAdapter.submit(friends)
    }

    private fun bindMessagePreview(
        binding: ActivityFriendBroadcastCompleteBinding,
        data: FriendBroadcastCompleteSnapshot.Data
    ) {
        val preview = data.contentPreview()
        // Everything is hidden and the click handler removed first, because a re-bind may switch
        // content type and each branch turns on only its own views.
        binding.tvMessagePreview.visibility = View.GONE
        binding.mediaPreviewGroup.visibility = View.GONE
        binding.filePreviewGroup.visibility = View.GONE
        binding.ivMediaPreview.setOnClickListener(null)
        binding.ivMediaPreview.isClickable = false

        when (preview.contentType) {
            // picture
            102 -> bindImagePreview(binding, preview)
            // video
            104 -> bindVideoPreview(binding, preview)
            // file
            105 -> bindFilePreview(binding, preview)
            else -> {
                binding.tvMessagePreview.visibility = View.VISIBLE
                // Falls back to the snapshot's plain preview text when the parsed preview has no
                // text.
                binding.tvMessagePreview.text = preview.text.ifBlank { data.preview }
            }
        }
    }

    private fun bindImagePreview(binding: ActivityFriendBroadcastCompleteBinding, preview: FriendBroadcastContentPreview) {
        val imageUrl = preview.resolvedImageUrl()
        // Without an image URL the image view stays hidden and only the text is shown.
        if (imageUrl.isBlank()) {
            binding.tvMessagePreview.visibility = View.VISIBLE
            binding.tvMessagePreview.text = preview.text
            return
        }
        binding.mediaPreviewGroup.visibility = View.VISIBLE
        binding.mediaMask.visibility = View.GONE
        binding.ivVideoPlay.visibility = View.GONE
        binding.tvVideoDuration.visibility = View.GONE
        // Uses the image's own size to get the preview's aspect ratio.
        scaleMediaView(binding.ivMediaPreview, preview.imageWidth, preview.imageHeight)
        val imgParams = mapOf(StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern())
        ImgUtils.loadImg(binding.ivMediaPreview, imageUrl, StringDecoder._se_v1("").intern(), imgParams)
        binding.ivMediaPreview.isClickable = true
        binding.ivMediaPreview.setOnClickListener { openMediaPreview(preview, isVideo = false) }
    }

    private fun bindVideoPreview(binding: ActivityFriendBroadcastCompleteBinding, preview: FriendBroadcastContentPreview) {
        val coverUrl = preview.resolvedImageUrl()
        if (coverUrl.isBlank()) {
            binding.tvMessagePreview.visibility = View.VISIBLE
            binding.tvMessagePreview.text = preview.text
            return
        }
        binding.mediaPreviewGroup.visibility = View.VISIBLE
        binding.mediaMask.visibility = View.VISIBLE
        binding.ivVideoPlay.visibility = View.VISIBLE
        // The duration label is shown only for a positive length, although its text is still set.
        binding.tvVideoDuration.visibility = if (preview.videoDurationSeconds > 0) View.VISIBLE else View.GONE
        binding.tvVideoDuration.text = formatDuration(preview.videoDurationSeconds)
        scaleMediaView(binding.ivMediaPreview, preview.videoSnapshotWidth, preview.videoSnapshotHeight)
        // Must come after scaleMediaView so the overlay is matched to the resized preview once it
        // has been laid out.
        syncOverlaySize(binding)
        val imgParams = mapOf(StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern())
        ImgUtils.loadImg(binding.ivMediaPreview, coverUrl, StringDecoder._se_v1("").intern(), imgParams)
        binding.ivMediaPreview.isClickable = true
        binding.ivMediaPreview.setOnClickListener { openMediaPreview(preview, isVideo = true) }
    }

    private fun bindFilePreview(
        binding: ActivityFriendBroadcastCompleteBinding,
        preview: FriendBroadcastContentPreview
    ) {
        binding.filePreviewGroup.visibility = View.VISIBLE
        binding.tvFileName.text = preview.fileName.ifBlank { preview.text }
        // The size is passed to ByteUtil.bytes2kb for display.
        binding.tvFileSize.text = ByteUtil.bytes2kb(preview.fileSize)
    }

    private fun openMediaPreview(preview: FriendBroadcastContentPreview, isVideo: Boolean) {
        // Video opens its video URL, image opens its image URL. An empty URL does nothing.
        val mediaUrl = if (isVideo) preview.resolvedVideoUrl() else preview.resolvedImageUrl()
        if (mediaUrl.isBlank()) return
        val data = PreviewMediaVM.MediaData(StringDecoder._se_v1("").intern()).apply {
            setVideo(isVideo)
            this.mediaUrl = mediaUrl
            // The image URL doubles as the thumbnail. If it is blank, the media URL itself is
            // used.
            thumbnail = preview.resolvedImageUrl().ifBlank { mediaUrl }
        }
        PreviewMediaActivity.navigate(data)
    }

    /**
     * The width is fixed at 180 dp and the height keeps the source ratio. Multiplying before
     * dividing keeps integer precision. For example, if w is 540 px and the source is 1080×1920,
     * then h = 540×1920/1080 = 960. A zero or negative side is replaced by 1, so unknown sizes on
     * both sides give a square.
     */
    private fun scaleMediaView(view: ImageView, sourceW: Int, sourceH: Int) {
        val w = Common.dp2px(180f)
        val h = w * (if (sourceH > 0) sourceH else 1) / (if (sourceW > 0) sourceW else 1)
        view.layoutParams = view.layoutParams.apply {
            width = w
            height = h
        }
    }

    private fun syncOverlaySize(binding: ActivityFriendBroadcastCompleteBinding) {
        // Runs after the next layout pass, when the preview's real pixel size is known. Before
        // layout the size is zero, which the check below skips.
        binding.ivMediaPreview.post {
            val w = binding.ivMediaPreview.width
            val h = binding.ivMediaPreview.height
            if (w > 0 && h > 0) {
                binding.mediaMask.layoutParams = binding.mediaMask.layoutParams.apply {
                    width = w
                    height = h
                }
            }
        }
    }

    private fun formatDuration(seconds: Long): String {
        // The total is split into whole minutes and leftover seconds. For example, 125 gives m = 2
        // and s = 5.
        val m = seconds / 60
        val s = seconds % 60
        return "$m" + StringDecoder._se_v1("").intern() + String.format(Locale.getDefault(), "", s)
    }

    private fun bindSenderAvatar(binding: ActivityFriendBroadcastCompleteBinding) {
        // Uses the cached current user. If there is none, null URL, name and uid are passed to
        // load.
        val mine = UserCache.getInstance().user
        binding.ivSenderAvatar.load(
            mine?.avatarDisplayUrl(),
            false,
            mine?.name,
            Constants.isGfUser(mine?.uid)
        )
    }

    private fun estimatedLabel(snapshot: FriendBroadcastCompleteSnapshot.Data): String {
        // The first matching case wins. The send-to-all flag comes first, then the filtered
        // recipient count, then totalCount, then estimatedCount, and otherwise 0. A non-empty
        // recipient list whose entries are all groups therefore shows 0, even if totalCount is
        // positive.
        val countPart = when {
            snapshot.sendAllFriends -> getString(R.string.friend_broadcast_estimated_all)
            snapshot.recipients.isNotEmpty() ->
                getString(R.string.friend_broadcast_estimated_count, snapshot.recipients.count { !it.isGroup && !it.key.isNullOrBlank() })
            snapshot.totalCount > 0 ->
                getString(R.string.friend_broadcast_estimated_count, snapshot.totalCount)
            snapshot.estimatedCount > 0 ->
                getString(R.string.friend_broadcast_estimated_count, snapshot.estimatedCount)
            else -> getString(R.string.friend_broadcast_estimated_count, 0)
        }
        // Success and fail counts are added only once the task has left states 0 and 1.
        if (!shouldShowResultCounts(snapshot)) {
            return countPart
        }
        val resultPart = getString(
            R.string.friend_broadcast_detail_success_fail,
            snapshot.successCount,
            snapshot.failCount
        )
        return countPart + StringDecoder._se_v1("").intern() + resultPart
    }

    private fun statusLabel(snapshot: FriendBroadcastCompleteSnapshot.Data): String {
        // Status 0 and 1 are the states polling continues in. Status 3 may add failReason. Any
        // other value, including ones not listed here, shows the delivered text.
        return when (snapshot.status) {
            0 -> getString(R.string.friend_broadcast_detail_pending)
            1 -> getString(R.string.friend_broadcast_detail_sending)
            3 -> {
                val base = getString(R.string.friend_broadcast_detail_failed)
                if (!snapshot.failReason.isBlank()) {
                    base + StringDecoder._se_v1("").intern() + snapshot.failReason
                } else {
                    base
                }
            }
            else -> getString(R.string.friend_broadcast_delivered)
        }
    }

    private fun shouldShowResultCounts(snapshot: FriendBroadcastCompleteSnapshot.Data): Boolean {
        if (snapshot.status == 0 || snapshot.status == 1) {
            return false
        }
        // Outside 0 and 1, counts appear if either is positive or the status is 2 or 3. For
        // example, status 4 with 0 successes and 0 failures shows only the count part.
        return snapshot.successCount > 0 ||
            snapshot.failCount > 0 ||
            snapshot.status == 2 ||
            snapshot.status == 3
    }

    private fun shouldPollStatus(snapshot: FriendBroadcastCompleteSnapshot.Data): Boolean {
        // A blank task id cannot be looked up, so no polling happens whatever the status.
        if (snapshot.taskId.isBlank()) return false
        return snapshot.status == 0 || snapshot.status == 1
    }

    private fun startStatusPollingIfNeeded() {
        val data = snapshot ?: return
        if (!shouldPollStatus(data)) return
        // Any earlier run is cancelled so two loops never write snapshot at the same time.
        statusPollJob?.cancel()
        statusPollJob = lifecycleScope.launch {
            // The first attempt runs at once and later ones wait 5 s, so 100 attempts span about
            // 99 × 5 s = 495 s before polling stops quietly.
            repeat(MAX_STATUS_POLL_COUNT) { index ->
                if (index > 0) {
                    delay(STATUS_POLL_INTERVAL_MS)
                }
                // Checked after the delay so a cancelled job makes no further request.
                if (!isActive) return@launch
                val current = snapshot ?: return@launch
                if (!shouldPollStatus(current)) return@launch
                // If no task is found, this iteration is skipped and the loop keeps trying until
                // the count runs out.
                val task = viewModel.fetchTaskFromList(current.taskId) ?: return@repeat
                val updated = viewModel.applyTaskStatus(current, task)
                snapshot = updated
                bindSnapshot(binding, updated)
                // Stops once the updated status is no longer 0 or 1. There is no need to wait for
                // the next iteration's check.
                if (!shouldPollStatus(updated)) {
                    return@launch
                }
            }
        }
    }

    companion object {
        private const val STATUS_POLL_INTERVAL_MS = 5_000L
        private const val MAX_STATUS_POLL_COUNT = 100
    }

    /**
     * Shows the filtered friend recipients as name and avatar cells.
     */
    private class TargetAdapter : RecyclerView.Adapter<TargetAdapter.FriendHolder>() {
        private val friends = mutableListOf<MultipleChoice>()

        /**
         * Replaces the whole list and redraws everything. It is called with a fresh list on each
         * bind, including after every poll.
         */
        fun submit(items: List<MultipleChoice>) {
            friends.clear()
            friends.addAll(items)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = friends.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendHolder {
            val binding = ItemFriendBroadcastSelectedFriendBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return FriendHolder(binding)
        }

        override fun onBindViewHolder(holder: FriendHolder, position: Int) {
            holder.bind(friends[position])
        }

        class FriendHolder(
            private val binding: ItemFriendBroadcastSelectedFriendBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(item: MultipleChoice) {
                binding.tvName.text = item.name.orEmpty()
                // Passes the cell's key to Constants.isGfUser as the last argument of load.
                binding.avatar.load(
                    item.icon,
                    false,
                    item.name,
                    Constants.isGfUser(item.key)
                )
            }
        }
    }
}

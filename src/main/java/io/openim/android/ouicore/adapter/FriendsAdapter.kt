package io.openim.android.ouicore.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.ItemSelectFriendBinding
import io.openim.android.ouicore.utils.GlideAvatarUtils
import io.openim.android.sdk.models.UserInfo

/** 可多选的好友列表；最多选 [setMaxSelectCount] 个，只能选一个时点击即替换。 */
class FriendsAdapter : ListAdapter<UserInfo, FriendsAdapter.Holder>(DIFF) {

    class Holder(val view: ItemSelectFriendBinding) : RecyclerView.ViewHolder(view.root)

    val choice: MutableList<UserInfo> = ArrayList()
    private var maxSelectCount = Int.MAX_VALUE

    fun setMaxSelectCount(count: Int) {
        maxSelectCount = count
    }

    private fun isChosen(user: UserInfo) = choice.any { it.userID == user.userID }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemSelectFriendBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = getItem(position)
        GlideAvatarUtils.loadImg(holder.view.ivAvatar, user.faceURL, R.drawable.ic_avatar_placeholder_user)
        holder.view.tvUsername.text = user.nickname
        holder.view.ivCheck.setImageResource(
            if (isChosen(user)) R.drawable.icon_forward_message_select_all_checked
            else R.drawable.icon_forward_message_select_all_uncheck
        )
        holder.view.root.setOnClickListener {
            when {
                isChosen(user) -> choice.removeAll { it.userID == user.userID }
                maxSelectCount == 1 -> { choice.clear(); choice.add(user) }
                choice.size < maxSelectCount -> choice.add(user)
                else -> return@setOnClickListener
            }
            notifyDataSetChanged()
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<UserInfo>() {
            override fun areItemsTheSame(oldItem: UserInfo, newItem: UserInfo) = oldItem.userID == newItem.userID
            override fun areContentsTheSame(oldItem: UserInfo, newItem: UserInfo) =
                oldItem.nickname == newItem.nickname && oldItem.faceURL == newItem.faceURL
        }
    }
}

/*
 * Lets the user pick one or more friends, filter them by nickname, and confirm the choice in a
 * dialog with an optional message, which is returned to the caller as an activity result. The
 * companion start builds the launch intent with a selection limit and a title, which initView
 * reads back under the same keys. initView then loads the friend list asynchronously into allData
 * and the adapter. The search box re-filters allData, and the title-bar send button opens the
 * confirm dialog, whose confirm button sets RESULT_OK and finishes.
 */
package io.openim.android.ouicore.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.FriendsAdapter
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.databinding.ActivitySelectFriendsBinding
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.GroupCardConfirmDialog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfo
import io.openim.android.sdk.utils.JsonUtil

/**选择好友界面
 * 进入Result-OK-有数据
 * */
class SelectFriendActivity :
    ShyBaseActivity<BaseViewModel, ActivitySelectFriendsBinding>() {
    /**
     * Full unfiltered friend list from getFriendList; it stays null until the callback arrives,
     * and typing in the search box is ignored until then.
     */
    private var allData: List<UserInfo>? = null
    /**
     * Upper bound on selectable friends; the initial 1 is always overwritten in initView.
     */
    private var selectCount=1

    private val adapter=FriendsAdapter()

    override fun ActivitySelectFriendsBinding.initView() {
        // Uses the same key start writes; a missing extra yields 999, and coerceAtLeast turns zero
        // or negative values into 1, e.g. -3 becomes 1.
        selectCount= intent.getIntExtra(StringDecoder._se_v1("1A0EC413AAAA0EE96ADB6DD7C17125"),999).coerceAtLeast(1)
        adapter.setMaxSelectCount(selectCount)
        immersiveTitle.tvTitleBarTitle.text = intent.getStringExtra(StringDecoder._se_v1("32F67E98F8EECEEEBC804331E0F"))
        XLog.d(LOG, "${StringDecoder._se_v1("")}$selectCount${StringDecoder._se_v1("")}${immersiveTitle.tvTitleBarTitle.text}")
        rvContacts.layoutManager = LinearLayoutManager(this@SelectFriendActivity)
        rvContacts.adapter = adapter
        // With no item animator, list updates from filtering or selection appear without change
        // animations.
        rvContacts.itemAnimator = null
        immersiveTitle.submit2.visibility=View.VISIBLE
        immersiveTitle.submit2.setText(R.string.send)
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.im_sel_fri_confirm,0,0,0)
        immersiveTitle.submit2.setOnClickListener {
            // This empty check also keeps choice[0] in the log below from throwing.
            if(adapter.choice.isEmpty()){
                XLog.d(LOG,StringDecoder._se_v1(""))
                showToast(getString(R.string.select_friend_need_one))
                return@setOnClickListener
            }
            XLog.d(LOG,"${StringDecoder._se_v1("")}${adapter.choice.size}${StringDecoder._se_v1("")}${adapter.choice[0].userID}${StringDecoder._se_v1("")}")
            val groupCardConfirmDialog:GroupCardConfirmDialog= GroupCardConfirmDialog(this@SelectFriendActivity)
            groupCardConfirmDialog.show()
            groupCardConfirmDialog.mainView?.apply {
                ivQrCode.setImageBitmap(GroupCardConfirmDialog.bitmap)
                // Lists every chosen friend by nickname, falling back to userID when the nickname
                // is empty or whitespace only.
                tvUsername.text=adapter.choice.joinToString(separator = StringDecoder._se_v1(""),transform = {
                    it.nickname.ifBlank {
                        it.userID
                    }
                })
                // Cancel only closes the dialog, so the selection stays and the user can change it
                // or send again.
                cancel.setOnClickListener {
                    XLog.d(LOG, StringDecoder._se_v1(""))
                    groupCardConfirmDialog.dismiss()
                }
                confirm.setOnClickListener {
                    groupCardConfirmDialog.dismiss()
                    val content=etContent.text.toString()
                    XLog.d(LOG,"${StringDecoder._se_v1("")}${adapter.choice.size}${StringDecoder._se_v1("")}${content.length}")
                    // The result carries the chosen users serialized as JSON plus the typed
                    // message; only this path sets RESULT_OK, so backing out leaves the caller
                    // without it.
                    val intent = Intent()
                    intent.putExtra(StringDecoder._se_v1("18DD44EAE6EAB95085533F9"), JsonUtil.toString(adapter.choice))
                    intent.putExtra(StringDecoder._se_v1("18DD44EAB54DB559DF9BBC9D6B"), content)
                    setResult(RESULT_OK, intent)
                    finish()

                }
            }

        }
        // The callback receives the activity as owner through SafeOnBase.bindLifecycle and casts
        // it back, storing the list both as the search source and as the shown data.
        OpenIMClient.getInstance().friendshipManager.getFriendList(SafeOnBase.bindLifecycle(this@SelectFriendActivity, onSuccess = { owner, it: MutableList<UserInfo>? ->
            (owner as SelectFriendActivity)
            (owner).allData = it
            owner.adapter.submitList(it)

        }),true)

        etSearch.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // 这个回调方法在文本框即将发生变化时调用，可以在此方法中获取变化前的文本内容。

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // 这个回调方法在文本框发生变化时调用，可以在此方法中获取变化后的文本内容。

                }

                override fun afterTextChanged(s: Editable?) {
                    // 这个回调方法在文本框变化后调用，可以在此方法中获取最终的文本内容。
                    if(allData == null)return
                        // The key is trimmed, so a search of only spaces restores the full list.
                        val key=s.toString().trim()
                        if (key.isEmpty()){
                            adapter.submitList(allData)
                            return
                        }
                        // Matching is a case-sensitive substring test on nickname only, so "Al"
                        // matches "Alice" but not "alice", and userID is never searched.
                        adapter.submitList(allData?.filter {
                            it.nickname.contains(key)
                        })
                }
            })
        }
    }

    companion object{
        private val LOG = StringDecoder._se_v1("27C8D85213BBC363");
        /**
         * Only builds the intent; the caller must launch it for a result to receive the selection.
         */
        fun start(context: Context, selectCount:Int,title: String): Intent {
            val intent = Intent(context, SelectFriendActivity::class.java)
            intent.putExtra(StringDecoder._se_v1("1A0EC413AAAA0EE96ADB6DD7C17125"), selectCount)
            intent.putExtra(StringDecoder._se_v1("32F67E98F8EECEEEBC804331E0F"), title)
            return intent
        }
    }
}

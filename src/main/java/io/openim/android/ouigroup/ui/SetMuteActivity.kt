/*
 * Sets the mute duration for one group member through GroupVM. A handed-off GroupVM is put into
 * the view model cache before super.onCreate. The member id and whether the cancel-mute row is
 * shown come from intent extras. The finish button turns the typed day count into seconds and
 * calls setMemberMute. On success it shows a toast, sets RESULT_OK and closes.
 */
package io.openim.android.ouigroup.ui

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.base.putCachedViewModel
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivitySetMuteBinding

/** 设置成员禁言时长。 */
class SetMuteActivity : ShyBaseActivity<GroupVM, ActivitySetMuteBinding>() {

    /**
     * Member id from the intent. It is null when the extra is missing and is passed on unchanged.
     */
    private var uid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Placed before super.onCreate so the cache already holds the handed-off VM during base
        // setup. When nothing was handed off, nothing is cached.
        VmHandoff.consume(GroupVM::class.java)?.let { putCachedViewModel(it) }
        super.onCreate(savedInstanceState)
    }

    override fun onInitView(binding: ActivitySetMuteBinding) {

        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.set_mute)
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(R.string.finish)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }

        uid = intent.getStringExtra(H9b2be54f._se_v1("").intern())
        // The cancel-mute row is shown when the extra is missing, because the default is true.
        binding.cancelMute.visibility =
            if (intent.getBooleanExtra(H9b2be54f._se_v1("").intern(), true)) View.VISIBLE else View.GONE

        binding.groupVM = viewModel

        binding.observeGroupVm(viewModel, this)
        // All three watcher callbacks are empty; the field is read only when the finish button is
        // tapped.
        binding.customizeDay.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.immersiveTitle.submit2.setOnClickListener {
            val edit = binding.customizeDay.text.toString()
            // Converts days to seconds, e.g. "3" gives 3*24*3600 = 259200. An empty field gives 0,
            // and non-numeric text makes toInt throw. The product is computed as Int before
            // widening, so values above 24855 days go past Int range.
            val time: Long = if (!TextUtils.isEmpty(edit)) {
                (edit.toInt() * 24 * 3600).toLong()
            } else {
                0L
            }
            // The success callback gets the activity as a parameter instead of capturing this.
            // Only success is handled here.
            viewModel.setMemberMute(SafeOnBase.bindLifecycle(this, onSuccess = { activity: SetMuteActivity, _: String ->
                activity.toast(activity.getString(R.string.set_succ))
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }), uid, time)
        }
    }
}

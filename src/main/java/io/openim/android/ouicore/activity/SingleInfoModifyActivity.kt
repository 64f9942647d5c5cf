package io.openim.android.ouicore.activity

import com.telrotro.shybase.base.ShyBaseActivity

import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.databinding.ActivitySingleModifyBinding

/** 单项资料修改页（路由表中登记的页面）。 */
class SingleInfoModifyActivity : ShyBaseActivity<BaseViewModel, ActivitySingleModifyBinding>()

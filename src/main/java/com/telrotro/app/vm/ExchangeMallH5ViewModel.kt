package com.telrotro.app.vm

import com.telrotro.shybase.vm.BaseViewModel

/** H5 兑换商城页（网页承载，无自有数据）。 */
class ExchangeMallH5ViewModel : BaseViewModel()

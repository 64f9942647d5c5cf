package com.telrotro.shybase.vm

/** 不需要业务逻辑的页面所用的 ViewModel。 */
class EmptyViewModel : BaseViewModel()

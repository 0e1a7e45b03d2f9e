package com.renbera.hzzq.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Fragment 基类：加载布局并绑定为 [binding]，视图创建后依次调用 initView() 和 initData()。
 */
abstract class EngineFragment<B : Any>(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    lateinit var binding: B

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = bindingOf(view)
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()
}

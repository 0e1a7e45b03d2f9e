package com.renbera.hzzq.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import java.lang.reflect.ParameterizedType

/**
 * 页面基类：设置布局并绑定为 [binding]，然后依次调用 initView() 和 initData()。
 */
abstract class EngineActivity<B : Any>(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {

    lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        // AppCompatActivity sets the layout in super.onCreate, so the binding is made right after.
        super.onCreate(savedInstanceState)
        binding = bindingOf(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()

    fun requireActivity() = this

    fun finishTransition() = finish()
}

/**
 * Makes the binding named as the first type argument of this page's base class over [root]; each
 * binding class takes its layout's root view in its constructor.
 */
@Suppress("UNCHECKED_CAST")
internal fun <B> Any.bindingOf(root: View): B {
    val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    return type.getConstructor(View::class.java).newInstance(root) as B
}

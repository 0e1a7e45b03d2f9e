/*
 * Shows a modal two-button confirmation dialog built from the dialog_confirm_purple layout.
 * Callers collect texts and callbacks on the nested Builder. Its build() creates the Dialog and
 * sets its content view, then hands everything to the private constructor. The constructor's init
 * block fills the views and wires the buttons, so a finished instance only needs show(). Each
 * button runs its optional callback and then dismisses the dialog.
 */
package com.renbera.hzzq.base

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.StringRes
import com.renbera.hzzq.R

/**
 * Holds an already inflated Dialog plus the resolved strings. The constructor is private, and its
 * only caller is Builder.build(), which sets the content view before init reads it.
 */
class PurpleConfirmDialog private constructor(
    private val context: Context,
    private val dialog: Dialog,
    private val title: String,
    private val content: String,
    private val confirmText: String,
    private val cancelText: String,
    private val onConfirm: (() -> Unit)?,
    private val onCancel: (() -> Unit)?
) {
    
    /**
     * Runs during construction, so the texts and listeners are in place before any show() call.
     */
    init {
        setupDialog()
    }
    
    /**
     * 设置弹窗内容和监听器
     */
    private fun setupDialog() {
        // These lookups need dialog_confirm_purple to already be the content view, which build()
        // sets before constructing; without it findViewById returns null and the text assignments
        // below would throw.
        val tvTitle = dialog.findViewById<TextView>(R.id.tv_title)
        val tvContent = dialog.findViewById<TextView>(R.id.tv_content)
        val btnConfirm = dialog.findViewById<TextView>(R.id.btn_confirm)
        val btnCancel = dialog.findViewById<TextView>(R.id.btn_cancel)
        
        // 设置文本
        tvTitle.text = title
        tvContent.text = content
        btnConfirm.text = confirmText
        btnCancel.text = cancelText
        
        // 设置点击监听器
        btnConfirm.setOnClickListener {
            // The callback runs before dismiss, so it still sees the dialog on screen; a null
            // callback just closes the dialog.
            onConfirm?.invoke()
            dialog.dismiss()
        }
        
        // Only this button reaches onCancel; closing the dialog with the back key dismisses it
        // without calling either callback.
        btnCancel.setOnClickListener {
            onCancel?.invoke()
            dialog.dismiss()
        }
        
        // 设置弹窗窗口属性
        dialog.window?.apply {
            // A transparent window background means only the layout's own background is drawn,
            // instead of the theme's window background.
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            // Stretches the window to the full screen width while its height follows the content;
            // together with CENTER gravity, the dialog sits in the middle of the screen.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
    
    /**
     * 显示弹窗
     */
    fun show() {
        // Can be called again after a dismiss; the same Dialog, texts and listeners are reused.
        dialog.show()
    }
    
    /**
     * 弹窗构建器
     */
    class Builder(private val context: Context) {
        /**
         * Defaults are read from string resources when the builder is created, so a caller may set
         * only the content; if content is never set, the body shows an empty string.
         */
        private var title: String = context.getString(R.string.system_tip)
        private var content: String = ""
        private var confirmText: String = context.getString(R.string.ensure)
        private var cancelText: String = context.getString(R.string.cancel)
        private var onConfirm: (() -> Unit)? = null
        private var onCancel: (() -> Unit)? = null
        
        /**
         * 设置标题
         */
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }
        
        /**
         * 设置标题
         */
        fun setTitle(@StringRes titleRes: Int): Builder {
            // Resource overloads resolve the text immediately with the builder's context, so the
            // stored value is a plain String from then on.
            this.title = context.getString(titleRes)
            return this
        }
        
        /**
         * 设置内容
         */
        fun setContent(content: String): Builder {
            this.content = content
            return this
        }
        
        /**
         * 设置内容
         */
        fun setContent(@StringRes contentRes: Int): Builder {
            this.content = context.getString(contentRes)
            return this
        }
        
        /**
         * 设置确定按钮文字
         */
        fun setConfirmText(confirmText: String): Builder {
            this.confirmText = confirmText
            return this
        }
        
        /**
         * 设置确定按钮文字
         */
        fun setConfirmText(@StringRes confirmTextRes: Int): Builder {
            this.confirmText = context.getString(confirmTextRes)
            return this
        }
        
        /**
         * 设置取消按钮文字
         */
        fun setCancelText(cancelText: String): Builder {
            this.cancelText = cancelText
            return this
        }
        
        /**
         * 设置取消按钮文字
         */
        fun setCancelText(@StringRes cancelTextRes: Int): Builder {
            this.cancelText = context.getString(cancelTextRes)
            return this
        }
        
        /**
         * 设置确定按钮点击监听器
         */
        fun setOnConfirmListener(listener: () -> Unit): Builder {
            // Calling this again replaces the earlier listener; each button keeps only one
            // callback.
            this.onConfirm = listener
            return this
        }
        
        /**
         * 设置取消按钮点击监听器
         */
        fun setOnCancelListener(listener: () -> Unit): Builder {
            this.onCancel = listener
            return this
        }
        
        /**
         * 构建弹窗
         */
        fun build(): PurpleConfirmDialog {
            // Every build() call creates a fresh Dialog themed with R.style.Dialog, so one builder
            // can produce several independent dialogs with the same settings.
            val dialog = Dialog(context, R.style.Dialog)
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Taps outside the dialog are ignored, so the user has to press a button or the back
            // key.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.dialog_confirm_purple)
            
            return PurpleConfirmDialog(
                context = context,
                dialog = dialog,
                title = title,
                content = content,
                confirmText = confirmText,
                cancelText = cancelText,
                onConfirm = onConfirm,
                onCancel = onCancel
            )
        }
        
        /**
         * 构建并显示弹窗
         */
        fun show(): PurpleConfirmDialog {
            // Returns the shown instance so the caller can keep it and call show() again later.
            val confirmDialog = build()
            confirmDialog.show()
            return confirmDialog
        }
    }
}

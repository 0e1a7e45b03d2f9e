/*
 * Implements a horizontal slide-to-unlock control. A ConstraintLayout inflates a label and a
 * slider image, and the touch handler drags the slider between two margin-inset ends. Releasing it
 * past a threshold snaps it to the far end, marks it unlocked, fires onUnlockListener and starts a
 * looping diagonal shimmer drawn over the children; dragging an unlocked slider back far enough
 * resets it. Slide geometry is filled in once layout provides real sizes, through the global
 * layout listener, onMeasure and onLayout, and several methods repeat the same resting-position
 * rules keyed on sliderPosition and hasUnlocked. A companion reference holds the unlocked button,
 * unlocking another resets the previous one, and the attach and detach hooks keep that reference
 * in step.
 */
package com.renbera.hzzq.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.renbera.hzzq.R

import kotlin.math.tan

/**
 * 滑动解锁按钮控件
 * 支持自定义背景、文字和滑块方向，提供流光特效
 */
class SlideToUnlockButton @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // UI组件
    private lateinit var textView: TextView
    /**
     * Slider image positioned by setting its x directly; every position below is in this layout's
     * pixel coordinates, measured from its left edge.
     */
    private lateinit var sliderView: ImageView
    
    // 滑动状态跟踪
    private var initialX = 0f
    /**
     * Resting x of the slider, but handleTouch overwrites it on every ACTION_DOWN with the
     * slider's current x, so during a drag it holds the drag origin rather than the start
     * position.
     */
    private var sliderInitialX = 0f
    /**
     * Travel between the two ends: width minus slider width minus both margins. Example: width
     * 300px, slider 60px and a 30px margin give 180, so x runs from 30 to 210. Zero means not yet
     * computed, which handleTouch and onMeasure check for.
     */
    private var maxSlideDistance = 0f
    private var isSliding = false // 是否拖动中
    private var hasUnlocked = false // 与isSliding分离，标记是否已解锁
    
    // 滑块方向：0=左到右（向右滑动），1=右到左（向左滑动）
    private var sliderPosition = 0
    
    // 边距偏移量，仅用于滑动逻辑
    private val marginOffsetDp = 10f
    /**
     * marginOffsetDp converted to pixels in init, e.g. 30px at density 3; it insets both ends of
     * the slide range.
     */
    private var marginOffset = 0f
    
    // 按钮样式属性
    private var buttonText: String = ""
    /**
     * Null when the attribute is absent, in which case the assignment in initView leaves the
     * layout with no background.
     */
    private var buttonBackground: Drawable? = null
    
    // 流光特效相关
    private var shimmerGradient: LinearGradient? = null
    private val shimmerPaint = Paint()
    /**
     * Current x translation of the shimmer gradient, written by the animator and read in
     * dispatchDraw.
     */
    private var shimmerTranslate = 0f
    private val shimmerMatrix = Matrix()
    private var shimmerAnimator: ValueAnimator? = null
    /**
     * Gates drawing in dispatchDraw and tells the unlock paths whether the shimmer loop is already
     * running.
     */
    private var showShimmer = false
    /**
     * Replaced with width * SHIMMER_WIDTH_PERCENT each time initShimmerEffect runs.
     */
    private var shimmerWidth = 100f // 初始值会在onMeasure中更新
    /**
     * This path and the rect below are reused on every draw instead of being allocated in
     * dispatchDraw.
     */
    private val shimmerPath = Path()
    private val shimmerRect = RectF()
    
    // 闪电特效角度和宽度设置
    private val SHIMMER_ANGLE = -30f // 闪电角度
    /**
     * Example: 0.4 of a 300px width gives a 120px band.
     */
    private val SHIMMER_WIDTH_PERCENT = 0.4f // 闪电宽度占按钮宽度的比例
    
    // 按钮圆角半径（dp）
    private val CORNER_RADIUS_DP = 30f
    /**
     * Pixel radius of the rounded path the shimmer is drawn in; it does not shape the background
     * drawable.
     */
    private var cornerRadius = 0f
    
    // 记录当前已解锁的按钮，同一时间只保留一个解锁状态
    companion object {
        // 当前已解锁的按钮引用
        private var currentUnlockedButton: SlideToUnlockButton? = null
        
        // 注册为当前已解锁的按钮
        private fun registerUnlockedButton(button: SlideToUnlockButton) {
            // Only a different button is reset, so registering the same one again leaves it alone;
            // its reset() calls clearUnlockedButton, which nulls the reference before it is
            // overwritten here.
            if (currentUnlockedButton != null && currentUnlockedButton != button) {
                currentUnlockedButton?.reset()
            }
            currentUnlockedButton = button
        }
        
        // 清除已解锁按钮引用
        private fun clearUnlockedButton(button: SlideToUnlockButton) {
            // Clears only when the caller is the registered button, so a reset or detach of any
            // other button leaves the registration in place.
            if (currentUnlockedButton == button) {
                currentUnlockedButton = null
            }
        }
    }
    
    // 解锁成功的回调
    var onUnlockListener: (() -> Unit)? = null
    
    /**
     * Reads attributes, converts dp sizes to pixels and prepares the paint before initView,
     * because initView copies buttonText and buttonBackground into the inflated views.
     */
    init {
        // 读取XML属性（索引：0=背景，1=文字，2=滑块方向）
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideToUnlockButton)
        // Text defaults to "UNLOCK" and direction to 0.
        buttonText = typedArray.getString(R.styleable.SlideToUnlockButton_slideText) ?: "UNLOCK"
        buttonBackground = typedArray.getDrawable(R.styleable.SlideToUnlockButton_slideBackground)
        // Only 1 selects right-to-left; every other value is handled as left-to-right by the == 1
        // checks throughout.
        sliderPosition = typedArray.getInt(R.styleable.SlideToUnlockButton_slideDirection, 0)
        typedArray.recycle()
        
        // 计算dp到像素的转换
        marginOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 
            marginOffsetDp, 
            resources.displayMetrics
        )
        
        cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            CORNER_RADIUS_DP,
            resources.displayMetrics
        )
        
        // 初始化流光画笔
        shimmerPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        
        initView()
        
        // 启用硬件加速
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }
    
    /**
     * 初始化视图
     */
    private fun initView() {
        // Inflated with attachToRoot true, so the returned view is this layout itself and the
        // children are looked up on it.
        val view = LayoutInflater.from(context).inflate(R.layout.slide_to_unlock_button_layout, this, true)
        textView = view.findViewById(R.id.tv_button_text)
        sliderView = view.findViewById(R.id.iv_slider)
        
        // 设置文本和背景
        textView.text = buttonText
        background = buttonBackground
        
        // 设置触摸监听
        setOnTouchListener { _, event -> handleTouch(event) }
        
        // 监听布局完成，设置滑块初始位置
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Removes itself first so it runs only once, at the first layout, when this view's and
            // the slider's widths are known.
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                
                // 设置约束
                val params = sliderView.layoutParams as ConstraintLayout.LayoutParams
                // Pins the slider to the parent's end for direction 1 and to its start otherwise;
                // setting x later moves it relative to that constrained left edge.
                if (sliderPosition == 1) {
                    // 右到左方向
                    params.startToStart = ConstraintLayout.LayoutParams.UNSET
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    // 同时将图标旋转180度
                    sliderView.rotation = 180f
                } else {
                    // 左到右方向
                    params.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
                sliderView.layoutParams = params
                // Applies the new constraints; the resulting onLayout pass repositions the slider
                // using the same rules.
                requestLayout()
                
                // 确保布局完成后再计算
                invalidate()
                
                // 初始化滑动参数
                updateInitialPositionAndMaxDistance()
                
                // 初始化流光效果
                initShimmerEffect()
            }
        })
    }
    
    /**
     * 初始化流光效果
     */
    private fun initShimmerEffect() {
        // Example: width 300px gives shimmerWidth 120. Runs from onMeasure, onLayout and the
        // layout listener, replacing the gradient object each time.
        shimmerWidth = width * SHIMMER_WIDTH_PERCENT
        
        // 创建线性渐变，参考闪电效果
        shimmerGradient = LinearGradient(
            -shimmerWidth, 0f, 0f, 0f,
            intArrayOf(
                Color.argb(0, 255, 255, 255), // 边缘透明
                Color.argb(10, 255, 255, 255), // 边缘微亮
                Color.argb(40, 255, 255, 255), // 中间亮
                Color.argb(120, 255, 255, 255), // 亮度更高
                Color.argb(40, 255, 255, 255), // 中间亮
                Color.argb(10, 255, 255, 255), // 边缘微亮
                Color.argb(0, 255, 255, 255)  // 边缘透明
            ),
            floatArrayOf(0f, 0.2f, 0.4f, 0.5f, 0.6f, 0.8f, 1.0f), // 亮度分布
            Shader.TileMode.CLAMP
        )
        // The gradient spans x from -shimmerWidth to 0 in its own space with CLAMP, so everything
        // outside the band takes the transparent end colors and only the band shows once
        // dispatchDraw moves it.
        shimmerPaint.shader = shimmerGradient
    }
    
    /**
     * 开始流光动画
     */
    private fun startShimmerAnimation() {
        // Cancels any running animator first so repeated calls never stack two loops.
        shimmerAnimator?.cancel()
        
        showShimmer = true
        
        // 计算流光移动距离，确保完全穿过按钮
        val angleOffset = height * tan(Math.toRadians(SHIMMER_ANGLE.toDouble())).toFloat()
        // angleOffset is negative for the -30 degree angle: height 150px gives about -86.6, so
        // with shimmerWidth 120 and width 300 the sweep runs from about -33.4 to 300 + 120 + 173.2
        // = 593.2.
        val startX = -shimmerWidth - angleOffset
        val endX = width + shimmerWidth + Math.abs(angleOffset) * 2
        
        shimmerAnimator = ValueAnimator.ofFloat(startX, endX).apply {
            // One sweep every 2 seconds, restarting from startX until stopShimmerAnimation cancels
            // it.
            duration = 2000 // 动画时长
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = AccelerateDecelerateInterpolator()
            
            // Each frame stores the offset and invalidates, so dispatchDraw redraws the band at
            // its new place.
            addUpdateListener { animation ->
                shimmerTranslate = animation.animatedValue as Float
                invalidate()
            }
            start()
        }
    }
    
    /**
     * 停止流光动画
     */
    private fun stopShimmerAnimation() {
        // Clearing the flag before the final invalidate makes the next draw leave the band out.
        showShimmer = false
        shimmerAnimator?.cancel()
        shimmerAnimator = null
        invalidate()
    }
    
    /**
     * 根据组件尺寸更新初始位置和最大滑动距离
     */
    private fun updateInitialPositionAndMaxDistance() {
        // 使用当前尺寸计算最大滑动距离，不硬编码滑块尺寸
        maxSlideDistance = width - sliderView.width - 2 * marginOffset
        
        // 设置初始位置
        sliderInitialX = if (sliderPosition == 1) {
            // 右到左方向：初始位置在右侧
            width - sliderView.width - marginOffset
        } else {
            // 左到右方向：初始位置在左侧
            marginOffset
        }
        
        // 设置滑块位置
        sliderView.x = sliderInitialX
    }
    
    /**
     * 处理触摸事件
     * @param event 触摸事件
     * @return 是否处理了该事件
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        // Compares the raw action value, so any other action, such as a secondary-pointer event,
        // and move or up while not sliding fall through to super.onTouchEvent.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // rawX is relative to the screen, so the delta stays correct while the slider
                // moves under the finger.
                initialX = event.rawX
                sliderInitialX = sliderView.x
                // Returning true on down claims the gesture, so the later move and up events reach
                // this listener.
                isSliding = true
                return true
            }
            
            MotionEvent.ACTION_MOVE -> {
                if (isSliding) {
                    val deltaX = event.rawX - initialX
                    
                    // 确保maxSlideDistance已初始化
                    if (maxSlideDistance == 0f && width > 0) {
                        // Recomputing also sets sliderView.x to the start position and overwrites
                        // sliderInitialX with it, so the drag origin becomes that start position.
                        updateInitialPositionAndMaxDistance()
                    }
                    
                    // 计算新位置
                    val newX = sliderInitialX + deltaX
                    
                    // 限制滑动范围，考虑边距
                    val minX = marginOffset
                    // The clamp uses current sizes rather than maxSlideDistance: with width 300,
                    // slider 60 and margin 30, newX stays within 30..210 in either direction.
                    val maxX = width - sliderView.width - marginOffset
                    val constrainedX = newX.coerceIn(minX, maxX)
                    
                    // 更新滑块位置
                    sliderView.x = constrainedX
                    
                    return true
                }
            }
            
            // Decides by the release position alone. Locked left-to-right unlocks if x > margin +
            // 0.7 * max, e.g. above 156 in the 30..210 example; right-to-left unlocks below 84.
            // Unlocked left-to-right resets below 84 and right-to-left resets above 156; otherwise
            // the slider snaps back to its unlocked end.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isSliding) {
                    if (hasUnlocked) {
                        // 如果已经解锁成功，判断滑块是否返回到初始位置
                        // 改为检测滑块是否接近初始位置（从右向左，从左向右）
                        if (sliderPosition == 1) {
                            // 右到左的情况，判断是否滑回到最右侧附近
                            if (sliderView.x > marginOffset + maxSlideDistance * 0.7f) {
                                // 如果滑块距离最左侧（解锁位置）超过70%，重置到初始位置
                                resetSlider()
                            } else {
                                // 否则回到解锁状态
                                animateSliderToUnlocked()
                            }
                        } else {
                            // 左到右的情况，判断是否滑回到最左侧附近
                            if (sliderView.x < marginOffset + maxSlideDistance * 0.3f) {
                                // 如果滑块距离最左侧（初始位置）小于30%，重置到初始位置
                                resetSlider()
                            } else {
                                // 否则回到解锁状态
                                animateSliderToUnlocked()
                            }
                        }
                    } else {
                        // 判断是否滑动超过阈值（70%），同时考虑滑动方向
                        if (sliderPosition == 1) {
                            // 右到左的情况，判断是否滑到最左侧附近
                            if (sliderView.x < marginOffset + maxSlideDistance * 0.3f) { // 滑到30%位置以内即为解锁成功
                                completeUnlock()
                            } else {
                                // 否则回到起点
                                animateSliderToStart()
                            }
                        } else {
                            // 左到右的情况
                            if (sliderView.x > marginOffset + maxSlideDistance * 0.7f) {
                                completeUnlock()
                            } else {
                                // 否则回到起点
                                animateSliderToStart()
                            }
                        }
                    }
                    // Cleared only after the release decision, so onLayout, which leaves the
                    // slider alone during a drag, resumes snapping it afterwards.
                    isSliding = false
                    return true
                }
            }
        }
        
        return super.onTouchEvent(event)
    }
    
    /**
     * 完成解锁
     */
    private fun completeUnlock() {
        // The guard keeps a second release from re-registering the button or firing the listener
        // again.
        if (hasUnlocked) return // 防止重复触发
        
        // Target is the far end: marginOffset for right-to-left, or 300 - 60 - 30 = 210 in the
        // left-to-right example.
        var toUnlockPosition = 0f
        
        // 根据滑块的方向确定解锁位置
        if (sliderPosition == 1) {
            // 右到左的情况，滑块应该靠近最左侧
            toUnlockPosition = marginOffset
        } else {
            // 左到右的情况，滑块应该靠近最右侧
            toUnlockPosition = width - sliderView.width - marginOffset
        }
        
        // 滑块滑动到解锁位置
        ValueAnimator.ofFloat(sliderView.x, toUnlockPosition).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            
            addUpdateListener { animation ->
                sliderView.x = animation.animatedValue as Float
            }
            
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // 滑块到位后开启流光
                    // Not when the listener has reset or detached the button during the slide.
                    if (hasUnlocked && isAttachedToWindow) startShimmerAnimation()
                }
            })
            
            start()
        }
        
        // Set while the 200ms slide is still running and before the listener is called, so a
        // reset() from onUnlockListener sees an unlocked button and the end callback then finds it
        // cleared.
        hasUnlocked = true
        
        // 记录当前解锁的按钮引用
        registerUnlockedButton(this)
        
        // 触发解锁事件
        onUnlockListener?.invoke()
    }
    
    /**
     * 将滑块移动到解锁状态位置
     */
    private fun animateSliderToUnlocked() {
        // Same unlocked end as completeUnlock, but without registering or calling the listener;
        // used when an unlocked slider is released short of the reset threshold and by
        // simulateUnlock.
        val targetX = if (sliderPosition == 1) {
            // 右到左：解锁状态在最左侧
            marginOffset
        } else {
            // 左到右：解锁状态在最右侧
            width - sliderView.width - marginOffset
        }
        
        // 确保视图已经测量完成
        if (width == 0) {
            // 视图尚未测量，稍后再执行动画
            sliderView.post {
                // The posted block jumps to the target without animating, then starts the shimmer
                // if the button is still unlocked and not already shining.
                sliderView.x = targetX
                if (hasUnlocked && !showShimmer) {
                    startShimmerAnimation()
                }
            }
            return
        }
        
        ValueAnimator.ofFloat(sliderView.x, targetX).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            
            addUpdateListener { animation ->
                sliderView.x = animation.animatedValue as Float
            }
            
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The showShimmer check keeps a loop that is already running, such as the one
                    // simulateUnlock starts, from being restarted.
                    if (hasUnlocked && !showShimmer) {
                        startShimmerAnimation()
                    }
                }
            })
            
            start()
        }
    }
    
    /**
     * 动画将滑块移回起点
     */
    private fun animateSliderToStart() {
        // Start end per direction: 30 for left-to-right or 210 for right-to-left in the 300px
        // example.
        val targetX = if (sliderPosition == 1) {
            // 右到左：起点在右侧
            width - sliderView.width - marginOffset
        } else {
            // 左到右：起点在左侧
            marginOffset
        }
        
        // No end listener; the reset paths stop the shimmer themselves.
        ValueAnimator.ofFloat(sliderView.x, targetX).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            
            addUpdateListener { animation ->
                sliderView.x = animation.animatedValue as Float
            }
            
            start()
        }
    }
    
    /**
     * 重置滑块位置
     */
    private fun resetSlider() {
        // Runs when an unlocked slider is released near its start: clears the state, animates
        // back, stops the shimmer and drops the registration.
        hasUnlocked = false // 重置解锁状态
        animateSliderToStart()
        stopShimmerAnimation()
        
        // 清除全局引用
        clearUnlockedButton(this)
    }
    
    /**
     * 公共方法：重置按钮到初始状态
     */
    fun reset() {
        // Called by registerUnlockedButton on the previously unlocked button and by
        // onAttachedToWindow; it never calls onUnlockListener.
        hasUnlocked = false // 重置解锁状态
        animateSliderToStart()
        stopShimmerAnimation()
        
        // 清除全局引用
        clearUnlockedButton(this)
    }
    
    /**
     * 设置按钮文本
     */
    fun setButtonText(text: String) {
        // textView is lateinit, and init always runs initView, so it is set by the time this can
        // be called.
        buttonText = text
        textView.text = text
    }
    
    /**
     * 模拟解锁动作
     */
    fun simulateUnlock() {
        // Unlocks without a drag and without calling onUnlockListener; while already unlocked the
        // call does nothing.
        if (!hasUnlocked) {
            // Set before the possible post, so any layout pass in between already places the
            // slider at the unlocked end.
            hasUnlocked = true // 直接设置解锁状态
            
            // 确保视图已测量和布局完成后再设置位置
            if (width == 0) {
                // 视图尚未测量，稍后再执行动画
                post {
                    // 将滑块移动到解锁状态位置
                    animateSliderToUnlocked()
                    // 启动闪电动画
                    startShimmerAnimation()
                }
            } else {
                // 视图已测量，直接执行动画
                animateSliderToUnlocked()
                // 启动闪电动画
                startShimmerAnimation()
            }
            
            // 记录当前解锁的按钮引用
            registerUnlockedButton(this)
        }
    }
    
    /**
     * 测量布局
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Fills in slide geometry from measured sizes while either value is still zero, so a touch
        // before the first layout has numbers to use.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        
        // 如果maxSlideDistance尚未计算或需要重新计算，则动态计算
        if (maxSlideDistance == 0f || sliderInitialX == 0f) {
            // 确保一些基本属性已计算
            if (measuredWidth > 0) {
                // Same formula as updateInitialPositionAndMaxDistance, but with measured rather
                // than laid-out widths.
                maxSlideDistance = measuredWidth - sliderView.measuredWidth - 2 * marginOffset
                sliderInitialX = if (sliderPosition == 1) {
                    // 右到左方向：起点在右侧
                    measuredWidth - sliderView.measuredWidth - marginOffset
                } else {
                    // 左到右方向：起点在左侧
                    marginOffset
                }
            }
        }
        
        // 如果shimmerGradient还未初始化，在这里初始化
        if (shimmerGradient == null && measuredWidth > 0) {
            // Creates the gradient as soon as a width is known; onLayout and the layout listener
            // rebuild it later.
            initShimmerEffect()
        }
    }
    
    /**
     * 布局调整
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        
        // Only a changed size or position recomputes geometry and rebuilds the gradient for the
        // new width.
        if (changed) {
            updateInitialPositionAndMaxDistance()
            // 布局变化后重新初始化流光效果
            initShimmerEffect()
        }
        
        // 确保滑块位置正确
        if (!isSliding) {
            // Every layout pass outside a drag sets the slider straight to the resting end for its
            // state and matches the shimmer to it: running when unlocked, stopped otherwise.
            if (hasUnlocked) {
                // 如果是解锁状态，确保滑块在正确的位置
                val targetX = if (sliderPosition == 1) {
                    // 右到左：解锁状态在最左侧
                    marginOffset
                } else {
                    // 左到右：解锁状态在最右侧
                    width - sliderView.width - marginOffset
                }
                sliderView.x = targetX
                if (!showShimmer) startShimmerAnimation()
            } else {
                // 正常初始状态
                val initialX = if (sliderPosition == 1) {
                    width - sliderView.width - marginOffset
                } else {
                    marginOffset
                }
                sliderView.x = initialX
                if (showShimmer) stopShimmerAnimation()
            }
        }
    }
    
    /**
     * 绘制流光效果
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Drawn after the children, so the band passes over the label and the slider.
        super.dispatchDraw(canvas)

        // 绘制流光效果 - 使用闪电效果
        if (showShimmer && shimmerGradient != null) {
            val saveCount = canvas.save()
            
            // 计算渐变位置
            shimmerMatrix.reset()
            // The rotation about the origin tilts the band by -30 degrees and the translation then
            // moves it along x, so the matrix is rebuilt from a reset each frame.
            shimmerMatrix.setRotate(SHIMMER_ANGLE) // 设置闪电角度
            shimmerMatrix.postTranslate(shimmerTranslate, 0f)
            shimmerGradient?.setLocalMatrix(shimmerMatrix)
            
            // 应用渐变到画笔
            shimmerPaint.shader = shimmerGradient
            
            // 创建按钮形状的路径，用于绘制闪电效果
            shimmerRect.set(0f, 0f, width.toFloat(), height.toFloat())
            shimmerPath.reset()
            // The rounded rectangle over the whole view bounds limits where the band shows; its
            // corners follow cornerRadius, not the background drawable.
            shimmerPath.addRoundRect(shimmerRect, cornerRadius, cornerRadius, Path.Direction.CW)
            
            // 绘制闪电效果
            canvas.drawPath(shimmerPath, shimmerPaint)
            canvas.restoreToCount(saveCount)
        }
    }
    
    /**
     * 设置圆角半径
     */
    fun setCornerRadius(dp: Float) {
        // Converts from dp the same way init does, then redraws; the new radius only shapes the
        // shimmer path.
        cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
        invalidate()
    }
    
    /**
     * A button that comes back still unlocked takes back the registration it dropped at detach, or
     * resets if another button was unlocked meanwhile.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The reset branch runs because another button now holds the unlocked registration.
        if (hasUnlocked && currentUnlockedButton != this) {
            if (currentUnlockedButton == null) registerUnlockedButton(this) else reset()
        }
    }

    /**
     * Drops the listener, so a reattached button needs a new onUnlockListener; hasUnlocked is kept
     * so onAttachedToWindow can restore the unlocked state.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 释放资源
        onUnlockListener = null
        // Stops the infinite animator so it no longer invalidates a view that is off the window.
        stopShimmerAnimation()
        
        // 清除全局引用
        clearUnlockedButton(this)
    }
}

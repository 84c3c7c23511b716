package com.telrotra.nestscrolldemo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.garlevo.spendfunlife.R
import com.garlevo.spendfunlife.utils.FlingUtil

/**
 * desc : 处理上下控件快速时嵌套滑动异常BUG
 */
class MyScrollView : NestedScrollView {

    lateinit var mContext: Context
    lateinit var recyclerView: RecyclerView
    lateinit var linLayout: LinearLayout
    lateinit var contentLayout: LinearLayout
    var contentHeight = 0

    constructor(cn: Context) : super(cn) { mContext = cn }
    constructor(cn: Context, attrs: AttributeSet) : super(cn, attrs){ mContext = cn }
    constructor(cn: Context, attrs: AttributeSet, defStyleAttr: Int) : super(cn, attrs, defStyleAttr){ mContext = cn }

    override fun onFinishInflate() {
        super.onFinishInflate()
        recyclerView = findViewById(R.id.rv_eb_content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sizing the list to this view's height before measuring lets it fill the viewport once
        // the header has scrolled away. measuredHeight here is from the previous pass. The cast
        // requires the list's parent to be a LinearLayout.
        recyclerView.layoutParams.let {
            (it as LinearLayout.LayoutParams).height = measuredHeight
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        contentHeight = contentLayout.measuredHeight
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if(scrollY < contentHeight) {
            // Consume the scroll here until scrollY reaches contentHeight. For example, with
            // contentHeight 300, scrollY 250 and dy 80, this view scrolls 50 and the list keeps
            // 30. At or past contentHeight nothing is consumed.
            if(scrollY + dy <= contentHeight) {
                scrollBy(0, dy)
                consumed[1] = dy
            } else if(scrollY + dy > contentHeight) {
                val remaining = contentHeight - scrollY
                scrollBy(0, remaining)
                consumed[1] = remaining
            }
        }
    }

    override fun fling(velocityY: Int) {
        val distanceByVelocity = FlingUtil.getDistanceByVelocity(mContext, velocityY)
        if(scrollY < contentHeight) {
            if(scrollY + distanceByVelocity <= contentHeight) {
                super.fling(velocityY)
            } else if(scrollY + distanceByVelocity > contentHeight) {
                // Split the fling: this view scrolls up to the content height, the list takes the rest
                val remaining = contentHeight - scrollY
                val scrollVelocity = FlingUtil.getVelocityByDistance(mContext, remaining.toDouble())
                // Direction comes from velocityY's sign, not from the converted velocity. A
                // downward fling brings the header back: this view goes up by scrollY, to its top.
                if (velocityY > 0) {
                    super.fling(scrollVelocity)
                } else {
                    super.fling(-FlingUtil.getVelocityByDistance(mContext, scrollY.toDouble()))
                }
                val listVelocity = FlingUtil.getVelocityByDistance(mContext, distanceByVelocity - remaining)
                // Only an upward fling leaves the list a share; a downward one ends with the header shown.
                if (velocityY > 0) {
                    recyclerView.fling(0, listVelocity)
                }
            }
        }
    }

}

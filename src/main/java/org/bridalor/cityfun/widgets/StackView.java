/*
 * Shows the items of a ListAdapter as a vertical stack of cards inside a FrameLayout. Each adapter
 * view is added beneath the earlier ones, so adapter item 0 becomes the last child and is drawn on
 * top, and cards further down are shifted lower and scaled smaller. Touches are intercepted once
 * they move past the touch slop; onTouchEvent and handleDrag then move the cards with the finger,
 * and on lift handleRelease throws the top card off, keeps or returns a pulled-back card, or snaps
 * the stack back to rest. Dragging the top card down instead overscrolls the whole view, capped at
 * 310 pixels, and a Scroller returns it on release. The fields currentIndex, atFirst, atLast,
 * pullDown and readyToPop are state that these methods read and update within one gesture and
 * between gestures.
 */
package org.bridalor.cityfun.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.FastClickUtil;

public class StackView extends FrameLayout {

    /**
     * Default gap between stacked cards. layoutCards uses it for the initial offsets, while the
     * drag and release code uses itemSpace, which starts equal to it.
     */
    private static final int DEFAULT_ITEM_SPACE = 16;
    /**
     * Part of firstVisibleBottomMargin, and part of how far the card just under the top one sits
     * below the top card when settled.
     */
    private static final int CARD_OFFSET = 20;
    private static final int DEFAULT_SPACING = 16;
    /**
     * Number of cards shown in the stack unless setMaxVisibleCount asks for another number.
     */
    private static final int DEFAULT_MAX_VISIBLE_COUNT = 3;

    /**
     * Duration in milliseconds of most of the settle and throw animations started in
     * handleRelease.
     */
    protected long mAnimationTime = 200;
    /**
     * Set when a downward drag has pulled a thrown card back during the current gesture. An upward
     * move then throws that card off again once and clears the flag; handleTouchDown and
     * handleRelease also clear it.
     */
    private boolean readyToPop = true;
    /**
     * True after a decrement of currentIndex would have gone below zero and was clamped to 0. The
     * loops that restack the lower cards are skipped while it is set.
     */
    private boolean atFirst = false;
    /**
     * True while currentIndex is the last child, the card that was on top when the adapter was
     * set. A downward drag then overscrolls the view instead of pulling a card back.
     */
    private boolean atLast = true;

    private ListAdapter adapter;

    /**
     * Visible card count actually in use. layoutCards lowers it to the adapter's item count when
     * there are fewer items.
     */
    private int maxVisibleCount = DEFAULT_MAX_VISIBLE_COUNT;

    /**
     * Count last passed to setMaxVisibleCount, kept so that layoutCards clamps from the request
     * rather than from an earlier clamped value.
     */
    private int requestedVisibleCount = DEFAULT_MAX_VISIBLE_COUNT;

    /**
     * How far the top card is lifted above the bottom edge at rest. It is derived once in init.
     */
    private int firstVisibleBottomMargin;

    /**
     * Full measured height of this view. It turns a drag distance into a 0-to-1 fraction and sets
     * the distance thresholds on release.
     */
    private float viewHeight;

    private float downX;

    private float downRawY;

    /**
     * Y position the current drag is measured from. It is reset when the touch slop is crossed, so
     * dy starts near zero.
     */
    private float dragStartY;

    private float prevTouchY;

    /**
     * Y position of the last move that fed the overscroll, used for the per-move distance.
     */
    private float lastTouchY;

    /**
     * Spacing between the lower cards used by the drag and release placement.
     */
    private int itemSpace = DEFAULT_ITEM_SPACE;

    /**
     * Child index of the card on top. Children are added at index 0, so the highest index holds
     * adapter item 0, and decrementing moves to the next card.
     */
    private int currentIndex;

    private int statusBarHeight;

    private boolean dragging;

    /**
     * Views returned by the adapter, keyed by adapter position and offered back as convertView
     * when setAdapter runs again.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();

    private Rect tempRect;

    /**
     * Child count captured at the end of layoutCards. The layout and drag code bound their indexes
     * by it.
     */
    private int childCount;

    /**
     * Number of adapter positions already added as children by layoutCards.
     */
    private int loadedCount;

    /**
     * Resting offset of the deepest loaded card. A lower card whose computed offset would fall
     * below it is skipped, so every card past the visible count stays piled at that slot.
     */
    private float topLimitY;


    /**
     * Y position of the down event. onTouchEvent compares against it to detect a downward pull of
     * the top card.
     */
    private float touchDownY;


    /**
     * Scale lost per card down the stack: one tenth divided by maxVisibleCount. With 3 visible
     * cards it is about 0.033.
     */
    private float scaleStep;

    /**
     * Extra vertical step between stacked cards, scaled from the screen density in init.
     */
    private int stepGap;

    private int touchSlop;

    /**
     * Offset added to every resting card position and to the measured card height.
     */
    private int shadowDy;

    private int anchorOffset;


    /**
     * Velocity of a fling gesture should be larger than this value to trigger
     * the action
     */
    private int minFlingVelocity;

    /**
     * Maximum velocity allowed during a fling.
     */
    private int maxFlingVelocity;
    /**
     * Tracks the velocity of touches so that a fling motion can be determined
     * upon pointer-up.
     */
    private VelocityTracker velocityTracker;

    /**
     * Whether the current drag moves upward.
     */
    private boolean scrollingUp;

    /**
     * Set once a move is handled in the current gesture. Together with readyToPop it keeps
     * handleDrag from advancing currentIndex more than once per downward pull.
     */
    private boolean pullDown;

    /**
     * Screen height. A card translated to minus this value sits fully above the view.
     */
    private float deviceHeight;

    private OnPulledListener pulledListener;

    /**
     * Animates scrollY back to zero after an overscroll, and also drives smoothScrollBy.
     */
    private Scroller scroller;

    private int pendingCount;

    /**
     * The value is read when cards are placed and measured, so it must be set before setAdapter
     * and before layout for the initial stack to use it.
     */
    public void setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
    }

    /**
     * Derives the spacing and the gesture thresholds. It reads the context field, so each
     * constructor must assign that field first.
     */
    private void init() {
        tempRect = new Rect();
        //此处计算实现overlap效果
        firstVisibleBottomMargin = CARD_OFFSET + DEFAULT_SPACING * (maxVisibleCount - 2);
        scroller = new Scroller(getContext(), new LinearInterpolator());
        int density = getResources().getDisplayMetrics().densityDpi;
        // Integer arithmetic truncates at each step. At 320 dpi this gives 33 / 2 = 16; at 480 dpi
        // it gives 15840 / 320 = 49, then 24.
        stepGap = 33 * density / 320 / 2;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // A fling only counts at five times the platform minimum, so slow releases are judged by
        // distance alone.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 5;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        deviceHeight = DeviceUtils.getDeviceHeight(getContext());
    }

    public StackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned before init, which reads it for ViewConfiguration.
        this.context = context;
        init();
    }

    public StackView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every card is anchored to the bottom centre before FrameLayout places it, so all
        // translationY values are offsets from the bottom edge and negative values lift a card.
        // The loop is bounded by the childCount field, not by getChildCount.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childView
                        .getLayoutParams();
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                childView.setLayoutParams(lp);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Takes whatever size the parent offers, without asking the children first, then measures each
     * card to an exact size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取原始高度
        int height = getDefaultSize(0, heightMeasureSpec);
        //设置高宽
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);


        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();

        int widthSize;
        int heightSize;

        int widthMode;

        final int childCount = getChildCount();
        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();
        //原始的高度
        viewHeight = height;
        //自己计算子view的测量规则
        widthMode = MeasureSpec.EXACTLY;
        widthSize = measuredWidth - widthPadding;
        // Cards are shorter than the view by 20 plus one DEFAULT_SPACING per visible card beyond
        // two, and by the status bar height, then taller by shadowDy. Example: height 1200, no
        // padding, 3 cards, status bar 60 and shadowDy 10 give 1200 - 20 - 16 - 60 + 10 = 1114.
        heightSize = measuredHeight - heightPadding - 20 - DEFAULT_SPACING * (maxVisibleCount - 2) - statusBarHeight + shadowDy;
        int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int heightSpec;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                // Every child gets the same exact size, so the stacked cards line up and differ
                // only by translation and scale.
                heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * While disabled, the event is refused before the children or the intercept logic see it, so
     * cards neither drag nor receive clicks.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        //事件分发,如果该控件不可用就不进行分发事件
        if (!isEnabled()) {
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }


    /**
     * Receives the child index held in currentIndex when a card is clicked, which is not the
     * adapter position.
     */
    public interface OnCardClickListener {
        public void onCardClick(View view, int index);
    }

    /**
     * Watches touches headed for the cards. It records where the gesture began and takes over the
     * gesture once the finger has moved vertically past the touch slop, leaving taps to reach the
     * cards' click listeners.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);
                lastTouchY = y;
                touchDownY = y;

                downRawY = ev.getRawY();
                downX = ev.getX();
                dragStartY = ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                // Resetting dragStartY here makes later dy values count from the point of
                // interception, not from the down event.
                if (Math.abs(y - dragStartY) > touchSlop) {
                    dragging = true;

                    downX = ev.getX();
                    dragStartY = ev.getY();
                    return true;
                } else {
                    return false;
                }
            default:
                break;
        }
        return false;
    }


    /**
     * Moves the cards to follow one move event. A positive dy pulls the last thrown card back down
     * from above; a negative dy lifts the top card with the finger and enlarges the cards under
     * it. Lower cards are interpolated between their current and next resting slots by dy /
     * viewHeight.
     */
    private boolean handleDrag(MotionEvent ev) {
        //ev 的y值，滑动时的y坐标
        int i = 0;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        velocityTracker.computeCurrentVelocity(1000);
        //是抬起事件才使用的参数，但是下面并没有用到
        float velocityY = Math.abs(velocityTracker.getYVelocity());
        //将当前拖拽事件转换成取消拖拽事件
        MotionEvent parentEvent = MotionEvent.obtain(ev);
        // When the pointer index is 0, the cancel copy runs through the cancel branch of
        // onTouchEvent. That clears dragging and stops the overscroll Scroller before the cards
        // move.
        parentEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex()
                << MotionEvent.ACTION_POINTER_INDEX_SHIFT));

        onTouchEvent(parentEvent);

        float dy = ev.getY() - dragStartY;
        if (dy < 0) {
            scrollingUp = true;
        } else {
            scrollingUp = false;
        }

        // On the top card, a downward drag is left to the overscroll in onTouchEvent.
        if (dy > 0 && atLast) {
            return true;
        } else if (dy > 0) {
            // currentIndex advances only on the first downward move of the gesture and not while
            // atFirst is set. After that move pullDown and readyToPop are both set, and the same
            // card keeps being dragged.
            if (!(pullDown && readyToPop) && !atFirst) {
                atFirst = false;
                currentIndex++;
                // There is nothing past the last child to pull back, so the index is clamped and
                // atLast suppresses the movement below.
                if (currentIndex >= childCount) {
                    atLast = true;
                    currentIndex = childCount - 1;
                } else {
                    atLast = false;
                }
            }
            if (!atLast) {
                for (int j = currentIndex; j >= 0; j--) {
                    View child = getChildAt(j);
                    if (child != null) {
                        float translateY;
                        if (j == currentIndex) {
                            // The returning card starts a whole view height above its resting spot
                            // and reaches that spot when dy equals viewHeight. Example: viewHeight
                            // 1000, dy 200, margin 36 and shadowDy 0 give -836.
                            translateY = dy - viewHeight - firstVisibleBottomMargin + shadowDy;
                            ViewHelper.setTranslationY(child, translateY);
                        } else {
                            if (j == currentIndex - 1) {
                                // The former top card sinks from the top slot toward the second
                                // slot, by up to stepGap + CARD_OFFSET over a full view-height
                                // drag.
                                translateY = -firstVisibleBottomMargin + dy / viewHeight * (stepGap + CARD_OFFSET) + shadowDy;
                            } else {//currentIndex - j > 1
                                translateY = -(maxVisibleCount - 1 - i) * (itemSpace + stepGap) + dy / viewHeight * (itemSpace + stepGap) + shadowDy;
                            }
                            // An offset lower than the deepest slot is skipped without counting i,
                            // so cards beyond the visible count do not move.
                            if (translateY > topLimitY) {
                                continue;
                            }
                            // i is 1 for the former top card, so it shrinks from scale 1 by one
                            // scaleStep over a full drag. Each deeper card starts one step
                            // smaller.
                            ViewHelper.setScaleX(child, 1 - (i - 1) * scaleStep - dy / viewHeight * scaleStep);
                            ViewHelper.setScaleY(child, 1 - (i - 1) * scaleStep - dy / viewHeight * scaleStep);

                            ViewHelper.setTranslationY(child, translateY);
                        }
                        i++;
                    }
                }
            }
            pullDown = true;
            readyToPop = true;
        } else if (dy < 0) {

            // If this gesture first pulled a card back, moving up sends that card straight above
            // the view again and steps currentIndex down to the card under it. This happens once
            // per pull.
            if (readyToPop) {
                //当currentIndex是childCount-1时候，就是继续滑动
                //但是当currentIndex=0，就不继续滑动了。
                View cView = getChildAt(currentIndex);
                if (cView != null) {
                    float translateY = -deviceHeight;
                    ViewHelper.setTranslationY(cView, translateY);
                    atLast = false;
                }
                currentIndex--;
                if (currentIndex < 0) {
                    atFirst = true;
                    currentIndex = 0;
                } else {
                    atFirst = false;
                }
                readyToPop = false;
            }

            if (!atFirst) {
                for (int j = currentIndex; j >= 0; j--) {
                    View child = getChildAt(j);
                    if (child != null) {
                        float translateY;
                        if (j == currentIndex) {
                            // The top card follows the finger upward from its resting lift.
                            translateY = dy - firstVisibleBottomMargin + shadowDy;
                            ViewHelper.setTranslationY(child, translateY);
                        } else {
                            if (j == currentIndex - 1) {
                                // Lower cards rise toward the slot above them and grow by one
                                // scaleStep over a full view-height drag.
                                translateY = -(maxVisibleCount - 2 - i) * itemSpace + dy / viewHeight * (stepGap + CARD_OFFSET) + shadowDy;
                            } else {//currentIndex - j > 1
                                translateY = -(maxVisibleCount - i - 1) * itemSpace + stepGap * i + dy / viewHeight * (itemSpace + stepGap) + shadowDy;
                            }
                            if (translateY > topLimitY) {
                                continue;
                            }
                            ViewHelper.setScaleX(child, 1 - i * scaleStep + Math.abs(dy) / viewHeight * scaleStep);
                            ViewHelper.setScaleY(child, 1 - i * scaleStep + Math.abs(dy) / viewHeight * scaleStep);
                            ViewHelper.setTranslationY(child, translateY);
                        }
                        i++;
                    }
                }
            }
            pullDown = true;
        } else {
            // A move back to the start point ends the pull, so the next downward move may advance
            // currentIndex again.
            pullDown = false;
        }
        return true;
    }

    /**
     * Handles the gesture after interception. Moves run the top-card overscroll and then
     * handleDrag, the lift runs handleRelease, and a cancel stops the scroller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();
        boolean retValue = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // velocityTracker is created by onInterceptTouchEvent, which the parent calls for
                // the same down event before this method.
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                lastTouchY = y;
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                //得到滑动的距离
                float distance = y - lastTouchY;
                if (!dragging && Math.abs(distance) > touchSlop) {
                    dragging = true;
                }
                // The view itself scrolls only while the top card is on top and the finger is
                // below where it went down. Negative scrollY moves the content down.
                if (dragging && atLast && y > touchDownY) {
                    if (this.getScrollY() == 0) {
                        if (distance > 0) {
                            // From rest, only downward movement starts the overscroll.
                            scrollBy(0, -(int) (distance));
                        }
                    } else {
                        if (this.getScrollY() < 0) {
                            // onTopAction fires on every move while the view is pulled down.
                            if (pulledListener != null) {
                                pulledListener.onTopAction();
                            }
                            // The total pull is capped at 310 pixels. With scrollY -300 and
                            // distance 20, scollDis is 320, so the step is cut to 10 and scrollY
                            // ends at -310.
                            float scollDis = Math.abs(this.getScrollY() - distance);
                            if (scollDis < 310.0F) {
                                scrollBy(0, -(int) (distance));
                            } else {
                                scrollBy(0, -(int) (distance - (scollDis - 310.0F)));
                            }
                        }
                    }
                    // lastTouchY advances only here, so distance is measured from the last move
                    // that fed the overscroll.
                    lastTouchY = y;
                }
                // handleDrag always runs as well and supplies the return value.
                retValue = handleDrag(event);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;

                final int scrollY = this.getScrollY();
                if (atLast) {
                    // Starts the Scroller from the current scrollY back to 0. computeScroll then
                    // applies each step.
                    scroller.startScroll(0, scrollY, 0, -scrollY);
                    invalidate();
                }
                handleRelease(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
        }
        return retValue;
    }

    /**
     * On lift, decides from deltaY and the fling velocity which animation finishes the gesture,
     * and updates currentIndex, atFirst and atLast to match. The paths that reach the end also
     * recycle the velocity tracker and clear the gesture flags.
     */
    private void handleRelease(MotionEvent event) {

        final float y = event.getY();
        float deltaY = y - dragStartY;
        velocityTracker.computeCurrentVelocity(1000);
        float velocityY = Math.abs(velocityTracker.getYVelocity());
        // A released top-card pull sends that card back to its resting lift. The overscroll itself
        // is undone by the Scroller started in onTouchEvent.
        if (deltaY > 0 && atLast) {
            View currentView = getChildAt(currentIndex);
            if (currentView != null) {
                ViewPropertyAnimator.animate(currentView).translationY(-firstVisibleBottomMargin + shadowDy).setInterpolator(new LinearInterpolator()).setDuration
                        (mAnimationTime).setListener(null);
                pullDown = false;
                readyToPop = false;
                if (currentIndex == childCount - 1) {
                    atLast = true;
                } else {
                    atLast = false;
                }
            }
            return;
        } else if (deltaY < 0) {

            // On the last remaining card, an upward pull of a sixth of the view height or a fling
            // in range throws the card up and reports onBottomAction. Without a listener nothing
            // moves.
            if (currentIndex == 0 && (deltaY < -viewHeight / 6 || (minFlingVelocity < velocityY && velocityY < maxFlingVelocity))) {
                if (pulledListener != null) {
                    View currentView = getChildAt(currentIndex);
                    if (currentView != null) {
                        ViewPropertyAnimator.animate(currentView).translationY(-deviceHeight).setInterpolator(new LinearInterpolator()).setDuration
                                (200).setListener(null);
                        pulledListener.onBottomAction();
                    }
                }
                return;
            } else if (deltaY < -viewHeight / 3 || (minFlingVelocity < velocityY && velocityY < maxFlingVelocity)) {
                View currentView = getChildAt(currentIndex);
                if (currentView != null) {
                    ViewPropertyAnimator.animate(currentView).translationY(-deviceHeight).setInterpolator(new LinearInterpolator()).setDuration
                            (mAnimationTime).setListener(new AnimatorListenerAdapter() {
                        // ViewPropertyAnimator starts on a later frame, so by then currentIndex
                        // has already been decremented below. The loop therefore restacks from the
                        // new top card into the resting slots.
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            int i = 0;
                            if (!atFirst) {
                                for (int j = currentIndex; j >= 0; j--) {
                                    View child = getChildAt(j);
                                    if (child != null) {
                                        float translateY;
                                        if (j == currentIndex) {
                                            translateY = -firstVisibleBottomMargin + shadowDy;
                                        } else {
                                            if (j == currentIndex - 1) {
                                                // With the default values this is -(36 - 20) + 16 =
                                                // 0, the same second slot that layoutCards gives.
                                                translateY = -(firstVisibleBottomMargin - CARD_OFFSET) + stepGap + shadowDy;
                                            } else {//currentIndex - j > 1
                                                translateY = -(maxVisibleCount - i - 1) * itemSpace + stepGap * i + shadowDy;
                                            }
                                            if (translateY > topLimitY) {
                                                continue;
                                            }
                                        }
                                        ViewPropertyAnimator.animate(child).translationY(translateY).scaleX(1 - i
                                                * scaleStep).scaleY(1 - i * scaleStep).setInterpolator(new LinearInterpolator()).setListener(null).setDuration(mAnimationTime);
                                        i++;
                                    }
                                }
                            }
                        }
                    });
                    // Steps to the next card. Going below 0 clamps to 0 and sets atFirst.
                    currentIndex--;
                    if (currentIndex < 0) {
                        atFirst = true;
                        currentIndex = 0;
                    } else {
                        atFirst = false;
                    }
                    atLast = false;
                }
            } else {
                // A short pull: the top card returns to its resting lift at full size, and the
                // cards under it go back to their slots.
                View currentView = getChildAt(currentIndex);
                if (currentView != null) {
                    ViewPropertyAnimator.animate(currentView).translationY(-firstVisibleBottomMargin + shadowDy).scaleX(1).scaleY(1).setInterpolator(new LinearInterpolator()).setDuration
                            (mAnimationTime).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            int i = 0;
                            for (int j = currentIndex - 1; j >= 0; j--) {
                                View child = getChildAt(j);
                                if (child != null) {
                                    float translateY;
                                    if (j == currentIndex - 1) {
                                        translateY = -firstVisibleBottomMargin + CARD_OFFSET + stepGap + shadowDy;
                                    } else {//currentIndex - j > 1
                                        // Slots are counted from the second card, so i is one less
                                        // than the card's depth. With 3 visible cards and spacing
                                        // 16, the third card (i 1) gets 0 + 16 + 16 = 32, matching
                                        // layoutCards.
                                        translateY = -(maxVisibleCount - 2 - i) * (itemSpace + stepGap) + itemSpace + stepGap + shadowDy;
                                    }
                                    if (translateY > topLimitY) {
                                        continue;
                                    }
                                    ViewPropertyAnimator.animate(child).translationY(translateY).scaleX(1 - (i + 1) * scaleStep).scaleY(1 - (i + 1) * scaleStep).setInterpolator(new LinearInterpolator()).setListener(null).setDuration(mAnimationTime);
                                    i++;
                                }
                            }
                        }
                    });
                    atFirst = false;
                    if (currentIndex == childCount - 1) {
                        atLast = true;
                    } else {
                        atLast = false;
                    }
                }
            }
        } else if (deltaY > 0) {
            // A pulled-back card stays on top if it travelled a third of the view height or was
            // flung. All cards then settle into the slots for the new currentIndex.
            if ((minFlingVelocity < velocityY && velocityY < maxFlingVelocity) || deltaY > viewHeight / 3) {
                int i = 0;
                for (int j = currentIndex; j >= 0; j--) {
                    View child = getChildAt(j);
                    if (child != null) {
                        float translateY;
                        if (j == currentIndex) {
                            translateY = -firstVisibleBottomMargin + shadowDy;
                        } else if (j == currentIndex - 1) {
                            translateY = -firstVisibleBottomMargin + CARD_OFFSET + stepGap + shadowDy;
                            if (translateY > topLimitY) {
                                continue;
                            }
                        } else {//currentIndex - j > 1
                            // With 3 visible cards and the default spacing, the third card (i 2)
                            // gets 0 + 32 = 32.
                            translateY = -(maxVisibleCount - 1 - i) * (itemSpace + stepGap) + itemSpace + stepGap + shadowDy;
                            if (translateY > topLimitY) {
                                continue;
                            }
                        }
                        ViewPropertyAnimator.animate(child).translationY(translateY).scaleX(1 - i * scaleStep).scaleY(1 - i * scaleStep).setInterpolator(new LinearInterpolator()).setListener(null).setDuration(mAnimationTime);
                        i++;
                    }
                }
                atFirst = false;
                if (currentIndex == childCount - 1) {
                    atLast = true;
                } else {
                    atLast = false;
                }
                pullDown = false;
                readyToPop = false;
                return;
            } else {
                // Otherwise the pulled card goes back above the view, and currentIndex returns to
                // the card that was on top before the pull.
                View currentView = getChildAt(currentIndex);
                if (currentView != null) {
                    ViewPropertyAnimator.animate(currentView).translationY(-deviceHeight).setDuration(mAnimationTime).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (!atFirst) {
                                int i = 0;
                                for (int j = currentIndex; j >= 0; j--) {
                                    View child = getChildAt(j);
                                    if (child != null) {
                                        float translateY;
                                        if (j == currentIndex) {
                                            translateY = -firstVisibleBottomMargin + shadowDy;
                                        } else {
                                            if (j == currentIndex - 1) {
                                                translateY = -(firstVisibleBottomMargin - CARD_OFFSET) + stepGap + shadowDy;
                                            } else {//currentIndex - j > 1
                                                translateY = -(maxVisibleCount - 1 - i) * (itemSpace + stepGap) + itemSpace + stepGap + shadowDy;
                                            }
                                            if (translateY > topLimitY) {
                                                continue;
                                            }
                                        }
                                        ViewPropertyAnimator.animate(child).translationY(translateY).scaleX(1 - i * scaleStep).scaleY(1 - i * scaleStep).setInterpolator(new LinearInterpolator()).setListener(null).setDuration(mAnimationTime);
                                        i++;
                                    }
                                }
                            }
                        }
                    });
                    currentIndex--;
                    if (currentIndex < 0) {
                        atFirst = true;
                        currentIndex = 0;
                    } else {
                        atFirst = false;
                    }
                    atLast = false;
                }
            }
        }
        // After the release here, the next down event seen by onInterceptTouchEvent obtains a
        // fresh tracker.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Clearing these flags lets the first downward move of the next gesture advance
        // currentIndex again.
        pullDown = false;
        readyToPop = false;
    }


    /**
     * Resets the drag origin and the per-gesture flags for a down event that reaches onTouchEvent.
     */
    private void handleTouchDown(MotionEvent event) {

        downX = event.getX();
        dragStartY = event.getY();


        pullDown = false;
        readyToPop = false;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    public void smoothScrollTo(int fx, int fy) {
        // The target is taken relative to where the Scroller last aimed, not the current scroll
        // position.
        smoothScrollBy(fx - scroller.getFinalX(), fy - scroller.getFinalY());
    }

    public void smoothScrollBy(int dx, int dy) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public int getmFirstVisibleBottomMargin() {
        return firstVisibleBottomMargin;
    }


    /**
     * Takes effect at the next setAdapter, where layoutCards clamps it to the item count.
     */
    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleCount = maxVisibleCount;
        this.requestedVisibleCount = maxVisibleCount;
    }

    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Starts over with the new adapter: removes all cards, then adds every item at once through
     * layoutCards.
     */
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        loadedCount = 0;
        this.adapter = newAdapter;
        adapter.registerDataSetObserver(dataSetObserver);
        removeAllViews();

        layoutCards();
    }

    /**
     * Change notifications only reach the base class. Only setAdapter rebuilds the cards.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        public void onChanged() {
            super.onChanged();
        }

        public void onInvalidated() {
            super.onInvalidated();

        }
    };

    /**
     * Adds every adapter item not yet loaded, each at child index 0 so that earlier items stay
     * above later ones. Each card gets the resting offset and scale for its depth, with depth
     * capped at maxVisibleCount - 1. currentIndex then points at the last child, which is the
     * first adapter item.
     */
    private void layoutCards() {
        atLast = true;
        readyToPop = false;
        atFirst = false;
        // With 2 items and a request of 3, two cards are shown. With 0 items the count becomes 0
        // and the loop below adds nothing.
        maxVisibleCount = requestedVisibleCount < adapter.getCount() ? requestedVisibleCount : adapter.getCount();
        while (loadedCount < adapter.getCount()) {
            int index = loadedCount;

            // A view cached for this position by an earlier setAdapter is offered for reuse.
            View convertView = viewCache.get(loadedCount);
            convertView = adapter.getView(loadedCount, convertView, this);
            viewCache.put(index, convertView);
            convertView.setOnClickListener(clickListener);

            // Every item from position maxVisibleCount - 1 onward shares the deepest slot, hidden
            // under the cards above.
            int i = Math.min(loadedCount, maxVisibleCount - 1);

            float translateY;
            if (i == 0) {
                translateY = -firstVisibleBottomMargin + shadowDy;
            } else {
                // With 3 cards and stepGap 16, i 1 gives -16 + 16 = 0 and i 2 gives 0 + 32 = 32,
                // so deeper cards sit lower.
                translateY = -(maxVisibleCount - i - 1) * DEFAULT_ITEM_SPACE + stepGap * i + shadowDy;
            }
            // Ends as the offset of the last item added, which is the deepest slot.
            topLimitY = translateY;

            scaleStep = 1f / maxVisibleCount * 0.1f;
            // Scale falls linearly toward 0.9 plus 0.1 / maxVisibleCount. For 3 cards, i 0, 1 and
            // 2 give 1, about 0.967 and about 0.933.
            float translateRatio = (float) (maxVisibleCount - i) / maxVisibleCount;
            float scale = 1f - 0.1f + 0.1f * translateRatio;
            ViewHelper.setScaleX(convertView, scale);
            ViewHelper.setScaleY(convertView, scale);

            ViewHelper.setTranslationY(convertView, translateY);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) convertView
                    .getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }

            // addViewInLayout skips the layout request that addView would make. removeAllViews in
            // setAdapter has already requested one.
            addViewInLayout(convertView, 0, lp);
            loadedCount++;
        }

        // The layout and drag code use this snapshot rather than getChildCount.
        childCount = getChildCount();
        currentIndex = childCount - 1;
    }

    private Context context;

    /**
     * onTopAction fires during a downward overscroll of the top card; onBottomAction fires when
     * the last card is thrown up on release.
     */
    public interface OnPulledListener {
        void onBottomAction();

        void onTopAction();
    }

    private OnCardClickListener cardClickListener;

    /**
     * Every card shares this listener. FastClickUtil filters repeated clicks, and the reported
     * index is always currentIndex, the top card's child index, whichever card was clicked.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!FastClickUtil.isFastClick()) {
                if (cardClickListener != null) {
                    cardClickListener.onCardClick(v, currentIndex);
                }
            }
        }
    };

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.cardClickListener = listener;
    }

    public void setOnPulledListener(OnPulledListener pulledListener) {
        this.pulledListener = pulledListener;
    }
}

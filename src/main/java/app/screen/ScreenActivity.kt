/*
 * Keeps a stack of Screen objects inside one activity and shows only the top screen's view in a
 * ScreenContainerLayout. pushScreen and popScreen only queue a request, turn input off and post
 * processQueues to the handler. processQueues then applies one queued change at a time, moving
 * screens through lifecycle states via ScreenTransitions and starting enter and exit animations.
 * The animation listeners set the process-wide AnimationIdleFlags back to idle and call
 * processQueues again, so the next queued change waits until the running animations end. Activity
 * lifecycle callbacks are forwarded to the top screen, and the stack is saved and rebuilt as a
 * list of class names.
 */
package app.screen

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import app.bollywood.game.MainMenuScreen
import app.screen.Screen.ScreenState
import app.screen.Screen.ScreenState.CREATED
import app.screen.Screen.ScreenState.DESTROYED
import app.screen.Screen.ScreenState.PAUSED
import app.screen.Screen.ScreenState.RESUMED
import app.screen.Screen.ScreenState.STARTED
import app.screen.Screen.ScreenState.STOPPED
import com.pelvanor.bollywoodgame.R
import com.pelvanor.mylibrary.screenmanager.ScreenContainerLayout
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.util.LinkedList
import java.util.Queue
import java.util.Stack

abstract class ScreenActivity : androidx.appcompat.app.AppCompatActivity() {
    /**
     * Set in onCreate and in each later lifecycle callback. It is read when a screen becomes the
     * top, to bring that screen up to the matching active state.
     */
    private lateinit var currentState: ScreenState
    lateinit var screenContainerLayout: ScreenContainerLayout
    /**
     * One-shot override for the transition animations. Each processed push or pop that has a
     * screen below it reads this in place of defaultPushAnimations and then clears it.
     */
    private var nextPushAnimations: TransitionAnimations? = null
    private var nextPopAnimations: PopAnimations? = null

    val defaultPushAnimations = TransitionAnimations()
    val defaultPopAnimations = PopAnimations()

    /**
     * The top element is the visible screen. An entry can also be removed from the middle, when a
     * queued pop targets a screen that is not on top.
     */
    private val screenStack: Stack<ScreenHolder> = Stack()
    /**
     * Both queues are drained by processQueues, and every pending push is handled before any
     * pending pop.
     */
    private val pendingPushes: Queue<ScreenHolder> = LinkedList()
    private val pendingPops: Queue<ScreenHolder> = LinkedList()

    @JvmField val handler = Handler()
    private lateinit var screenLayoutInflater: ViewFactory

    /**
     * Finds the holder by identity, not by equals. If the screen is not in the stack, nothing is
     * queued and input is left as it is. Setting popping lets a push that is still being processed
     * drop the screen.
     */
    fun popScreen(screen: Screen<*>) {
        var target: ScreenHolder? = null
        for (holder in screenStack) {
            if (holder.screen === screen) {
                target = holder
                break
            }
        }
        if (target != null) {
            setInputEnabled(false)
            target.popping = true
            pendingPops.add(target)
            // Posting makes the change run on a later turn of the main loop, after the caller has
            // returned.
            handler.post { processQueues() }
        }
    }

    fun pushScreen(screen: Screen<*>) {
        // The screen gets a weak reference to this activity before it is queued.
        screen.activityRef = WeakReference(this)
        setInputEnabled(false)
        pendingPushes.add(ScreenHolder(screen))
        handler.post { processQueues() }
    }

    /**
     * Each call handles at most one queued entry and then calls itself again. It returns at once
     * while either animation is running, and the listeners call it again when the animation ends.
     * Once both queues are empty, it turns input back on. Example: two pushes are queued and no
     * animation is running. The first push starts an enter animation and sets enterIdle to false,
     * so the recursive call returns. The second push then waits for EnterAnimationEndListener.
     */
    private fun processQueues() {
        if (AnimationIdleFlags.enterIdle && AnimationIdleFlags.exitIdle) {
            if (!pendingPushes.isEmpty()) {
                val nextHolder = pendingPushes.remove()
                // Null when the stack is empty, as for the first screen pushed from onCreate. In
                // that case no animation runs and no previous screen is stopped.
                val currentHolder = if (screenStack.empty()) null else screenStack.peek()

                // The holder goes on the stack before create runs, so a popScreen call made during
                // creation can find it and set popping.
                screenStack.add(nextHolder)
                val nextScreen = nextHolder.screen

                ScreenTransitions.create(nextScreen, null)

                // The screen may be popped again while it is still being created
                if (!nextHolder.popping) {
                    val nextView = ScreenTransitions.createView(nextScreen, null, screenLayoutInflater)
                    // createView can also trigger a pop, so popping is checked again before the
                    // view is attached.
                    if(!nextHolder.popping) {
                        nextHolder.view = nextView
                        screenContainerLayout.addView(nextView)
                        // The previous top screen is only stopped. It stays on the stack with its
                        // view for a later pop.
                        ScreenTransitions.enterUpTo(nextScreen, ScreenTransitions.toActiveState(currentState))
                        if (currentHolder != null) {
                            ScreenTransitions.exitUpTo(currentHolder.screen, STOPPED)
                        }

                        // With a screen below, the pair comes from the override or from the
                        // default push animations. With no screen below, the pair is (0, 0),
                        // meaning no animation.
                        if (currentHolder != null) {
                            (nextPushAnimations ?: defaultPushAnimations).let {
                                val enter = it.pushEnterAnimation
                                val exit = it.pushExitAnimation
                                nextPushAnimations = null
                                Pair(enter, exit)
                            }
                        } else {
                            Pair(0,0).apply {
                                nextPopAnimations = null
                            }
                        }.let { (enter, exit) ->
                            if(enter != 0) {
                                val enterAnim = AnimationUtils.loadAnimation(this, enter)
                                AnimationIdleFlags.enterIdle = false
                                enterAnim.setAnimationListener(app.screen.EnterAnimationEndListener(this))
                                nextView.startAnimation(enterAnim)
                            }
                            if(currentHolder != null) {
                                val currentView = currentHolder.view
                                // With no exit animation, the old view is detached at once. With
                                // one, ExitViewAnimationListener detaches it when the animation
                                // ends.
                                if(exit != 0) {
                                    val animator = AnimationUtils.loadAnimation(this, exit)
                                    AnimationIdleFlags.exitIdle = false
                                    animator.setAnimationListener(app.screen.ExitViewAnimationListener(this, currentView))
                                    currentView.startAnimation(animator)
                                } else {
                                    screenContainerLayout.removeView(currentView)
                                }
                            }
                        }
                    } else {
                        // The screen was popped during createView, so its view and the screen
                        // itself are destroyed without ever being attached or entered.
                        ScreenTransitions.destroyView(nextScreen)
                        ScreenTransitions.destroy(nextScreen)
                        screenStack.remove(nextHolder)
                    }
                } else {
                    // The screen was popped during create, so there is no view to destroy.
                    ScreenTransitions.destroy(nextScreen)
                    screenStack.remove(nextHolder)
                }
            } else if(!pendingPops.isEmpty()) {
                val targetHolder = pendingPops.remove()
                // Only the top screen is animated away. A pop aimed at a buried screen takes the
                // else branch below.
                if (targetHolder === screenStack.peek()) {
                    val prevHolder = screenStack.pop()
                    // Holder of the screen that becomes the new top. It is null when the last
                    // screen is popped.
                    val targetScreen = if(screenStack.empty()) null else screenStack.peek()

                    // The popped screen is taken to DESTROYED before the revealed screen is
                    // re-entered.
                    ScreenTransitions.exitUpTo(prevHolder.screen, DESTROYED)
                    if(targetScreen != null) {
                        ScreenTransitions.enterUpTo(targetScreen.screen, ScreenTransitions.toActiveState(currentState))
                    }

                    if (targetScreen != null) {
                        (nextPushAnimations ?: defaultPushAnimations).let {
                            val enter = it.popEnterAnimation
                            val exit = it.popExitAnimation
                            nextPushAnimations = null
                            Pair(enter, exit)
                        }
                    } else {
                        Pair(0,0).apply {
                            nextPopAnimations = null
                        }
                    }.let { (enter, exit) ->
                        if(targetScreen != null) {
                            val targetView = targetScreen.view
                            // The revealed view was detached when this screen was covered, so it
                            // is attached again here.
                            screenContainerLayout.addView(targetView)
                            if(enter != 0) {
                                val enterAnim = AnimationUtils.loadAnimation(this, enter)
                                AnimationIdleFlags.enterIdle = false
                                enterAnim.setAnimationListener(app.screen.EnterAnimationEndListener(this))
                                targetView.startAnimation(enterAnim)
                            }
                        }
                        val prevView = prevHolder.view
                        if(exit != 0) {
                            val exitAnim = AnimationUtils.loadAnimation(this, exit)
                            AnimationIdleFlags.exitIdle = false
                            // When targetScreen is null, ExitFinishAnimationListener finishes the
                            // activity after the exit animation ends. With no animation, the
                            // branch below finishes it right away.
                            exitAnim.setAnimationListener(app.screen.ExitFinishAnimationListener(this, prevView, targetScreen))
                            prevView.startAnimation(exitAnim)
                        } else if(targetScreen == null) {
                            finish()
                        } else {
                            screenContainerLayout.removeView(prevView)
                        }
                    }
                } else {
                    // A screen below the top is destroyed and removed with no animation and no
                    // view change.
                    ScreenTransitions.exitUpTo(targetHolder.screen, DESTROYED)
                    screenStack.remove(targetHolder)
                }
            } else {
                setInputEnabled(true)
                return
            }
            // Moves on to the next queued entry. This call returns early if an animation has just
            // started.
            processQueues()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go only to the top screen.
        if(!screenStack.empty()) {
            ScreenTransitions.onActivityResult(screenStack.peek().screen, requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Back is ignored while input is disabled, that is, while a transition is queued or
        // running. If the top screen does not handle it through isBackHandled, that screen is
        // popped. Popping the last screen finishes the activity.
        if(screenContainerLayout.inputEnabled) {
            val screen = screenStack.peek().screen
            if(!ScreenTransitions.isBackHandled(screen)) {
                popScreen(screen)
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentState = CREATED
        // Calls the superclass version because this class's own setContentView overrides throw.
        super.setContentView(R.layout.activity_screen)
        screenContainerLayout = this.findViewById(R.id.screenContainerLayout)
        screenLayoutInflater = InflaterViewFactory(layoutInflater, screenContainerLayout)
        // Only on a fresh start. After recreation, the stack is rebuilt in onRestoreInstanceState.
        if(savedInstanceState == null) {
            pushScreen(MainMenuScreen())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        currentState = DESTROYED
        // Destroys the screens from the top of the stack down to the bottom.
        screenStack.asReversed().forEach { ScreenTransitions.exitUpTo(it.screen, DESTROYED) }
        // The flags are process-wide and a detached view's animation never ends, so they are
        // set idle again for the activity that comes next.
        AnimationIdleFlags.enterIdle = true
        AnimationIdleFlags.exitIdle = true
    }

    override fun onPause() {
        super.onPause()
        currentState = PAUSED
        if(!screenStack.empty()) {
            ScreenTransitions.pause(screenStack.peek().screen)
        }
    }

    /**
     * Rebuilds each saved screen through its public no-argument constructor, then creates it and
     * its view from the saved bundle. Screens are pushed in saved order, so the last name ends up
     * on top. A class that cannot be loaded or built is skipped.
     */
    protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.getStringArray(stackSaveKey)?.forEach { className ->
            try {
                val screen = Class.forName(className).getConstructor().newInstance() as Screen<*>
                screen.setActivity(this)
                val holder = ScreenHolder(screen)
                ScreenTransitions.create(screen, savedInstanceState)
                holder.view = ScreenTransitions.createView(screen, savedInstanceState, screenLayoutInflater)
                ScreenTransitions.validateRestore(screen, savedInstanceState)
                screenStack.push(holder)
            } catch (e: IllegalAccessException) {
            } catch (e: InstantiationException) {
            } catch (e: InvocationTargetException) {
            } catch (e: NoSuchMethodException) {
            } catch (e: ClassNotFoundException) { }
        }
        // Only the top screen is started and attached. Example: the saved names ["A", "B"] push A
        // and then B, so B is started and shown while A's view stays detached until a pop reveals
        // it.
        screenStack.peek().let { holder ->
            ScreenTransitions.start(holder.screen)
            screenContainerLayout.addView(holder.view)
        }
    }

    override fun onResume() {
        super.onResume()
        currentState = RESUMED
        if(!screenStack.empty()) {
            ScreenTransitions.resume(screenStack.peek().screen)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stack iterates from bottom to top, so the bottom screen's class name comes first in the
        // array, which matches the push order used on restore.
        val iterator = screenStack.iterator()
        val stackSerialized = Array(screenStack.size) {
            val screen = iterator.next().screen
            ScreenTransitions.validateSave(screen, outState)
            screen.javaClass.name
        }

        outState.putStringArray(stackSaveKey, stackSerialized)
    }

    override fun onStart() {
        super.onStart()
        currentState = STARTED
        if(!screenStack.empty()) {
            ScreenTransitions.start(screenStack.peek().screen)
        }
    }

    override fun onStop() {
        super.onStop()
        currentState = STOPPED
        if(!screenStack.empty()) {
            ScreenTransitions.stop(screenStack.peek().screen)
        }
    }

    fun setInputEnabled(enabled: Boolean) {
        // Disabled by pushScreen and popScreen. It is enabled again only by processQueues, once
        // both queues are empty.
        screenContainerLayout.setInputEnabled(enabled)
    }

    /**
     * Every overload throws, so the layout set in onCreate stays the only content.
     */
    override final fun setContentView(layoutResID: Int): Unit =
        throw UnsupportedOperationException("Do not call this function directly")
    override final fun setContentView(view: View?): Unit =
        throw UnsupportedOperationException("Do not call this function directly")
    override final fun setContentView(view: View?, params: ViewGroup.LayoutParams?): Unit =
        throw UnsupportedOperationException("Do not call this function directly")

    /**
     * The view is set only after createView succeeds. popping marks that a pop request has been
     * queued for this screen.
     */
    class ScreenHolder(val screen: Screen<*>) {
        lateinit var view: View
        var popping: Boolean = false
    }

    /**
     * When any exit animation ends, exitIdle is set and the queue resumes.
     */
    private abstract class ExitAnimationListener(private val activity: ScreenActivity) : AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            AnimationIdleFlags.exitIdle = true
            activity.processQueues()
        }

        override fun onAnimationStart(animation: Animation) { }
        override fun onAnimationRepeat(animation: Animation) { }
    }

    private class EnterAnimationEndListener(private val activity: ScreenActivity) : AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            AnimationIdleFlags.enterIdle = true
            activity.processQueues()
        }

        override fun onAnimationStart(animation: Animation) { }
        override fun onAnimationRepeat(animation: Animation) { }
    }

    /**
     * Detaches the exiting view from its current parent before the queue resumes.
     */
    private open class ExitViewAnimationListener(activity: ScreenActivity, private val viewToRemove: View) : ExitAnimationListener(activity) {
        override fun onAnimationEnd(animation: Animation) {
            (viewToRemove.parent as ViewGroup).removeView(viewToRemove)
            super.onAnimationEnd(animation)
        }
    }

    /**
     * Runs the parent's removal and queue step first. It then finishes the activity when no screen
     * remains, which is when holder is null.
     */
    private class ExitFinishAnimationListener(private val activity: ScreenActivity, viewToRemove: View, private val holder: ScreenHolder?) : ExitViewAnimationListener(activity, viewToRemove) {
        override fun onAnimationEnd(animation: Animation) {
            super.onAnimationEnd(animation)
            if (holder == null) {
                activity.finish()
            }
        }
    }

    /**
     * Slide animation resources. processQueues uses the push pair for pushes and the pop pair for
     * pops.
     */
    class TransitionAnimations {
        var pushEnterAnimation: Int = R.anim.slide_from_right
        var pushExitAnimation: Int = R.anim.slide_to_left
        var popEnterAnimation: Int = R.anim.slide_from_left
        var popExitAnimation: Int = R.anim.slide_to_right
    }

    class PopAnimations

    interface ViewFactory {
        fun inflate(layoutRes: Int): View
    }

    private class InflaterViewFactory(private val layoutInflater: LayoutInflater, private val parent: ViewGroup) : ViewFactory {
        /**
         * attachToRoot is false, so the parent only supplies layout params. processQueues attaches
         * the view itself.
         */
        override fun inflate(layoutRes: Int): View = layoutInflater.inflate(layoutRes, parent, false)
    }

    // Queues are only processed while neither an enter nor an exit animation is running
    object AnimationIdleFlags {
        @JvmField var enterIdle: Boolean = true
        @JvmField var exitIdle: Boolean = true
    }

    companion object {
        /**
         * Lets outside code run any queued changes. It does nothing while an animation is running.
         */
        @JvmStatic fun runTransitions(activity: ScreenActivity) = activity.processQueues()
    }
}

/**
 * Bundle key for the saved array of screen class names, listed bottom first.
 */
private const val stackSaveKey = "StackSaveKey"

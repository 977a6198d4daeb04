/*
 * Tracks which page the user is looking at, either the resumed Activity or one of its visible
 * Fragments carrying PageName, and turns page changes and app foreground or background into
 * session and page records sent to DataCollectImpl. Lifecycle callbacks from ITraceAnalyze update
 * mCurActivity and PathUtils, then post a debounced message to the main thread.
 * handleUpdateActivePage then works out the active page again and reports onPageEnd for the old
 * one and onPageStart for the new one. Going to background schedules a delayed session stop that
 * onAppFront cancels if the app returns in time.
 */
package com.daltedex.matrix.tracer.core.impl

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import com.daltedex.matrix.tracer.Tracer
import com.daltedex.matrix.tracer.annotation.PageName
import com.daltedex.matrix.tracer.core.ITraceAnalyze
import com.daltedex.matrix.tracer.view.FragmentStateUtils
import com.daltedex.matrix.tracer.view.Logger
import com.daltedex.matrix.tracer.view.PathUtils
import java.lang.ref.WeakReference

internal class DataAnalyzeImpl2 : ITraceAnalyze {

    /**
     * Page last reported as started, so its end can be reported on the next change; the weak
     * reference does not keep a finished Activity or Fragment reachable.
     */
    private var mCurPageObject: WeakReference<Any?>? = null

    /**
     * Activity resumed most recently and not yet paused; null means handleUpdateActivePage can
     * only find no page.
     */
    private var mCurActivity: WeakReference<Activity>? = null

    private val mVisibleFragments: HashSet<Fragment> by lazy { HashSet<Fragment>() }
    private val mVisibleActivity: HashSet<Activity> by lazy { HashSet<Activity>() }
    /**
     * Cache from class to page name, shared by getNameOfClass and getCustomName; entries are only
     * added, so each class's name is worked out once.
     */
    private val mClassToName: HashMap<Class<*>, String> by lazy { HashMap<Class<*>, String>() }
    /**
     * Wall-clock start per page name; a key being present means the page is open, which blocks a
     * second onPageStart for it.
     */
    private val mStartTimeMap: HashMap<String, Long> by lazy { HashMap<String, Long>() }
    /**
     * Elapsed-realtime start per page name, written next to mStartTimeMap and passed with it to
     * reportPageRecord.
     */
    private val mStartElapsedTimeMap: HashMap<String, Long> by lazy { HashMap<String, Long>() }
    private val mCollectMgr: DataCollectImpl by lazy { DataCollectImpl() }


    /**
     * Built on the main looper, so both message kinds run on the main thread; returning true marks
     * each message as handled.
     */
    private val mMainHandler by lazy {
        Handler(Looper.getMainLooper(), object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                when (msg.what) {
                    // the app stayed in background long enough: end the session
                    MSG_DESTROY -> {
                        // Resetting the flag makes the next onAppFront open a new total session
                        // instead of restarting this one.
                        mIsFirstStart = true
                        // msg.obj is the page name that onAppBackground stored for the activity
                        // that went to background.
                        mCollectMgr.onSessionStop(msg.obj as String)
                        onAppKilled()
                    }
                    MSG_UPDATE_PAGE -> {
                        handleUpdateActivePage()
                    }

                }

                return true
            }
        })
    }

    private var mIsFirstStart = true

    private val MSG_DESTROY = 232322

    private val MSG_UPDATE_PAGE = 232323

    /**
     * Grace period of 30 seconds between onAppBackground and the session stop.
     */
    private val STOP_TIME_DURATION = 30 * 1000L

    private val TAG = "DataAnalyzeImpl"

    /**
     * Each fragment callback pairs a PathUtils change with a debounced update; the update ignores
     * the fragment passed in and reads state from the current activity again.
     */
    override fun onFragmentVisible(fragment: Fragment) {
        PathUtils.addFragment(fragment)
        updateActivePage(fragment, "onFragmentVisible")
    }

    override fun onFragmentInVisible(fragment: Fragment) {
        PathUtils.removeFragment(fragment)
        updateActivePage(fragment, "onFragmentInVisible")
    }

    override fun onFragmentResume(fragment: Fragment) {
        PathUtils.addFragment(fragment)
        updateActivePage(fragment, "onFragmentResume")
    }

    override fun onFragmentPause(fragment: Fragment) {
        PathUtils.removeFragment(fragment)
        updateActivePage(fragment, "onFragmentPause")
    }


    override fun onActivityChange(activity: Activity) {
        updateActivePage(activity, "onActivityChange")
    }

    override fun onActivityResume(activity: Activity) {
        // A repeated resume of the tracked activity is ignored, so no extra update is queued.
        if (mCurActivity?.get() == activity) {
            Logger.info("TAG", "Same resumed activity,$activity")
            return
        }
        mCurActivity = WeakReference(activity)
        updateActivePage(activity, "onActivityResume")
    }

    override fun onActivityPause(activity: Activity) {
        // Only the tracked activity can clear mCurActivity; a pause from any other activity is
        // logged and dropped.
        if (mCurActivity?.get() != activity) {
            Logger.info("TAG", "non-resumed activity paused,$activity")
            return
        }
        mCurActivity = null
        updateActivePage(activity, "onActivityPause")
    }

    override fun onAppFront(activity: Activity) {
        // Cancelling the pending stop makes a return within 30 seconds a restart. For example,
        // background at 0 s and front at 20 s calls onSessionRestart, while front at 40 s comes
        // after MSG_DESTROY ran at 30 s, so a new total session starts.
        mMainHandler.removeMessages(MSG_DESTROY)
        if (mIsFirstStart) {
            Tracer.getInstance().setActive(false)
            mCollectMgr.onTotalSessionStart()
            mIsFirstStart = false
            mCollectMgr.onSessionStart(getCustomName(activity::class.java))
        } else {
            Tracer.getInstance().setActive(true)
            mCollectMgr.onSessionRestart(getCustomName(activity::class.java))
        }
    }

    override fun onAppBackground(activity: Activity) {
        mCollectMgr.onSessionPause(getCustomName(activity::class.java))
        // The page name goes with the message, so the delayed stop can name the session that
        // ended.
        val msg = mMainHandler.obtainMessage(MSG_DESTROY)
        msg.obj = (getCustomName(activity::class.java))
        mMainHandler.sendMessageDelayed(msg, STOP_TIME_DURATION)
    }

    override fun onAppKilled() {
        mCollectMgr.onTotalSessionEnd()
    }


    /**
     * Debounce: any pending update is dropped and a new one is set 100 ms out, so a burst of
     * callbacks gives one update 100 ms after the last; reason is only logged.
     */
    private fun updateActivePage(data: Any, reason: String) {
        Logger.debug(TAG, "updateActivePage, reason: $reason, data:$data")
        mMainHandler.removeMessages(MSG_UPDATE_PAGE)
        mMainHandler.sendEmptyMessageDelayed(MSG_UPDATE_PAGE, 100L)
    }

    /**
     * The new page is the chosen fragment if there is one, otherwise the current activity,
     * otherwise null.
     */
    private fun handleUpdateActivePage() {
        val activeActivity = mCurActivity?.get()
        val activeFragment = chooseActiveFragmentFromActivity(activeActivity) { isFragmentVisibleAndValid(it) }
        var newPage: Any? = activeActivity
        if (activeFragment != null) {
            newPage = activeFragment
        }
        val oldPage = mCurPageObject?.get()
        Logger.debug(TAG, "handleUpdateActivePage, old: $oldPage, new:$newPage")
        // Pages are compared with equals, so nothing is reported while the same object stays
        // active.
        if (newPage != oldPage) {
            oldPage?.let {
                if (it is Activity) {
                    // Activities need no PageName here; without it they are named by their simple
                    // class name.
                    onPageEnd(getNameOfClass(it.javaClass))
                } else if (it is Fragment) {
                    onPageEnd(getNameOfClass(it.javaClass))
                } else {
                    Logger.info(TAG, "invalid page object $it")
                }
            }
            newPage?.let {
                onPageStart(getNameOfClass(it.javaClass))
            }
            // Null is stored too, so after a gap with no page the next page gets a start but the
            // gap gets no end.
            mCurPageObject = WeakReference(newPage)
        }
    }

    /**
     * Only the top-level fragments of an AppCompatActivity's support fragment manager are checked,
     * not child fragments. No match gives null and a single match is returned directly.
     */
    private fun chooseActiveFragmentFromActivity(activity: Activity?, isValid: (fragment: Fragment?) -> Boolean): Fragment? {
        if (activity !is AppCompatActivity) return null
        val fragmentManager = activity.supportFragmentManager
        val visibleFragments = arrayListOf<Fragment>()
        fragmentManager.fragments.forEach {
            if (isValid(it)) {
                visibleFragments.add(it)
                Logger.info(TAG, "Active Fragment View:$it")
            }
        }
        if (visibleFragments.size >= 2) {
            // several candidates: the one whose view is found last in the view tree wins
            return chooseActiveFragmentFromView(activity.window.decorView.rootView) { view ->
                visibleFragments.firstOrNull { it.view == view }
            }
        } else if (visibleFragments.size == 1) {
            return visibleFragments[0]
        } else {
            return null
        }
    }

    /**
     * Depth-first search that tests each view before its children and visits children from the
     * highest index down, returning the first hit. If no candidate's view is in the tree, the
     * result is null even when candidates exist.
     */
    private fun chooseActiveFragmentFromView(view: View?, getAttachedFragment: (view: View?) -> Fragment?): Fragment? {
        if (view == null) return null
        val fragment = getAttachedFragment(view)
        if (fragment != null) return fragment
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                chooseActiveFragmentFromView(view.getChildAt(i), getAttachedFragment)?.let {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Pre-order search: it returns the fragment if it is valid, otherwise the first valid fragment
     * among the children of added fragments.
     */
    private fun getTargetFragmentFromFragmentInTDOrder(fragment: Fragment?, isValid: (fragment: Fragment?) -> Boolean): Fragment? {
        if (isValid(fragment)) return fragment
        if (fragment == null) return null
        var result: Fragment? = null
        if (fragment.isAdded) {
            val childFragmentManager = fragment.childFragmentManager
            childFragmentManager.fragments.forEach {
                result = getTargetFragmentFromFragmentInTDOrder(it, isValid)
                if (result != null) {
                    return result
                }
            }
        }
        return result
    }

    /**
     * Walks up the parent chain and keeps overwriting result, so it returns the outermost valid
     * ancestor; the fragment itself is not tested.
     */
    private fun getTargetFragmentFromFragmentInDTOrder(fragment: Fragment?, isValid: (fragment: Fragment?) -> Boolean): Fragment? {
        var result: Fragment? = null
        var current = fragment?.parentFragment
        while (current != null) {
            if (isValid(current)) {
                result = current
            }
            current = current.parentFragment
        }
        return result
    }

    private fun isActivityValid(activity: Activity?): Boolean {
        return activity != null && activity.javaClass.isAnnotationPresent(PageName::class.java)
    }

    private fun isFragmentValid(fragment: Fragment?): Boolean {
        // Glide's request-manager fragment is matched by class name and never counts as a page.
        val isGlideFragment = "com.bumptech.glide.manager.SupportRequestManagerFragment" == fragment?.javaClass?.name
        return !isGlideFragment && fragment != null && fragment.javaClass.isAnnotationPresent(PageName::class.java)
    }

    private fun isFragmentVisibleAndValid(fragment: Fragment?): Boolean {
        // Top-level fragments pass this check. A nested fragment also needs its parent to have
        // userVisibleHint and a visible state.
        val isParentValid = if (fragment?.parentFragment == null) {
            true
        } else {
            fragment.parentFragment!!.userVisibleHint
                    && FragmentStateUtils.isFragmentStateVisible(fragment.parentFragment)
        }
        return fragment != null && fragment.isResumed
                && isFragmentValid(fragment)
                && FragmentStateUtils.isFragmentStateVisible(fragment)
                && fragment.userVisibleHint
                && isParentValid
    }

    /**
     * Uses the PageName value when it is not empty, otherwise the part after the last dot of the
     * canonical name. For example, com.example.ui.HomeFragment without a value gives
     * "HomeFragment". A null class gives "" and is not cached.
     */
    private fun getNameOfClass(clazz: Class<*>?): String = when {
        clazz == null -> ""
        mClassToName.containsKey(clazz) -> mClassToName[clazz]!!
        clazz.isAnnotationPresent(PageName::class.java) -> clazz.getAnnotation(PageName::class.java).value.let {
            if (it.isNotEmpty()) {
                mClassToName[clazz] = it
                it
            } else null
        } ?: clazz.canonicalName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let {
            (if (it.size > 1) it.last() else clazz.canonicalName).apply {
                mClassToName[clazz] = this
            }
        }
        else -> clazz.canonicalName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let {
            (if (it.size > 1) it.last() else clazz.canonicalName).apply {
                mClassToName[clazz] = this
            }
        }
    }

    /**
     * Same naming rule and cache as getNameOfClass for a non-null class, so session names and page
     * names agree.
     */
    private fun getCustomName(c: Class<*>): String = when {
        mClassToName.containsKey(c) -> mClassToName[c]!!
        c.isAnnotationPresent(PageName::class.java) -> c.getAnnotation(PageName::class.java).value.let {
            if (it.isNotEmpty()) {
                mClassToName[c] = it
                it
            } else null
        } ?: c.canonicalName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let {
            (if (it.size > 1) it.last() else c.canonicalName).apply {
                mClassToName[c] = this
            }
        }
        else -> c.canonicalName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let {
            (if (it.size > 1) it.last() else c.canonicalName).apply {
                mClassToName[c] = this
            }
        }
    }

    private fun onPageStart(name: String) {
        // A second start for an open name is ignored, so the earliest start time is kept.
        if (!mStartTimeMap.containsKey(name)) {
            mStartTimeMap[name] = System.currentTimeMillis()
            mStartElapsedTimeMap[name] = SystemClock.elapsedRealtime()
            mCollectMgr.onPageShow(name)

        }
    }

    private fun onPageEnd(name: String) {
        // An end is only reported for pages that are open. The name is then taken out of
        // mStartTimeMap so the next start records fresh times.
        if (mStartTimeMap.containsKey(name) && mStartElapsedTimeMap.containsKey(name)) {
            mCollectMgr.onPageHide(name)
            val startTime = mStartTimeMap[name]!!
            val startElapsedTime = mStartElapsedTimeMap[name]!!
            mCollectMgr.reportPageRecord(name, startTime, startElapsedTime)
            mStartTimeMap.remove(name)
        }
    }

    /**
     * Prefers parent when both are given, otherwise returns whichever one is not null.
     */
    private fun getTargetFragment(child: Fragment?, parent: Fragment?) =
            when {
                child != null && parent != null -> parent
                child != null -> child
                parent != null -> parent
                else -> null
            }


}

/*
 * Builds a path string that identifies a view by walking up from it through its parent ViewGroups.
 * At each level it adds a segment made of the class name, a bracketed index and the resource id
 * name. Children of adapter views, RecyclerViews and ViewPagers are indexed by adapter position,
 * and other children by their order among similar siblings. When a view is the root view of a
 * recorded fragment, the fragment's class name replaces that segment. The walk stops at
 * android:id/content, and the result is prefixed with "MainWindow".
 */
package com.daltedex.matrix.tracer.view

import android.app.Fragment
import android.content.Context
import android.content.res.Resources
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.AdapterView
import android.widget.ExpandableListView

class PathUtils {

    companion object {

        /**
         * Keys are fragment hashCodes and values are the root view's hashCode plus the fragment's
         * simple class name; recording the same fragment again replaces its entry.
         */
        private val liveFragments: MutableMap<Int, Pair<Int, String>> = HashMap()

        /**
         * Only fragments that FragmentStateUtils reports as visible and that have a root view are
         * recorded; any other object is ignored.
         */
        fun addFragment(obj : Any) {
            var rootView : View? = null
            if (obj is Fragment) {
                if(!FragmentStateUtils.isVisible(obj)) {
                    return
                }
                rootView = obj.view
            } else if (obj is android.support.v4.app.Fragment) {
                if(!FragmentStateUtils.isVisible(obj)) {
                    return
                }
                rootView = obj.view
            }
            if(rootView != null) {
                liveFragments[obj.hashCode()] = Pair(rootView.hashCode(), obj.javaClass.simpleName)
            }

        }

        fun removeFragment(obj : Any) {
            liveFragments.remove(obj.hashCode())
        }

        /**
         * Segments are inserted at the front, so the result reads from the outside in, e.g.
         * MainWindow/FrameLayout[0]#content/LinearLayout[0]#root/TextView[1]#null for the second
         * of two unnamed TextViews.
         */
        fun getPathOfView(view : View) : String {

            var child = view
            var parent : ViewParent? = view.parent
            val builder = StringBuilder()

            // Each pass describes child within parent and then moves up one level; the walk also
            // ends when the parent is not a ViewGroup, as at the view root.
            while (parent != null && parent is ViewGroup) {
                var index = ""
                when {
                    ViewTypeChecker.isAdapterView(parent) -> index = buildAdapterViewIndex(child, parent as ViewGroup)
                    ViewTypeChecker.isRecyclerView(parent) -> index = buildRecyclerViewIndex(child, parent as ViewGroup)
                    ViewTypeChecker.isViewPager(parent) -> index = buildViewPagerIndex(child, parent as ViewGroup)
                    else -> {
                        val siblingIndex = buildChildIndex(child, parent as ViewGroup)
                        index = if (siblingIndex == -1) "[-]" else "[$siblingIndex]"
                    }
                }

                // A fragment segment replaces the class and id segment for this level, and the
                // content check below is then skipped.
                val fragmentInfo = buildFragmentSegment(child, index)
                if(fragmentInfo.isEmpty()) {
                    builder.insert(0,"/" + child.javaClass.simpleName + index + "#" + getSimpleIdName(child.context, child))
                    // The content view's own segment is kept, but nothing above it appears in the
                    // path.
                    if(("android:id/content") == getFullIdName(child.context, child)) {
                        break
                    }
                } else {
                    builder.insert(0, fragmentInfo)
                }

                child = parent as View
                parent = parent.parent
            }
            return builder.insert(0,"MainWindow").toString()
        }


        // return -1 if not found
        private fun buildChildIndex(view: View, group: ViewGroup): Int {

            //sameClass same id
            val simpleIdName = getSimpleIdName(view.context, view)
            // A view whose id has a resource name is always indexed 0; its id name in the segment
            // is what tells it apart from its siblings.
            if (!simpleIdName.isNullOrEmpty()) {
                return 0
            }

            // Otherwise, position counts the earlier siblings of the same class whose id name
            // equals the view's (null or empty). For example, among TextView, Button and TextView
            // without ids, the second TextView gets 1.
            val siblingsCount = group.childCount
            var position = 0

            // Runs through each child index below childCount.
            for (i in 0 until siblingsCount) {
                val sibling = group.getChildAt(i)
                if (!isClassNameSame(view, sibling)) {
                    continue
                }
                val siblingSimpleIdName = getSimpleIdName(sibling.context, sibling)
                if(simpleIdName != siblingSimpleIdName) {
                    continue
                }

                if(sibling == view) {
                    return position
                }

                position++
            }

            return -1
        }


        /**
         * Returns true when brother's class, or any of its superclasses up to Object, has child's
         * canonical name, so a sibling that subclasses child's class counts as the same class.
         */
        private fun isClassNameSame(child : View, brother: View) : Boolean{

            val viewCanonicalName = child.javaClass.canonicalName

            var brotherClass: Class<*> = brother.javaClass
            // A class without a canonical name, such as an anonymous or local class, ends the
            // search with false.
            while (brotherClass.canonicalName != null) {
                if (brotherClass.canonicalName == viewCanonicalName) {
                    return true
                }
                if(brotherClass == Any::class.java) {
                    break
                }
                brotherClass = brotherClass.superclass
            }
            return false
        }


        /**
         * Returns only the entry part of the name, such as content. It returns null when the view
         * has no id or the id is not in these resources.
         */
        private fun getSimpleIdName(context: Context, view: View): String? {
            val id = view.id
            var viewIdName: String? = null
            if (id != View.NO_ID) {
                try {
                    viewIdName = context.resources.getResourceEntryName(id)
                } catch (ignored: Resources.NotFoundException) {
                }

            }
            return viewIdName
        }



        /**
         * Returns the package:type/entry form, which lets getPathOfView compare it against
         * android:id/content.
         */
        private fun getFullIdName(context: Context, view: View): String? {
            val id = view.id
            var viewIdName: String? = null
            if (id != View.NO_ID) {
                try {
                    viewIdName = context.resources.getResourceName(id)
                } catch (ignored: Resources.NotFoundException) {
                }

            }
            return viewIdName
        }


        private fun buildFragmentSegment(view : View, index: String) : String {
            val builder = StringBuilder()
            for (entry in liveFragments.entries) {
                val rootViewCode = entry.value.first
                val fragmentSimpleName = entry.value.second
                // Views are matched by hashCode only, and the first matching entry wins; an empty
                // result means the view is no fragment root.
                if(rootViewCode == view.hashCode()) {
                    builder.append("/").append(fragmentSimpleName).append(index)
                    break
                }
            }
            return builder.toString()
        }


        private  fun buildAdapterViewIndex(view: View, parent: ViewGroup): String {
            // If the view is not found, INVALID_POSITION (-1) comes back, which gives [-1].
            val index = (parent as AdapterView<*>).getPositionForView(view)
            if (parent is ExpandableListView) {
            }
            return "[$index]"
        }

        private  fun buildRecyclerViewIndex(view: View, parent: ViewGroup): String {
            val index = (parent as RecyclerView).getChildAdapterPosition(view)
            return "[$index]"
        }

        private  fun buildViewPagerIndex(view: View, parent: ViewGroup): String {
            var index = -1
            if (parent is ViewPager) {
                // ViewTypeChecker is set up lazily here; if that does not succeed, the index stays
                // -1.
                if (!ViewTypeChecker.isInitialized()) {
                    ViewTypeChecker.initialize()
                }
                if (ViewTypeChecker.isInitialized()) {
                    // Looks for the key whose stored position is the pager's current item and
                    // whose fragment the adapter matches with this view.
                    val keys = ViewTypeChecker.pagerKeys().get(parent) as MutableList<*>
                    val currentIndex = parent.currentItem
                    for (key in keys) {
                        val itemPos = ViewTypeChecker.positionsByKey().get(key) as Int
                        if (itemPos == currentIndex) {
                            val fragment = ViewTypeChecker.fragmentsByKey().get(key)
                            if (parent.adapter?.isViewFromObject(view, fragment) == true) {
                                if(fragment is Fragment) {
                                    // Records the matched fragment so that buildFragmentSegment,
                                    // called next for this level, can write its name when this
                                    // view is its root.
                                    liveFragments[fragment.hashCode()] = Pair(fragment.view.hashCode(), fragment.javaClass.simpleName)
                                } else if (fragment is android.support.v4.app.Fragment) {

                                }
                                index = itemPos
                                break
                            }
                        }
                    }
                }
            }

            return "[$index]"
        }


    }
}

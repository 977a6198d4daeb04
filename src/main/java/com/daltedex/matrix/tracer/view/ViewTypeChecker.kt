/*
 * Tells whether a view parent is an AdapterView, RecyclerView or ViewPager, and reaches
 * ViewPager's private page list by reflection. initialize looks up ViewPager's mItems field and
 * the position and object fields of its ItemInfo class. isInitialized reports whether all three
 * were found, and pagerKeys, positionsByKey and fragmentsByKey may be called only after it returns
 * true.
 */
package com.daltedex.matrix.tracer.view

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.ViewParent
import android.widget.AdapterView
import java.lang.reflect.Field

/**
 * Kinds of container in a view path, and ViewPager's page list (mItems, with each page's position
 * and object), read by reflection.
 */
object ViewTypeChecker {
    private var mItems: Field? = null
    private var mPosition: Field? = null
    private var mObject: Field? = null

    fun isAdapterView(parent: ViewParent) = parent is AdapterView<*>

    fun isRecyclerView(parent: ViewParent) = parent is RecyclerView

    fun isViewPager(parent: ViewParent) = parent is ViewPager

    fun isInitialized() = mItems != null && mPosition != null && mObject != null

    fun initialize() {
        try {
            val items = ViewPager::class.java.getDeclaredField("mItems").apply { isAccessible = true }
            val itemInfo = Class.forName("android.support.v4.view.ViewPager\$ItemInfo")
            mPosition = itemInfo.getDeclaredField("position").apply { isAccessible = true }
            mObject = itemInfo.getDeclaredField("object").apply { isAccessible = true }
            // mItems is set last, so a failed lookup of position or object leaves isInitialized
            // false even if some of the fields were set.
            mItems = items
        } catch (e: Exception) {
            Logger.info("ViewTypeChecker", "no ViewPager items: $e")
        }
    }

    /**
     * Throws NullPointerException when called before a successful initialize.
     */
    fun pagerKeys(): Field = mItems!!

    fun positionsByKey(): Field = mPosition!!

    fun fragmentsByKey(): Field = mObject!!
}

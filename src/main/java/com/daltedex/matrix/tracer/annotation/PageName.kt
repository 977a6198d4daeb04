package com.daltedex.matrix.tracer.annotation

/**
 * Marks an activity or fragment as a traced page, under the given name (the class's simple name
 * when empty).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PageName(val value: String = "")

/*
 * Single-method contract for anything that reports an item count.
 */
package com.seltatix.common.core;

public interface Countable {
    int count();
}

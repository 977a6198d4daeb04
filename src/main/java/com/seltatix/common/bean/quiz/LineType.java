/*
 * Annotation holding the three integer codes used for a quiz's line type.
 */
package com.seltatix.common.bean.quiz;

public @interface LineType {
     int LIFE_LINE = 1;
     int HEAD_LINE = 2;
     int HEART_LINE = 3;
}

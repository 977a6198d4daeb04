package com.seltatix.common.bean.quiz;

/**
 * Constant holder for QuizBean.lineType; it is used as a marker annotation only, so nothing
 * enforces these values at runtime.
 */
public @interface LineType {
     int TYPE_1 = 1;
     int TYPE_2 = 2;
     int TYPE_3 = 3;
}

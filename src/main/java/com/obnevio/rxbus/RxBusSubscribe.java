/*
 * Runtime-retained marker for subscriber methods, so they can be found by reflection, and kept by
 * @Keep. By default delivery is non-sticky and runs on MAIN.
 */
package com.obnevio.rxbus;

import androidx.annotation.Keep;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * sticky表示是否是粘性事件
 * threadMode 是订阅的函数在哪个线程执行
 */
@Keep
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Documented
public @interface RxBusSubscribe {
	boolean sticky() default false;
	RxBusThreadMode threadMode() default RxBusThreadMode.MAIN;
}

/*
 * Suppresses repeated invocations of methods annotated with SingleClick. Each call builds a key
 * from the declaring class, the method name and the argument values, and it is skipped if the same
 * key passed within the annotation's value() milliseconds. The single instance from aspectOf()
 * holds the last time and key, so the window is shared across every annotated method. A call to a
 * different method, or with different arguments, replaces the stored key and starts a new window.
 * The static accessor methods read and write those two fields from outside the class.
 */
package com.garlevo.spendfunlife.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.CodeSignature;

import timber.log.Timber;

/**
 * Anti double-click aspect. The build has no AspectJ weaver: the already-woven callers use
 * {@link #aspectOf()} and the ajc$ field accessors below, written here by hand.
 */
@Aspect
public class SingleClickAspect {
    /**
     * The only instance, so the state below is global rather than per view or per screen; no
     * locking guards it.
     */
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** Time and key ("Class.method(args)") of the last call let through. */
    private long mLastTime;
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    /** Runs the call unless the same key ran less than value() ms ago. */
    @Around("execution(@com.garlevo.spendfunlife.aop.SingleClick * *(..)) && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint point, SingleClick singleClick) throws Throwable {
        CodeSignature signature = (CodeSignature) point.getSignature();
        // Example: a call B.onClick(v) on class a.B gives "a.B.onClick(" plus v's toString() and
        // ")". Arguments are joined with ", ", and a null argument prints as "null".
        StringBuilder builder = new StringBuilder(signature.getDeclaringType().getName())
                .append('.').append(signature.getName()).append('(');
        Object[] args = point.getArgs();
        for (int i = 0; i < args.length; i++) {
            builder.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String key = builder.append(')').toString();
        long now = System.currentTimeMillis();
        // Both conditions must hold. With value() 1000 and the same key last let through at
        // t=5000, a call at 5600 gives 600 < 1000 and is skipped, while a call at 6200 proceeds.
        // If the wall clock moves backwards, the difference turns negative and the call is skipped
        // as well.
        if (now - mLastTime < singleClick.value() && key.equals(mLastTag)) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), key);
            return;
        }
        // Recorded before proceeding, so a call that throws still counts toward the window.
        mLastTime = now;
        mLastTag = key;
        point.proceed();
    }

    /**
     * Static accessors that take the aspect instance explicitly, letting code outside this class
     * read and replace the shared time and key.
     */
    public static long ajc$inlineAccessFieldGet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long value) {
        aspect.mLastTime = value;
    }

    public static String ajc$inlineAccessFieldGet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String value) {
        aspect.mLastTag = value;
    }
}

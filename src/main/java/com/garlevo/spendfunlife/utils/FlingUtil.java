package com.garlevo.spendfunlife.utils;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;

/** Fling distance <-> velocity, by the spline physics of android.widget.OverScroller. */
public final class FlingUtil {

    private static final float INFLEXION = 0.35f;
    private static final double DECELERATION_RATE = Math.log(0.78) / Math.log(0.9);

    private FlingUtil() {}

    /** friction x physical coefficient (pixels), as OverScroller computes it. */
    private static double coeff(Context context) {
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        double physical = SensorManager.GRAVITY_EARTH * 39.37 * ppi * 0.84;
        return ViewConfiguration.getScrollFriction() * physical;
    }

    /** Distance in pixels that a fling of this velocity (px/s) travels. */
    public static double getDistanceByVelocity(Context context, int velocity) {
        if (velocity == 0) {
            return 0;
        }
        double c = coeff(context);
        double l = Math.log(INFLEXION * Math.abs(velocity) / c);
        return c * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l);
    }

    /** Velocity (px/s) that makes a fling travel this distance. */
    public static int getVelocityByDistance(Context context, double distance) {
        if (distance <= 0) {
            return 0;
        }
        double c = coeff(context);
        double l = Math.log(distance / c) * (DECELERATION_RATE - 1.0) / DECELERATION_RATE;
        return Math.abs((int) (Math.exp(l) * c / INFLEXION));
    }
}

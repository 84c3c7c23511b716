/*
 * AspectJ around-closure for openPicture. When PermissionsAspect proceeds, run unpacks the
 * listener and the join point from its state and calls PhotoItemClickListener.doOpenPicture.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ Closure
 */
public class OpenPictureClosure extends AroundClosure {
    public OpenPictureClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] args = this.state;
        PhotoItemClickListener.doOpenPicture((PhotoItemClickListener) args[0], (JoinPoint) (args[1]));
        return null;
    }
}

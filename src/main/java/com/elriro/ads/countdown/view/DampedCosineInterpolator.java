/*
 * At t = 0 both the exponential and the cosine equal 1, so the output starts at 0. A larger
 * damping slows the decay, and a larger frequency adds more swings over the same t.
 */
package com.elriro.ads.countdown.view;

import android.view.animation.Interpolator;

/** A spring: 1 - e^(-t / damping) * cos(frequency * t), from 0 overshooting and settling at 1. */
public class DampedCosineInterpolator implements Interpolator {
    private final double damping;
    private final double frequency;

    public DampedCosineInterpolator(double damping, double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float t) {
        return (float) (1 - Math.exp(-t / damping) * Math.cos(frequency * t));
    }
}

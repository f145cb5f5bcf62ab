/*
 * Float easing interpolation with a configurable step; getInterpolatedValue blends previous and
 * current by partialTicks.
 */
package ru.welrovio.api.gui_v2.basic.interpolations;

import ru.welrovio.api.gui_v2.basic.Interpolation;

public class InterpolationFloat extends Interpolation<Float> {

    /**
     * Fraction of the remaining gap covered by each plus call: 1 jumps straight to the target, 0
     * never moves, and the no-argument constructor uses 0.35.
     */
    private float step;

    public InterpolationFloat(float step) {
        this.currentValue = 0f;
        this.previousValue = 0f;
        this.futureValue = 0f;
        this.step = step;
    }

    public InterpolationFloat() {
        this.currentValue = 0f;
        this.previousValue = 0f;
        this.futureValue = 0f;
        this.step = 0.35f;
    }

    @Override
    protected Float plus(Float max, Float toPlus) {
        return toPlus + (max - toPlus) * step;
    }

    @Override
    protected Float copy(Float from, Float to) {
        return new Float(from.floatValue());
    }

    @Override
    public Float getInterpolatedValue(float partialTicks) {
        return getPreviousValue() + (getCurrentValue() - getPreviousValue()) * partialTicks;

    }

    public void setStep(float step) {
        this.step = step;
    }
}

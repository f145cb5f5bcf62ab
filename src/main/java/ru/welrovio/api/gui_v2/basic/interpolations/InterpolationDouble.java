/*
 * Eases a double toward a target: each plus call covers 35% of the remaining gap, and
 * getInterpolatedValue blends previous and current linearly by partialTicks.
 */
package ru.welrovio.api.gui_v2.basic.interpolations;

import ru.welrovio.api.gui_v2.basic.Interpolation;

public class InterpolationDouble extends Interpolation<Double> {

    public InterpolationDouble() {
        currentValue = 0d;
        previousValue = 0d;
        futureValue = 0d;
    }

    @Override
    protected Double plus(Double max, Double toPlus) {
        // Easing from 0 toward 10 gives 3.5, then 5.775 on the next call.
        return toPlus + (max - toPlus) * 0.35d;
    }

    @Override
    protected Double copy(Double from, Double to) {
        return new Double(from.doubleValue());
    }

    @Override
    public Double getInterpolatedValue(float partialTicks) {
        return getPreviousValue() + (getCurrentValue() - getPreviousValue()) * partialTicks;

    }
}

/*
 * Eases a Vec2f toward a target, covering 90% of the remaining gap per plus call, and blends
 * previous and current positions component-wise for rendering.
 */
package ru.welrovio.api.gui_v2.basic.interpolations;

import ru.welrovio.api.gui_v2.basic.Interpolation;
import ru.welrovio.api.physics.Vec2f;

public class InterpolationVec2f extends Interpolation<Vec2f> {

    public InterpolationVec2f(Vec2f start) {
        currentValue = start;
        previousValue = start;
    }

    @Override
    protected Vec2f plus(Vec2f max, Vec2f toPlus) {
        // Easing from (0, 0) toward (10, 20) yields (9, 18).
        return toPlus.addn(max.subtractn(toPlus).scalen(0.9f));
    }

    @Override
    protected Vec2f copy(Vec2f from, Vec2f to) {
        return from.clone();
    }

    @Override
    public Vec2f getInterpolatedValue(float partialTicks) {
        // With no previous value there is nothing to blend, so the current value is returned
        // unchanged.
        if (getPreviousValue() == null)
            return getCurrentValue();
        else
            {
                float prX = getPreviousValue().getX();
                float prY = getPreviousValue().getY();

                float x = getCurrentValue().getX();
                float y = getCurrentValue().getY();
                return new Vec2f(prX + (x - prX) * partialTicks, prY + (y - prY) * partialTicks);
            }
    }
}

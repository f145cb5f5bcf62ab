/*
 * Keeps a previous, current and future value of one type for smooth animation. Each update()
 * copies current into previous through copy, then sets current to plus(future, current).
 * Subclasses define both operations and how getInterpolatedValue blends the values for a frame
 * fraction. The setters let callers jump straight to a value with no animation.
 */
package ru.welrovio.api.gui_v2.basic;

import net.minecraft.client.Minecraft;

public abstract class Interpolation<T> {
    protected T currentValue;
    protected T previousValue;
    protected T futureValue;

    public T getCurrentValue(){
        return currentValue;
    }

    public T getFutureValue(){
        return futureValue;
    }

    public T getPreviousValue(){
        return previousValue;
    }

    public void setCurrentValue(T currentValue) {
        this.currentValue = currentValue;
    }

    public void setPreviousValue(T previousValue) {
        this.previousValue = previousValue;
    }

    public void setCurrentFutureValue(T currentFutureValue){
        setCurrentValue(currentFutureValue);
        setFutureValue(currentFutureValue);
    }

    public void setCurrentFutureLastValue(T currentFutureValue){
        setPreviousValue(currentFutureValue);
        setCurrentValue(currentFutureValue);
        setFutureValue(currentFutureValue);
    }

    public void setFutureValue(T futureValue){
        this.futureValue = futureValue;
    }

    public final void update() {
        // Nothing moves while either value is null, so a new instance stays idle until both have
        // been set.
        if(futureValue == null || currentValue == null) return;
        this.previousValue = copy(currentValue, previousValue);
        currentValue = plus(futureValue, currentValue);
    }

    protected abstract T plus(T e, T t);

    protected abstract  T copy(T from , T to);

    public abstract T getInterpolatedValue(float partialTicks);

    public final T getInterpolatedValue(){
        return getInterpolatedValue(Minecraft.func_71410_x().field_71428_T.field_74281_c);
    }
}

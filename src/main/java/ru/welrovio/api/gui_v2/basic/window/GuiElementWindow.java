/*
 * Base for a window element that, when closed, hands a typed GuiResult to a callback and to its
 * IFrameHandler. close fixes the order: the result is built once, passed to the consumer, then to
 * the onClose hook, and last to the handler's closeWindow. The consumer must be non-null by the
 * time close runs.
 */
package ru.welrovio.api.gui_v2.basic.window;

import java.util.function.Consumer;

import javax.annotation.Nonnull;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.IFrameHandler;

public abstract class GuiElementWindow<T> extends GuiElement2D {

    private IFrameHandler handler;

    protected Consumer<GuiResult<T>> consumer;

    public GuiElementWindow(IFrameHandler handler, Consumer<GuiResult<T>> consumer) {
        this.handler = handler;
        this.consumer = consumer;
    }

    public IFrameHandler getHandler() {
        return handler;
    }

    @Override
    public void renderElement(float partialTicks) {
    }

    public static <T> GuiResult<T> resultOf(T obj) {
        return new GuiResult<T>(obj);
    }

    public static GuiResult resultEmpty() {
        return resultOf(null);
    }

    /**
     * Must not return null; an empty outcome is expressed with resultEmpty.
     */
    @Nonnull
    protected abstract GuiResult<T> result();

    @Override
    public String getTypeName() {
        return "window";
    }

    public final void close() {
        GuiResult<T> result = result();
        consumer.accept(result);
        onClose(result);
        getHandler().closeWindow(this, result);
    }

    protected void onClose(GuiResult<T> result) {
    }

    /**
     * Created only through resultOf or resultEmpty; it counts as empty whenever the wrapped value
     * is null, including resultOf(null).
     */
    public static class GuiResult<T> {

        private T result;

        private GuiResult(T result) {
            this.result = result;
        }

        public boolean isEmpty() {
            return result == null;
        }

        public T get() {
            return result;
        }


    }
}

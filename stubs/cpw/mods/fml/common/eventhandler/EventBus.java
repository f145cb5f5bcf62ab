// Stand-in for FML 1.7.10's EventBus (the game host's event system): calls the @SubscribeEvent methods
// of registered objects whose parameter type accepts the posted event.
package cpw.mods.fml.common.eventhandler;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.SideOnly;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();

    /** Records the object's public @SubscribeEvent methods, except those @SideOnly for another side than the current one. */
    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            SideOnly only = m.getAnnotation(SideOnly.class);
            if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterTypes().length != 1
                    || only != null && only.value() != FMLCommonHandler.instance().getSide())
                continue;
            m.setAccessible(true);
            // Registering the same object again adds its handlers again; FML ignores a second
            // register.
            listeners.add(new Object[]{target, m});
        }
    }

    /** Calls every matching handler in registration order (a canceled event reaches no further handler); true if canceled. */
    public boolean post(Event event) {
        for (Object[] l : listeners) {
            Method m = (Method) l[1];
            // Handlers run in registration order and none sees a canceled event; FML orders them
            // by priority and still calls receiveCanceled handlers.
            if (event.isCanceled())
                break;
            if (!m.getParameterTypes()[0].isAssignableFrom(event.getClass()))
                continue;
            try {
                m.invoke(l[0], event);
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof Error)
                    throw (Error) t;
                throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}

/*
 * Hook loader that names two class transformers, PrimaryClassTransformer and HookMSLoader, and
 * registers one hook container by its fully qualified class name.
 */
package zalletia.hooklib.example;

import zalletia.hooklib.minecraft.HookLoader;
import zalletia.hooklib.minecraft.PrimaryClassTransformer;

import ru.welrovio.messagesender.asm.HookMSLoader;

public class MyHookLoader extends HookLoader {

    @Override
    public String[] getASMTransformerClass() {
        return new String[]{
                PrimaryClassTransformer.class.getName(),
                HookMSLoader.class.getName()};
    }

    @Override
    public void registerHooks() {
        // The string must match the package and class name of NetHooks exactly; renaming the class
        // does not update it.
        registerHookContainer("zalletia.hooklib.example.NetHooks");
    }
}

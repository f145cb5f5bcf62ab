// Stand-in for HookLib's HookLoader (the coremod base): only what MessageSender's MyHookLoader uses.
package zalletia.hooklib.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * A coremod: lists its class transformers and registers hook containers, whose @Hook methods
 * {@link PrimaryClassTransformer} calls at the start of their target methods.
 */
public abstract class HookLoader {

    private static final String HOOK_DESC = "Lzalletia/hooklib/asm/Hook;";
    /** Hook names (MCP) to the target methods' SRG names. */
    private static final Map<String, String> MCP_TO_SRG = new HashMap<>();

    static {
        MCP_TO_SRG.put("handleTabComplete", "func_147274_a");
        MCP_TO_SRG.put("printChatMessage", "func_146227_a");
    }

    /** Class names of the transformers to apply to every game class. */
    public abstract String[] getASMTransformerClass();

    /** Registers the hook containers (through registerHookContainer). */
    public abstract void registerHooks();

    /**
     * Reads the class (as a resource, without loading it) and registers each of its static methods
     * annotated @Hook.
     */
    protected void registerHookContainer(String className) {
        final String owner = className.replace('.', '/');
        ClassReader reader;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(owner + ".class")) {
            if (in == null)
                throw new IllegalArgumentException("Hook container not found: " + className);
            reader = new ClassReader(in);
        } catch (IOException e) {
            throw new RuntimeException("Cannot read hook container " + className, e);
        }
        reader.accept(new ClassVisitor(Opcodes.ASM5) {
            @Override
            public MethodVisitor visitMethod(int access, final String name, final String desc, String signature, String[] exceptions) {
                if ((access & Opcodes.ACC_STATIC) == 0)
                    return null;
                return new MethodVisitor(Opcodes.ASM5) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                        if (HOOK_DESC.equals(annotation))
                            register(owner, name, desc);
                        return null;
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    private static void register(String owner, String name, String desc) {
        Type[] args = Type.getArgumentTypes(desc);
        if (args.length == 0 || args[0].getSort() != Type.OBJECT)
            throw new IllegalArgumentException("Hook " + owner + "." + name + " has no target class parameter");
        StringBuilder params = new StringBuilder("(");
        for (int i = 1; i < args.length; i++)
            params.append(args[i].getDescriptor());
        String target = MCP_TO_SRG.containsKey(name) ? MCP_TO_SRG.get(name) : name;
        PrimaryClassTransformer.addHook(args[0].getInternalName(), target, params.append(')').toString(), owner, name, desc);
    }
}

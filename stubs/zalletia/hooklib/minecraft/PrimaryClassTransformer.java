// Stand-in for HookLib's PrimaryClassTransformer: inserts the registered hooks into the game's classes.
package zalletia.hooklib.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * At the start of each target method, inserts a call of its hook passing {@code this} and the
 * method's arguments. Classes without hooks pass unchanged.
 */
public class PrimaryClassTransformer implements IClassTransformer {

    /** One registered hook: target class (internal name), method name and parameter part of its descriptor. */
    private static final class HookInfo {
        final String targetClass, targetMethod, targetParams, owner, name, desc;

        HookInfo(String targetClass, String targetMethod, String targetParams, String owner, String name, String desc) {
            this.targetClass = targetClass;
            this.targetMethod = targetMethod;
            this.targetParams = targetParams;
            this.owner = owner;
            this.name = name;
            this.desc = desc;
        }
    }

    private static final List<HookInfo> HOOKS = new ArrayList<>();

    static synchronized void addHook(String targetClass, String targetMethod, String targetParams, String owner, String name, String desc) {
        HOOKS.add(new HookInfo(targetClass, targetMethod, targetParams, owner, name, desc));
    }

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null)
            return null;
        String internal = transformedName.replace('.', '/');
        final List<HookInfo> hooks = new ArrayList<>();
        synchronized (PrimaryClassTransformer.class) {
            for (HookInfo h : HOOKS)
                if (h.targetClass.equals(internal))
                    hooks.add(h);
        }
        if (hooks.isEmpty())
            return basicClass;
        ClassReader reader = new ClassReader(basicClass);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM5, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String mName, final String mDesc, String signature, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, mName, mDesc, signature, exceptions);
                if ((access & Opcodes.ACC_STATIC) != 0)
                    return mv;
                final List<HookInfo> here = new ArrayList<>();
                for (HookInfo h : hooks)
                    if (h.targetMethod.equals(mName) && mDesc.startsWith(h.targetParams))
                        here.add(h);
                if (here.isEmpty())
                    return mv;
                return new MethodVisitor(Opcodes.ASM5, mv) {
                    @Override
                    public void visitCode() {
                        super.visitCode();
                        for (HookInfo h : here) {
                            super.visitVarInsn(Opcodes.ALOAD, 0);
                            int slot = 1;
                            for (Type t : Type.getArgumentTypes(mDesc)) {
                                super.visitVarInsn(t.getOpcode(Opcodes.ILOAD), slot);
                                slot += t.getSize();
                            }
                            super.visitMethodInsn(Opcodes.INVOKESTATIC, h.owner, h.name, h.desc, false);
                        }
                    }
                };
            }
        }, 0);
        return writer.toByteArray();
    }
}

/*
 * ASM class visitor that emits a call to a static hook at the start of one tab-completion handler
 * and passes every other method through unchanged.
 */
package ru.welrovio.messagesender.asm;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import ru.welrovio.api.asm.AsmHelpVisitor;

public class NetHooks extends AsmHelpVisitor {

    public NetHooks(ClassVisitor cv) {
        super(cv);
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
        // Three names are accepted; the descriptor check narrows them to the method that takes an
        // S3APacketTabComplete and returns void.
        if (name.equals("handleTabComplete") || name.equals("func_147274_a") || name.equals("a")) {
            if (!desc.equals("(Lnet/minecraft/network/play/server/S3APacketTabComplete;)V"))
                return super.visitMethod(access, name, desc, signature, exceptions);
            return new MethodVisitor(Opcodes.ASM5, super.visitMethod(access, name, desc, signature, exceptions)) {
                // visitCode runs before the method's own instructions are visited, so everything
                // emitted here precedes the original body.
                @Override
                public void visitCode() {
                    setMethodVisitor(this);
                    // Loads local slot 1 and stores it into the static field staticVar before the
                    // hook is called.
                    visitVarInsn(Opcodes.ALOAD, 1);
                    putFieldStatic("ru.welrovio.survivaltech.coremod.Acessor", "staticVar", "I");
                    super.visitMethodInsn(Opcodes.INVOKESTATIC, "ru/welrovio/survivaltech/Core", "hookInMethod", "(I)Z", false);

                    // The hook's boolean result feeds the IFNE branch that guards the block closed
                    // by endBlock.
                    startBlock(Opcodes.IFNE);
                    super.visitIntInsn(Opcodes.BIPUSH, 100);
                    methodReturn(Opcodes.IRETURN);// return
                    endBlock();
                }
            };
        }
        return super.visitMethod(access, name, desc, signature, exceptions);
    }
}

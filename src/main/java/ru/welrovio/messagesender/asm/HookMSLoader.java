/*
 * Runs as a class transformer over every loaded class and parses only the private-message command
 * class into an ASM tree. The matching command method keeps its signature but gets a
 * three-instruction body that forwards sender and arguments to a static hook and then returns.
 * Debug tables tied to the old instructions are dropped. Stack and local sizes are set by hand
 * because the writer is built with flags 0 and does not compute them.
 */
package ru.welrovio.messagesender.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Replaces the body of the game's private-message command with a call of
 * {@link ClassCommandMessageTransformer#hook}; every other class passes unchanged.
 */
public class HookMSLoader implements IClassTransformer {

    private static final String TARGET = "net.minecraft.command.server.CommandMessage";
    private static final String METHOD = "func_71515_b";
    private static final String DESC = "(Lnet/minecraft/command/ICommandSender;[Ljava/lang/String;)V";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        if (basicClass == null || !TARGET.equals(transformedName))
            return basicClass;
        ClassNode node = new ClassNode();
        new ClassReader(basicClass).accept(node, 0);
        for (MethodNode m : node.methods) {
            if (!m.name.equals(METHOD) || !m.desc.equals(DESC))
                continue;
            // New body: ClassCommandMessageTransformer.hook(sender, args); return; (same descriptor, static)
            m.instructions.clear();
            m.tryCatchBlocks.clear();
            // The local variable table and its annotations point into the cleared instructions, so
            // they are nulled to keep the written class consistent.
            m.localVariables = null;
            m.visibleLocalVariableAnnotations = null;
            m.invisibleLocalVariableAnnotations = null;
            m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
            m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 2));
            m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    "ru/welrovio/messagesender/asm/ClassCommandMessageTransformer", "hook", DESC, false));
            m.instructions.add(new InsnNode(Opcodes.RETURN));
            // Two references sit on the stack at the call. The locals are this, sender and args,
            // hence 3.
            m.maxStack = 2;
            m.maxLocals = 3;
        }
        ClassWriter cw = new ClassWriter(0);
        node.accept(cw);
        return cw.toByteArray();
    }
}

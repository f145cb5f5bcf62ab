/*
 * Passes class events on to the wrapped visitor and adds helpers that each emit one instruction
 * into the method visitor set last. startBlock and endBlock pair up through a stack of labels, so
 * blocks nest and must close in reverse order.
 */
package ru.welrovio.api.asm;

import java.util.ArrayDeque;
import java.util.Deque;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Class visitor with small helpers that write instructions into the method visitor set by
 * {@link #setMethodVisitor}.
 */
public class AsmHelpVisitor extends ClassVisitor {

    /**
     * Null until setMethodVisitor runs; calling a helper before that throws a
     * NullPointerException.
     */
    private MethodVisitor mv;
    /** Labels of the blocks opened by startBlock, innermost first. */
    private final Deque<Label> blocks = new ArrayDeque<>();

    public AsmHelpVisitor(ClassVisitor cv) {
        super(Opcodes.ASM5, cv);
    }

    /** The method visitor the helpers below write into. */
    public void setMethodVisitor(MethodVisitor mv) {
        this.mv = mv;
    }

    /** PUTSTATIC of the value on the stack into owner.name; owner is a dotted class name. */
    public void putFieldStatic(String owner, String name, String desc) {
        // Dots become slashes to form the internal name: a.b.C is written as a/b/C.
        mv.visitFieldInsn(Opcodes.PUTSTATIC, owner.replace('.', '/'), name, desc);
    }

    /** Opens a block: the jump jumpOpcode skips it (to the matching endBlock) when its condition holds. */
    public void startBlock(int jumpOpcode) {
        Label end = new Label();
        blocks.push(end);
        // The label is placed only when endBlock runs, so the jump goes forward over everything
        // emitted in between.
        mv.visitJumpInsn(jumpOpcode, end);
    }

    /** A return instruction (RETURN, IRETURN, ARETURN, ...). */
    public void methodReturn(int opcode) {
        mv.visitInsn(opcode);
    }

    /** Closes the innermost block opened by startBlock. */
    public void endBlock() {
        // Called with no block open, pop on the empty deque throws NoSuchElementException.
        mv.visitLabel(blocks.pop());
    }
}

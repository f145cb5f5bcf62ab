/*
 * Draws a living entity as a 3D model inside a GUI rectangle, with rotations about X, Y and Z that
 * animate between updates. Each axis is an InterpolationFloat: the add methods set its target
 * relative to the current value, and updateElement advances all three at once. renderElement reads
 * the rotations blended by partialTicks and hands them to renderEntity, which can also be called
 * on its own.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.interpolations.InterpolationFloat;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementEntityModel extends GuiElement2D {

    EntityLivingBase entity = Minecraft.func_71410_x().field_71439_g;
    InterpolationFloat rotateX = new InterpolationFloat();
    InterpolationFloat rotateY= new InterpolationFloat();
    InterpolationFloat rotateZ = new InterpolationFloat();


    /**
     * Saves the entity's body, head and view angles, zeroes them so the model always faces the
     * same way, draws it, then writes the saved angles back. This leaves the entity's own state
     * unchanged afterwards. Rotations are optional: missing entries count as 0 and are applied in
     * X, Y, Z order.
     */
    public static void renderEntity(final int x, final int y, float z, final int size, final float mouseX, final float mouseY, final EntityLivingBase entity, final float... rotations)
    {
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 50.0F);
        // The negative X scale combined with the 180 degree Z turn nets out to flipping Y only, so
        // the model stands upright on a GUI whose y axis points down.
        GL11.glScalef(-size, size, size);
        GL11.glRotatef(180.0F, 0.0F, 0.0F, 1.0F);
        float renderYawOffset = entity.field_70761_aq;
        float rotationYaw = entity.field_70177_z;
        float rotationPitch = entity.field_70125_A;
        float prevRotationYawHead = entity.field_70758_at;
        float rotationYawHead = entity.field_70759_as;
        GL11.glRotatef(135.0F, 0.0F, 1.0F, 0.0F);
        // This call runs in a frame turned 135 degrees about Y, and the turn is undone before the
        // model is drawn, so only this call sees it.
        RenderHelper.func_74519_b();
        GL11.glRotatef(-135.0F, 0.0F, 1.0F, 0.0F);
        // The atan result in radians is used as a degree value. For example, mouseY 40 gives
        // atan(1), about 0.785, times 20 is about 15.7 degrees. renderElement passes 0, which adds
        // no tilt.
        GL11.glRotatef(-(float)Math.atan(mouseY / 40.0F) * 20.0F, 1.0F, 0.0F, 0.0F);
        float rotateX = rotations.length > 0 ? rotations[0] : 0;
        if(rotateX != 0){
            GL11.glRotatef(rotateX, 1.0F, 0.0F, 0.0F);
        }
        float rotateY = rotations.length > 1 ? rotations[1] : 0;
        if(rotateY != 0) {
            GL11.glRotatef(rotateY, 0.0F, 1.0F, 0.0F);
        }
        float rotateZ = rotations.length > 2 ? rotations[2] : 0;
        if(rotateZ != 0) {
            GL11.glRotatef(rotateZ, 0.0F, 0.0F, 1.0F);
        }


        entity.field_70761_aq = 0.0F;
        entity.field_70177_z = 0.0F;
        entity.field_70125_A = 0.0F;
        entity.field_70759_as = entity.field_70177_z;
        entity.field_70758_at = entity.field_70177_z;
        GL11.glTranslatef(0.0F, entity.field_70129_M, 0.0F);
        RenderManager.field_78727_a.field_78735_i = 180.0F;

        RenderManager.field_78727_a.func_147940_a(entity, 0.0D, 0.0D, 0.0D, 0.0F, 1.0F);
        entity.field_70761_aq = renderYawOffset;
        entity.field_70177_z = rotationYaw;
        entity.field_70125_A = rotationPitch;
        entity.field_70758_at = prevRotationYawHead;
        entity.field_70759_as = rotationYawHead;
        GL11.glPopMatrix();
        RenderHelper.func_74518_a();
        GL11.glDisable(GL12.GL_RESCALE_NORMAL);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77476_b);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
    }


    public Entity getEntity(){
        return entity;
    }

    public void setEntity(EntityLivingBase entity){
        this.entity = entity;
    }

    @Override
    protected void updateElement() {
        rotateX.update();
        rotateY.update();
        rotateZ.update();
    }

    public void addRotateX(float rotateX){
        // The target is built from the current value, not the pending one. Two calls of +10 before
        // an update, starting from 0, both set the target to 10.
        this.rotateX.setFutureValue(this.rotateX.getCurrentValue() + rotateX);
    }

    public void addRotateY(float rotateY){
        this.rotateY.setFutureValue(this.rotateY.getCurrentValue() + rotateY);
    }

    public void addRotateZ(float rotateZ){
        this.rotateZ.setFutureValue(this.rotateZ.getCurrentValue() + rotateZ);
    }

    @Override
    public void renderElement(float partialTicks) {
        Vec2f renderPos  = getRenderPosition(partialTicks);
        Vec2f renderSize = getRenderSize(partialTicks);

        float x = getOffset().getX() + renderPos.getX();
        float y = getOffset().getY() + renderPos.getY();
        float w = renderSize.getX();
        float h = renderSize.getY();

        if(entity == null) return;
        GL11.glPushMatrix();
            GL11.glTranslatef(0, 0, -5);
            // Anchors the model at the bottom centre, with a size of half the height. A 60 by 80
            // box at (10, 20) gives anchor (40, 100) and size 40.
            renderEntity((int)(x + w/2), (int)(y + h), 0, (int)(h/2), 0, 0, entity, rotateX.getInterpolatedValue(partialTicks), rotateY.getInterpolatedValue(partialTicks), rotateZ.getInterpolatedValue(partialTicks));
        GL11.glPopMatrix();
    }

    @Override
    public String getTypeName() {
        return "entity model";
    }

    @Override
    public byte getPriorityRender() {
        return -1;
    }
}

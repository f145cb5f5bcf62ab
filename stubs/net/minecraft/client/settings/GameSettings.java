// Stand-in for Minecraft 1.7.10's GameSettings (the game host): the options MessageSender reads, at the game's defaults.
package net.minecraft.client.settings;

import net.minecraft.entity.player.EntityPlayer;

public class GameSettings {
    public KeyBinding field_74310_D = new KeyBinding("key.chat", 20, "key.categories.multiplayer");
    /**
     * Only the chat key here; the game lists every binding.
     */
    public KeyBinding[] field_74324_K = {field_74310_D};
    public EntityPlayer.EnumChatVisibility field_74343_n = EntityPlayer.EnumChatVisibility.FULL;
    public boolean field_74344_o = true;
    public boolean field_74359_p = true;
    public boolean field_74358_q = true;
    public float field_74357_r = 1.0F;
    public float field_96691_E = 1.0F;
    public boolean field_85185_A;
}

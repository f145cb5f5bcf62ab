// Stand-in for Forge 1.7.10's RenderGameOverlayEvent (the game host): posted while the HUD is drawn, before each
// part (Pre, Chat).
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
    /**
     * Only ALL and CHAT exist in this stub, while Forge's enum also lists the other HUD parts.
     */
    public enum ElementType {
        ALL, CHAT
    }

    public final ElementType type;

    public RenderGameOverlayEvent(ElementType type) {
        this.type = type;
    }

    public static class Pre extends RenderGameOverlayEvent {
        public Pre(ElementType type) {
            super(type);
        }
    }

    /** The chat part, drawn at posX, posY. */
    public static class Chat extends Pre {
        public int posX;
        public int posY;

        public Chat(int posX, int posY) {
            super(ElementType.CHAT);
            this.posX = posX;
            this.posY = posY;
        }
    }
}

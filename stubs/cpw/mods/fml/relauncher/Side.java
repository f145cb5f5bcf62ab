// Stand-in for FML 1.7.10's Side (the game host's mod loader): only the members MessageSender calls.
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER;

    /**
     * FML's also offers isClient.
     */
    public boolean isServer() {
        return this == SERVER;
    }
}

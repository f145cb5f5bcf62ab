// Stand-in for FML 1.7.10's Loader (the game host's mod loader): only the config folder.
package cpw.mods.fml.common;

import java.io.File;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private File configDir = new File("config");

    public static Loader instance() {
        return INSTANCE;
    }

    public File getConfigDir() {
        return configDir;
    }

    /** Host only. */
    public void setConfigDir(File dir) {
        configDir = dir;
    }
}

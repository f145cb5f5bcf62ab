/*
 * A JUnit 4 runner that hands its parent a copy of the test class loaded by a new GameClassLoader
 * built over the project folders, so that copy is what runs.
 */
package ru.welrovio.example;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;

/**
 * Runs a test class reloaded through a fresh {@link GameClassLoader}: the test code and the game
 * share that loader (transformed game classes), and each test class gets fresh game statics.
 */
public class GameRunner extends BlockJUnit4ClassRunner {
    public GameRunner(Class<?> testClass) throws InitializationError, ClassNotFoundException {
        super(new GameClassLoader(GameClassLoader.projectFolders()).loadClass(testClass.getName()));
    }
}

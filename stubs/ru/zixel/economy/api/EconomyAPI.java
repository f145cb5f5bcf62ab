// Stand-in for the economy mod's EconomyAPI (another mod MessageSender talks to): an in-memory ledger of
// balances by player name, each starting at 0.
package ru.zixel.economy.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EconomyAPI {
    private static final Map<String, Integer> BALANCES = new ConcurrentHashMap<>();

    public static int getPlayerBalance(String name) {
        return BALANCES.getOrDefault(name, 0);
    }

    public static void incPlayerBalance(String name, int amount) {
        BALANCES.merge(name, amount, Integer::sum);
    }

    public static void decPlayerBalance(String name, int amount) {
        BALANCES.merge(name, -amount, Integer::sum);
    }

    /** Host only. */
    public static void setPlayerBalance(String name, int amount) {
        BALANCES.put(name, amount);
    }
}

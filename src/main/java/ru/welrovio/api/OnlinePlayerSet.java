/*
 * Maps EntityPlayer objects to per-player values of type T through a WeakHashMap, so an entry
 * disappears once its player key is no longer strongly reachable elsewhere. Every method delegates
 * straight to that one map. getOrAdd chains contains, add and get, while toMap and iterator expose
 * the live map rather than a copy.
 */
package ru.welrovio.api;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

public class OnlinePlayerSet<T> implements Iterable<Map.Entry<EntityPlayer, T>> {

    /**
     * Keys are held weakly and compared with EntityPlayer's equals and hashCode; values are held
     * strongly, so a value that refers back to its player keeps that entry alive.
     */
    private final WeakHashMap<EntityPlayer, T> playerMap = new WeakHashMap<EntityPlayer, T>();

    public T get(EntityPlayer player) {
        return playerMap.get(player);
    }

    public T getMc() {
        return playerMap.get(Minecraft.func_71410_x().field_71439_g);
    }

    public T getOrDefault(EntityPlayer player, T defaultVal) {
        return playerMap.getOrDefault(player, defaultVal);
    }



    /**
     * Adds defaultVal only when the key is absent, so an existing mapping, even one to null, is
     * returned unchanged.
     */
    public T getOrAdd(EntityPlayer player, T defaultVal) {
        if (!contains(player))
            add(player, defaultVal);
        return get(player);
    }

    public T add(EntityPlayer player, T value) {
        return playerMap.put(player, value);
    }

    public void addAll(WeakHashMap<EntityPlayer, T> value) {
        playerMap.putAll(value);
    }

    public T remove(EntityPlayer player) {
        return playerMap.remove(player);
    }

    public boolean contains(EntityPlayer player) {
        return playerMap.containsKey(player);
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public int size() {
        return this.playerMap.size();
    }

    public Map<EntityPlayer, T> toMap() {
        // Returns the backing map itself, so changes made through it alter this set.
        return this.playerMap;
    }

    @SuppressWarnings("unchecked")
    public List<T> toList() {
        // Copies the values into a new array and wraps it, so the list is fixed-size and does not
        // follow later changes to the map.
        return Arrays.asList((T[]) this.playerMap.values().toArray());
    }

    public void clear() {
        this.playerMap.clear();
    }

    @Nonnull
    @Override
    public Iterator<Map.Entry<EntityPlayer, T>> iterator() {
        // Iterates the live entry set; Iterator.remove deletes from the map, and other changes to
        // the map during iteration make the iterator fail fast.
        return this.playerMap.entrySet().iterator();
    }

    @Override
    public String toString() {
        return "OnlinePlayerSet{" +
                "playerMap=" + playerMap +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OnlinePlayerSet)) return false;
        OnlinePlayerSet<?> that = (OnlinePlayerSet<?>) o;
        // Two sets are equal when their maps hold equal key/value pairs, whatever their runtime
        // subclass.
        return Objects.equals(playerMap, that.playerMap);
    }

    @Override
    public int hashCode() {
        return Objects.hash(playerMap);
    }
}

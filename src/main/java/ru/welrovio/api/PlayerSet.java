/*
 * Stores a value of type T per player, keyed by a String. The EntityPlayer overloads key on the
 * string returned by func_70005_c_, and the String overloads take that key directly, so both reach
 * the same entry. The HashMap holds strong references, so entries remain until removed or cleared.
 * getOrAdd chains contains, add and get, while toMap and iterator expose the live map.
 */
package ru.welrovio.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

public class PlayerSet<T> implements Iterable<Map.Entry<String, T>>{
	
	/**
	 * Unlike a weakly keyed map, a new EntityPlayer object that yields the same string finds the
	 * existing entry.
	 */
	private final Map<String, T> playerMap = new HashMap<String, T>();
	
	public T get(EntityPlayer player) {
		return this.playerMap.get(player.func_70005_c_());
	}

    public T getMc() {
        return this.playerMap.get(Minecraft.func_71410_x().field_71439_g.func_70005_c_());
    }
	
	public T get(String playerName) {
		return this.playerMap.get(playerName);
	}
	
	public T getOrDefault(EntityPlayer player, T defaultVal) {
		return this.playerMap.getOrDefault(player.func_70005_c_(), defaultVal);
	}
	
	public T getOrDefault(String playerName, T defaultVal) {
		return this.playerMap.getOrDefault(playerName, defaultVal);
	}
	
	/**
	 * Adds defaultVal only when the key is absent; an existing entry, even one mapped to null, is
	 * returned as is.
	 */
	public T getOrAdd(EntityPlayer player, T defaultVal) {
		if (!contains(player))
			add(player, defaultVal);
		return get(player);
	}
	
	/**
	 * Same rule as the EntityPlayer overload, keyed on playerName directly.
	 */
	public T getOrAdd(String playerName, T defaultVal) {
		if (!contains(playerName))
			add(playerName, defaultVal);
		return get(playerName);
	}
	
	/**
	 * Returns the value previously stored under the key, or null if there was none.
	 */
	public T add(String playerName, T value) {
		return this.playerMap.put(playerName, value);
	}
	
	public T add(EntityPlayer player, T value) {
		return this.playerMap.put(player.func_70005_c_(), value);		
	}

	public void addAll(Map<String, T> value) {
		this.playerMap.putAll(value);
	}
	
	public T remove(EntityPlayer player) {
		return this.playerMap.remove(player.func_70005_c_());
	}
	
	public T remove(String playerName) {
		return this.playerMap.remove(playerName);
	}
	
	public boolean contains(String playerName) {
		return this.playerMap.containsKey(playerName);
	}
	
	public boolean contains(EntityPlayer player) {
		return this.playerMap.containsKey(player.func_70005_c_());
	}
	
	public boolean isEmpty() {
		return size() == 0;
	}
	
	public int size() {
		return this.playerMap.size();
	}
	
	/**
	 * The live backing map, not a copy.
	 */
	public Map<String, T> toMap() {
		return this.playerMap;
	}
	
	@SuppressWarnings("unchecked")
	public List<T> toList() {
		// A fixed-size list over a fresh array of the values, detached from the map; HashMap gives
		// the values no defined order.
		return Arrays.asList((T[]) this.playerMap.values().toArray());
	}
	
	public void clear() {
		this.playerMap.clear();
	}

	@Nonnull
	@Override
	public Iterator<Map.Entry<String, T>> iterator() {
		return this.playerMap.entrySet().iterator();
	}

	@Override
	public String toString() {
		return "PlayerSet [playerMap=" + this.playerMap + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Depends only on the map contents, matching equals.
		result = prime * result + ((this.playerMap == null) ? 0 : this.playerMap.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals a PlayerSet, unlike
		// the instanceof check in OnlinePlayerSet.
		if (this.getClass() != obj.getClass())
			return false;
		final PlayerSet other = (PlayerSet) obj;
		if (this.playerMap == null) {
			if (other.playerMap != null)
				return false;
		} else if (!this.playerMap.equals(other.playerMap))
			return false;
		return true;
	}
}

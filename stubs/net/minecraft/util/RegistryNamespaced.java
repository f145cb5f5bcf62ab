// Stand-in for Minecraft 1.7.10's RegistryNamespaced (the game host): objects by numeric id and by
// "domain:name"; iterates the objects in registration order.
package net.minecraft.util;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegistryNamespaced implements Iterable<Object> {
    private final Map<String, Object> byName = new LinkedHashMap<>();
    private final Map<Object, String> names = new IdentityHashMap<>();
    private final Map<Integer, Object> byId = new HashMap<>();
    private final Map<Object, Integer> ids = new IdentityHashMap<>();

    public void func_148756_a(int id, String name, Object object) {
        // Names are stored and looked up as given; the game's registry puts "minecraft:" in front
        // of a name without a domain.
        byName.put(name, object);
        names.put(object, name);
        byId.put(id, object);
        ids.put(object, id);
    }

    public Object func_82594_a(String name) {
        return byName.get(name);
    }

    public String func_148750_c(Object object) {
        return names.get(object);
    }

    public int func_148757_b(Object object) {
        return ids.getOrDefault(object, -1);
    }

    public Object func_148754_a(int id) {
        return byId.get(id);
    }

    @Override
    public Iterator<Object> iterator() {
        return byName.values().iterator();
    }
}

// Stand-in for Minecraft's client world: the entities it holds, by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_638 {
    public final Map<Integer, class_1297> entities = new HashMap<>();

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }
}

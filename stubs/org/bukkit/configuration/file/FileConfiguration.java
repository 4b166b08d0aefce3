// Stand-in for Bukkit's YAML FileConfiguration, on SnakeYAML: dotted paths through sections;
// an ItemStack is kept as a map with an "==" key, as Bukkit writes it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> root;

    private FileConfiguration(Map<String, Object> root) { this.root = root; }

    @SuppressWarnings("unchecked")
    public static FileConfiguration load(File file) {
        if (!file.isFile()) return new FileConfiguration(new LinkedHashMap<>());
        try {
            Map<String, Object> root = new Yaml().load(Files.readString(file.toPath()));
            return new FileConfiguration(root == null ? new LinkedHashMap<>() : (Map<String, Object>) fromYaml(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(File file) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.writeString(file.toPath(), new Yaml(options).dump(toYaml(root)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> section)) return null;
            node = section.get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        }
        // A null value is stored under the key, where Bukkit removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    /**
     * A missing or non-list value gives an empty list here; Bukkit gives null.
     */
    public List<?> getList(String path) { return get(path) instanceof List<?> list ? list : List.of(); }

    public List<String> getStringList(String path) {
        // Every element becomes text, maps and nulls included, where Bukkit keeps only strings and
        // primitive wrappers.
        return getList(path).stream().map(String::valueOf).toList();
    }

    public List<Map<?, ?>> getMapList(String path) {
        return getList(path).stream().filter(Map.class::isInstance).<Map<?, ?>>map(Map.class::cast).toList();
    }

    private static Object fromYaml(Object node) {
        if (node instanceof Map<?, ?> map) {
            // Any map with an "==" key becomes an ItemStack, whatever class it names, where Bukkit
            // looks that class up.
            if (map.containsKey("==")) return ItemStack.deserialize(map);
            Map<String, Object> section = new LinkedHashMap<>();
            map.forEach((key, value) -> section.put(String.valueOf(key), fromYaml(value)));
            return section;
        }
        return node instanceof List<?> list ? list.stream().map(FileConfiguration::fromYaml).toList() : node;
    }

    private static Object toYaml(Object node) {
        if (node instanceof ItemStack item) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("==", "org.bukkit.inventory.ItemStack");
            map.putAll(item.serialize());
            return map;
        }
        if (node instanceof Map<?, ?> map) {
            Map<Object, Object> section = new LinkedHashMap<>();
            map.forEach((key, value) -> section.put(key, toYaml(value)));
            return section;
        }
        return node instanceof List<?> list ? list.stream().map(FileConfiguration::toYaml).toList() : node;
    }
}

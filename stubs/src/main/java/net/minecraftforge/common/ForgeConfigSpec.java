// Stand-in for Forge's ForgeConfigSpec: checked values under groups, loaded from and saved to a TOML file.
package net.minecraftforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final Map<List<String>, String> comments;
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(Map<List<String>, String> comments, List<ConfigValue<?>> values) {
        this.comments = comments;
        this.values = values;
    }

    public void load(Path path) {
        path.toAbsolutePath().getParent().toFile().mkdirs();
        file = CommentedFileConfig.builder(path, TomlFormat.instance()).preserveInsertionOrder().build();
        file.load();
        for (ConfigValue<?> value : values) value.load(file.get(value.path));
        // The file is rewritten on every load, even when nothing needed correcting; Forge saves
        // only after correcting a value.
        save();
    }

    public void save() {
        for (ConfigValue<?> value : values) file.set(value.path, value.value);
        comments.forEach(file::setComment);
        file.save();
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> check;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> check) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.check = check;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        private void load(Object stored) {
            value = check.test(stored) ? (T) stored : defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, stored -> stored instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class Builder {
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> group = List.of();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            group = path(name);
            return this;
        }

        public Builder pop() {
            group = group.subList(0, group.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return define(new IntValue(path(name), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                Predicate<Object> elementCheck) {
            return define(new ConfigValue<List<? extends T>>(path(name), defaultValue,
                    stored -> stored instanceof List<?> list && list.stream().allMatch(elementCheck)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(comments, values);
        }

        private <V extends ConfigValue<?>> V define(V value) {
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(group);
            path.add(name);
            if (comment != null) comments.put(path, comment);
            comment = null;
            return path;
        }
    }
}

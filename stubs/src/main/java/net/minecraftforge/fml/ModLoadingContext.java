// Stand-in for Forge's ModLoadingContext: keeps each SERVER config spec with the id of the mod being constructed.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    public final Map<ForgeConfigSpec, String> serverConfigs = new LinkedHashMap<>();
    public String modId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        serverConfigs.put(spec, modId);
    }
}

// Stand-in for FML's ModConfig.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.*;

public class ModConfig {
    private final ModConfigSpec spec;
    private final String fileName;
    public ModConfig(Type type, ModConfigSpec spec, String modId) { this.spec = spec; fileName = modId + "-" + type.name().toLowerCase() + ".toml"; }
    public ModConfigSpec getSpec() { return spec; }
    public String getFileName() { return fileName; }
    public enum Type { COMMON }
}

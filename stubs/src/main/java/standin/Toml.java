// Stand-in host: the plain TOML subset of config files ([section] headers, key = value lines, # comments).
package standin;

import java.util.*;

import net.neoforged.neoforge.common.ModConfigSpec;

final class Toml {
    static List<String> write(List<ModConfigSpec.ConfigValue<?>> values) {
        List<String> out = new ArrayList<>();
        String section = "";
        for (ModConfigSpec.ConfigValue<?> v : values) {
            List<String> path = v.getPath();
            String s = String.join(".", path.subList(0, path.size() - 1));
            if (!s.equals(section)) {
                if (!out.isEmpty()) out.add("");
                out.add("[" + s + "]");
                section = s;
            }
            if (v.getComment() != null) for (String c : v.getComment().split("\n")) out.add("\t#" + c);
            Object d = v.getDefault();
            out.add("\t" + path.get(path.size() - 1) + " = " + (d instanceof String ? "\"" + d + "\"" : d));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static void read(List<String> lines, List<ModConfigSpec.ConfigValue<?>> values) {
        String section = "";
        for (String raw : lines) {
            String line = raw.trim();
            int eq = line.indexOf('=');
            if (line.startsWith("[") && line.endsWith("]")) section = line.substring(1, line.length() - 1).trim() + ".";
            if (line.startsWith("#") || eq < 0) continue;
            String key = section + line.substring(0, eq).trim(), text = line.substring(eq + 1).trim();
            for (ModConfigSpec.ConfigValue<?> v : values) {
                if (!String.join(".", v.getPath()).equals(key)) continue;
                Object d = v.getDefault();
                Object value = d instanceof Boolean ? (Object) Boolean.parseBoolean(text) : d instanceof Integer ? (Object) Integer.parseInt(text)
                        : d instanceof Double ? (Object) Double.parseDouble(text) : text.replaceAll("^\"|\"$", "");
                ((ModConfigSpec.ConfigValue<Object>) v).set(value);
            }
        }
    }
}

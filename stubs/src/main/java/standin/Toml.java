// Stand-in host: the plain TOML subset of config files.
package standin;

import java.util.*;

import net.neoforged.neoforge.common.ModConfigSpec.*;

final class Toml {
    static List<String> write(List<ConfigValue<?>> values) {
        List<String> out = new ArrayList<>();
        String section = null;
        for (ConfigValue<?> v : values) {
            List<String> path = v.getPath();
            String s = String.join(".", path.subList(0, path.size() - 1));
            if (!s.equals(section)) {
                if (section != null) out.add("");
                out.add("[" + (section = s) + "]");
            }
            Object d = v.getDefault();
            out.add("\t" + path.get(path.size() - 1) + " = " + (d instanceof String ? "\"" + d + "\"" : d));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static void read(List<String> lines, List<ConfigValue<?>> values) {
        String section = "";
        for (String raw : lines) {
            String line = raw.trim();
            int eq = line.indexOf('=');
            if (line.startsWith("[") && line.endsWith("]")) section = line.substring(1, line.length() - 1).trim() + ".";
            if (line.startsWith("#") || eq < 0) continue;
            String key = section + line.substring(0, eq).trim(), text = line.substring(eq + 1).trim();
            for (ConfigValue<?> v : values) {
                if (!String.join(".", v.getPath()).equals(key)) continue;
                Object d = v.getDefault();
                ((ConfigValue<Object>) v).set(d instanceof Boolean ? Boolean.parseBoolean(text) : d instanceof Integer ? Integer.parseInt(text)
                        : d instanceof Double ? Double.parseDouble(text) : text.replaceAll("^\"|\"$", ""));
            }
        }
    }
}

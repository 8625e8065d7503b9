// Stand-in for Paper 1.21.4's org.bukkit.plugin.PluginDescriptionFile: what plugin.yml says of the plug-in.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

    private final Map<String, Object> values;

    public PluginDescriptionFile(Reader reader) {
        this.values = new Yaml().load(reader);
    }

    public String getName() {
        // A missing entry gives the text "null" here, where Paper refuses a plugin.yml lacking
        // name, version or main.
        return String.valueOf(values.get("name"));
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    public String getMain() {
        return String.valueOf(values.get("main"));
    }

    /**
     * The "author" entry first, then the "authors" list.
     */
    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>();
        if (values.get("author") != null) {
            authors.add(String.valueOf(values.get("author")));
        }
        if (values.get("authors") instanceof List<?> list) {
            list.forEach(author -> authors.add(String.valueOf(author)));
        }
        return authors;
    }
}

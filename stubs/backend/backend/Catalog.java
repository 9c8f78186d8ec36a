/*
 * Parses the seed file once into lists of objects, fills id and slug maps for channels, programs
 * and episodes, and then sorts the episode list by its date text in descending order, so the
 * per-program and per-channel filters, which keep list order, return episodes in that order as
 * well. The guide lookup picks one slot list per date, and the static helpers read fields
 * leniently and build Gson values. The maps share their objects with the lists, so changing a
 * returned object changes what later lookups see.
 */
package backend;

// Backend stand-in: the catalogue read from seed.json (channels with their daily guide, programs,
// episodes, genres, topics, home sections, packages), plus small JSON helpers used by the server.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    final JsonObject seed;
    final List<JsonObject> channels;
    final List<JsonObject> programs;
    final List<JsonObject> episodes;
    final List<JsonObject> genres;
    final List<JsonObject> channelTypes;
    final List<JsonObject> packages;
    final List<JsonObject> features;
    final List<JsonObject> slider;
    final List<JsonObject> homeSections;
    final List<JsonObject> userSections;
    final List<String> topics = new ArrayList<>();

    private final Map<String, JsonObject> channelById = new LinkedHashMap<>();
    private final Map<String, JsonObject> channelBySlug = new LinkedHashMap<>();
    private final Map<String, JsonObject> programById = new LinkedHashMap<>();
    private final Map<String, JsonObject> programBySlug = new LinkedHashMap<>();
    private final Map<String, JsonObject> episodeById = new LinkedHashMap<>();
    private final Map<String, JsonObject> episodeBySlug = new LinkedHashMap<>();

    Catalog(Path seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        channels = objects("channels");
        programs = objects("programs");
        episodes = objects("episodes");
        genres = objects("genres");
        channelTypes = objects("channel_types");
        packages = objects("packages");
        features = objects("features");
        slider = objects("slider");
        homeSections = objects("home_sections");
        userSections = objects("user_sections");
        for (JsonElement t : seed.getAsJsonArray("topics")) {
            topics.add(t.getAsString());
        }
        for (JsonObject c : channels) {
            channelById.put(str(c, "id"), c);
            channelBySlug.put(str(c, "slug"), c);
        }
        for (JsonObject p : programs) {
            programById.put(str(p, "id"), p);
            programBySlug.put(str(p, "slug"), p);
        }
        for (JsonObject e : episodes) {
            episodeById.put(str(e, "id"), e);
            episodeBySlug.put(str(e, "slug"), e);
        }
        // Newest first everywhere
        episodes.sort(Comparator.comparing((JsonObject e) -> str(e, "date")).reversed());
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject channel(String id) {
        return id == null ? null : channelById.get(id);
    }

    JsonObject channelBySlug(String slug) {
        return slug == null ? null : channelBySlug.get(slug);
    }

    JsonObject program(String id) {
        return id == null ? null : programById.get(id);
    }

    JsonObject programBySlug(String slug) {
        return slug == null ? null : programBySlug.get(slug);
    }

    JsonObject episode(String id) {
        return id == null ? null : episodeById.get(id);
    }

    JsonObject episodeBySlug(String slug) {
        return slug == null ? null : episodeBySlug.get(slug);
    }

    JsonObject programOf(JsonObject episode) {
        return program(str(episode, "program"));
    }

    JsonObject channelOfProgram(JsonObject program) {
        return channel(str(program, "channel"));
    }

    List<JsonObject> programsOfChannel(String channelId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : programs) {
            if (str(p, "channel").equals(channelId)) {
                list.add(p);
            }
        }
        return list;
    }

    /** Episodes of one program, newest first. */
    List<JsonObject> episodesOfProgram(String programId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : episodes) {
            if (str(e, "program").equals(programId)) {
                list.add(e);
            }
        }
        return list;
    }

    /** Episodes of every program of one channel, newest first. */
    List<JsonObject> episodesOfChannel(String channelId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : episodes) {
            JsonObject p = programOf(e);
            if (p != null && str(p, "channel").equals(channelId)) {
                list.add(e);
            }
        }
        return list;
    }

    String channelTypeLabel(JsonObject channel) {
        String id = str(channel, "type_id");
        for (JsonObject t : channelTypes) {
            if (str(t, "id").equals(id)) {
                return str(t, "type");
            }
        }
        return "";
    }

    JsonObject genre(String slug) {
        for (JsonObject g : genres) {
            if (str(g, "slug").equalsIgnoreCase(slug)) {
                return g;
            }
        }
        return null;
    }

    JsonObject pack(String id) {
        for (JsonObject p : packages) {
            if (str(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /**
     * The guide slots of a channel on a date: an entry for that exact date if the seed has one,
     * else "weekend" on Saturday and Sunday if the channel has one, else "daily".
     */
    List<JsonObject> slots(JsonObject channel, LocalDate date) {
        JsonObject guide = channel.has("guide") ? channel.getAsJsonObject("guide") : new JsonObject();
        String key = "daily";
        DayOfWeek day = date.getDayOfWeek();
        if (guide.has(date.toString())) {
            key = date.toString();
        } else if ((day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY) && guide.has("weekend")) {
            key = "weekend";
        }
        List<JsonObject> list = new ArrayList<>();
        if (guide.has(key)) {
            for (JsonElement e : guide.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing(s -> str(s, "start")));
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // JSON helpers

    /** The value as text ("" when absent or null); numbers and booleans give their text. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        try {
            String s = str(o, key).trim();
            return s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equals("1");
    }

    /** A list field sent either as a JSON array or as comma-separated text. */
    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return list;
        }
        JsonElement e = o.get(key);
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (!x.isJsonNull() && !x.getAsString().trim().isEmpty()) {
                    list.add(x.getAsString().trim());
                }
            }
        } else {
            String s = e.getAsString().trim();
            if (s.startsWith("[") && s.endsWith("]")) {
                s = s.substring(1, s.length() - 1);
            }
            for (String x : s.split(",")) {
                x = x.trim();
                if (x.startsWith("\"") && x.endsWith("\"") && x.length() >= 2) {
                    x = x.substring(1, x.length() - 1);
                }
                if (!x.isEmpty()) {
                    list.add(x);
                }
            }
        }
        return list;
    }

    /** Builds an object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            a.add(el(x));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            return arr((Collection<?>) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Page n (1-based) of a list; an empty list past the end. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }
}

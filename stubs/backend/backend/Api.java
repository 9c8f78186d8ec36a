package backend;

// Backend stand-in: the /v2/mobile/* endpoints and the token login, answered from the seed
// catalogue and from the per-user state kept in memory while the server runs (users,
// favourites, followed topics, watch list, watch history, continue watching, address, team,
// subscriptions). Reply shapes follow what the app's models read: "status" is a JSON boolean,
// "error":"no" on the models that read it, keys as the app's models name them.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.Catalog.arr;
import static backend.Catalog.bool;
import static backend.Catalog.num;
import static backend.Catalog.obj;
import static backend.Catalog.page;
import static backend.Catalog.str;
import static backend.Catalog.strings;

final class Api {

    static final class Reply {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    /** A file part of a multipart request (sign_up2's "image"). */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** What the server keeps per user_id. */
    private static final class UserState {
        final Set<String> favChannels = new LinkedHashSet<>();
        final Set<String> favPrograms = new LinkedHashSet<>();
        final Map<String, String> topics = new LinkedHashMap<>();          // lower-case -> name
        final List<String> watchList = new ArrayList<>();                  // episode ids, newest first
        final List<JsonObject> history = new ArrayList<>();               // newest first
        final LinkedHashMap<String, String> continueWatching = new LinkedHashMap<>(); // slug -> seconds, newest last
        final List<JsonObject> subscriptions = new ArrayList<>();          // newest first
        JsonObject address;
        String team;
    }

    private static final int PAGE = 10;
    private static final int FEED_PAGE = 12;
    private static final int LIST_PAGE = 20;
    private static final int SECTIONS_PER_PAGE = 4;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    private final Catalog cat;
    private final String base;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> deviceOfUser = new HashMap<>();
    private final Map<String, UserState> states = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private long tokenLifetime;
    private boolean paymentAnswer;
    private int nextUid = 1001;
    private int nextOrder = 5001;

    Api(Catalog cat, String base) {
        this.cat = cat;
        this.base = base;
        this.tokenLifetime = num(cat.seed, "token_lifetime", 3600);
    }

    // ---------------------------------------------------------------------------------------
    // Tokens

    /** /v2/auth/login: {token, expires_in} for the API accounts of the seed, else null. */
    synchronized JsonObject login(String email, String password) {
        for (JsonElement e : cat.seed.getAsJsonArray("api_accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "email").equalsIgnoreCase(email == null ? "" : email.trim())
                    && str(a, "password").equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, System.currentTimeMillis() + tokenLifetime * 1000);
                return obj("token", token, "expires_in", tokenLifetime, "token_type", "bearer");
            }
        }
        return null;
    }

    /** True for "bearer <token>" with a token issued here and not yet expired. */
    synchronized boolean tokenValid(String authorization) {
        if (authorization == null) {
            return false;
        }
        String a = authorization.trim();
        if (a.regionMatches(true, 0, "bearer ", 0, 7)) {
            a = a.substring(7).trim();
        }
        Long expiry = tokens.get(a);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    synchronized void expireTokens() {
        tokens.replaceAll((k, v) -> 0L);
    }

    synchronized void setTokenLifetime(long seconds) {
        tokenLifetime = seconds;
    }

    synchronized void setPaymentAnswer(boolean paid) {
        paymentAnswer = paid;
    }

    synchronized byte[] picture(String name) {
        return pictures.get(name);
    }

    // ---------------------------------------------------------------------------------------
    // Endpoints

    synchronized Reply call(String ep, JsonObject d, Upload image) {
        switch (ep) {
            case "login_config": return ok(obj("status", true, "code", 200, "exist", true, "message", "Config found",
                    "data", cat.seed.getAsJsonObject("login_config").deepCopy()));
            case "create_temp_user": return createTempUser(d);
            case "sign_up2": return signUp(d, image);
            case "check_user_by_number": return checkUserByNumber(d);
            case "update_user_personalized_info": return personalise(d);
            case "delete-user-record-mobile": return deleteUser(d);
            case "profile": return profile(d);
            case "get_personalized_data": return personalisedData(d);
            case "slider-v2": return slider(d);
            case "home_fav_program_new": return homeFav(d);
            case "overlay": return overlay(d);
            case "topic_base": return topicBase(d);
            case "topic_base_data": return topicBaseData(d);
            case "guide-channel": return guideChannel(d);
            case "tv-guide": return tvGuide(d);
            case "streaming_url": return streamingUrl(d);
            case "get_channels": return ok(obj("status", true, "data", obj("arrayList", channels(cat.channels, state(d)))));
            case "get_channel_types": return channelTypes();
            case "get_channels_by_type": return channelsByType(d);
            case "get_program_by_channel": return programsByChannel(d);
            case "get_genre_for_menu": return genresForMenu();
            case "genre_base_episodes": return genreEpisodes(d);
            case "search_prediction": return search(d);
            case "channel_details": return channelDetails(d);
            case "episode_detail": return episodeDetail(d);
            case "related_episodes": return relatedEpisodes(d);
            case "channel_program_by_slug": return channelProgramBySlug(d);
            case "channel_program_episodes_by_id": return channelEpisodesById(d);
            case "channel-program-seasons": return channelSeasons(d);
            case "single_program": return singleProgram(d, false);
            case "single_program_pagination": return singleProgram(d, true);
            case "add_user_favourite": return favourite(d, true);
            case "remove_favourite": return favourite(d, false);
            case "favourite_channels": return favouriteChannels(d);
            case "favourite_programs": return favouritePrograms(d);
            case "add_fav_tag_info": return tag(d, true);
            case "remove_tag": return tag(d, false);
            case "add_watch_list": return addWatchList(d);
            case "remove_watch_list": return removeWatchList(d);
            case "watch_list": return watchList(d);
            case "add_watch_history": return addWatchHistory(d);
            case "watch_history": return watchHistory(d);
            case "remove_single_watch_history": return removeSingleHistory(d);
            case "remove_watch_history": return clearHistory(d);
            case "add-continued-content": return continueWatching(d);
            case "add_address_data": return address(d);
            case "user_team": return team(d);
            case "all-packages": return packages();
            case "otp-transaction": return otpTransaction(d);
            case "package-subscription-add": return addSubscription(d);
            case "package-subscription-history": return subscriptionHistory(d);
            case "migrate-subscription": return migrateSubscription(d);
            default:
                return new Reply(404, obj("status", false, "code", 404, "message", "Unknown endpoint: " + ep));
        }
    }

    private static Reply ok(JsonObject body) {
        return new Reply(200, body);
    }

    private static Reply result(boolean status, String message) {
        return ok(obj("status", status, "code", status ? 200 : 400, "error", "no", "message", message));
    }

    private static String uid(JsonObject d) {
        return str(d, "user_id").trim();
    }

    /** The state of the request's user; a throw-away empty one when it names none. */
    private UserState state(JsonObject d) {
        String uid = uid(d);
        if (uid.isEmpty()) {
            return new UserState();
        }
        return states.computeIfAbsent(uid, k -> new UserState());
    }

    // ---------------------------------------------------------------------------------------
    // Users

    private JsonObject newUser(String type) {
        String uid = String.valueOf(nextUid++);
        JsonObject u = obj("uid", uid, "type", type, "firstName", "", "lastName", "", "email", "", "mobile", "",
                "gender", "", "dob", "", "pictureUrl", "", "source", "", "completeProfile", 0,
                "created", LocalDateTime.now().format(STAMP), "is_subscribed", 0);
        users.put(uid, u);
        return u;
    }

    private static Reply userReply(boolean status, boolean exist, String message, JsonObject user) {
        return ok(obj("status", status, "code", status ? 200 : 400, "exist", exist, "message", message,
                "data", user == null ? null : user.deepCopy()));
    }

    private Reply createTempUser(JsonObject d) {
        String device = str(d, "device_id");
        if (!device.isEmpty()) {
            for (JsonObject u : users.values()) {
                if (str(u, "type").equals("temp") && device.equals(deviceOfUser.get(str(u, "uid")))) {
                    return userReply(true, true, "Guest user found", u);
                }
            }
        }
        JsonObject u = newUser("temp");
        u.addProperty("firstName", "Guest");
        deviceOfUser.put(str(u, "uid"), device);
        return userReply(true, false, "Guest user created", u);
    }

    private Reply signUp(JsonObject d, Upload image) {
        String email = str(d, "email").trim();
        String mobile = str(d, "mobile").trim();
        String source = str(d, "type").trim();
        if (!source.equals("email") && !source.equals("mobile")) {
            source = !email.isEmpty() ? "email" : "mobile";
        }
        if (source.equals("email") && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return userReply(false, false, "Please enter a valid email address", null);
        }
        if (source.equals("mobile") && !mobile.matches("\\+\\d{12}")) {
            return userReply(false, false, "Please enter a valid mobile number", null);
        }
        JsonObject user = null;
        boolean exist = false;
        for (JsonObject u : users.values()) {
            if (!str(u, "type").equals("temp")
                    && (source.equals("email") ? str(u, "email").equalsIgnoreCase(email) : str(u, "mobile").equals(mobile))) {
                user = u;
                exist = true;
            }
        }
        String device = str(d, "device_id");
        if (user == null && !device.isEmpty()) {
            for (JsonObject u : users.values()) {
                if (str(u, "type").equals("temp") && device.equals(deviceOfUser.get(str(u, "uid")))) {
                    user = u;
                }
            }
        }
        if (user == null) {
            user = newUser("registered");
            deviceOfUser.put(str(user, "uid"), device);
        }
        user.addProperty("type", "registered");
        user.addProperty("source", source);
        if (d.has("fname")) {
            user.addProperty("firstName", str(d, "fname"));
        }
        if (d.has("lname")) {
            user.addProperty("lastName", str(d, "lname"));
        }
        if (!email.isEmpty()) {
            user.addProperty("email", email);
        }
        if (!mobile.isEmpty()) {
            user.addProperty("mobile", mobile);
        }
        if (!str(d, "gender").isEmpty()) {
            user.addProperty("gender", str(d, "gender"));
        }
        if (!str(d, "dob").isEmpty()) {
            user.addProperty("dob", str(d, "dob"));
        }
        if (image != null && image.bytes.length > 0) {
            String name = "users/" + str(user, "uid") + (image.fileName.toLowerCase(Locale.US).endsWith(".png") ? ".png" : ".jpg");
            pictures.put(name, image.bytes);
            user.addProperty("pictureUrl", base + "images/" + name);
        }
        boolean complete = !str(user, "firstName").isEmpty() && !str(user, "gender").isEmpty() && !str(user, "dob").isEmpty();
        if (complete) {
            user.addProperty("completeProfile", 1);
        }
        return userReply(true, exist, exist ? "Welcome back" : "Sign up successful", user);
    }

    private Reply checkUserByNumber(JsonObject d) {
        String digits = str(d, "mobile").replaceAll("\\D", "");
        if (!digits.isEmpty()) {
            // the app sends the number as typed ("03001234567" or "923001234567"): compare the
            // national number, the last 10 digits
            String national = digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
            for (JsonObject u : users.values()) {
                if (!str(u, "type").equals("temp") && str(u, "mobile").replaceAll("\\D", "").endsWith(national)) {
                    return userReply(true, true, "User exists", u);
                }
            }
        }
        // a new number: the app keeps this unsaved user while it signs up (its source names the
        // field the account screen locks)
        return userReply(true, false, "User not found", obj("uid", "", "type", "", "firstName", "", "lastName", "",
                "email", "", "mobile", str(d, "mobile"), "gender", "", "dob", "", "pictureUrl", "", "source", "mobile",
                "completeProfile", 0, "created", "", "is_subscribed", 0));
    }

    private Reply personalise(JsonObject d) {
        JsonObject u = users.get(uid(d));
        if (u == null) {
            return userReply(false, false, "User not found", null);
        }
        if (!str(d, "name").trim().isEmpty()) {
            u.addProperty("firstName", str(d, "name").trim());
        }
        for (String key : new String[]{"dob", "gender", "email"}) {
            if (!str(d, key).trim().isEmpty()) {
                u.addProperty(key, str(d, key).trim());
            }
        }
        u.addProperty("completeProfile", 1);
        UserState st = state(d);
        for (String id : strings(d, "channel_ids")) {
            if (cat.channel(id) != null) {
                st.favChannels.add(id);
            }
        }
        for (String id : strings(d, "program_ids")) {
            if (cat.program(id) != null) {
                st.favPrograms.add(id);
            }
        }
        for (String t : strings(d, "tags")) {
            st.topics.put(t.toLowerCase(Locale.US), t);
        }
        return userReply(true, true, "Profile updated", u);
    }

    private Reply deleteUser(JsonObject d) {
        String uid = uid(d);
        if (users.remove(uid) == null) {
            return result(false, "User not found");
        }
        states.remove(uid);
        deviceOfUser.remove(uid);
        pictures.keySet().removeIf(k -> k.startsWith("users/" + uid + "."));
        return result(true, "User deleted");
    }

    private Reply profile(JsonObject d) {
        JsonObject u = users.get(uid(d));
        return ok(obj("status", true, "code", 200, "message", u == null ? "No user" : "Profile found",
                "data", u == null ? new JsonObject() : u.deepCopy()));
    }

    private Reply personalisedData(JsonObject d) {
        UserState st = state(d);
        List<JsonObject> tv = new ArrayList<>();
        for (JsonObject c : cat.channels) {
            if (!str(c, "status").equals("radio")) {
                tv.add(c);
            }
        }
        return ok(obj("status", true, "code", 200, "message", "Data Found",
                "data", obj("channels", channels(tv, st), "programs", programs(cat.programs, st), "topics", topics(cat.topics, st))));
    }

    // ---------------------------------------------------------------------------------------
    // Entities as the app's models read them

    private String img(String v) {
        return v.isEmpty() || v.startsWith("http") ? v : base + v;
    }

    private JsonObject channelJson(JsonObject c, UserState st) {
        String id = str(c, "id");
        String slug = str(c, "slug");
        String status = str(c, "status");
        return obj("channel_id", id, "channel_topic", str(c, "topic"), "channel_name", str(c, "name"),
                "channel_slug", slug,
                "channel_live_stream_url", status.equals("radio") ? Media.radioUrl(base, slug) : Media.channelUrl(base, slug),
                "channel_add_tag_url", str(c, "ad_tag_url"), "channel_banner", img(str(c, "banner")),
                "channel_status", status, "channel_views", str(c, "views"), "channel_type", cat.channelTypeLabel(c),
                "channel_live_image", img(str(c, "banner")), "channel_image", img(str(c, "banner")),
                "channel_logo", img(str(c, "logo")), "channel_type_id", num(c, "type_id", 0),
                "channel_fav", st.favChannels.contains(id), "is_playback", bool(c, "is_playback"),
                "channel_description", str(c, "description"));
    }

    private List<JsonObject> topics(List<String> names, UserState st) {
        List<JsonObject> list = new ArrayList<>();
        for (String n : names) {
            list.add(obj("name", n, "status", st.topics.containsKey(n.toLowerCase(Locale.US))));
        }
        return list;
    }

    private List<String> topicNames(JsonObject e) {
        return strings(e, "topics");
    }

    private JsonObject episodeJson(JsonObject e, UserState st) {
        JsonObject p = cat.programOf(e);
        JsonObject c = p == null ? null : cat.channelOfProgram(p);
        List<String> names = topicNames(e);
        String id = str(e, "id");
        return obj("episode_id", id, "episode_name", str(e, "name"), "episode_slug", str(e, "slug"),
                "episode_thumbnail", img(str(e, "thumbnail")), "episode_video_url", Media.episodeUrl(base, str(e, "slug")),
                "episode_duration", str(e, "duration"), "episode_views", str(e, "views"), "episode_date", str(e, "date"),
                "insert_date", str(e, "date") + " 00:00:00", "channel_name", str(c, "name"),
                "episode_channelname", str(c, "name"), "channel_banner", img(str(c, "banner")),
                "channelAdTagUrl", str(c, "ad_tag_url"), "program_name", str(p, "name"),
                "episode_topic", names.isEmpty() ? "" : names.get(0), "episode_hashtag", str(e, "hashtags"),
                "episode_desc", str(e, "description"), "topics", topics(names, st),
                "is_watch_list", st.watchList.contains(id));
    }

    private JsonObject programJson(JsonObject p, UserState st) {
        JsonObject c = cat.channelOfProgram(p);
        return obj("id", str(p, "id"), "name", str(p, "name"), "slug", str(p, "slug"),
                "thumbnail", img(str(p, "thumbnail")), "programs_topic", str(p, "topic"),
                "program_type", str(p, "type"), "channel_name", str(c, "name"), "description", str(p, "description"),
                "views", str(p, "views"), "isFav", st.favPrograms.contains(str(p, "id")));
    }

    private List<JsonObject> channels(List<JsonObject> list, UserState st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) {
            out.add(channelJson(c, st));
        }
        return out;
    }

    private List<JsonObject> episodes(List<JsonObject> list, UserState st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : list) {
            out.add(episodeJson(e, st));
        }
        return out;
    }

    private List<JsonObject> programs(List<JsonObject> list, UserState st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list) {
            out.add(programJson(p, st));
        }
        return out;
    }

    private JsonObject continueJson(JsonObject e, String seconds, UserState st) {
        JsonObject j = episodeJson(e, st);
        return obj("program_name", str(j, "program_name"), "channel_name", str(j, "channel_name"),
                "episode_name", str(j, "episode_name"), "episode_slug", str(j, "episode_slug"),
                "episode_thumbnail", str(j, "episode_thumbnail"), "type", "episode", "topics", j.get("topics"),
                "episode_id", str(j, "episode_id"), "watched_time", seconds, "episode_duration", str(j, "episode_duration"),
                "episode_views", str(j, "episode_views"), "episode_date", str(j, "episode_date"),
                "is_watch_list", j.get("is_watch_list"), "episode_topic", str(j, "episode_topic"),
                "episode_video_url", str(j, "episode_video_url"));
    }

    private static LocalTime time(String hhmmss) {
        return LocalTime.parse(hhmmss);
    }

    private static boolean airing(JsonObject slot, LocalTime now) {
        LocalTime start = time(str(slot, "start"));
        LocalTime end = time(str(slot, "end"));
        return !now.isBefore(start) && (now.isBefore(end) || str(slot, "end").equals("23:59:59"));
    }

    private JsonObject guideJson(JsonObject c, JsonObject slot, LocalDate date, UserState st) {
        JsonObject p = cat.program(str(slot, "program"));
        String pid = str(slot, "program");
        String start = str(slot, "start");
        String end = str(slot, "end");
        long minutes = Math.round((time(end).toSecondOfDay() - time(start).toSecondOfDay() + (end.endsWith(":59:59") ? 1 : 0)) / 60.0);
        return obj("programName", p == null ? str(slot, "title") : str(p, "name"), "channelName", str(c, "name"),
                "channelBanner", img(str(c, "banner")), "channel_id", str(c, "id"),
                "thumbnail", img(p == null ? str(c, "banner") : str(p, "thumbnail")), "views", str(c, "views"),
                "time", time(start).format(CLOCK) + " - " + time(end).format(CLOCK), "date", date.toString(),
                "startTime", start, "endTime", end, "duration", minutes + " min", "slug", str(c, "slug"),
                "programsId", pid, "isFav", st.favPrograms.contains(pid));
    }

    private List<JsonObject> tvChannels() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : cat.channels) {
            if (!cat.slots(c, LocalDate.now()).isEmpty()) {
                list.add(c);
            }
        }
        return list;
    }

    /** What is on now, one entry per channel. */
    private List<JsonObject> guideLive(UserState st) {
        LocalDate today = LocalDate.now();
        LocalTime now = LocalTime.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : tvChannels()) {
            for (JsonObject s : cat.slots(c, today)) {
                if (airing(s, now)) {
                    out.add(guideJson(c, s, today, st));
                }
            }
        }
        return out;
    }

    /** What comes next, one entry per channel (tomorrow's first when today's are over). */
    private List<JsonObject> guideUpNext(UserState st) {
        LocalDate today = LocalDate.now();
        LocalTime now = LocalTime.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : tvChannels()) {
            JsonObject next = null;
            for (JsonObject s : cat.slots(c, today)) {
                if (time(str(s, "start")).isAfter(now)) {
                    next = guideJson(c, s, today, st);
                    break;
                }
            }
            if (next == null) {
                List<JsonObject> tomorrow = cat.slots(c, today.plusDays(1));
                if (!tomorrow.isEmpty()) {
                    next = guideJson(c, tomorrow.get(0), today.plusDays(1), st);
                }
            }
            if (next != null) {
                out.add(next);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // Home

    private Reply slider(JsonObject d) {
        UserState st = state(d);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : cat.slider) {
            if (str(s, "type").equals("live")) {
                JsonObject c = cat.channel(str(s, "ref"));
                if (c != null) {
                    items.add(obj("type", "live", "id", str(c, "id"), "slug", str(c, "slug"),
                            "video", Media.channelUrl(base, str(c, "slug")), "views", str(c, "views"),
                            "thumbnail", img(str(c, "banner")), "mLogo", img(str(c, "logo")),
                            "isFav", st.favChannels.contains(str(c, "id")), "name", str(c, "name"),
                            "description", str(c, "description")));
                }
            } else {
                JsonObject p = cat.program(str(s, "ref"));
                if (p != null) {
                    List<JsonObject> eps = cat.episodesOfProgram(str(p, "id"));
                    JsonObject c = cat.channelOfProgram(p);
                    items.add(obj("type", "program", "id", str(p, "id"), "slug", str(p, "slug"),
                            "video", eps.isEmpty() ? "" : Media.episodeUrl(base, str(eps.get(0), "slug")),
                            "views", str(p, "views"), "thumbnail", img(str(p, "thumbnail")), "mLogo", img(str(c, "logo")),
                            "isFav", st.favPrograms.contains(str(p, "id")), "name", str(p, "name"),
                            "description", str(p, "description")));
                }
            }
        }
        JsonObject data = cat.seed.getAsJsonObject("app_config").deepCopy();
        data.addProperty("icStatsBtn", img(str(data, "icStatsBtn")));
        data.add("body", arr(Collections.singletonList(obj("slider", items))));
        data.add("user_topics", arr(topics(new ArrayList<>(st.topics.values()), st)));
        return ok(obj("status", true, "error", "no", "code", 200, "message", "Data Found", "data", data));
    }

    private static String listKey(String type) {
        switch (type) {
            case "episode": return "episodes";
            case "channel":
            case "favourite_channel": return "channel";
            case "programs":
            case "top_trending_programs": return "programs";
            case "guide_live": return "guideLive";
            case "guide_up_next": return "guideUpNext";
            case "continue_watching": return "contineWatching";
            case "genre": return "genre";
            default: return "items";
        }
    }

    private static JsonObject section(String type, String heading, List<JsonObject> items) {
        return obj("type", type, "heading", heading, listKey(type), items);
    }

    /** All items of a home section, as the app's models read them. */
    private List<JsonObject> sectionItems(JsonObject sec, UserState st) {
        String type = str(sec, "type");
        int limit = num(sec, "limit", Integer.MAX_VALUE);
        List<JsonObject> out = new ArrayList<>();
        switch (type) {
            case "episode": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject e : cat.episodes) {
                    JsonObject p = cat.programOf(e);
                    if (sec.has("genre") && !str(p, "genre").equals(str(sec, "genre"))) continue;
                    if (sec.has("topic") && !topicNames(e).contains(str(sec, "topic"))) continue;
                    if (sec.has("channel") && !str(p, "channel").equals(str(sec, "channel"))) continue;
                    list.add(e);
                }
                if (str(sec, "sort").equals("views")) {
                    list.sort(Comparator.comparingInt((JsonObject e) -> num(e, "views", 0)).reversed());
                }
                out = episodes(list, st);
                break;
            }
            case "channel": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : cat.channels) {
                    if (sec.has("status") && !str(c, "status").equals(str(sec, "status"))) continue;
                    if (sec.has("channel_type") && !str(c, "type_id").equals(str(sec, "channel_type"))) continue;
                    list.add(c);
                }
                out = channels(list, st);
                break;
            }
            case "programs":
            case "top_trending_programs": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject p : cat.programs) {
                    if (sec.has("genre") && !str(p, "genre").equals(str(sec, "genre"))) continue;
                    if (sec.has("program_type") && !str(p, "type").equals(str(sec, "program_type"))) continue;
                    list.add(p);
                }
                if (str(sec, "sort").equals("views")) {
                    list.sort(Comparator.comparingInt((JsonObject p) -> num(p, "views", 0)).reversed());
                }
                out = programs(list, st);
                break;
            }
            case "genre":
                for (JsonObject g : cat.genres) {
                    out.add(obj("genreName", str(g, "name"), "genreSlug", str(g, "slug"), "id", str(g, "id"),
                            "thumbnail", img(str(g, "thumbnail"))));
                }
                break;
            case "guide_live":
                out = guideLive(st);
                break;
            case "guide_up_next":
                out = guideUpNext(st);
                break;
            case "favourite_channel": {
                List<String> ids = new ArrayList<>(st.favChannels);
                Collections.reverse(ids);
                for (String id : ids) {
                    out.add(channelJson(cat.channel(id), st));
                }
                break;
            }
            case "continue_watching": {
                List<String> slugs = new ArrayList<>(st.continueWatching.keySet());
                Collections.reverse(slugs);
                for (String slug : slugs) {
                    out.add(continueJson(cat.episodeBySlug(slug), st.continueWatching.get(slug), st));
                }
                break;
            }
            default:
                break;
        }
        return out.size() > limit ? new ArrayList<>(out.subList(0, limit)) : out;
    }

    /** The lock-screen overlay's content: the most viewed episodes and the live channels. */
    private Reply overlay(JsonObject d) {
        UserState st = state(d);
        return ok(obj("status", true, "error", "no", "data", obj("body", Arrays.asList(
                obj("trending", sectionItems(obj("type", "episode", "sort", "views", "limit", 10), st)),
                obj("channels", sectionItems(obj("type", "channel", "status", "live"), st))))));
    }

    private Reply homeFav(JsonObject d) {
        UserState st = state(d);
        List<JsonObject> body = new ArrayList<>();
        for (JsonObject sec : cat.userSections) {
            List<JsonObject> items = sectionItems(sec, st);
            if (!items.isEmpty()) {
                body.add(section(str(sec, "type"), str(sec, "heading"), items));
            }
        }
        JsonObject a = st.address == null ? new JsonObject() : st.address;
        String popup = st.team == null ? "no" : "yes";
        JsonObject data = obj("body", body, "hasMore", false, "lock_screen", false, "UserPslPopup", popup,
                "userPslPopup", popup, "current_date", LocalDate.now().toString(),
                "user_lat", str(a, "lat"), "user_long", str(a, "long"), "user_city", str(a, "city"),
                "user_address", str(a, "address"));
        return ok(obj("status", true, "error", "no", "code", 200, "message", "Data Found", "data", data));
    }

    private Reply topicBase(JsonObject d) {
        UserState st = state(d);
        int page = num(d, "page", 1);
        List<JsonObject> body = new ArrayList<>();
        for (JsonObject sec : page(cat.homeSections, page, SECTIONS_PER_PAGE)) {
            List<JsonObject> items = sectionItems(sec, st);
            if (!items.isEmpty()) {
                body.add(section(str(sec, "type"), str(sec, "heading"), new ArrayList<>(page(items, 1, PAGE))));
            }
        }
        boolean hasMore = page * SECTIONS_PER_PAGE < cat.homeSections.size();
        JsonObject data = obj("body", body, "hasMore", hasMore, "lock_screen", false, "current_date", LocalDate.now().toString());
        return ok(obj("status", true, "error", "no", "code", 200, "message", body.isEmpty() ? "No Data Found" : "Data Found",
                "data", data));
    }

    private JsonObject findSection(String heading) {
        for (JsonObject sec : cat.homeSections) {
            if (str(sec, "heading").equalsIgnoreCase(heading.trim())) {
                return sec;
            }
        }
        for (JsonObject sec : cat.userSections) {
            if (str(sec, "heading").equalsIgnoreCase(heading.trim())) {
                return sec;
            }
        }
        return null;
    }

    private Reply topicBaseData(JsonObject d) {
        JsonObject sec = findSection(str(d, "topic"));
        if (sec == null) {
            return ok(obj("status", false, "error", "no", "code", 400, "message", "Unknown topic",
                    "data", obj("body", new ArrayList<>())));
        }
        String secType = str(sec, "type");
        String type = str(d, "type").equals("program") ? "programs" : str(d, "type");
        if (type.isEmpty() || !listKey(type).equals(listKey(secType))) {
            type = secType;
        }
        List<JsonObject> items = new ArrayList<>(page(sectionItems(sec, state(d)), num(d, "page", 1), PAGE));
        return ok(obj("status", true, "error", "no", "code", 200, "message", items.isEmpty() ? "No Data Found" : "Data Found",
                "data", obj("body", Collections.singletonList(section(type, str(sec, "heading"), items)), "hasMore", false)));
    }

    // ---------------------------------------------------------------------------------------
    // Guide

    private Reply guideChannel(JsonObject d) {
        UserState st = state(d);
        LocalDate today = LocalDate.now();
        JsonObject body;
        if (d.has("channel_id")) {
            JsonObject c = cat.channel(str(d, "channel_id"));
            if (c == null) {
                return ok(obj("status", false, "error", "no", "code", 400, "message", "Channel not found"));
            }
            LocalTime now = LocalTime.now();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : cat.slots(c, today)) {
                if (airing(s, now) || time(str(s, "start")).isAfter(now)) {
                    list.add(guideJson(c, s, today, st));
                }
            }
            body = section("guide_up_next", "Up Next", list);
        } else {
            body = section("guide_up_next", "Up Next", guideUpNext(st));
            body.add("guideLive", arr(guideLive(st)));
        }
        JsonObject data = obj("body", Collections.singletonList(body), "hasMore", false, "lock_screen", false,
                "current_date", today.toString());
        return ok(obj("status", true, "error", "no", "code", 200, "message", "Data Found", "data", data));
    }

    private Reply tvGuide(JsonObject d) {
        LocalDate date;
        try {
            date = str(d, "date").isEmpty() ? LocalDate.now() : LocalDate.parse(str(d, "date").replace('/', '-'));
        } catch (Exception e) {
            return ok(obj("status", false, "error", "yes", "code", 400, "message", "Invalid date"));
        }
        String q = str(d, "search").trim().toLowerCase(Locale.US);
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : cat.channels) {
            List<JsonObject> slots = cat.slots(c, date);
            boolean channelMatch = q.isEmpty() || str(c, "name").toLowerCase(Locale.US).contains(q);
            List<JsonObject> eps = new ArrayList<>();
            for (JsonObject s : slots) {
                JsonObject p = cat.program(str(s, "program"));
                String name = p == null ? str(s, "title") : str(p, "name");
                if (!channelMatch && !name.toLowerCase(Locale.US).contains(q)) {
                    continue;
                }
                LocalDateTime end = date.atTime(time(str(s, "end")));
                List<JsonObject> recorded = p == null ? new ArrayList<>() : cat.episodesOfProgram(str(p, "id"));
                boolean past = end.isBefore(now);
                boolean asEpisode = past && !recorded.isEmpty();
                eps.add(obj("proName", name, "thumbnail", img(p == null ? str(c, "banner") : str(p, "thumbnail")),
                        "slug", asEpisode ? str(recorded.get(0), "slug") : str(c, "slug"), "isLive", asEpisode ? 0 : 1,
                        "startTime", str(s, "start"), "endTime", str(s, "end"), "programsId", str(s, "program"),
                        "date", date.toString()));
            }
            if (!eps.isEmpty()) {
                list.add(obj("id", str(c, "id"), "name", str(c, "name"), "body", str(c, "description"),
                        "banner", img(str(c, "banner")), "slug", str(c, "slug"), "topic", str(c, "topic"), "episodes", eps));
            }
        }
        return ok(obj("status", true, "error", "no", "code", 200, "message", list.isEmpty() ? "No Data Found" : "Data Found",
                "data", obj("channels", list, "date", date.toString())));
    }

    // ---------------------------------------------------------------------------------------
    // Playback

    private static LocalDateTime parseDateTime(String s) {
        String t = s.trim().replace('/', '-').replace('T', ' ');
        if (t.length() == 16) {
            t = t + ":00";
        }
        return LocalDateTime.parse(t, STAMP);
    }

    private Reply streamingUrl(JsonObject d) {
        String slug = str(d, "slug");
        boolean rewind = str(d, "is_rewind").equalsIgnoreCase("yes");
        boolean timeshift = bool(d, "timeshift");
        String date = str(d, "date").trim();
        JsonObject e = cat.episodeBySlug(slug);
        JsonObject c = e == null ? cat.channelBySlug(slug) : null;
        if (str(d, "type").equals("channel") && cat.channelBySlug(slug) != null) {
            e = null;
            c = cat.channelBySlug(slug);
        }
        if (e == null && c == null) {
            return result(false, "Content not found");
        }
        String url;
        String name;
        String desc;
        String thumbnail;
        String views;
        String adTag;
        boolean playback;
        JsonObject genre;
        if (e != null) {
            JsonObject p = cat.programOf(e);
            JsonObject pc = cat.channelOfProgram(p);
            url = Media.episodeUrl(base, slug);
            name = str(e, "name");
            desc = str(e, "description");
            thumbnail = img(str(e, "thumbnail"));
            views = str(e, "views");
            adTag = str(pc, "ad_tag_url");
            playback = false;
            genre = cat.genre(str(p, "genre"));
        } else {
            List<JsonObject> progs = cat.programsOfChannel(str(c, "id"));
            name = str(c, "name");
            desc = str(c, "description");
            thumbnail = img(str(c, "banner"));
            views = str(c, "views");
            adTag = str(c, "ad_tag_url");
            playback = bool(c, "is_playback");
            genre = progs.isEmpty() ? null : cat.genre(str(progs.get(0), "genre"));
            if (str(c, "status").equals("radio")) {
                url = Media.radioUrl(base, slug);
            } else if ((rewind || timeshift) && !date.isEmpty()) {
                LocalDateTime at;
                try {
                    at = parseDateTime(date);
                } catch (Exception ex) {
                    return result(false, "Invalid date");
                }
                if (at.isAfter(LocalDateTime.now())) {
                    return result(false, "This program has not started yet");
                }
                if (at.isBefore(LocalDateTime.now().minusDays(7))) {
                    return result(false, "This recording is no longer available");
                }
                if (rewind && !timeshift && !playback) {
                    return result(false, "Rewind is not available on this channel");
                }
                url = Media.rewindUrl(base, slug, at.atZone(ZoneId.systemDefault()).toEpochSecond());
            } else {
                url = Media.channelUrl(base, slug);
            }
        }
        JsonObject data = obj("live_stream_url", url, "add_tag_url", adTag, "is_playback", playback, "name", name,
                "desc", desc, "thumbnail", thumbnail, "channel_views", views, "slug", slug,
                "type", e != null ? "episode" : "channel",
                "genreForAnalyticsArrayList", Collections.singletonList(obj("genre", genre == null ? 0 : num(genre, "id", 0))));
        return ok(obj("status", true, "code", 200, "message", "Stream found", "data", data));
    }

    // ---------------------------------------------------------------------------------------
    // Browse

    private Reply channelTypes() {
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject t : cat.channelTypes) {
            types.add(obj("id", num(t, "id", 0), "type", str(t, "type"), "image", img(str(t, "image"))));
        }
        return ok(obj("status", true, "error", "no", "code", 200, "message", "Data Found", "data", obj("types", types)));
    }

    private Reply channelsByType(JsonObject d) {
        UserState st = state(d);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : cat.channels) {
            if (str(d, "type").isEmpty() || str(c, "type_id").equals(str(d, "type"))) {
                JsonObject j = channelJson(c, st);
                j.addProperty("channelId", str(c, "id"));
                j.addProperty("channelName", str(c, "name"));
                j.addProperty("channelBanner", img(str(c, "banner")));
                list.add(j);
            }
        }
        return ok(obj("status", true, "error", "no", "code", 200, "message", list.isEmpty() ? "No Data Found" : "Data Found",
                "data", obj("channels", list)));
    }

    private Reply programsByChannel(JsonObject d) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : cat.programsOfChannel(str(d, "channel_id"))) {
            list.add(obj("id", str(p, "id"), "name", str(p, "name")));
        }
        return ok(obj("status", true, "error", "no", "code", 200, "message", list.isEmpty() ? "No Data Found" : "Data Found",
                "data", list));
    }

    private Reply genresForMenu() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : cat.genres) {
            list.add(obj("genreSlug", str(g, "slug"), "genreName", str(g, "name"), "id", str(g, "id"),
                    "thumbnail", img(str(g, "thumbnail"))));
        }
        return ok(obj("status", true, "error", "no", "code", 200, "message", "Data Found", "data", obj("genre", list)));
    }

    private Reply genreEpisodes(JsonObject d) {
        UserState st = state(d);
        String genre = str(d, "genre");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : cat.episodes) {
            if (genre.isEmpty() || str(cat.programOf(e), "genre").equalsIgnoreCase(genre)) {
                list.add(e);
            }
        }
        List<JsonObject> items = episodes(page(list, num(d, "page", 1), FEED_PAGE), st);
        return ok(obj("status", true, "error", "no", "code", 200, "message", items.isEmpty() ? "No Data Found" : "Data Found",
                "data", obj("episodes", items, "has_more", num(d, "page", 1) * FEED_PAGE < list.size())));
    }

    private static LocalDate searchDate(JsonObject d, String key) {
        try {
            return str(d, key).isEmpty() ? null : LocalDate.parse(str(d, key).trim().replace('/', '-'));
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean has(String text, String q) {
        return q.isEmpty() || text.toLowerCase(Locale.US).contains(q);
    }

    private Reply search(JsonObject d) {
        UserState st = state(d);
        String q = str(d, "search").trim().toLowerCase(Locale.US);
        if (q.startsWith("#")) {
            q = q.substring(1);
        }
        int page = num(d, "page", 1);
        String type = str(d, "type");
        String channelId = str(d, "channel_id");
        String programId = str(d, "program_id");
        LocalDate from = searchDate(d, "from");
        LocalDate to = searchDate(d, "to");

        List<JsonObject> channels = new ArrayList<>();
        List<JsonObject> programs = new ArrayList<>();
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonObject c : cat.channels) {
            if (!type.isEmpty() && !str(c, "type_id").equals(type)) continue;
            if (!channelId.isEmpty() && !str(c, "id").equals(channelId)) continue;
            if (has(str(c, "name") + " " + str(c, "topic") + " " + cat.channelTypeLabel(c) + " " + str(c, "hashtags"), q)) {
                channels.add(c);
            }
        }
        for (JsonObject p : cat.programs) {
            JsonObject c = cat.channelOfProgram(p);
            if (!type.isEmpty() && !str(c, "type_id").equals(type)) continue;
            if (!channelId.isEmpty() && !str(c, "id").equals(channelId)) continue;
            if (!programId.isEmpty() && !str(p, "id").equals(programId)) continue;
            JsonObject g = cat.genre(str(p, "genre"));
            if (has(str(p, "name") + " " + str(p, "topic") + " " + str(g, "name"), q)) {
                programs.add(p);
            }
        }
        for (JsonObject e : cat.episodes) {
            JsonObject p = cat.programOf(e);
            JsonObject c = cat.channelOfProgram(p);
            if (!type.isEmpty() && !str(c, "type_id").equals(type)) continue;
            if (!channelId.isEmpty() && !str(c, "id").equals(channelId)) continue;
            if (!programId.isEmpty() && !str(p, "id").equals(programId)) continue;
            LocalDate date = LocalDate.parse(str(e, "date"));
            if (from != null && date.isBefore(from)) continue;
            if (to != null && date.isAfter(to)) continue;
            JsonObject g = cat.genre(str(p, "genre"));
            if (has(str(e, "name") + " " + str(p, "name") + " " + str(c, "name") + " " + str(e, "hashtags") + " "
                    + String.join(" ", topicNames(e)) + " " + str(g, "name"), q)) {
                episodes.add(e);
            }
        }
        List<String> tags = new ArrayList<>();
        for (String t : cat.topics) {
            if (has(t, q)) {
                tags.add(t);
            }
        }
        List<JsonObject> pageEpisodes = episodes(page(episodes, page, PAGE), st);
        boolean first = page <= 1;
        boolean found = !pageEpisodes.isEmpty() || (first && (!channels.isEmpty() || !programs.isEmpty()));
        JsonObject data = obj("channels", first ? channels(channels, st) : new ArrayList<>(),
                "programs", first ? programs(programs, st) : new ArrayList<>(), "episodes", pageEpisodes,
                "tags", first ? tags : new ArrayList<>(), "has_more", page * PAGE < episodes.size());
        if (first && !found) {
            // the screen shows its empty state only for error "Yes"
            return ok(obj("status", false, "error", "Yes", "code", 400, "message", "No Data Found", "data", data));
        }
        return ok(obj("status", true, "error", "no", "code", 200, "message", found ? "Data Found" : "No Data Found", "data", data));
    }

    private List<JsonObject> relatedChannels(JsonObject c) {
        List<JsonObject> same = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject x : cat.channels) {
            if (x == c || str(x, "status").equals("radio")) continue;
            (str(x, "type_id").equals(str(c, "type_id")) ? same : others).add(x);
        }
        same.addAll(others);
        return same;
    }

    private Reply channelDetails(JsonObject d) {
        UserState st = state(d);
        JsonObject c = cat.channelBySlug(str(d, "slug"));
        if (c == null) {
            return result(false, "Channel not found");
        }
        JsonObject j = channelJson(c, st);
        JsonObject detail = obj("channel_id", str(c, "id"), "channel_name", str(c, "name"),
                "channel_description", str(c, "description"), "channel_banner", img(str(c, "banner")),
                "channel_hashtags", str(c, "hashtags"), "channel_fav", j.get("channel_fav"), "channel_topic", str(c, "topic"),
                "is_playback", bool(c, "is_playback"), "channel_type", cat.channelTypeLabel(c), "channel_views", str(c, "views"));
        List<JsonObject> eps = cat.episodesOfChannel(str(c, "id"));
        JsonObject data = obj("channelDetail", detail, "lastestEpisode", episodes(page(eps, 1, PAGE), st),
                "relatedEpisode", episodes(page(eps, 1, PAGE), st),
                "programs", programs(cat.programsOfChannel(str(c, "id")), st),
                "promo", episodes(page(eps, 1, 2), st), "channel", channels(page(relatedChannels(c), 1, PAGE), st));
        return ok(obj("status", true, "code", 200, "message", "Data Found", "data", data));
    }

    private Reply episodeDetail(JsonObject d) {
        UserState st = state(d);
        JsonObject e = cat.episodeBySlug(str(d, "slug"));
        if (e == null) {
            e = cat.episode(str(d, "episode_id"));
        }
        if (e == null) {
            return result(false, "Episode not found");
        }
        JsonObject p = cat.programOf(e);
        JsonObject c = cat.channelOfProgram(p);
        List<String> names = topicNames(e);
        JsonObject detail = obj("episode_id", str(e, "id"), "episode_fav", st.favPrograms.contains(str(p, "id")),
                "episode_desc", str(e, "description"), "pro_id", str(p, "id"), "pro_name", str(p, "name"),
                "pro_thumbnail", img(str(p, "thumbnail")), "program_desc", str(p, "description"),
                "episode_topic", names.isEmpty() ? "" : names.get(0), "episode_hashtags", str(e, "hashtags"),
                "episode_name", str(e, "name"), "episode_views", str(e, "views"), "episode_duration", str(e, "duration"),
                "episode_thumbnail", img(str(e, "thumbnail")), "program_type", str(p, "type"),
                "channel_name", str(c, "name"), "channel_views", str(c, "views"), "episode_slug", str(e, "slug"));
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject x : cat.episodesOfProgram(str(p, "id"))) {
            if (x != e) {
                others.add(x);
            }
        }
        List<JsonObject> more = new ArrayList<>();
        for (JsonObject x : cat.programs) {
            if (x != p && str(x, "genre").equals(str(p, "genre"))) {
                more.add(x);
            }
        }
        JsonObject data = obj("episodeDetails", detail, "lastestEpisode", episodes(page(others, 1, PAGE), st),
                "relatedEpisode", episodes(page(others, 1, PAGE), st), "programs", programs(more, st),
                "promo", new ArrayList<>(), "channel", c == null ? new ArrayList<>() : Collections.singletonList(channelJson(c, st)));
        return ok(obj("status", true, "code", 200, "message", "Data Found", "data", data));
    }

    private Reply relatedEpisodes(JsonObject d) {
        UserState st = state(d);
        List<JsonObject> list = new ArrayList<>();
        JsonObject e = cat.episodeBySlug(str(d, "slug"));
        JsonObject c = cat.channelBySlug(str(d, "slug"));
        if (e != null) {
            for (JsonObject x : cat.episodesOfProgram(str(e, "program"))) {
                if (x != e) {
                    list.add(x);
                }
            }
        } else if (c != null) {
            list = cat.episodesOfChannel(str(c, "id"));
        } else {
            return result(false, "Content not found");
        }
        List<JsonObject> items = episodes(page(list, num(d, "page", 1), PAGE), st);
        return ok(obj("status", true, "code", 200, "message", items.isEmpty() ? "No Data Found" : "Data Found",
                "data", obj("relatedEpisode", items)));
    }

    private Reply channelProgramBySlug(JsonObject d) {
        UserState st = state(d);
        JsonObject c = cat.channelBySlug(str(d, "slug"));
        if (c == null) {
            return result(false, "Channel not found");
        }
        List<JsonObject> eps = cat.episodesOfChannel(str(c, "id"));
        JsonObject data = obj("channel", channelJson(c, st), "episodes", episodes(page(eps, 1, PAGE), st),
                "relatedChannels", channels(page(relatedChannels(c), 1, PAGE), st));
        return ok(obj("status", true, "code", 200, "message", "Data Found", "data", data));
    }

    private Reply channelEpisodesById(JsonObject d) {
        UserState st = state(d);
        JsonObject c = cat.channel(str(d, "channel_id"));
        if (c == null) {
            return result(false, "Channel not found");
        }
        List<JsonObject> items = episodes(page(cat.episodesOfChannel(str(c, "id")), num(d, "page", 1), PAGE), st);
        return ok(obj("status", true, "code", 200, "message", items.isEmpty() ? "No Data Found" : "Data Found",
                "data", obj("episodes", items)));
    }

    private Reply channelSeasons(JsonObject d) {
        UserState st = state(d);
        JsonObject c = cat.channelBySlug(str(d, "slug"));
        if (c == null) {
            return result(false, "Channel not found");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : cat.programsOfChannel(str(c, "id"))) {
            JsonObject row = obj("type", "episodes", "heading", str(p, "name"),
                    "episodes", episodes(cat.episodesOfProgram(str(p, "id")), st), "poster", img(str(p, "thumbnail")));
            rows.add(row);
        }
        rows.add(obj("type", "channels", "heading", "More Channels", "channels", channels(relatedChannels(c), st),
                "poster", img(str(c, "banner"))));
        return ok(obj("status", true, "code", 200, "message", "Data Found",
                "body", obj("channel", channelJson(c, st), "data", rows)));
    }

    private Reply singleProgram(JsonObject d, boolean paging) {
        UserState st = state(d);
        JsonObject p = paging ? cat.program(str(d, "program_id")) : cat.programBySlug(str(d, "slug"));
        if (p == null) {
            return result(false, "Program not found");
        }
        JsonObject c = cat.channelOfProgram(p);
        List<JsonObject> all = cat.episodesOfProgram(str(p, "id"));
        int page = num(d, "page", 1);
        List<JsonObject> more = new ArrayList<>();
        for (JsonObject x : cat.programs) {
            if (x != p && str(x, "genre").equals(str(p, "genre"))) {
                more.add(obj("name", str(x, "name"), "thumbnail", img(str(x, "thumbnail")), "slug", str(x, "slug"), "id", str(x, "id")));
            }
        }
        JsonObject data = obj("id", str(p, "id"), "name", str(p, "name"), "slug", str(p, "slug"),
                "channelName", str(c, "name"), "program_desc", str(p, "description"), "thumbnail", img(str(p, "thumbnail")),
                "programs_topic", str(p, "topic"), "isFav", st.favPrograms.contains(str(p, "id")),
                "episodes", episodes(page(all, page, PAGE), st), "moreLikePrograms", more,
                "has_more", page * PAGE < all.size());
        return ok(obj("status", true, "code", 200, "message", "Data Found", "data", data));
    }

    // ---------------------------------------------------------------------------------------
    // Favourites, topics, watch list, history, continue watching

    private Reply favourite(JsonObject d, boolean add) {
        if (uid(d).isEmpty()) {
            return result(false, "user_id is required");
        }
        UserState st = state(d);
        String id = str(d, "id");
        String type = str(d, "type");
        if (type.isEmpty()) {
            type = cat.channel(id) != null ? "channel" : "program";
        }
        Set<String> set;
        if (type.equals("channel")) {
            if (cat.channel(id) == null) return result(false, "Channel not found");
            set = st.favChannels;
        } else if (type.equals("program")) {
            if (cat.program(id) == null) return result(false, "Program not found");
            set = st.favPrograms;
        } else {
            return result(false, "Unknown type");
        }
        if (add) {
            set.add(id);
            return result(true, "Added to favourites");
        }
        set.remove(id);
        return result(true, "Removed from favourites");
    }

    private static String listSearch(JsonObject d) {
        String q = str(d, "serach_key");
        if (q.isEmpty()) {
            q = str(d, "search");
        }
        return q.trim().toLowerCase(Locale.US);
    }

    private Reply favouriteChannels(JsonObject d) {
        UserState st = state(d);
        String q = listSearch(d);
        List<String> ids = new ArrayList<>(st.favChannels);
        Collections.reverse(ids);
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject c = cat.channel(id);
            if (has(str(c, "name"), q)) {
                list.add(channelJson(c, st));
            }
        }
        if (d.has("page")) {
            list = new ArrayList<>(page(list, num(d, "page", 1), LIST_PAGE));
        }
        return ok(obj("status", true, "code", list.isEmpty() ? 400 : 200, "message", list.isEmpty() ? "No Data Found" : "Data Found",
                "data", obj("channels", list)));
    }

    private Reply favouritePrograms(JsonObject d) {
        UserState st = state(d);
        String q = listSearch(d);
        List<String> ids = new ArrayList<>(st.favPrograms);
        Collections.reverse(ids);
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject p = cat.program(id);
            if (has(str(p, "name"), q)) {
                list.add(programJson(p, st));
            }
        }
        if (d.has("page")) {
            list = new ArrayList<>(page(list, num(d, "page", 1), LIST_PAGE));
        }
        return ok(obj("status", true, "code", list.isEmpty() ? 400 : 200, "message", list.isEmpty() ? "No Data Found" : "Data Found",
                "data", obj("programs", list)));
    }

    private Reply tag(JsonObject d, boolean follow) {
        if (uid(d).isEmpty()) {
            return result(false, "user_id is required");
        }
        List<String> tags = strings(d, "tags");
        if (tags.isEmpty()) {
            return result(false, "tags is required");
        }
        UserState st = state(d);
        for (String t : tags) {
            String name = t;
            for (String known : cat.topics) {
                if (known.equalsIgnoreCase(t)) {
                    name = known;
                }
            }
            if (follow) {
                st.topics.put(name.toLowerCase(Locale.US), name);
            } else {
                st.topics.remove(name.toLowerCase(Locale.US));
            }
        }
        return result(true, follow ? "You are now following this topic" : "You have unfollowed this topic");
    }

    private static String episodeIdOf(JsonObject d) {
        return !str(d, "episode_id").isEmpty() ? str(d, "episode_id") : str(d, "episodeId");
    }

    private Reply addWatchList(JsonObject d) {
        if (uid(d).isEmpty()) {
            return result(false, "user_id is required");
        }
        String id = episodeIdOf(d);
        if (cat.episode(id) == null) {
            return result(false, "Episode not found");
        }
        UserState st = state(d);
        st.watchList.remove(id);
        st.watchList.add(0, id);
        return result(true, "Added to your watch list");
    }

    private Reply removeWatchList(JsonObject d) {
        UserState st = state(d);
        if (st.watchList.remove(episodeIdOf(d))) {
            return result(true, "Removed from your watch list");
        }
        return result(false, "Not in your watch list");
    }

    private Reply watchList(JsonObject d) {
        UserState st = state(d);
        String q = listSearch(d);
        List<JsonObject> list = new ArrayList<>();
        for (String id : st.watchList) {
            JsonObject e = cat.episode(id);
            if (has(str(e, "name"), q)) {
                list.add(e);
            }
        }
        List<JsonObject> items = episodes(page(list, num(d, "page", 1), PAGE), st);
        if (items.isEmpty()) {
            return ok(obj("status", false, "code", 400, "message", "No Data Found", "data", obj("episodes", items)));
        }
        return ok(obj("status", true, "code", 200, "message", "Data Found",
                "data", obj("episodes", items, "has_more", num(d, "page", 1) * PAGE < list.size())));
    }

    private Reply addWatchHistory(JsonObject d) {
        if (uid(d).isEmpty()) {
            return result(false, "user_id is required");
        }
        String type = str(d, "type");
        String id = str(d, "id");
        String slug = str(d, "slug");
        JsonObject target;
        if (type.equals("channel")) {
            target = cat.channel(id) != null ? cat.channel(id) : cat.channelBySlug(slug);
        } else {
            type = "episode";
            target = cat.episode(id) != null ? cat.episode(id) : cat.episodeBySlug(slug);
        }
        if (target == null) {
            return result(false, "Content not found");
        }
        String realId = str(target, "id");
        UserState st = state(d);
        final String t = type;
        st.history.removeIf(h -> str(h, "type").equals(t) && str(h, "id").equals(realId));
        st.history.add(0, obj("type", type, "id", realId, "slug", str(target, "slug"), "topic", str(d, "topic"),
                "at", LocalDateTime.now().format(STAMP)));
        return result(true, "Added to watch history");
    }

    private Reply watchHistory(JsonObject d) {
        UserState st = state(d);
        String q = listSearch(d);
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject h : st.history) {
            JsonObject target = str(h, "type").equals("channel") ? cat.channel(str(h, "id")) : cat.episode(str(h, "id"));
            if (target != null && has(str(target, "name"), q)) {
                entries.add(h);
            }
        }
        String today = LocalDate.now().toString();
        List<JsonObject> todayEpisodes = new ArrayList<>();
        List<JsonObject> todayChannels = new ArrayList<>();
        List<JsonObject> earlierEpisodes = new ArrayList<>();
        List<JsonObject> earlierChannels = new ArrayList<>();
        for (JsonObject h : page(entries, num(d, "page", 1), LIST_PAGE)) {
            boolean isToday = str(h, "at").startsWith(today);
            if (str(h, "type").equals("channel")) {
                (isToday ? todayChannels : earlierChannels).add(channelJson(cat.channel(str(h, "id")), st));
            } else {
                (isToday ? todayEpisodes : earlierEpisodes).add(episodeJson(cat.episode(str(h, "id")), st));
            }
        }
        List<JsonObject> buckets = new ArrayList<>();
        buckets.add(obj("heading", "Today", "episodes", todayEpisodes, "channels", todayChannels));
        buckets.add(obj("heading", "Earlier", "episodes", earlierEpisodes, "channels", earlierChannels));
        return ok(obj("status", true, "code", entries.isEmpty() ? 400 : 200, "message", entries.isEmpty() ? "No Data Found" : "Data Found",
                "data", obj("bodyList", buckets, "has_more", num(d, "page", 1) * LIST_PAGE < entries.size())));
    }

    private Reply removeSingleHistory(JsonObject d) {
        UserState st = state(d);
        String id = episodeIdOf(d);
        if (st.history.removeIf(h -> str(h, "id").equals(id))) {
            return result(true, "Removed from your watch history");
        }
        return result(false, "Not in your watch history");
    }

    private Reply clearHistory(JsonObject d) {
        if (uid(d).isEmpty()) {
            return result(false, "user_id is required");
        }
        state(d).history.clear();
        return result(true, "Your watch history has been cleared");
    }

    private Reply continueWatching(JsonObject d) {
        if (uid(d).isEmpty()) {
            return result(false, "user_id is required");
        }
        JsonObject e = cat.episodeBySlug(str(d, "slug"));
        if (e == null) {
            return result(false, "Episode not found");
        }
        UserState st = state(d);
        st.continueWatching.remove(str(e, "slug"));
        st.continueWatching.put(str(e, "slug"), String.valueOf(Math.max(0, num(d, "time", 0))));
        return result(true, "Progress saved");
    }

    private Reply address(JsonObject d) {
        if (uid(d).isEmpty()) {
            return result(false, "user_id is required");
        }
        state(d).address = obj("lat", str(d, "lat"), "long", str(d, "long"), "city", str(d, "city"),
                "address", str(d, "address"), "skipped", str(d, "skipped"));
        return result(true, "Address saved");
    }

    private Reply team(JsonObject d) {
        if (uid(d).isEmpty()) {
            return result(false, "user_id is required");
        }
        state(d).team = str(d, "team");
        return result(true, "Team saved");
    }

    // ---------------------------------------------------------------------------------------
    // Subscriptions

    private Reply packages() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : cat.packages) {
            list.add(obj("id", str(p, "id"), "title", str(p, "title"), "description", str(p, "description"),
                    "trialText", str(p, "trialText"), "discount", str(p, "discount"), "price", str(p, "price"),
                    "subscriptionId", str(p, "subscriptionId"), "for", str(p, "for")));
        }
        List<JsonObject> features = new ArrayList<>();
        for (JsonObject f : cat.features) {
            features.add(obj("title", str(f, "title"), "description", str(f, "description"),
                    "smallImage", img(str(f, "smallImage")), "image", img(str(f, "image"))));
        }
        return ok(obj("status", true, "error", "no", "code", 200, "message", "Data Found",
                "data", obj("packages", list, "feature", features)));
    }

    private JsonObject subscription(JsonObject pack, String type, String orderId, String price) {
        LocalDateTime now = LocalDateTime.now();
        return obj("title", str(pack, "title"), "subscriptionCost", price.isEmpty() ? str(pack, "price") : price,
                "transactionDate", now.format(STAMP), "expiryDate", now.plusDays(num(pack, "days", 30)).format(STAMP),
                "orderId", orderId, "subscriptionId", str(pack, "subscriptionId"), "type", type,
                "subscription_status", "SUBSCRIPTION_PURCHASED", "status", 1, "package_id", str(pack, "id"));
    }

    private void subscribe(String uid, JsonObject entry) {
        UserState st = states.computeIfAbsent(uid, k -> new UserState());
        for (JsonObject old : st.subscriptions) {
            old.addProperty("status", 0);
        }
        st.subscriptions.add(0, entry);
        JsonObject u = users.get(uid);
        if (u != null) {
            u.addProperty("is_subscribed", 1);
        }
    }

    private static Reply otpError(String message) {
        return new Reply(400, obj("status", false, "code", 400, "message", message, "data", obj("message", message)));
    }

    private Reply otpTransaction(JsonObject d) {
        JsonObject pack = cat.pack(str(d, "package_id"));
        if (pack == null) {
            return otpError("Please select a package");
        }
        if (uid(d).isEmpty()) {
            return otpError("Please sign in first");
        }
        if (!str(d, "mobileAccountNo").matches("03\\d{9}")) {
            return otpError("Please insert a valid account number");
        }
        if (str(d, "otp").trim().isEmpty()) {
            return otpError("Please enter the OTP");
        }
        String orderId = "EP" + (nextOrder++);
        if (!paymentAnswer) {
            return ok(obj("status", true, "code", 200, "message", "Transaction not completed",
                    "data", obj("status", "FAILED", "message", "Payment was not received from the Easypaisa account", "orderId", orderId)));
        }
        subscribe(uid(d), subscription(pack, "easypaisa", orderId, ""));
        return ok(obj("status", true, "code", 200, "message", "Transaction successful",
                "data", obj("status", "SUCCESS", "message", "Payment received, premium is active", "orderId", orderId)));
    }

    /** Looks a key up ignoring case and underscores (package-subscription-add's keys are not known). */
    private static String pick(JsonObject d, String key) {
        for (String k : d.keySet()) {
            if (k.replace("_", "").equalsIgnoreCase(key)) {
                return str(d, k);
            }
        }
        return "";
    }

    private Reply addSubscription(JsonObject d) {
        if (uid(d).isEmpty()) {
            return result(false, "user_id is required");
        }
        JsonObject pack = cat.pack(pick(d, "packageid"));
        if (pack == null) {
            String sku = pick(d, "subscriptionid");
            if (sku.isEmpty()) {
                sku = pick(d, "packageid"); // the payment sheet stores the Play SKU as the package id
            }
            for (JsonObject p : cat.packages) {
                if (str(p, "subscriptionId").equals(sku)) {
                    pack = p;
                }
            }
        }
        if (pack == null) {
            return result(false, "Package not found");
        }
        String orderId = pick(d, "orderid");
        if (orderId.isEmpty()) {
            orderId = "GPA." + (nextOrder++);
        }
        subscribe(uid(d), subscription(pack, "google_play", orderId, pick(d, "price")));
        return result(true, "Subscription added");
    }

    private Reply subscriptionHistory(JsonObject d) {
        List<JsonObject> list = state(d).subscriptions;
        return ok(obj("status", true, "error", "no", "code", 200, "message", list.isEmpty() ? "No Data Found" : "Data Found",
                "data", arr(list)));
    }

    private Reply migrateSubscription(JsonObject d) {
        String orderId = str(d, "order_id");
        if (uid(d).isEmpty() || orderId.isEmpty()) {
            return result(false, "user_id and order_id are required");
        }
        for (UserState owner : new ArrayList<>(states.values())) {
            for (JsonObject s : new ArrayList<>(owner.subscriptions)) {
                if (str(s, "orderId").equals(orderId)) {
                    owner.subscriptions.remove(s);
                    subscribe(uid(d), s);
                    return result(true, "Subscription migrated");
                }
            }
        }
        return ok(obj("status", false, "code", 404, "message", "Order not found"));
    }
}

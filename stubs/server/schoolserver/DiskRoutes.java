/*
 * Part of the school server stand-in: the online disk. Per user: "files" (files and folders, each
 * with its parent folderId, the root being "document"), "recycle", "shares" (with the users shared
 * to) and "received"; "data" holds each file's bytes in base64, and "quota" each user's space.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class DiskRoutes {

    static final String ROOT = "document";

    static void register(SchoolServer server) {
        JsonObject disk = server.state.getAsJsonObject("disk");
        JsonObject data = disk.getAsJsonObject("data");
        server.route("/disk/myFiles", r -> {
            String folder = r.param("folderId") == null ? ROOT : r.param("folderId");
            JsonArray items = new JsonArray();
            for (JsonElement e : list(disk, "files", r.uid())) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("folderId").getAsString().equals(folder) && (r.param("onlyFolder") == null || isFolder(f))) items.add(f);
            }
            return page(items, r);
        });
        server.route("/disk/receive", r -> page(list(disk, "received", r.uid()), r));
        server.route("/disk/share", r -> page(list(disk, "shares", r.uid()), r));
        server.route("/disk/recycle", r -> page(list(disk, "recycle", r.uid()), r));
        server.route("/disk/delete", r -> msg(move(take(list(disk, "files", r.uid()), ids(r)), list(disk, "recycle", r.uid())), "已移到回收站"));
        server.route("/disk/recycle/recover", r -> msg(move(take(list(disk, "recycle", r.uid()), ids(r)), list(disk, "files", r.uid())), "已还原"));
        server.route("/disk/recycle/remove", r -> msg(drop(data, take(list(disk, "recycle", r.uid()), ids(r))), "已彻底删除"));
        server.route("/disk/recycle/clear", r -> {
            drop(data, take(list(disk, "recycle", r.uid()), null));
            return msg(true, "回收站已清空");
        });
        server.route("/disk/receive/delete", r -> msg(take(list(disk, "received", r.uid()), ids(r)), "删除成功"));
        // Received files are copied into the root of my files under new ids.
        server.route("/disk/resave", r -> {
            JsonArray copies = new JsonArray();
            for (JsonElement e : list(disk, "received", r.uid())) {
                if (!ids(r).contains(id(e))) continue;
                JsonObject copy = e.getAsJsonObject().deepCopy();
                copy.addProperty("id", newId(disk));
                copy.addProperty("folderId", ROOT);
                if (data.has(id(e))) data.add(id(copy), data.get(id(e)));
                copies.add(copy);
            }
            return msg(move(copies, list(disk, "files", r.uid())), "已转存");
        });
        // Each shared file is listed once among my shares with the users it went to, and once in
        // each of those users' received files.
        server.route("/disk/shareTo", r -> {
            JsonArray shared = new JsonArray();
            for (JsonElement e : list(disk, "files", r.uid())) {
                // A share to nobody is no share.
                if (!ids(r).contains(id(e)) || r.param("userIds").isEmpty()) continue;
                JsonObject share = find(list(disk, "shares", r.uid()), id(e));
                if (share == null) {
                    share = e.getAsJsonObject().deepCopy();
                    share.add("users", new JsonArray());
                    list(disk, "shares", r.uid()).add(share);
                }
                for (String user : r.param("userIds").split(",")) {
                    if (find(list(disk, "received", user), id(e)) != null) continue;
                    share.getAsJsonArray("users").add(user);
                    list(disk, "received", user).add(e.deepCopy());
                }
                shared.add(e);
            }
            return msg(shared, "分享成功");
        });
        server.route("/disk/share/cancel", r -> {
            JsonArray cancelled = take(list(disk, "shares", r.uid()), ids(r));
            for (JsonElement e : cancelled) {
                for (JsonElement user : e.getAsJsonObject().getAsJsonArray("users")) {
                    take(list(disk, "received", user.getAsString()), Set.of(id(e)));
                }
            }
            return msg(cancelled, "已取消分享");
        });
        server.route("/disk/upload", r -> {
            byte[] bytes = r.files.get("file");
            String name = r.fileNames.get("file");
            JsonObject file = new JsonObject();
            file.addProperty("id", newId(disk));
            file.addProperty("fileName", name);
            file.addProperty("fileType", name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            file.addProperty("fileSize", bytes.length);
            file.addProperty("scrq", LocalDate.now().toString());
            file.addProperty("folderId", r.param("folderId") == null ? ROOT : r.param("folderId"));
            data.addProperty(id(file), Base64.getEncoder().encodeToString(bytes));
            list(disk, "files", r.uid()).add(file);
            return msg(true, "上传成功");
        });
        server.route("/disk/download", r -> Base64.getDecoder().decode(data.get(r.param("fileId")).getAsString()));
        // What the user's files and recycle bin hold counts against the quota.
        server.route("/disk/freeSpace", r -> {
            long used = 0;
            for (String kind : new String[] {"files", "recycle"}) {
                for (JsonElement e : list(disk, kind, r.uid())) {
                    if (e.getAsJsonObject().has("fileSize")) used += e.getAsJsonObject().get("fileSize").getAsLong();
                }
            }
            return String.valueOf(disk.get("quota").getAsLong() - used);
        });
    }

    static JsonArray list(JsonObject disk, String kind, String uid) {
        return SchoolServer.array(SchoolServer.object(disk, kind), uid);
    }

    static String id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsString();
    }

    static boolean isFolder(JsonObject f) {
        return "folder".equals(f.get("fileType").getAsString());
    }

    static String newId(JsonObject disk) {
        int seq = disk.get("seq").getAsInt() + 1;
        disk.addProperty("seq", seq);
        return "f" + seq;
    }

    static JsonObject find(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (id(e).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static Set<String> ids(SchoolServer.Request r) {
        Set<String> ids = new HashSet<>();
        for (String name : new String[] {"fileIds", "folderIds"}) {
            if (r.param(name) != null) ids.addAll(Arrays.asList(r.param(name).split(",")));
        }
        return ids;
    }

    /** Removes and returns the entries with these ids; all of them when ids is null. */
    static JsonArray take(JsonArray items, Set<String> ids) {
        JsonArray taken = new JsonArray();
        for (Iterator<JsonElement> it = items.iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (ids == null || ids.contains(id(e))) {
                taken.add(e);
                it.remove();
            }
        }
        return taken;
    }

    static JsonArray move(JsonArray items, JsonArray to) {
        to.addAll(items);
        return items;
    }

    static JsonArray drop(JsonObject data, JsonArray items) {
        for (JsonElement e : items) data.remove(id(e));
        return items;
    }

    static JsonObject page(JsonArray items, SchoolServer.Request r) {
        int limit = r.param("limit") == null ? items.size() : Integer.parseInt(r.param("limit"));
        int from = r.param("page") == null ? 0 : (Integer.parseInt(r.param("page")) - 1) * limit;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(from + limit, items.size()); i++) list.add(items.get(i));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("total", items.size());
        answer.add("list", list);
        return answer;
    }

    /** Status "1" when the operation touched some of the given ids, else "0". */
    static JsonObject msg(JsonArray touched, String done) {
        return msg(touched.size() > 0, done);
    }

    static JsonObject msg(boolean ok, String done) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", ok ? "1" : "0");
        answer.addProperty("msg", ok ? done : "文件不存在");
        return answer;
    }
}

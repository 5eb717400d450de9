/*
 * Part of the school server stand-in: homework, the students' works and their corrections.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class HomeworkRoutes {

    private static final Map<String, Boolean> OK = Map.of("success", true);

    static void register(SchoolServer server) {
        // A student's work with the student's name; nothing when there is none.
        route(server, "/homework/work", r -> {
            JsonObject work = work(homework(server, r, false), r.param("stduid"));
            if (work == null) return "";
            work = work.deepCopy();
            work.add("studentName", server.user(r.param("stduid")).get("name"));
            return work;
        });
        // The first work waiting to be corrected; no stduid when none is left.
        route(server, "/homework/next", r -> {
            for (JsonElement work : homework(server, r, true).getAsJsonArray("works")) {
                JsonObject w = work.getAsJsonObject();
                if (w.get("status").getAsInt() == 0) return Map.of("success", true, "stduid", w.get("stduid").getAsString());
            }
            return OK;
        });
        route(server, "/homework/correct", r -> {
            JsonObject work = teachersWork(server, r);
            String score = r.param("score");
            if (!score.matches("\\d{1,3}") || Integer.parseInt(score) > 100) throw new IllegalStateException("分数应在0到100之间");
            work.addProperty("score", score);
            work.addProperty("comment", r.param("comment"));
            work.addProperty("status", 1);
            return OK;
        });
        route(server, "/homework/excellent", r -> {
            teachersWork(server, r).addProperty("excellent", Integer.parseInt(r.param("excellent")));
            return OK;
        });
        route(server, "/homework/fallback", r -> {
            JsonObject work = teachersWork(server, r);
            work.addProperty("status", 2);
            work.addProperty("comment", r.param("reason"));
            return OK;
        });
        // The caller's work, first or again, with the photos added.
        route(server, "/homework/submit", r -> {
            JsonObject homework = homework(server, r, true);
            JsonObject work = work(homework, r.uid());
            if (work == null) {
                work = server.gson.toJsonTree(Map.of("stduid", r.uid(), "excellent", 0, "attachs", new JsonArray())).getAsJsonObject();
                homework.getAsJsonArray("works").add(work);
            }
            work.addProperty("content", r.param("content"));
            work.addProperty("status", 0);
            for (String name : r.files.keySet()) {
                work.getAsJsonArray("attachs").add(server.gson.toJsonTree(Map.of("name", r.fileNames.get(name), "size", r.files.get(name).length)));
            }
            return OK;
        });
        // A new homework for a class the caller teaches; answers its id.
        route(server, "/homework/publish", r -> {
            JsonObject state = server.state.getAsJsonObject("homework");
            JsonElement teacher = state.getAsJsonObject("classTeachers").get(r.param("classId"));
            if (teacher == null || !teacher.getAsString().equals(r.uid())) throw new IllegalStateException("只能给自己任教的班级布置作业");
            JsonArray items = state.getAsJsonArray("items");
            String id = "hw" + (items.size() + 1);
            items.add(server.gson.toJsonTree(Map.of("id", id, "classId", r.param("classId"), "teacherId", r.uid()
                    , "title", r.param("title"), "content", r.param("content"), "works", new JsonArray())));
            return Map.of("success", true, "id", id);
        });
    }

    /** An IllegalStateException refuses with its message. */
    private static void route(SchoolServer server, String path, SchoolServer.Route route) {
        server.route(path, r -> {
            try {
                return route.handle(r);
            } catch (IllegalStateException e) {
                return Map.of("success", false, "msg", e.getMessage());
            }
        });
    }

    private static JsonObject homework(SchoolServer server, SchoolServer.Request r, boolean required) {
        for (JsonElement item : server.state.getAsJsonObject("homework").getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(r.param("homeWorkId"))) return item.getAsJsonObject();
        }
        if (required) throw new IllegalStateException("作业不存在");
        return null;
    }

    private static JsonObject work(JsonObject homework, String stduid) {
        for (JsonElement work : homework == null ? new JsonArray() : homework.getAsJsonArray("works")) {
            if (work.getAsJsonObject().get("stduid").getAsString().equals(stduid)) return work.getAsJsonObject();
        }
        return null;
    }

    /** The asked student's work, when the caller set the homework. */
    private static JsonObject teachersWork(SchoolServer server, SchoolServer.Request r) {
        JsonObject homework = homework(server, r, true);
        if (!homework.get("teacherId").getAsString().equals(r.uid())) throw new IllegalStateException("只有布置该作业的老师可以批改");
        JsonObject work = work(homework, r.param("stduid"));
        if (work == null) throw new IllegalStateException("该学生还没有提交作业");
        return work;
    }
}
